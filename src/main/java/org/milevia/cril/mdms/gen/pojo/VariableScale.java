package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

/**
 * scaleId is boxed and stays null until the key is assigned.
 */
@SuppressWarnings("serial")
public class VariableScale implements Serializable {

	// Primary key
	private Integer scaleId;

	private String scaleName;

	private String scaleType;

	/** default constructor */
	public VariableScale() {
	}

	// Property accessors
	public Integer getScaleId() {
		return this.scaleId;
	}

	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}

	public String getScaleName() {
		return this.scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public String getScaleType() {
		return this.scaleType;
	}

	public void setScaleType(String scaleType) {
		this.scaleType = scaleType;
	}

}
