package org.milevia.cril.mdms.utils;

import java.io.Serializable;

/**
 * One cell of a dataset grid or of the study-mart matrix, at rowId and colId. A dataset cell
 * carries its variable value id and variable id; a matrix cell carries the variable's name, main
 * value type, term, scale and method. gId marks the germplasm columns.
 */
@SuppressWarnings("serial")
public class Cell implements Serializable {
	private Long cellId;
	private int rowId;
	private int colId;
	private Long variableId;
	private Integer observationSetId;
	private boolean gId;
	private String variableName;
	private String mainValueType;
	private Integer termId;
	private Integer scaleId;
	private Integer methodId;
	private String value;

	public Cell() {
	}

	public void setCellId(Long cellId) {
		this.cellId = cellId;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getColId() {
		return colId;
	}

	public void setColId(int colId) {
		this.colId = colId;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public Integer getObservationSetId() {
		return observationSetId;
	}

	public void setObservationSetId(Integer observationSetId) {
		this.observationSetId = observationSetId;
	}

	public void setGId(boolean gId) {
		this.gId = gId;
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

	public void setTermId(Integer termId) {
		this.termId = termId;
	}

	public Integer getScaleId() {
		return scaleId;
	}

	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}

	public void setMethodId(Integer methodId) {
		this.methodId = methodId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
