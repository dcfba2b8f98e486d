/*
 * Describes a named set of variables in a study, with counts of variables, germplasm, values and
 * observation sets. It is built with a data source, which the mode-taking getter uses to fetch the
 * set's VsetVariable entries by setVariableId; the other accessors only read or write fields.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.DataSourceConstants;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;

@SuppressWarnings("serial")
public class VariableSet extends MDMSFunctions implements Serializable {

	private Integer variableSetId;

	/**
	 * The key the lazy lookup uses, separate from variableSetId; the lazy read passes whatever
	 * this holds, including null.
	 */
	private Long setVariableId;

	private String vsName;

	private Integer studyId;

	private String description;
	
	/**
	 * The four counts are stored as given and default to 0; nothing here derives them from the
	 * member list.
	 */
	private int variableCount;
	
	private int germplasmCount;

	private int valueCount;
	
	private int observationSetCount;

	/**
	 * Starts empty, so the plain getter returns an empty list rather than null unless the setter
	 * was given null. The getter returns this same list object, so adding to it changes the set.
	 */
	private List<VsetVariable> variableSetVariables = new ArrayList<VsetVariable>();

	public VariableSet(MDMSDataSource MDMSDataSource) {
		super(MDMSDataSource);
	}

	public String getVsName() {
		return this.vsName;
	}

	public void setVsName(String vsName) {
		this.vsName = vsName;
	}

	public Integer getStudyId() {
		return this.studyId;
	}

	public void setStudyId(Integer studyId) {
		this.studyId = studyId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<VsetVariable> getVariableSetVariables() {
		return variableSetVariables;
	}

	public void setVariableSetVariables(List<VsetVariable> variableSetVariables) {
		this.variableSetVariables = variableSetVariables;
	}

	/** In lazy mode the variables are loaded from the data source; otherwise the held list is returned. */
	public List<VsetVariable> getVariableSetVariables(int mode) throws MDMSDataSourceException {
		// Any other mode falls through to the held list. The fetched list is not stored in the
		// field, so each lazy call queries again and later plain reads still see the held list.
		if (mode == DataSourceConstants.Mode.LAZY.getCode()) {
			return getMDMSDataSource().getVariableSetVariableFunctions().getVsetVariablesBySetVariableID(getSetVariableId());
		} else {
			return getVariableSetVariables();
		}
	}

	public void setVariableCount(int variableCount) {
		this.variableCount = variableCount;
	}

	public int getVariableCount() {
		return variableCount;
	}

	public void setGermplasmCount(int germplasmCount) {
		this.germplasmCount = germplasmCount;
	}

	public int getGermplasmCount() {
		return germplasmCount;
	}

	public void setValueCount(int valueCount) {
		this.valueCount = valueCount;
	}

	public int getValueCount() {
		return valueCount;
	}

	public void setObservationSetCount(int observationSetCount) {
		this.observationSetCount = observationSetCount;
	}

	public int getObservationSetCount() {
		return observationSetCount;
	}

	public void setSetVariableId(Long setVariableId) {
		this.setVariableId = setVariableId;
	}

	public Long getSetVariableId() {
		return setVariableId;
	}

	public void setVariableSetId(Integer variableSetId) {
		this.variableSetId = variableSetId;
	}

	public Integer getVariableSetId() {
		return variableSetId;
	}

}
