/*
 * Defines SQL-like operator tokens as string constants and groups them into two private lists, one
 * of operators for numeric values and one for text values. Most tokens carry spaces on both sides
 * so they can be placed between a column and a value. IS NULL and IS NOT NULL have no padding, and
 * IN ends with an opening parenthesis.
 */
package org.milevia.cril.mdms.utils;

import java.util.ArrayList;
import java.util.List;

public class Operator {

	public static final String EQUALS = " = ";
	public static final String LESS_THAN = " < ";
	public static final String LESS_THAN_EQUALS = " <= ";
	public static final String GREATER_THAN = " > ";
	public static final String GREATER_THAN_EQUALS = " >= ";
	public static final String INCLUSIVE = " INCLUSIVE ";
	public static final String EXCLUSIVE = " EXCLUSIVE ";
	public static final String IS_NULL = "IS NULL";
	public static final String IS_NOT_NULL = "IS NOT NULL";
	public static final String LIKE = " like ";
	public static final String IN = " IN(";
	public static final String STARTS_WITH = " STARTS_WITH ";
	public static final String CONTAINS = " CONTAINS ";
	

	/**
	 * Filled once by the static block below. EQUALS, IN and the two null checks also appear in the
	 * text list.
	 */
	private static final List<String> NUMERICAL_OPERATORS = new ArrayList<String>();
	
	/**
	 * Only this list holds LIKE, CONTAINS and STARTS_WITH. INCLUSIVE and EXCLUSIVE are in neither
	 * list.
	 */
	private static final List<String> TEXT_OPERATORS = new ArrayList<String>();
	
	static {
		NUMERICAL_OPERATORS.add(EQUALS);
		NUMERICAL_OPERATORS.add(GREATER_THAN);
		NUMERICAL_OPERATORS.add(GREATER_THAN_EQUALS);
		NUMERICAL_OPERATORS.add(LESS_THAN);
		NUMERICAL_OPERATORS.add(LESS_THAN_EQUALS);
		NUMERICAL_OPERATORS.add(IN);
		NUMERICAL_OPERATORS.add(IS_NULL);
		NUMERICAL_OPERATORS.add(IS_NOT_NULL);
		
		TEXT_OPERATORS.add(EQUALS);
		TEXT_OPERATORS.add(LIKE);
		TEXT_OPERATORS.add(IN);
		TEXT_OPERATORS.add(IS_NULL);
		TEXT_OPERATORS.add(IS_NOT_NULL);
		
		TEXT_OPERATORS.add(CONTAINS);
		TEXT_OPERATORS.add(STARTS_WITH);
	}
}
