/*
 * Extends StandardTerm with a main value type, a scale id and name, and study, germplasm and
 * observation counts, all plain stored values.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VariableStandardTerm extends StandardTerm implements Serializable {
	
	private String mainValueType;
	
	/**
	 * Boxed Integer, so null until setScaleId runs, unlike the counts below.
	 */
	private Integer scaleId;
	
	private String scaleName;
	
    /**
     * The three counts are primitive long and read 0 until set, so an unset count cannot be told
     * apart from a real zero.
     */
    private long studyCount;
	
	private long germplasmCount;
	
	private long observationCount;
	
	public void setMainValueType(String mainValueType) {
		this.mainValueType = mainValueType;
	}

	public String getMainValueType() {
		return mainValueType;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public String getScaleName() {
		return scaleName;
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

	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}

	public Integer getScaleId() {
		return scaleId;
	}

}
