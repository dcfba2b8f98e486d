/*
 * Composite key made of two primitive ints, a superset id and a subset id. Both default to 0 under
 * the no-arg constructor. equals and hashCode use both parts, and the order matters: swapping the
 * two ids gives a different key.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class OsetOsetId implements Serializable {

	// attributes
	private int supersetId;
	private int subsetId;
	
	public OsetOsetId() {}
	public OsetOsetId(int supersetId, int subsetId) {
		super();
		this.supersetId = supersetId;
		this.subsetId = subsetId;
	}


	public int getSupersetId() {
		return supersetId;
	}
	public void setSupersetId(int supersetId) {
		this.supersetId = supersetId;
	}
	public int getSubsetId() {
		return subsetId;
	}
	public void setSubsetId(int subsetId) {
		this.subsetId = subsetId;
	}
	
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof OsetOsetId) ) return false;
		 OsetOsetId castOther = (OsetOsetId) other;
		 
		 return (this.getSupersetId()==castOther.getSupersetId())
		 && (this.getSubsetId()==castOther.getSubsetId());
	}
	
	/**
	 * Starts at 17 and folds in each id with multiplier 37. For example, superset 3 and subset 5
	 * give (629+3)*37+5 = 23389.
	 */
	public int hashCode() {
		 int result = 17;
		 result = 37 * result + this.getSupersetId();
		 result = 37 * result + this.getSubsetId();
		 return result;
	}
}
