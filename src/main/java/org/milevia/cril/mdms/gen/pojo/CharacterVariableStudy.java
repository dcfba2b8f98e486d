/*
 * Holds one character-valued result at study level: the Variable, its text value and how many
 * observation sets contain that variable, on top of what Study supplies. Either constructor can be
 * used, and fields are filled through setters afterwards.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import org.milevia.cril.mdms.datasource.MDMSDataSource;

public class CharacterVariableStudy extends Study implements Serializable {

	// Attributes not inherited
	private Variable variable;
	private String characterValue;
	
	// Properties
	private int observationSetCountByVariable;
	
	/**
	 * Calls Study's no-arg constructor, so no data source reaches the superclass; the other
	 * constructor passes one up.
	 */
	public CharacterVariableStudy() {};
	
	public CharacterVariableStudy(MDMSDataSource dataSource){
	    super(dataSource);
	}
	
	
	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public Variable getVariable() {
		return variable;
	}

	public void setCharacterValue(String characterValue) {
		this.characterValue = characterValue;
	}

	public String getCharacterValue() {
		return characterValue;
	}

	public void setObservationSetCountByVariable(
			int observationSetCountByVariable) {
		this.observationSetCountByVariable = observationSetCountByVariable;
	}

	public int getObservationSetCountByVariable() {
		return observationSetCountByVariable;
	}
}
