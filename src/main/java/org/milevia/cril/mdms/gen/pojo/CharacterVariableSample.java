/*
 * Holds one character-valued result for a sample: the Variable measured, its text value and a
 * count of observation sets, on top of what Sample supplies. Each setter stores its argument
 * unchanged and each getter returns it.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class CharacterVariableSample extends Sample implements Serializable {

	// Attributes not inherited
	private Variable variable;
	/**
	 * Kept as plain text; nothing here parses or checks it, so null or empty values are accepted.
	 */
	private String characterValue;

	// Properties
	/** number of observation sets (or experiments) from which data is derived */
	private int observationSetCount;

	public void setVariable(Variable variable) {
		this.variable = variable;
	}
	public Variable getVariable() {
		return variable;
	}
	public void setObservationSetCount(int observationSetCount) {
		this.observationSetCount = observationSetCount;
	}
	public int getObservationSetCount() {
		return observationSetCount;
	}
	public void setCharacterValue(String characterValue) {
		this.characterValue = characterValue;
	}
	public String getCharacterValue() {
		return characterValue;
	}	
	
}
