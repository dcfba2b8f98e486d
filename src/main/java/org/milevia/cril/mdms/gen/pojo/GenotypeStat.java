/*
 * Holds per-variable genotype statistics: a variable id, a value count, a call rate, two allele
 * labels, four float proportions or counts for the aa, bb, ab and no-call groups, and an optional
 * expected error. The two constructors differ only in whether expectedError is given.
 * genotypeStatId is never set by a constructor, so it stays null until setGenotypeStatId is
 * called.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class GenotypeStat implements Serializable {

	private Integer genotypeStatId;
	private long variableId;
	private int valueCount;
	private float callRate;
	/**
	 * Boxed so it can be null; the shorter constructor leaves it null, unlike the primitive float
	 * fields, which default to 0.
	 */
	private Float expectedError;
	private String AAllele;
	private String BAllele;
	private float aa;
	private float bb;
	private float ab;
	private float noCall;
	
	public GenotypeStat() {}
	
	/**
	 * Leaves expectedError and genotypeStatId null; use the longer constructor when an expected
	 * error is known.
	 */
	public GenotypeStat(long variableId, int valueCount, float callRate, String AAllele, String BAllele, float aa, 
			float bb, float ab, float noCall) {
		this.variableId = variableId;
		this.valueCount = valueCount;
		this.callRate = callRate;
		this.AAllele = AAllele;
		this.BAllele = BAllele;
		this.aa = aa;
		this.bb = bb;
		this.ab = ab;
		this.noCall = noCall;
	}
	
	/**
	 * Sets every field except genotypeStatId, which stays null. expectedError may be passed as
	 * null.
	 */
	public GenotypeStat(long variableId, int valueCount, float callRate,
			Float expectedError, String AAllele, String BAllele, float aa,
			float bb, float ab, float noCall) {
		super();
		this.variableId = variableId;
		this.valueCount = valueCount;
		this.callRate = callRate;
		this.expectedError = expectedError;
		this.AAllele = AAllele;
		this.BAllele = BAllele;
		this.aa = aa;
		this.bb = bb;
		this.ab = ab;
		this.noCall = noCall;
	}

	public Integer getGenotypeStatId() {
		return genotypeStatId;
	}
	public void setGenotypeStatId(Integer genotypeStatId) {
		this.genotypeStatId = genotypeStatId;
	}
	public long getVariableId() {
		return variableId;
	}
	public void setVariableId(long variableId) {
		this.variableId = variableId;
	}
	public int getValueCount() {
		return valueCount;
	}
	public void setValueCount(int valueCount) {
		this.valueCount = valueCount;
	}
	public float getCallRate() {
		return callRate;
	}
	public void setCallRate(float callRate) {
		this.callRate = callRate;
	}
	public Float getExpectedError() {
		return expectedError;
	}
	public void setExpectedError(Float expectedError) {
		this.expectedError = expectedError;
	}
	public String getAAllele() {
		return AAllele;
	}
	public void setAAllele(String AAllele) {
		this.AAllele = AAllele;
	}
	public String getBAllele() {
		return BAllele;
	}
	public void setBAllele(String BAllele) {
		this.BAllele = BAllele;
	}
	public float getAa() {
		return aa;
	}
	public void setAa(float aa) {
		this.aa = aa;
	}
	public float getBb() {
		return bb;
	}
	public void setBb(float bb) {
		this.bb = bb;
	}
	public float getAb() {
		return ab;
	}
	public void setAb(float ab) {
		this.ab = ab;
	}
	public float getNoCall() {
		return noCall;
	}
	public void setNoCall(float noCall) {
		this.noCall = noCall;
	}
	
	
	
}
