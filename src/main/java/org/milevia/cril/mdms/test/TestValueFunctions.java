/*
 * Creates a new MDMSDataSource in a static field before each test and clears it after; no test
 * methods are declared.
 */
package org.milevia.cril.mdms.test;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.junit.After;
import org.junit.Before;

public class TestValueFunctions {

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
