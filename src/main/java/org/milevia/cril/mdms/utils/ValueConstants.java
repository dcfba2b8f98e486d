/*
 * Names value types as string constants, plus one label standing for all value types.
 */
package org.milevia.cril.mdms.utils;

public interface ValueConstants {
	String INTEGER_TYPE = "INTEGER";
	String DOUBLE_TYPE = "DOUBLE";
	String INTERVAL_TYPE = "INTERVAL";
	String DISCRETE_TYPE = "DISCRETE";
	String STRING_TYPE = "STRING";
	
	String ALL_VALUE_TYPES = "ALL VALUES";
}
