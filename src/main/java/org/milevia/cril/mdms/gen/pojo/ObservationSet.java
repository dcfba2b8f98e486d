/*
 * Describes one observation set: its name, owning Study, sample and scale ids, value and set
 * types, description and rank, plus summary counts and a mean. Fields are filled either by the
 * multi-argument constructor or by setters. Getters return what was stored without any lookup or
 * computation.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ObservationSet implements Serializable {

	// Attributes
	private Integer observationSetId;
	private String osName;
	private Study study;
	private Integer sampleId;
	private Integer scaleId;
	private String valueType;
	private String osType;
	private String description;
	private Integer ouRankInMatrix;
	
	// properties
	private Long observationCount;
	private Double meanOfObservedValues;
	private int variableCount;
	private int germplasmCount;
	private int valueCount;
	
	public ObservationSet() {}
	/**
	 * Takes a primitive study id and wraps it in a new Study object. observationSetId and the
	 * summary properties are not set here.
	 */
	public ObservationSet(String osName, int studyId, Integer sampleId,
			Integer scaleId, String valueType, String osType,
			String description, Integer ouRankInMatrix) {
		super();
		this.osName = osName;
		// A new Study holding only the id; none of its other data is loaded here, so its other
		// fields are at their defaults.
		this.study = new Study();
		this.study.setStudyId(studyId);
		this.sampleId = sampleId;
		this.scaleId = scaleId;
		this.valueType = valueType;
		this.osType = osType;
		this.description = description;
		this.ouRankInMatrix = ouRankInMatrix;
	}
	public Integer getObservationSetId() {
		return observationSetId;
	}
	public void setObservationSetId(Integer observationSetId) {
		this.observationSetId = observationSetId;
	}
	public String getOsName() {
		return osName;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public Study getStudy() {
		return study;
	}
	public void setStudy(Study study) {
		this.study = study;
	}
	public Integer getSampleId() {
		return sampleId;
	}
	public void setSampleId(Integer sampleId) {
		this.sampleId = sampleId;
	}
	public Integer getScaleId() {
		return scaleId;
	}
	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}
	public String getValueType() {
		return valueType;
	}
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	public String getOsType() {
		return osType;
	}
	public void setOsType(String osType) {
		this.osType = osType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getOuRankInMatrix() {
		return ouRankInMatrix;
	}
	public void setOuRankInMatrix(Integer ouRankInMatrix) {
		this.ouRankInMatrix = ouRankInMatrix;
	}
	public void setMeanOfObservedValues(Double meanOfObservedValues) {
		this.meanOfObservedValues = meanOfObservedValues;
	}
	public Double getMeanOfObservedValues() {
		return meanOfObservedValues;
	}
	public void setObservationCount(Long observationCount) {
		this.observationCount = observationCount;
	}
	public Long getObservationCount() {
		return observationCount;
	}
	public int getVariableCount() {
		return variableCount;
	}
	public void setVariableCount(int variableCount) {
		this.variableCount = variableCount;
	}
	public int getGermplasmCount() {
		return germplasmCount;
	}
	public void setGermplasmCount(int germplasmCount) {
		this.germplasmCount = germplasmCount;
	}
	public int getValueCount() {
		return valueCount;
	}
	public void setValueCount(int valueCount) {
		this.valueCount = valueCount;
	}	

	
	
}
