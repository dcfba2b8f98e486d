package org.milevia.cril.mdms.test;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.junit.After;
import org.junit.Before;

/**
 * Test JUNIT functions for testing methods from DatasetFunction class
 */
public class TestDatasetFunctions {

    //############
    //# VARIABLE #
    //############

    private static MDMSDataSource mdmsDataSource;

    //##############
    //# FIXTURES #
    //##############

    /**
     * Runs before test cases
     * @throws java.lang.Exception
     */
    @Before
    public void setUp() throws Exception {
        mdmsDataSource = new MDMSDataSource();
    }

    /**
     * Clearing the static field after each test keeps the class from holding a data source once
     * the tests finish.
     */
    @After
    public void tearDown() throws Exception {
        mdmsDataSource = null;
    }

}
