/*
 * Only creates an MDMSDataSource before each test and clears it afterwards; it declares no test
 * methods of its own.
 */
package org.milevia.cril.mdms.test;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.junit.After;
import org.junit.Before;

public class TestVariableSetFunctions {

	private static MDMSDataSource mdmsDataSource;

	@Before
	public void setUp() throws Exception {
		//Instantiate MDMSDataSource.
		mdmsDataSource = new MDMSDataSource();
	}

	@After
	public void tearDown() throws Exception {
		mdmsDataSource = null;
	}

}
