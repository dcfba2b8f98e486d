/*
 * Describes a sample of a germplasm by name, with an optional check flag and a nullable sample id.
 * It inherits from MDMSFunctions and can be built with or without an MDMSDataSource passed to that
 * parent. No equals or hashCode is defined here.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;

public class Sample extends MDMSFunctions implements Serializable {

	// Fields    
	private Integer sampleId;
	private int germplasmId;
	private String sampleName;
	private Boolean check;

	/**
	 * Boxes the primitive into the Boolean field, so a value set here is never null; the Boolean
	 * overload further down can store null.
	 */
	public void setCheck(boolean b) {
		this.check = Boolean.valueOf(b);
	}
	
	public Sample(MDMSDataSource mdmsClient) {
		super(mdmsClient);
	}
	
	public Sample() {
		super();
	}

	/**
	 * Calls the parent's no-argument constructor, so no data source is handed over; sampleId and
	 * check stay null until their setters run.
	 */
	public Sample(int germplasmId, String sampleName) {
		super();
		this.germplasmId = germplasmId;
		this.sampleName = sampleName;
	}

	
	public Integer getSampleId() {
		return sampleId;
	}

	public void setSampleId(Integer sampleId) {
		this.sampleId = sampleId;
	}

	public int getGermplasmId() {
		return this.germplasmId;
	}

	public void setGermplasmId(int germplasmId) {
		this.germplasmId = germplasmId;
	}

	public String getSampleName() {
		return this.sampleName;
	}

	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}
	
	public void setCheck(Boolean check) {
		this.check = check;
	}

	public Boolean getCheck() {
		return check;
	}

}
