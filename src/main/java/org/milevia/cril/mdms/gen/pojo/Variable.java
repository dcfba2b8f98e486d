/*
 * Describes one variable of a study: its name, type and main value type, links to its scale,
 * method, standard term and feature, and summary statistics and counts. The object only stores
 * what callers set; nothing here computes the statistics or checks that the minimum is below the
 * maximum.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Variable implements Serializable {

	/**
	 * Boxed so it can stay null; only the first constructor sets it, and the study-based
	 * constructors leave it null until setVariableId is called.
	 */
	private Long variableId;

	private Study study;

	private VariableScale scale;

	private VariableMethod method;

	private StandardTerm standardTerm;

	private String variableName;

	private String variableType;

	private String mainValueType;

	/**
	 * The four statistics are Double and stay null until set, so callers must check for null
	 * before unboxing them.
	 */
	private Double minValue;

	private Double maxValue;
	
	private Double averageValue;
	
	private Double stdValue;
	
	/**
	 * Unlike the statistics, the three counts are primitive long and read as 0 when never set, so
	 * an uncomputed count looks the same as a real zero.
	 */
	private long studyCount;
	
	private long germplasmCount;
	
	private long observationCount;

	/**
	 * Null unless given through the five-argument constructor or the setter.
	 */
	private Integer rankInMatrix;

	/**
	 * Kept apart from the scale and method fields above; setting one does not update the other, so
	 * the two can disagree.
	 */
	private VariableFeature variableFeature;
	
	/**
	 * Primitive int, so it reads as 0 until set.
	 */
	private int headerType;

	public Variable() {
	}

	/**
	 * Leaves the study, scale, method, feature and all statistics unset.
	 */
	public Variable(Long variableId, String variableName, String variableType, String mainValueType) {
		this.variableId = variableId;
		this.variableName = variableName;
		this.mainValueType = mainValueType;
		this.variableType = variableType;
	}

	public Variable(Study study, String variableName, String variableType) {
		this.study = study;
		this.variableName = variableName;
		this.variableType = variableType;
	}

	/**
	 * Same as the three-argument study constructor but also fills the main value type and the
	 * rank.
	 */
	public Variable(Study study, String variableName, String variableType, String mainValueType, Integer rankInMatrix) {
		this.study = study;
		this.variableName = variableName;
		this.variableType = variableType;
		this.mainValueType = mainValueType;
		this.rankInMatrix = rankInMatrix;
	}

	public Long getVariableId() {
		return this.variableId;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public Study getStudy() {
		return study;
	}

	public void setStudy(Study study) {
		this.study = study;
	}

	public String getVariableName() {
		return this.variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableType() {
		return this.variableType;
	}

	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}

	public String getMainValueType() {
		return this.mainValueType;
	}

	public void setMainValueType(String mainValueType) {
		this.mainValueType = mainValueType;
	}

	public Integer getRankInMatrix() {
		return this.rankInMatrix;
	}

	public void setRankInMatrix(Integer rankInMatrix) {
		this.rankInMatrix = rankInMatrix;
	}

	public void setVariableFeature(VariableFeature variableFeature) {
		this.variableFeature = variableFeature;
	}

	public VariableFeature getVariableFeature() {
		return variableFeature;
	}

	public void setScale(VariableScale scale) {
		this.scale = scale;
	}

	public VariableScale getScale() {
		return scale;
	}

	public void setMethod(VariableMethod method) {
		this.method = method;
	}

	public VariableMethod getMethod() {
		return method;
	}

	public void setStandardTerm(StandardTerm standardTerm) {
		this.standardTerm = standardTerm;
	}

	public StandardTerm getStandardTerm() {
		return standardTerm;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMaxValue(Double maxValue) {
		this.maxValue = maxValue;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setAverageValue(Double averageValue) {
		this.averageValue = averageValue;
	}

	public Double getAverageValue() {
		return averageValue;
	}

	public void setStdValue(Double stdValue) {
		this.stdValue = stdValue;
	}

	public Double getStdValue() {
		return stdValue;
	}

	public void setStudyCount(long studyCount) {
		this.studyCount = studyCount;
	}

	public long getStudyCount() {
		return studyCount;
	}

	public void setGermplasmCount(long germplasmCount) {
		this.germplasmCount = germplasmCount;
	}

	public long getGermplasmCount() {
		return germplasmCount;
	}

	public void setObservationCount(long observationCount) {
		this.observationCount = observationCount;
	}

	public long getObservationCount() {
		return observationCount;
	}

	public void setHeaderType(int headerType) {
		this.headerType = headerType;
	}

	public int getHeaderType() {
		return headerType;
	}

}
