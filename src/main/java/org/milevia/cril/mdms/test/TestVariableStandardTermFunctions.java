/*
 * Prints variable standard terms and standard term categories fetched through MDMSDataSource's
 * standard term functions, checking the calls by console output rather than assertions. Four tests
 * cover all categories, a paged list of categories, all terms and a paged list of terms. Each
 * prints every record's ':: '-separated fields on one line, then the iterated count beside the
 * matching count method's result, and then the elapsed time. setUp builds a new MDMSDataSource
 * before each test and tearDown clears it. Any exception is wrapped in a RuntimeException so JUnit
 * records the test as failed.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.VariableStandardTerm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestVariableStandardTermFunctions {
	
	/**
	 * Static, but replaced in setUp and nulled in tearDown, so each test method runs against a
	 * data source created just for it.
	 */
	private static MDMSDataSource mdmsDataSource;

	@Before
	public void setUp() throws Exception {
		//Instantiate MDMSDataSource.
		mdmsDataSource = new MDMSDataSource();
	}
	
	@Test
	public void testGetAllVariableStandardTermCategories() {
		// A blank line keeps this test's output apart from earlier output.
		System.out.println("");
		System.out.println("===> testGetAllVariableStandardTermCategories:");
		// Elapsed time spans the fetch, all printing and the count call, not the fetch alone.
		long start = System.currentTimeMillis();
		try{
			// Called with no arguments; the paged test passes 5 and 20 to an overload with the
			// same name.
			List<VariableStandardTerm> standardTermList = mdmsDataSource.getVariableStandardTermFunctions().getAllVariableStandardTermCategories();
			Iterator<VariableStandardTerm> standardTermIterator = standardTermList.iterator();
			
			// Tallied by hand so the printed total is exactly the number of elements the iterator
			// returned.
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				VariableStandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				// Each field is followed by ':: ' and stays on one line until the println at the
				// end of the loop body. A null value prints as the text null through string
				// concatenation; for example, a missing term abbreviation appears as 'Term
				// Abbreviation: null:: '.
				System.out.print("Standard Term ID: " + standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName() + ":: ");
				System.out.print("Term Abbreviation: " + standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: " + standardTerm.getTermDescription() + ":: ");
								
				System.out.print("Term Group: " + standardTerm.getGroupName() + ":: ");
				System.out.print("Main Value Type: " + standardTerm.getMainValueType() + ":: ");
				
				// Scale ID and name are printed unconditionally, so a term with no scale shows
				// 'Scale ID: null:: ' rather than being skipped.
				System.out.print("Scale ID: " + standardTerm.getScaleId() + ":: ");
				System.out.print("Scale Name: " + standardTerm.getScaleName() + ":: ");
				
				System.out.print("Study Count: " + standardTerm.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + standardTerm.getGermplasmCount() + ":: ");
				System.out.print("Observation Count: " + standardTerm.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total StandardTermCategories Count from Result Iteration: " + iteratedStandardTermCount);
			// Both category tests print this same no-argument count, so its total can be compared
			// against how many rows each list call returned.
			System.out.println("Total StandardTermCategories Count from Count Method: " + mdmsDataSource.getVariableStandardTermFunctions().getCountAllVariableStandardTermCategories());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllVariableStandardTermCategories OK. [" + (end - start) + " ms]");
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
	public void testGetAllVariableStandardTermCategoriesPaged() {
		System.out.println("");
		System.out.println("===> testGetAllVariableStandardTermCategoriesPaged:");
		long start = System.currentTimeMillis();
		try{
			// Same loop and output as the unpaged category test; only the fetch differs, passing 5
			// and 20.
			List<VariableStandardTerm> standardTermList = mdmsDataSource.getVariableStandardTermFunctions().getAllVariableStandardTermCategories(5, 20);
			Iterator<VariableStandardTerm> standardTermIterator = standardTermList.iterator();
			
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				VariableStandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: " + standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName() + ":: ");
				System.out.print("Term Abbreviation: " + standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: " + standardTerm.getTermDescription() + ":: ");
								
				System.out.print("Term Group: " + standardTerm.getGroupName() + ":: ");
				System.out.print("Main Value Type: " + standardTerm.getMainValueType() + ":: ");
				
				System.out.print("Scale ID: " + standardTerm.getScaleId() + ":: ");
				System.out.print("Scale Name: " + standardTerm.getScaleName() + ":: ");
				
				System.out.print("Study Count: " + standardTerm.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + standardTerm.getGermplasmCount() + ":: ");
				System.out.print("Observation Count: " + standardTerm.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total StandardTermCategories Count from Result Iteration: " + iteratedStandardTermCount);
			// Identical to the unpaged test's count, so it does not reflect the 5 and 20 passed
			// above.
			System.out.println("Total StandardTermCategories Count from Count Method: " + mdmsDataSource.getVariableStandardTermFunctions().getCountAllVariableStandardTermCategories());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllVariableStandardTermCategoriesPaged OK. [" + (end - start) + " ms]");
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
	public void testGetAllVariableStandardTerms() {
		System.out.println("");
		System.out.println("===> testGetAllVariableStandardTerms:");
		long start = System.currentTimeMillis();
		try{
			// Fetches terms rather than categories; the record fields printed are the same.
			List<VariableStandardTerm> standardTermList = mdmsDataSource.getVariableStandardTermFunctions().getAllVariableStandardTerms();
			Iterator<VariableStandardTerm> standardTermIterator = standardTermList.iterator();
			
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				VariableStandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: " + standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName() + ":: ");
				System.out.print("Term Abbreviation: " + standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: " + standardTerm.getTermDescription() + ":: ");
				
				System.out.print("Term Group: " + standardTerm.getGroupName() + ":: ");
				System.out.print("Main Value Type: " + standardTerm.getMainValueType() + ":: ");
				
				// Only this test checks the scale ID. A null ID prints 'Scale ID is null!' with no
				// ':: ' after it, so the next field runs straight on, as in 'Scale ID is
				// null!Scale Name: ...'.
				if (standardTerm.getScaleId() == null){
					System.out.print("Scale ID is null!");
				}
				else{
					System.out.print("Scale ID: " + standardTerm.getScaleId() + ":: ");
				}
				System.out.print("Scale Name: " + standardTerm.getScaleName() + ":: ");
				
				System.out.print("Study Count: " + standardTerm.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + standardTerm.getGermplasmCount() + ":: ");
				System.out.print("Observation Count: " + standardTerm.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total StandardTerms Count from Result Iteration: " + iteratedStandardTermCount);
			// Uses the terms count, not the categories count used by the two category tests.
			System.out.println("Total StandardTerms Count from Count Method: " + mdmsDataSource.getVariableStandardTermFunctions().getCountAllVariableStandardTerms());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllVariableStandardTerms OK. [" + (end - start) + " ms]");
		}
		catch (Exception ex){
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	@Test
	public void testGetAllVariableStandardTermsPaged() {
		System.out.println("");
		System.out.println("===> testGetAllVariableStandardTermsPaged:");
		long start = System.currentTimeMillis();
		try{
			// Paged fetch of terms with 5 and 20, mirroring the paged category test.
			List<VariableStandardTerm> standardTermList = mdmsDataSource.getVariableStandardTermFunctions().getAllVariableStandardTerms(5, 20);
			Iterator<VariableStandardTerm> standardTermIterator = standardTermList.iterator();
			
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				VariableStandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: " + standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName() + ":: ");
				System.out.print("Term Abbreviation: " + standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: " + standardTerm.getTermDescription() + ":: ");
								
				System.out.print("Term Group: " + standardTerm.getGroupName() + ":: ");
				System.out.print("Main Value Type: " + standardTerm.getMainValueType() + ":: ");
				
				System.out.print("Scale ID: " + standardTerm.getScaleId() + ":: ");
				System.out.print("Scale Name: " + standardTerm.getScaleName() + ":: ");
				
				System.out.print("Study Count: " + standardTerm.getStudyCount() + ":: ");
				System.out.print("Germplasm Count: " + standardTerm.getGermplasmCount() + ":: ");
				System.out.print("Observation Count: " + standardTerm.getObservationCount() + ":: ");
				System.out.println("");
			}
			System.out.println("Total StandardTerms Count from Result Iteration: " + iteratedStandardTermCount);
			// Same no-argument terms count as the unpaged test, independent of the 5 and 20 passed
			// to the fetch.
			System.out.println("Total StandardTerms Count from Count Method: " + mdmsDataSource.getVariableStandardTermFunctions().getCountAllVariableStandardTerms());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllVariableStandardTermsPaged OK. [" + (end - start) + " ms]");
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
		
		// Nulling the shared static field after each test leaves setUp as the only place a usable
		// instance comes from.
		mdmsDataSource = null;
	}

}
