/*
 * Composite key of two primitive ints, a variable-set id and an observation-set id, both 0 under
 * the no-arg constructor. equals compares both values with ==, which works because they are
 * primitives. hashCode folds both in the same order.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class OsetVsetId implements Serializable {

	// Attributes
	private int variableSetId;
	private int observationSetId;
 
	public OsetVsetId() {}
	public OsetVsetId(int variableSetId,
			int observationSetId) {
		super();
		this.variableSetId = variableSetId;
		this.observationSetId = observationSetId;
	}
	
	
	public int getVariableSetId() {
		return variableSetId;
	}
	public void setVariableSetId(int variableSetId) {
		this.variableSetId = variableSetId;
	}
	public int getObservationSetId() {
		return observationSetId;
	}
	public void setObservationSetId(int observationSetId) {
		this.observationSetId = observationSetId;
	}
	
	/**
	 * Uses instanceof, so a subclass key with the same two ids also compares equal.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof OsetVsetId) ) return false;
		 OsetVsetId castOther = (OsetVsetId) other;
		 
		 return (this.getVariableSetId()==castOther.getVariableSetId())
		 && (this.getObservationSetId()==castOther.getObservationSetId());
	}
	
	/**
	 * Starts at 17 and multiplies by 37 before adding each id. For example, variable set 1 and
	 * observation set 2 give 630*37+2 = 23312.
	 */
	public int hashCode() {
		 int result = 17;
		 
		 result = 37 * result + this.getVariableSetId();
		 result = 37 * result + this.getObservationSetId();
		 return result;
	}
}
