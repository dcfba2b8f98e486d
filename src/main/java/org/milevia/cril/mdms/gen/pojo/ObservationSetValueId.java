/*
 * Composite key pairing an observation-set id with a variable-value id, both nullable. equals and
 * hashCode use both parts, so it can serve as a map or set key as long as neither part changes
 * afterwards.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ObservationSetValueId implements Serializable {

	// composite id
	private Integer observationSetId;
	private Long variableValueId;
	
	public ObservationSetValueId() {}
	public ObservationSetValueId(Integer observationSetId, Long variableValueId) {
		this.observationSetId = observationSetId;
		this.variableValueId = variableValueId;
	}
	
	public Integer getObservationSetId() {
		return observationSetId;
	}
	public void setObservationSetId(Integer observationSetId) {
		this.observationSetId = observationSetId;
	}
	public Long getVariableValueId() {
		return variableValueId;
	}
	public void setVariableValueId(Long variableValueId) {
		this.variableValueId = variableValueId;
	}
	
	/**
	 * A part matches when both sides hold the same reference, including both null, or when both
	 * are non-null and equal by equals. Because the check uses instanceof, a subclass instance can
	 * equal a base instance.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof ObservationSetValueId) ) return false;
		 ObservationSetValueId castOther = (ObservationSetValueId) other; 
		 
		 return ( (this.getObservationSetId()==castOther.getObservationSetId()) || ( this.getObservationSetId()!=null && castOther.getObservationSetId()!=null && this.getObservationSetId().equals(castOther.getObservationSetId()) ) )
		 && ( (this.getVariableValueId()==castOther.getVariableValueId()) || ( this.getVariableValueId()!=null && castOther.getVariableValueId()!=null && this.getVariableValueId().equals(castOther.getVariableValueId()) ) );
	}
	
	/**
	 * Starts at 17 and folds in each part with multiplier 37, counting null as 0. For example, ids
	 * 2 and null give (37*17+2)*37 = 23347.
	 */
	public int hashCode() {
		int result = 17;
		 result = 37 * result + ( getObservationSetId() == null ? 0 : this.getObservationSetId().hashCode() );
		 result = 37 * result + ( getVariableValueId() == null ? 0 : this.getVariableValueId().hashCode() );
		 return result;
	}
}
