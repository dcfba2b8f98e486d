/*
 * Records the value type of a variable value, together with the value's own id and the id of the
 * variable it belongs to.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VariableValue implements Serializable {

	// Id
	private Long variableValueId;

	private Long variableId;

	private String valueType;

	/** default constructor */
	public VariableValue() {
	}

	/**
	 * Both ids are boxed Long and stay null until their setters are called.
	 */
	public VariableValue(String valueType) {
		this.valueType = valueType;
	}

	// Property accessors
	public Long getVariableValueId() {
		return this.variableValueId;
	}

	public void setVariableValueId(Long variableValueId) {
		this.variableValueId = variableValueId;
	}

	public String getValueType() {
		return this.valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public Long getVariableId() {
		return variableId;
	}

}
