/*
 * Runs two observation-set queries from an MDMSDataSource and prints their results. The first
 * lists the parent observation sets of study 5 and checks the iterated total against their count
 * query by printing both. The second fetches the single parent set of one dataset and prints its
 * counts. As in the histogram tests, setUp creates a new data source before each test and tearDown
 * clears it. Nothing is asserted, so a test fails only when an exception is thrown.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.ObservationSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Test JUNIT functions for testing methods from ObservationSetFunction class
 */
public class TestObservationSetFunctions {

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
     * Runs after test cases
     * @throws java.lang.Exception
     */
    @After
    public void tearDown() throws Exception {
        mdmsDataSource = null;
    }

    //###########
    //# METHODS #
    //###########

    @Test
    public void testGetParentObservationSetStudyID(){

        System.out.println("");
        System.out.println("===> testGetParentObservationSetStudyID:");
        long start = System.currentTimeMillis();
        try{
            int studyID = 5;

            // Returns the parent sets of study 5. The list is iterated directly, so a null result
            // would throw and fail the test.
            List<ObservationSet> variableSetList = mdmsDataSource.getObservationSetFunctions().getParentObservationSetsByStudyID(5);

            Iterator<ObservationSet> variableSetIterator = variableSetList.iterator();
            int iteratedVariableSetCount = 0;
            while(variableSetIterator.hasNext()){

                ObservationSet observationSet = variableSetIterator.next();

                iteratedVariableSetCount++;
                System.out.print("ID: " + observationSet.getObservationSetId() + ":: ");
                System.out.print("Name: " + observationSet.getOsName() + ":: ");
                // getStudy() is dereferenced for every set, so a set without a study throws
                // NullPointerException and the test fails.
                System.out.print("Study ID: " + observationSet.getStudy().getStudyId() + ":: ");
                System.out.print("Value Type: " + observationSet.getValueType() + ":: ");
                System.out.print("Observation Set Type: " + observationSet.getOsType() + ":: ");
                System.out.print("Observation Set Count: " + observationSet.getObservationCount() + ":: ");
                System.out.println("");
            }

            // The iterated total and the count query are printed side by side to be compared by
            // eye; no assertion checks them.
            System.out.println("Total ObservationSets Count from Result Iteration: " + iteratedVariableSetCount);
            System.out.println("Total ObservationSets Count from Count Method: "
                    + mdmsDataSource.getObservationSetFunctions().getCountParentObservationSetsByStudyID(5));

            // Taken after the count query, so the reported time includes both queries and the
            // printing.
            long end = System.currentTimeMillis();
            System.out.println("===> testGetParentObservationSetStudyID OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            // Exceptions are printed after a one-second pause and rethrown, so JUnit counts this
            // test as failed.
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Test
    public void testGetParentObservationSetByDatasetID(){

        System.out.println("");
        System.out.println("===> testGetParentObservationSetByDatasetID:");
        long start = System.currentTimeMillis();
        try{
            int datasetID = 1093585;

            // A single set is returned; if it is null, the first print below throws and the catch
            // reports it and fails the test.
            ObservationSet observationSet = mdmsDataSource.getObservationSetFunctions().getParentObservationSetByDatasetID(1093585);

            System.out.print("ID: " + observationSet.getObservationSetId() + ":: ");
            System.out.print("Name: " + observationSet.getOsName() + ":: ");
            // Study ID and name both come from the nested study, so the returned set must carry
            // one.
            System.out.print("Study ID: " + observationSet.getStudy().getStudyId() + ":: ");
            System.out.print("Study Name: " + observationSet.getStudy().getStudyName() + ":: ");
            System.out.print("Value Type: " + observationSet.getValueType() + ":: ");
            System.out.print("Observation Set Type: " + observationSet.getOsType() + ":: ");
            System.out.print("Observation Set Count: " + observationSet.getObservationCount() + ":: ");
            // Variable, germplasm and value counts are printed only here; the list test above
            // prints just the observation count of each set.
            System.out.print("Variable Count: " + observationSet.getVariableCount() + ":: ");
            System.out.print("Germplasm Count: " + observationSet.getGermplasmCount() + ":: ");
            System.out.print("Value Count: " + observationSet.getValueCount() + ":: ");
            System.out.println("");

            long end = System.currentTimeMillis();
            System.out.println("===> testGetParentObservationSetByDatasetID OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            // Same failure handling as the list test: pause, print the stack trace, then rethrow
            // wrapped so JUnit records a failure.
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            throw new RuntimeException(ex);
    }
    }

}
