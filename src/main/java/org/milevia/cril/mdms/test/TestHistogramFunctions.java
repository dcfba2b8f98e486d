/*
 * Runs the histogram queries of an MDMSDataSource against fixed study, project and variable
 * identifiers and prints each returned PartitionedValueInterval with its variable's term, scale
 * and method. JUnit builds a new data source before every test and clears it after, so no test
 * reuses another's instance even though the field is static. Each test lists the intervals and
 * counts them while iterating. It then prints that count next to the matching count query,
 * followed by the elapsed time. Nothing is asserted: a test fails only when an exception escapes,
 * and each catch block rethrows it as a RuntimeException.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.PartitionedValueInterval;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Test JUNIT functions for testing methods from HistogramFunction class
 */
public class TestHistogramFunctions {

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
        // JUnit 4 calls this before every @Test method, so the static field holds a fresh instance
        // for each test rather than one shared across the class.
        mdmsDataSource = new MDMSDataSource();
    }

   /**
     * Runs after test cases
     * @throws java.lang.Exception
     */
    @After
    public void tearDown() throws Exception {
        // JUnit 4 runs this after every test, including failed ones, so one test's data source is
        // released before the next setUp builds another.
        mdmsDataSource = null;
    }

    //###########
    //# METHODS #
    //###########

    @Test
    public void testGetPartitionedContinuousValuesByStudyIDAndVariableID(){

        System.out.println("");
        System.out.println("===> testGetPartitionedContinuousValuesByStudyIDAndVariableID:");
        // The clock starts before the try block, so the reported time covers both queries and all
        // printing; with start 1000 and end 1350 the final line shows [350 ms].
        long start = System.currentTimeMillis();
        try{
            int studyID = 1;
            int variableID = 4078;

            // Two-argument form: study 1 as an int and variable 4078 as a long literal. The list
            // is iterated directly, so a null result would throw and fail the test through the
            // catch block.
            List<PartitionedValueInterval> partitionedValueIntervalList =
                    mdmsDataSource.getHistogramFunctions().getPartitionedContinuousValuesByStudyIDAndVariableID(1, 4078L);

            Iterator<PartitionedValueInterval> partitionedValueIntervalIterator = partitionedValueIntervalList.iterator();
            // Counts the intervals actually returned, so the total can be compared with the
            // separate count query printed after the loop.
            int iteratedValueCount = 0;
            while(partitionedValueIntervalIterator.hasNext()){

                PartitionedValueInterval partitionedValueInterval = partitionedValueIntervalIterator.next();

                iteratedValueCount++;
                // The variable ID is read from the interval itself, while the remaining variable
                // fields are reached through getVariable().
                System.out.print("Variable ID: " + partitionedValueInterval.getVariableId() + ":: ");
                // Each of these lines reaches through getVariable() into the nested standard term,
                // scale and method objects. If any of them is null for an interval, the print
                // throws NullPointerException and the test fails through the catch block.
                System.out.print("Variable Name: " + partitionedValueInterval.getVariable().getVariableName() + ":: ");
                System.out.print("Variable Type: " + partitionedValueInterval.getVariable().getVariableType() + ":: ");
                System.out.print("Standard Term ID: " + partitionedValueInterval.getVariable().getStandardTerm().getStandardTermId() + ":: ");
                System.out.print("Trait Description Name: " + partitionedValueInterval.getVariable().getStandardTerm().getTermName() + ":: ");
                System.out.print("Scale ID: " + partitionedValueInterval.getVariable().getScale().getScaleId() + ":: ");
                System.out.print("Scale Name: " + partitionedValueInterval.getVariable().getScale().getScaleName() + ":: ");
                System.out.print("Method ID: " + partitionedValueInterval.getVariable().getMethod().getMethodId() + ":: ");
                System.out.print("Method Name: " + partitionedValueInterval.getVariable().getMethod().getMethodName() + ":: ");
                // Partition level, bounds and frequency form the histogram data of the interval.
                // String concatenation prints a null field as the text null instead of failing.
                System.out.print("Partition Level: " + partitionedValueInterval.getPartitionLevel() + ":: ");
                System.out.print("Minimum Value: " + partitionedValueInterval.getMinValue() + ":: ");
                System.out.print("Maximum Value: " + partitionedValueInterval.getMaxValue() + ":: ");
                System.out.print("Value Frequency: " + partitionedValueInterval.getValueFrequency() + ":: ");
                // Ends the line built by the print calls above, giving one output line per
                // interval.
                System.out.println("");
            }

            // The two counts come from independent queries; a mismatch shows in the output but is
            // not checked.
            System.out.println("Total Paritioned Continuous Values Count from Result Iteration: " + iteratedValueCount);
            System.out.println("Total Paritioned Continuous Values Count from Count Method: "
                    + mdmsDataSource.getHistogramFunctions().getCountPartitionedContinuousValuesByStudyIDAndVariableID(1, 4078L));

            // end is taken after the count query, so that second query is included in the reported
            // time.
            long end = System.currentTimeMillis();
            System.out.println("===> testGetPartitionedContinuousValuesByStudyIDAndVariableID OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            // Any exception, including one from either query, is printed and rethrown, so JUnit
            // records the test as failed; the one-second pause comes before the stack trace, and
            // anything thrown by the sleep is discarded.
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            // Wrapping keeps the original exception as the cause, and it is needed because the
            // test method declares no checked exceptions.
            throw new RuntimeException(ex);
        }
    }

    @Test
    public void testGetPartitionedContinuousValuesByStudyIDAndVariableIDPaged(){

        System.out.println("");
        System.out.println("===> testGetPartitionedContinuousValuesByStudyIDAndVariableIDPaged:");
        long start = System.currentTimeMillis();
        try{
            int studyID = 7;
            int variableID = 4139;

            // Same query as the first test but for study 7 and variable 4139, with two extra int
            // arguments, 2 and 5, passed to the paged overload; what they select is decided inside
            // the histogram functions.
            List<PartitionedValueInterval> partitionedValueIntervalList =
                    mdmsDataSource.getHistogramFunctions().getPartitionedContinuousValuesByStudyIDAndVariableID(7, 4139L, 2, 5);

            Iterator<PartitionedValueInterval> partitionedValueIntervalIterator = partitionedValueIntervalList.iterator();
            int iteratedValueCount = 0;
            while(partitionedValueIntervalIterator.hasNext()){

                PartitionedValueInterval partitionedValueInterval = partitionedValueIntervalIterator.next();

                iteratedValueCount++;
                // Same per-interval output as the first test, so the two runs can be compared line
                // by line.
                System.out.print("Variable ID: " + partitionedValueInterval.getVariableId() + ":: ");
                System.out.print("Variable Name: " + partitionedValueInterval.getVariable().getVariableName() + ":: ");
                System.out.print("Variable Type: " + partitionedValueInterval.getVariable().getVariableType() + ":: ");
                System.out.print("Standard Term ID: " + partitionedValueInterval.getVariable().getStandardTerm().getStandardTermId() + ":: ");
                System.out.print("Trait Description Name: " + partitionedValueInterval.getVariable().getStandardTerm().getTermName() + ":: ");
                System.out.print("Scale ID: " + partitionedValueInterval.getVariable().getScale().getScaleId() + ":: ");
                System.out.print("Scale Name: " + partitionedValueInterval.getVariable().getScale().getScaleName() + ":: ");
                System.out.print("Method ID: " + partitionedValueInterval.getVariable().getMethod().getMethodId() + ":: ");
                System.out.print("Method Name: " + partitionedValueInterval.getVariable().getMethod().getMethodName() + ":: ");
                System.out.print("Partition Level: " + partitionedValueInterval.getPartitionLevel() + ":: ");
                System.out.print("Minimum Value: " + partitionedValueInterval.getMinValue() + ":: ");
                System.out.print("Maximum Value: " + partitionedValueInterval.getMaxValue() + ":: ");
                System.out.print("Value Frequency: " + partitionedValueInterval.getValueFrequency() + ":: ");
                System.out.println("");
            }

            System.out.println("Total Paritioned Continuous Values Count from Result Iteration: " + iteratedValueCount);
            // The count query receives only the study and variable IDs, without the two extra
            // arguments given to the list query above.
            System.out.println("Total Paritioned Continuous Values Count from Count Method: "
                    + mdmsDataSource.getHistogramFunctions().getCountPartitionedContinuousValuesByStudyIDAndVariableID(7, 4139L));

            long end = System.currentTimeMillis();
            System.out.println("===> testGetPartitionedContinuousValuesByStudyIDAndVariableIDPaged OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            // Same handling as above: the exception is printed and rethrown, so the test fails.
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Test
    public void testGetPartitionedContinuousValuesByProjectIDAndVariable(){

        System.out.println("");
        System.out.println("===> testGetPartitionedContinuousValuesByProjectIDAndVariable:");
        long start = System.currentTimeMillis();
        try{
            int projectID = 637;

            // Only the ID, name and type are set on this hand-built Variable. The same object is
            // later passed to the count query, so both calls see identical input.
            Variable variable = new Variable();
            variable.setVariableId(1L);
            variable.setVariableName("YEAR");
            variable.setVariableType("FACTOR");

            // Here the project ID 637 takes the place of a study ID, and the variable is passed as
            // an object rather than as an ID.
            List<PartitionedValueInterval> partitionedValueIntervalList =
                    mdmsDataSource.getHistogramFunctions().getPartitionedContinuousValuesByProjectIDAndVariable(637, variable);

            Iterator<PartitionedValueInterval> partitionedValueIntervalIterator = partitionedValueIntervalList.iterator();
            int iteratedValueCount = 0;
            while(partitionedValueIntervalIterator.hasNext()){

                PartitionedValueInterval partitionedValueInterval = partitionedValueIntervalIterator.next();

                iteratedValueCount++;
                System.out.print("Variable ID: " + partitionedValueInterval.getVariableId() + ":: ");
                System.out.print("Variable Name: " + partitionedValueInterval.getVariable().getVariableName() + ":: ");
                System.out.print("Variable Type: " + partitionedValueInterval.getVariable().getVariableType() + ":: ");
                System.out.print("Standard Term ID: " + partitionedValueInterval.getVariable().getStandardTerm().getStandardTermId() + ":: ");
                System.out.print("Trait Description Name: " + partitionedValueInterval.getVariable().getStandardTerm().getTermName() + ":: ");
                System.out.print("Scale ID: " + partitionedValueInterval.getVariable().getScale().getScaleId() + ":: ");
                System.out.print("Scale Name: " + partitionedValueInterval.getVariable().getScale().getScaleName() + ":: ");
                System.out.print("Method ID: " + partitionedValueInterval.getVariable().getMethod().getMethodId() + ":: ");
                System.out.print("Method Name: " + partitionedValueInterval.getVariable().getMethod().getMethodName() + ":: ");
                System.out.print("Partition Level: " + partitionedValueInterval.getPartitionLevel() + ":: ");
                System.out.print("Minimum Value: " + partitionedValueInterval.getMinValue() + ":: ");
                System.out.print("Maximum Value: " + partitionedValueInterval.getMaxValue() + ":: ");
                System.out.print("Value Frequency: " + partitionedValueInterval.getValueFrequency() + ":: ");
                System.out.println("");
            }

            System.out.println("Total Paritioned Continuous Values Count from Result Iteration: " + iteratedValueCount);
            // Uses the same project ID and Variable object as the list query, so the iterated
            // total and this count describe the same selection.
            System.out.println("Total Paritioned Continuous Values Count from Count Method: "
                    + mdmsDataSource.getHistogramFunctions().getCountPartitionedContinuousValuesByProjectIDAndVariable(637, variable));

            long end = System.currentTimeMillis();
            System.out.println("===> testGetPartitionedContinuousValuesByProjectIDAndVariable OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            // Same handling as in the first test: pause, print the stack trace, rethrow so JUnit
            // reports a failure.
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Test
    public void testGetPartitionedContinuousValuesByProjectIDAndVariablePaged(){

        System.out.println("");
        System.out.println("===> testGetPartitionedContinuousValuesByProjectIDAndVariablePaged:");
        long start = System.currentTimeMillis();
        try{
            int projectID = 637;

            Variable variable = new Variable();
            variable.setVariableId(1L);
            variable.setVariableName("YEAR");
            variable.setVariableType("FACTOR");

            // Paged overload with 1 and 2 as the extra int arguments; apart from them, this test
            // matches the unpaged project test above.
            List<PartitionedValueInterval> partitionedValueIntervalList =
                    mdmsDataSource.getHistogramFunctions().getPartitionedContinuousValuesByProjectIDAndVariable(637, variable, 1, 2);

            Iterator<PartitionedValueInterval> partitionedValueIntervalIterator = partitionedValueIntervalList.iterator();
            int iteratedValueCount = 0;
            while(partitionedValueIntervalIterator.hasNext()){

                PartitionedValueInterval partitionedValueInterval = partitionedValueIntervalIterator.next();

                iteratedValueCount++;
                System.out.print("Variable ID: " + partitionedValueInterval.getVariableId() + ":: ");
                System.out.print("Variable Name: " + partitionedValueInterval.getVariable().getVariableName() + ":: ");
                System.out.print("Variable Type: " + partitionedValueInterval.getVariable().getVariableType() + ":: ");
                System.out.print("Standard Term ID: " + partitionedValueInterval.getVariable().getStandardTerm().getStandardTermId() + ":: ");
                System.out.print("Trait Description Name: " + partitionedValueInterval.getVariable().getStandardTerm().getTermName() + ":: ");
                System.out.print("Scale ID: " + partitionedValueInterval.getVariable().getScale().getScaleId() + ":: ");
                System.out.print("Scale Name: " + partitionedValueInterval.getVariable().getScale().getScaleName() + ":: ");
                System.out.print("Method ID: " + partitionedValueInterval.getVariable().getMethod().getMethodId() + ":: ");
                System.out.print("Method Name: " + partitionedValueInterval.getVariable().getMethod().getMethodName() + ":: ");
                System.out.print("Partition Level: " + partitionedValueInterval.getPartitionLevel() + ":: ");
                System.out.print("Minimum Value: " + partitionedValueInterval.getMinValue() + ":: ");
                System.out.print("Maximum Value: " + partitionedValueInterval.getMaxValue() + ":: ");
                System.out.print("Value Frequency: " + partitionedValueInterval.getValueFrequency() + ":: ");
                System.out.println("");
            }

            System.out.println("Total Paritioned Continuous Values Count from Result Iteration: " + iteratedValueCount);
            // As in the study-based paged test, the count call omits the two extra arguments
            // passed to the list query.
            System.out.println("Total Paritioned Continuous Values Count from Count Method: "
                    + mdmsDataSource.getHistogramFunctions().getCountPartitionedContinuousValuesByProjectIDAndVariable(637, variable));

            long end = System.currentTimeMillis();
            System.out.println("===> testGetPartitionedContinuousValuesByProjectIDAndVariablePaged OK. [" + (end-start) + " ms]");
        } catch(Exception ex){
            try{Thread.sleep(1000);} catch (Exception exc){}
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

}
