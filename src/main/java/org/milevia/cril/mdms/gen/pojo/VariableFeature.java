/*
 * Links one Variable to a VariableScale and a VariableMethod under a composite VariableFeatureId
 * key. The id and the three references are set independently, so nothing here keeps the numbers in
 * the id in step with the linked objects.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VariableFeature implements Serializable {

	private VariableFeatureId id;

	private Variable variable;

	private VariableScale variableScale;

	private VariableMethod variableMethod;

	/** default constructor */
	public VariableFeature() {
	}

	/** constructor with id */
	public VariableFeature(VariableFeatureId id) {
		// Only the id is stored; the three links stay null until their setters run.
		this.id = id;
	}

	// Property accessors
	public VariableFeatureId getId() {
		return this.id;
	}

	public void setId(VariableFeatureId id) {
		this.id = id;
	}

	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public Variable getVariable() {
		return variable;
	}

	public void setVariableScale(VariableScale variableScale) {
		this.variableScale = variableScale;
	}

	public VariableScale getVariableScale() {
		return variableScale;
	}

	public void setVariableMethod(VariableMethod variableMethod) {
		this.variableMethod = variableMethod;
	}

	public VariableMethod getVariableMethod() {
		return variableMethod;
	}
}
