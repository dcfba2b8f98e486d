/*
 * Carries one study's descriptive data (name, type, investigator, start and end, status, parent id
 * and an LS id). It also holds a set of aggregate counts, a mean of observed values and an
 * optional StudyDescription. It inherits from MDMSFunctions, and the constructors differ in
 * whether a data source goes to that parent or the descriptive fields are filled. Every field is a
 * nullable wrapper, so any value not yet set reads as null rather than zero. No equals or hashCode
 * is defined.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;

public class Study extends MDMSFunctions implements Serializable {

	// Fields    
	private Integer studyId;
	private Integer parentId;
	private String studyLSId;
	private String studyName;
	private String studyType;
	private Integer investigatorId;
	/**
	 * Start and end are held as Integer values, not date objects; this class does no conversion or
	 * range check on them.
	 */
	private Integer startDate;
	private Integer endDate;
	private Integer studyStatus;
	/**
	 * These counts and the mean below are filled only through setters. No constructor sets them,
	 * so they stay null until a caller computes and stores them.
	 */
	private Integer studyCount;
	private Integer subProjectCount;
	private Integer variableCount;
	private Integer variateCount;
	private Integer factorCount;
	private Integer observationSetCount;
	private Integer germplasmCount;
	private Integer variableSetCount;
	private Integer valueCount;
	private Double meanOfObservedValues;
	/**
	 * Optional linked description, null until setStudyDescription is called.
	 */
	private StudyDescription studyDescription;

	public Study() {
	}

	/**
	 * Passes the data source to the MDMSFunctions parent and leaves every field null.
	 */
	public Study(MDMSDataSource mdmsClient) {
		super(mdmsClient);
	}

	/**
	 * Calls the parent's no-argument constructor, so no data source is handed over here. studyId,
	 * parentId, studyLSId, the counts, the mean and the description stay null.
	 */
	public Study(String studyName, String studyType, Integer investigatorId, Integer startDate, Integer endDate, Integer studyStatus) {
		super();
		this.studyName = studyName;
		this.studyType = studyType;
		this.investigatorId = investigatorId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.studyStatus = studyStatus;
	}

	public Integer getStudyId() {
		return this.studyId;
	}

	public void setStudyId(Integer studyId) {
		this.studyId = studyId;
	}

	public String getStudyName() {
		return this.studyName;
	}

	public void setStudyName(String studyName) {
		this.studyName = studyName;
	}

	public String getStudyType() {
		return this.studyType;
	}

	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}

	public Integer getInvestigatorId() {
		return this.investigatorId;
	}

	public void setInvestigatorId(Integer investigatorId) {
		this.investigatorId = investigatorId;
	}

	public Integer getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Integer startDate) {
		this.startDate = startDate;
	}

	public Integer getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public Integer getStudyStatus() {
		return this.studyStatus;
	}

	public void setStudyStatus(Integer studyStatus) {
		this.studyStatus = studyStatus;
	}

	public void setStudyDescription(StudyDescription studyDescription) {
		this.studyDescription = studyDescription;
	}

	public StudyDescription getStudyDescription() {
		return studyDescription;
	}

	public void setStudyCount(Integer studyCount) {
		this.studyCount = studyCount;
	}

	public Integer getStudyCount() {
		return studyCount;
	}

	public void setVariableCount(Integer variableCount) {
		this.variableCount = variableCount;
	}

	public Integer getVariableCount() {
		return variableCount;
	}

	public void setVariateCount(Integer variateCount) {
		this.variateCount = variateCount;
	}

	public Integer getVariateCount() {
		return variateCount;
	}

	public void setFactorCount(Integer factorCount) {
		this.factorCount = factorCount;
	}

	public Integer getFactorCount() {
		return factorCount;
	}

	public void setObservationSetCount(Integer observationSetCount) {
		this.observationSetCount = observationSetCount;
	}

	public Integer getObservationSetCount() {
		return observationSetCount;
	}

	public void setGermplasmCount(Integer germplasmCount) {
		this.germplasmCount = germplasmCount;
	}

	public Integer getGermplasmCount() {
		return germplasmCount;
	}

	public void setVariableSetCount(Integer variableSetCount) {
		this.variableSetCount = variableSetCount;
	}

	public Integer getVariableSetCount() {
		return variableSetCount;
	}

	public void setValueCount(Integer valueCount) {
		this.valueCount = valueCount;
	}

	public Integer getValueCount() {
		return valueCount;
	}

	public void setStudyLSId(String studyLSId) {
		this.studyLSId = studyLSId;
	}

	public String getStudyLSId() {
		return studyLSId;
	}

	public void setSubProjectCount(Integer subProjectCount) {
		this.subProjectCount = subProjectCount;
	}

	public Integer getSubProjectCount() {
		return subProjectCount;
	}

	/**
	 * parentId can only be set here; no constructor takes it.
	 */
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setMeanOfObservedValues(Double meanOfObservedValues) {
		this.meanOfObservedValues = meanOfObservedValues;
	}

	public Double getMeanOfObservedValues() {
		return meanOfObservedValues;
	}

}
