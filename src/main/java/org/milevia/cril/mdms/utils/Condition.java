/*
 * Serializable bean for one filter condition. It names a column by variable name, main value type,
 * term, scale and method, or by a header type. It also holds an operator token and the values to
 * test. It stores whatever it is given, with no check that the fields agree.
 */
package org.milevia.cril.mdms.utils;

import java.io.Serializable;
import java.util.List;

/**
 * One condition of a study-mart filter: the column it tests (variable name, main value type,
 * term, scale and method, or a special header type), an Operator token and its values.
 */
@SuppressWarnings("serial")
public class Condition implements Serializable {
	private String variableName;
	private String mainValueType;
	private Integer termId;
	private Integer scaleId;
	private Integer methodId;
	/**
	 * Kept as a plain string, so an unknown token is not refused here.
	 */
	private String operator;
	/**
	 * A primitive int that defaults to 0 when not set.
	 */
	private int headerType;
	/**
	 * setValues keeps the caller's list itself, not a copy. Later changes to that list show
	 * through getValues.
	 */
	private List<Object> values;

	public Condition() {
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getMainValueType() {
		return mainValueType;
	}

	public void setMainValueType(String mainValueType) {
		this.mainValueType = mainValueType;
	}

	public Integer getTermId() {
		return termId;
	}

	public void setTermId(Integer termId) {
		this.termId = termId;
	}

	public Integer getScaleId() {
		return scaleId;
	}

	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}

	public Integer getMethodId() {
		return methodId;
	}

	public void setMethodId(Integer methodId) {
		this.methodId = methodId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getHeaderType() {
		return headerType;
	}

	public void setHeaderType(int headerType) {
		this.headerType = headerType;
	}

	public List<Object> getValues() {
		return values;
	}

	public void setValues(List<Object> values) {
		this.values = values;
	}
}
