/*
 * Names variable set kinds as string constants, plus one label covering all variable set types.
 */
package org.milevia.cril.mdms.utils;

public interface VariableSetConstants {
	String FACTOR_TYPE = "FACTOR";
	String REPRESENTATION_TYPE = "REPRESENTATION";
	String LABEL_TYPE = "LABEL";
	String VARIATE_TYPE = "VARIATE";
	String ALL_VARIABLE_SET_TYPES = "ALL VARIABLE SETS";
}
