/*
 * Shared constants naming the project and study types, and a parent-project id of -1.
 */
package org.milevia.cril.mdms.utils;

public interface StudyConstants {
	final String PROJECT_TYPE = "PROJECT";
	final String STUDY_TYPE = "STUDY";
	final int PARENT_PROJECT_ID=-1;
}
