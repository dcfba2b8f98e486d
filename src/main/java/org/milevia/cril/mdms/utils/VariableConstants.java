/*
 * Names variable kinds as string constants, plus one label standing for all variable types.
 */
package org.milevia.cril.mdms.utils;

public interface VariableConstants {
	String SINGLE_VALUE = "SINGLE VALUE";
	String CONSTANT = "CONSTANT";
	String MEASURED = "MEASURED";
	String DESIGN = "DESIGN";
	String SET_TYPE = "SET";
	
	String ALL_VARIABLE_TYPES = "ALL VARIABLES";
	
}
