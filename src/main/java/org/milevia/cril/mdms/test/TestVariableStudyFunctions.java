/*
 * Test fixture that gives each JUnit test a new MDMSDataSource in a static field, created before
 * the test and cleared after it.
 */
package org.milevia.cril.mdms.test;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.junit.After;
import org.junit.Before;

public class TestVariableStudyFunctions {


	private static MDMSDataSource mdmsDataSource;
	
	@Before
	public void setUp() throws Exception {
		mdmsDataSource = new MDMSDataSource();
	}

	@After
	public void tearDown() throws Exception {
	
		mdmsDataSource = null;
	}

}
