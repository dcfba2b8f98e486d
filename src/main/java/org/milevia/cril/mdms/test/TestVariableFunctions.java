/*
 * Prints variable records fetched through MDMSDataSource's variable functions, as a console check
 * rather than a test with assertions. Each test fetches a list and walks it with an iterator,
 * writing one line of ':: '-separated fields per variable. It then prints the iterated count
 * beside the count method's result, followed by the elapsed milliseconds. A fresh MDMSDataSource
 * is built before each test and cleared after it, so no data source instance carries over between
 * tests. A test fails only when some call throws, and the catch block then wraps that exception in
 * a RuntimeException.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.implementation.StudyMartUseCaseConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
 
public class TestVariableFunctions {
	
	/**
	 * Static, yet reassigned in setUp and set to null in tearDown, so under JUnit's Before, Test,
	 * After order each test method works with its own instance.
	 */
	private static MDMSDataSource mdmsDataSource;

	@Before
	public void setUp() throws Exception {
		//Instantiate MDMSDataSource.
		mdmsDataSource = new MDMSDataSource();
	}
	
	@Test
	public void testGetAllDistinctVariablesForStudyMart() {
		// A blank line separates this test's output from whatever was printed before it.
		System.out.println("");
		System.out.println("===> testGetAllDistinctVariablesForStudyMart:");
		// Timing starts before the fetch and stops after the count call, so the reported
		// milliseconds cover both data source calls and all the printing in between.
		long start = System.currentTimeMillis();
		try{
			// The arguments 0 and 5 are passed as given; the second test repeats this same call
			// with 0 and 10.
			List<Variable> variableList = mdmsDataSource.getVariableFunctions().getAllDistinctVariablesForStudyMart(0, 5);
			Iterator<Variable> variableIterator = variableList.iterator();
			
			// Counted by hand so the printed total reflects exactly how many elements the iterator
			// yielded.
			int iteratedVariableCount = 0;
			while (variableIterator.hasNext()) {
				Variable variable = variableIterator.next();
				iteratedVariableCount++;
				// Each field goes out through print followed by ':: ', so one variable's fields
				// stay on a single line until the println that ends the loop body.
				System.out.print("ID: " + variable.getVariableId() + ":: ");
				System.out.print("Name: " + variable.getVariableName() + ":: ");
				System.out.print("Type: " + variable.getVariableType() + ":: ");
				
				System.out.print("Value Type: " + variable.getMainValueType() + ":: ");
				// The raw header type is looked up through StudyMartUseCaseConstants.HeaderType,
				// and the text printed is the toString of what that lookup returns.
				System.out.print("Header Type: " + StudyMartUseCaseConstants.HeaderType.get(variable.getHeaderType()).toString() + ":: ");
				// Standard term, scale and method are each optional here: when one is null, its ID
				// and name are left out of the line rather than printed.
				if (variable.getStandardTerm()!= null){
					System.out.print("StandardTerm ID: " + variable.getStandardTerm().getStandardTermId() + ":: ");
					System.out.print("Term Name: " + variable.getStandardTerm().getTermName() + ":: ");
				}
				if (variable.getScale()!= null){
					System.out.print("Scale ID: " + variable.getScale().getScaleId() + ":: ");
					System.out.print("Scale Name: " + variable.getScale().getScaleName() + ":: ");
				}
				if (variable.getMethod()!= null){
					System.out.print("Method ID: " + variable.getMethod().getMethodId() + ":: ");
					System.out.print("Method Name: " + variable.getMethod().getMethodName() + ":: ");
				}
				// Min, max, average and standard deviation appear only when the main value type
				// equals the exact, case-sensitive string DOUBLE; a value of double would skip all
				// four.
				if (variable.getMainValueType().equals("DOUBLE")){
					System.out.print("Min Value: " + variable.getMinValue() + ":: ");
					System.out.print("Max Value: " + variable.getMaxValue() + ":: ");
					System.out.print("Average: " + variable.getAverageValue() + ":: ");
					System.out.print("Standard Deviation: " + variable.getStdValue() + ":: ");	
				}
				System.out.print("Study Count: " + variable.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + variable.getGermplasmCount() + ":: ");
				System.out.print("Observation Set Count: " + variable.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total Distinct Variables Count from Result Iteration: " + iteratedVariableCount);
			// The count method takes no arguments, so its total cannot vary with the arguments
			// given to the list call; the two numbers are printed side by side for comparison
			// only.
			System.out.println("Total Distinct Variables Count from Count Method: " + mdmsDataSource.getVariableFunctions().getCountAllDistinctVariablesForStudyMart());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllDistinctVariablesForStudyMart OK. [" + (end - start) + " ms]");
		}
		catch (Exception ex){
			// The exception is printed and rethrown, so JUnit reports the failure; the one-second
			// wait ignores any interrupt.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	@Test
	public void testGetAllDistinctVariablesforStudyMartPaged() {
		// Same output format as the first test, except that the header type field is not printed.
		System.out.println("");
		System.out.println("===> testGetAllDistinctVariablesforStudyMartPaged:");
		long start = System.currentTimeMillis();
		try{
			// The only difference in the fetch from the first test is 10 instead of 5 as the
			// second argument.
			List<Variable> variableList = mdmsDataSource.getVariableFunctions().getAllDistinctVariablesForStudyMart(0, 10);
			Iterator<Variable> variableIterator = variableList.iterator();
			
			int iteratedVariableCount = 0;
			while (variableIterator.hasNext()) {
				Variable variable = variableIterator.next();
				iteratedVariableCount++;
				System.out.print("ID: " + variable.getVariableId() + ":: ");
				System.out.print("Name: " + variable.getVariableName() + ":: ");
				System.out.print("Type: " + variable.getVariableType() + ":: ");
				
				System.out.print("Value Type: " + variable.getMainValueType() + ":: ");
				if (variable.getStandardTerm()!= null){
					System.out.print("StandardTerm ID: " + variable.getStandardTerm().getStandardTermId() + ":: ");
					System.out.print("Term Name: " + variable.getStandardTerm().getTermName() + ":: ");
				}
				if (variable.getScale()!= null){
					System.out.print("Scale ID: " + variable.getScale().getScaleId() + ":: ");
					System.out.print("Scale Name: " + variable.getScale().getScaleName() + ":: ");
				}
				if (variable.getMethod()!= null){
					System.out.print("Method ID: " + variable.getMethod().getMethodId() + ":: ");
					System.out.print("Method Name: " + variable.getMethod().getMethodName() + ":: ");
				}
				if (variable.getMainValueType().equals("DOUBLE")){
					System.out.print("Min Value: " + variable.getMinValue() + ":: ");
					System.out.print("Max Value: " + variable.getMaxValue() + ":: ");
					System.out.print("Average: " + variable.getAverageValue() + ":: ");
					System.out.print("Standard Deviation: " + variable.getStdValue() + ":: ");	
				}
				System.out.print("Study Count: " + variable.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + variable.getGermplasmCount() + ":: ");
				System.out.print("Observation Set Count: " + variable.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total Distinct Variables Count from Result Iteration: " + iteratedVariableCount);
			System.out.println("Total Distinct Variables Count from Count Method: " + mdmsDataSource.getVariableFunctions().getCountAllDistinctVariablesForStudyMart());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllDistinctVariablesforStudyMartPaged OK. [" + (end - start) + " ms]");
		}
		catch (Exception ex){
			// Same failure handling as the first test: pause, print the stack trace, then rethrow
			// wrapped.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	@Test
	public void testGetVariablesByVariableStandardTermID() {
		System.out.println("");
		System.out.println("===> testGetVariablesByVariableStandardTermID:");
		long start = System.currentTimeMillis();
		try{
			// Filter values are standard term 4, no scale (null) and value type DOUBLE. The count
			// call below receives the same three values, so both printed totals describe one
			// filter.
			Integer standardTermID = 4;
			Integer scaleID = null;
			String mainValueType = "DOUBLE";
			List<Variable> variableList = mdmsDataSource.getVariableFunctions().getVariablesByVariableStandardTermIDAndScaleIDAndValueType(standardTermID, scaleID, "DOUBLE");
			Iterator<Variable> variableIterator = variableList.iterator();
			
			int iteratedVariableCount = 0;
			while (variableIterator.hasNext()) {
				Variable variable = variableIterator.next();
				iteratedVariableCount++;
				System.out.print("ID: " + variable.getVariableId() + ":: ");
				System.out.print("Name: " + variable.getVariableName() + ":: ");
				System.out.print("Type: " + variable.getVariableType() + ":: ");
				
				System.out.print("Value Type: " + variable.getMainValueType() + ":: ");

				// Here the standard term, scale and method objects are read with no null checks.
				// Only the scale and method IDs are tested, and the method name is printed either
				// way.
				System.out.print("StandardTerm ID: " + variable.getStandardTerm().getStandardTermId() + ":: ");
				System.out.print("Term Name: " + variable.getStandardTerm().getTermName() + ":: ");
				if (variable.getScale().getScaleId() != null){
					System.out.print("Scale ID: " + variable.getScale().getScaleId() + ":: ");
				}
				if (variable.getMethod().getMethodId() != null){
					System.out.print("Method ID: " + variable.getMethod().getMethodId() + ":: ");
				}
				System.out.print("Method Name: " + variable.getMethod().getMethodName() + ":: ");
				System.out.print("Study Count: " + variable.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + variable.getGermplasmCount() + ":: ");
				System.out.print("Observation Count: " + variable.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total Variables Count from Result Iteration: " + iteratedVariableCount);
			System.out.println("Total Variables Count from Count Method: " + mdmsDataSource.getVariableFunctions().getCountVariablesByVariableStandardTermIDAndScaleIDAndValueType(standardTermID, scaleID, "DOUBLE"));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetVariablesByVariableStandardTermID OK. [" + (end - start) + " ms]");
		}
		catch (Exception ex){
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	@After
	public void tearDown() throws Exception {
		
		// Clearing the static field after each test means setUp must run again before any test can
		// use it.
		mdmsDataSource = null;
	}

}
