/*
 * Holds shared header labels, a size constant and two enums. Each enum maps integer codes back to
 * its constants through a lookup table filled when the enum class is initialised.
 */
package org.milevia.cril.mdms.implementation;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface StudyMartUseCaseConstants {
	
	/**
	 * Fields of an interface are implicitly public, static and final, so these are constants
	 * shared by any class that implements it.
	 */
	static String MAIN_GID = "Main GID";
	static String GERMPLASM_NAME = "Germplasm Name";
	static String STUDY_NAME = "Study";
	static int PARTITION_SIZE = 1000;
	
	/**
	 * Gives each HeaderType one code from 0 to 4; get(code) returns null for any other code.
	 */
	public enum HeaderType{
		GENERIC_VARIABLE(0),
		GERMPLASM_ID(1),
		GERMPLASM_NAME(2),
		STUDY_ID(3),
		STUDY_NAME(4);
		
		private final static Map<Integer, HeaderType> lookup = new HashMap<Integer, HeaderType>();
		static{
			// This block runs after all constants exist, so each one is in lookup; the codes are
			// distinct, so no entry is overwritten.
			for (HeaderType s : EnumSet.allOf(HeaderType.class))
				lookup.put(s.getType(), s);
		}
		
		private int code;
		
		private HeaderType(int code){
			this.code = code;
		}
		
		public int getType(){
			return code;
		}
		
		public static HeaderType get(int code){
			return lookup.get(code);
		}
	}
	
	/**
	 * Codes 0 to 7 name each combination of MAIN_GID, GNAME and SNAME, from none (0) to all three
	 * (7); get returns null for other codes.
	 */
	public enum UniqueVariableSelection{
		NO_DETAILS_SELECTED(0),
		MAIN_GID_ONLY(1),
		GNAME_ONLY(2),
		SNAME_ONLY(3),
		MAIN_GID_AND_GNAME(4),
		MAIN_GID_SNAME(5),
		GNAME_SNAME(6),
		MAIN_GID_GNAME_SNAME(7);
		
		private final static Map<Integer, UniqueVariableSelection> lookup = new HashMap<Integer, UniqueVariableSelection>();
		static{
			for(UniqueVariableSelection s : EnumSet.allOf(UniqueVariableSelection.class))
				lookup.put(s.getCondition(), s);
		}
		
		private int code;
		
		private UniqueVariableSelection(int code){
			this.code = code;
		}
		
		public int getCondition(){
			return code;
		}
		
		public static UniqueVariableSelection get(int code){
			return lookup.get(code);
		}
	}
}
