/*
 * Holds a measurement method's name, abbreviation and description together with its numeric id.
 * Every field is a plain stored value with no checks.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VariableMethod implements Serializable {

	// Primary key
	private Integer methodId;

	private String methodName;

	private String methodAbbreviation;

	private String methodDescription;

	/** default constructor */
	public VariableMethod() {
	}

	/**
	 * The id is not among these arguments and stays null until setMethodId is called, so a freshly
	 * built method has no key.
	 */
	public VariableMethod(String methodName, String methodAbbreviation, String methodDescription) {
		this.methodName = methodName;
		this.methodAbbreviation = methodAbbreviation;
		this.methodDescription = methodDescription;
	}

	// Property accessors
	public Integer getMethodId() {
		// Returns null for a method built with either constructor until an id is assigned.
		return this.methodId;
	}

	public void setMethodId(Integer methodId) {
		this.methodId = methodId;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodAbbreviation() {
		return this.methodAbbreviation;
	}

	public void setMethodAbbreviation(String methodAbbreviation) {
		this.methodAbbreviation = methodAbbreviation;
	}

	public String getMethodDescription() {
		return this.methodDescription;
	}

	public void setMethodDescription(String methodDescription) {
		this.methodDescription = methodDescription;
	}

}
