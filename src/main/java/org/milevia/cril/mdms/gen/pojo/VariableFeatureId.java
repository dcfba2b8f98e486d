/*
 * Composite key made of a variable id, trait description id, scale id, method id and a variable
 * type string. equals and hashCode both use all five fields, so changing any of them while the
 * object is a key in a hash map or set makes it unfindable there.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VariableFeatureId implements Serializable {

	private long variableId;

	private int traitDescriptionId;

	private int scaleId;

	private int methodId;

	private String variableType;

	/** default constructor */
	public VariableFeatureId() {
	}

	/** constructor with id */
	public VariableFeatureId(long variableId, int traitDescriptionId, int scaleId, int methodId) {
		// The variable type stays null here, so this id equals a five-argument one only if that
		// one was also given a null type.
		this.variableId = variableId;
		this.traitDescriptionId = traitDescriptionId;
		this.scaleId = scaleId;
		this.methodId = methodId;
	}

	public VariableFeatureId(long variableId, int traitDescriptionId, int scaleId, int methodId, String variableType) {
		this.variableId = variableId;
		this.traitDescriptionId = traitDescriptionId;
		this.scaleId = scaleId;
		this.methodId = methodId;
		this.variableType = variableType;
	}

	// Property accessors

	public long getVariableId() {
		return this.variableId;
	}

	public void setVariableId(long variableId) {
		this.variableId = variableId;
	}

	public int getTraitDescriptionId() {
		return this.traitDescriptionId;
	}

	public void setTraitDescriptionId(int traitDescriptionId) {
		this.traitDescriptionId = traitDescriptionId;
	}

	public int getScaleId() {
		return this.scaleId;
	}

	public void setScaleId(int scaleId) {
		this.scaleId = scaleId;
	}

	public int getMethodId() {
		return this.methodId;
	}

	public void setMethodId(int methodId) {
		this.methodId = methodId;
	}

	public String getVariableType() {
		return this.variableType;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}

	/**
	 * The four numeric ids compare with ==; the type matches when both are null, or both are
	 * non-null and equal by String.equals.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof VariableFeatureId))
			return false;
		VariableFeatureId castOther = (VariableFeatureId) other;

		return (this.getVariableId() == castOther.getVariableId())
				&& (this.getTraitDescriptionId() == castOther.getTraitDescriptionId())
				&& (this.getScaleId() == castOther.getScaleId()) && (this.getMethodId() == castOther.getMethodId())
				&& ((this.getVariableType() == castOther.getVariableType()) || (this.getVariableType() != null
						&& castOther.getVariableType() != null && this.getVariableType().equals(castOther.getVariableType())));
	}

	/**
	 * Worked example: ids 1, 2, 3, 4 and a null type give 630, then 23312, 862547, 31914243 and
	 * finally 1180826991. The long variable id is cast to int, so only its low 32 bits count
	 * toward the hash.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (int) this.getVariableId();
		result = 37 * result + this.getTraitDescriptionId();
		result = 37 * result + this.getScaleId();
		result = 37 * result + this.getMethodId();
		result = 37 * result + (getVariableType() == null ? 0 : this.getVariableType().hashCode());
		return result;
	}

}
