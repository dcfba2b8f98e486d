/*
 * Exercises the sample queries reached through MDMSDataSource.getSampleFunctions(), with one JUnit
 * 4 test per query shape: all samples, by study, project, standard term, germplasm, name,
 * variable, and study plus variable, plus paged and field-distinct variants. Each test builds its
 * arguments, fetches a list, walks it with an Iterator while printing each row, then prints the
 * iterated count beside the matching count method's result and the elapsed milliseconds. A static
 * data source is replaced before every test and cleared after it. No result is compared with an
 * expected value, so a test fails only when an exception escapes.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Sample;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.implementation.SampleUseCaseConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Results go to standard output for reading by hand, framed by a "===>" start line and an "OK"
 * line that carry the test method's name, so the console log shows which query produced which
 * rows.
 */
public class TestSampleFunctions {
	
	/**
	 * Although static, this field is reassigned in setUp before each test and set to null in
	 * tearDown after it, so every test queries through an instance created just for it; calling a
	 * test body without setUp first would fail with a NullPointerException on the first
	 * getSampleFunctions() call.
	 */
	private static MDMSDataSource mdmsDataSource;
	
    @Before
    public void setUp() throws Exception {
    	// Runs before each @Test method, so the constructor's cost falls outside the time each
    	// test measures from its own start variable.
    	mdmsDataSource = new MDMSDataSource();
    }
    
    /*
     * Tests for: SampleFunctions
     */
	@Test
	public void testGetAllSamples() {
		// The empty line separates this test's output from whatever the previous test printed;
		// every test starts the same way.
		System.out.println("");
		System.out.println("===> testGetAllSamples:");		
		// Timing starts before the list query, and end is read only after the count call and all
		// printing, so the reported milliseconds cover two data-source calls plus console output,
		// not the list query alone.
		long start = System.currentTimeMillis();
		try {
			// The list and the count come from two separate calls, so the two figures printed
			// below let a reader compare them; nothing in the test checks that they agree.
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getAllSamples();
			Iterator<Sample> sampleIterator = sampleList.iterator();
			// Counted by hand while iterating rather than taken from sampleList.size(), so the
			// figure is what the iterator actually delivered.
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				// print keeps the ID, name and germplasm ID of one sample on a single output line,
				// separated by "::"; the println that follows ends that line.
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				// trim() is called on the name directly, so a sample whose name is null raises a
				// NullPointerException here; the catch block below wraps it and the test fails.
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			// The count method gets the same arguments as the list call, which for getAllSamples
			// means none, so both numbers describe the same unfiltered query.
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountAllSamples());
			long end = System.currentTimeMillis();
			// Reached only when no exception occurred, so the OK line doubles as the pass marker
			// in the console log.
			System.out.println("===> testGetAllSamples OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			// Before reporting, the thread sleeps about one second; any exception from the sleep
			// itself, such as an interrupt, is dropped so that ex, not the sleep failure, is what
			// gets printed and wrapped.
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			// The exception is printed and rethrown, so JUnit sees the test fail.
			ex.printStackTrace();
			// Wrapping in RuntimeException lets the checked exception leave a method that declares
			// none, while the original stays reachable as the cause in the JUnit failure report.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Same flow as testGetAllSamples but with the two-argument getAllSamples(15, 30); the count
	 * call below takes no paging values, so it prints the same figure as the unpaged test while
	 * the iterated count covers only the list the paged call returned.
	 */
	@Test
	public void testGetAllSamplesPaged() {
		System.out.println("");
		System.out.println("===> testGetAllSamplesPaged:");		
		long start = System.currentTimeMillis();
		try {
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getAllSamples(15, 30);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountAllSamples());
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllSamplesPaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Passes the column name from the GERMPLASM_ID entry of SampleUseCaseConstants.SampleField,
	 * which selects the one-String overload of getAllSamples instead of the paged one.
	 */
	@Test
	public void testGetAllSamplesDistinctByField() {
		System.out.println("");
		System.out.println("===> testGetAllSamplesDistinctByField:");		
		long start = System.currentTimeMillis();
		try {
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getAllSamples(SampleUseCaseConstants.SampleField.GERMPLASM_ID.getField());
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			// Unlike the paged tests, the count call receives the same field argument as the list
			// call, so both printed figures come from calls with matching arguments.
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountAllSamples(SampleUseCaseConstants.SampleField.GERMPLASM_ID.getField()));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetAllSamplesDistinctByField OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Filters by study 5 through getSamplesByStudyID and pairs it with getCountSamplesByStudyID on
	 * the same literal, so changing the study means changing both calls.
	 */
	@Test
	public void testGetSamplesByStudyID() {
		System.out.println("");
		System.out.println("===> testGetSamplesByStudyID:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 5;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getSamplesByStudyID(5);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountSamplesByStudyID(5));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSamplesByStudyID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Adds the paging values 2 and 5 to the study query; the count below receives only the study,
	 * so it prints the same total as the unpaged study test rather than the size of this page.
	 */
	@Test
	public void testGetSamplesByStudyIDPaged() {
		System.out.println("");
		System.out.println("===> testGetSamplesByStudyIDPaged:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 5;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getSamplesByStudyID(5, 2, 5);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountSamplesByStudyID(5));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSamplesByStudyIDPaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Uses the distinct variant keyed by standard term 1101; the list and count methods are both
	 * given 1101, so keep them in step when changing the term.
	 */
	@Test
	public void testGetDistinctSamplesByStandardTermID() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStandardTermID:");		
		long start = System.currentTimeMillis();
		try {
			int standardTermID = 1101;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStandardTermID(1101);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStandardTermID(1101));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStandardTermID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * The paging values 2 and 5 go to the list call only; the count repeats the unpaged distinct
	 * total for term 1101.
	 */
	@Test
	public void testGetDistinctSamplesByStandardTermIDPaged() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStandardTermIDPaged:");		
		long start = System.currentTimeMillis();
		try {
			int standardTermID = 1101;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStandardTermID(1101, 2, 5);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");			
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStandardTermID(1101));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStandardTermIDPaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Fetches a single Sample rather than a list, so there is no iteration and no count line; if
	 * getSampleBySampleID returns null for 67, the first getter call throws and the test fails
	 * through the catch block.
	 */
	@Test
	public void testGetSampleBySampleID() {
		System.out.println("");
		System.out.println("===> testGetSampleBySampleID:");		
		long start = System.currentTimeMillis();
		try {
			int sampleID = 67;
			Sample sample = mdmsDataSource.getSampleFunctions().getSampleBySampleID(67);
			System.out.print("Sample ID: "+sample.getSampleId()+":: ");
			System.out.print("Name: "+sample.getSampleName().trim()+":: ");
			System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
			System.out.println("");
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSampleBySampleID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Exact germplasm lookup through the one-argument overload; the next test calls the same
	 * method name with an added match-mode string.
	 */
	@Test
	public void testGetSamplesByGermplasmID() {
		System.out.println("");
		System.out.println("===> testGetSamplesByGermplasmID:");		
		long start = System.currentTimeMillis();
		try {
			int germplasmID = 12762;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getSamplesByGermplasmID(12762);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountSamplesByGermplasmID(12762));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSamplesByGermplasmID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * The second argument " STARTS_WITH " is passed as a plain String, spaces included, and the
	 * identical string goes to the count method, so both calls run with the same match mode; how
	 * the string is read is left to SampleFunctions.
	 */
	@Test
	public void testGetSamplesByGermplasmIDUsingStartsWith() {
		System.out.println("");
		System.out.println("===> testGetSamplesByGermplasmIDUsingStartsWith:");		
		long start = System.currentTimeMillis();
		try {
			int germplasmID = 505;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getSamplesByGermplasmID(505, " STARTS_WITH ");
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountSamplesByGermplasmID(505, " STARTS_WITH "));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSamplesByGermplasmIDUsingStartsWith OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Same pattern for names: the name "IR 64" and the mode " CONTAINS " are forwarded verbatim to
	 * both the list call and the count call, so a change to either must be made in both places.
	 */
	@Test
	public void testGetSamplesBySampleNameUsingContains() {
		System.out.println("");
		System.out.println("===> testGetSamplesBySampleNameUsingContains:");		
		long start = System.currentTimeMillis();
		try {
			String sampleName = "IR 64";
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getSamplesBySampleName("IR 64", " CONTAINS ");
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.println("");
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountSamplesBySampleName("IR 64", " CONTAINS "));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetSamplesBySampleNameUsingContains OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * The distinct tests also print getCheck() for each row, so their output lines carry one more
	 * field than the earlier tests.
	 */
	@Test
	public void testGetDistinctSamplesByStudyID() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStudyID:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 717;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStudyID(717);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				// The flag is joined into the text by string concatenation, so a null value prints
				// as "null" rather than throwing, unlike the name on the line above.
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			// These labels say "Distinct" because the count comes from
			// getCountDistinctSamplesByStudyID, the counterpart of the list method used above.
			System.out.println("Total Distinct Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Distinct Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStudyID(717));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStudyID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paging values 1 and 2 go to the list call only; the count uses study 717 alone and so prints
	 * the same total as the unpaged distinct study test.
	 */
	@Test
	public void testGetDistinctSamplesByStudyIDPaged() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStudyIDPaged:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 717;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStudyID(717, 1, 2);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Distinct Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Distinct Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStudyID(717));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStudyIDPaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Distinct samples for project 716, with the list and count methods given the same project so
	 * their two figures describe one filter.
	 */
	@Test
	public void testGetDistinctSamplesByProjectID() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByProjectID:");		
		long start = System.currentTimeMillis();
		try {
			int projectID = 716;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByProjectID(716);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Distinct Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Distinct Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByProjectID(716));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByProjectID OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Uses project 640 rather than the 716 of the unpaged test, so its output cannot be checked
	 * against that test's; paging values 5 and 25 reach the list call only.
	 */
	@Test
	public void testGetDistinctSamplesByProjectIDPaged() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByProjectIDPaged:");		
		long start = System.currentTimeMillis();
		try {
			int projectID = 640;
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByProjectID(640, 5, 25);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByProjectID(640));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByProjectIDPaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	@Test
	public void testGetDistinctSamplesByVariable() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByVariable:");		
		long start = System.currentTimeMillis();
		try {
			// The Variable is built by hand with only an ID and a name set; the same object is
			// passed to both the list and the count method, so whichever of its fields
			// SampleFunctions reads is identical for both calls.
			Variable variable = new Variable();
			variable.setVariableId(19500L);
			variable.setVariableName("DRT4");

			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByVariable(variable);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Distinct Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Distinct Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByVariable(variable));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByVariable OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Uses a different variable from the unpaged test, 22520 instead of 19500, and applies the
	 * paging values 5 and 25 to the list call only.
	 */
	@Test
	public void testGetDistinctSamplesByVariablePaged() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByVariablePaged:");		
		long start = System.currentTimeMillis();
		try {
			Variable variable = new Variable();
			variable.setVariableId(22520L);
			variable.setVariableName("DAMAGE_DEGREE");

			// The count below gets the same Variable object without paging, so it reports the
			// total for this variable rather than the size of the returned page.
			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByVariable(variable, 5, 25);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByVariable(variable));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByVariablePaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Combines a study filter with a variable filter; study 717 is the one used by the distinct
	 * study tests, and both the study and the Variable are passed unchanged to the count method.
	 */
	@Test
	public void testGetDistinctSamplesByStudyIDAndVariable() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStudyIDAndVariable:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 717;
			Variable variable = new Variable();
			variable.setVariableId(22737L);
			variable.setVariableName("1000-grain weight");

			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStudyIDAndVariable(717, variable);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Distinct Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Distinct Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStudyIDAndVariable(717, variable));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStudyIDAndVariable OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart, but on study 45 with a different variable, so its figures cannot be
	 * compared with the unpaged test's; the count uses the same study and variable without the
	 * paging values.
	 */
	@Test
	public void testGetDistinctSamplesByStudyIDAndVariablePaged() {
		System.out.println("");
		System.out.println("===> testGetDistinctSamplesByStudyIDAndVariablePaged:");		
		long start = System.currentTimeMillis();
		try {
			int studyID = 45;
			Variable variable = new Variable();
			variable.setVariableId(4518L);
			variable.setVariableName("PLTHGT");

			List<Sample> sampleList = mdmsDataSource.getSampleFunctions().getDistinctSamplesByStudyIDAndVariable(45, variable, 5, 25);
			Iterator<Sample> sampleIterator = sampleList.iterator();
			int iteratedSampleCount = 0;
			while (sampleIterator.hasNext()) {
				Sample sample = sampleIterator.next();
				iteratedSampleCount++;
				System.out.print("Sample ID: "+sample.getSampleId()+":: ");
				System.out.print("Name: "+sample.getSampleName().trim()+":: ");
				System.out.print("Germplasm ID: "+sample.getGermplasmId()+":: ");
				System.out.print("Is Check?: "+sample.getCheck()+":: ");
				System.out.println("");	
			}
			System.out.println("Total Samples Count from Result Iteration: "+iteratedSampleCount);
			System.out.println("Total Samples Count from Count Method: "+mdmsDataSource.getSampleFunctions().getCountDistinctSamplesByStudyIDAndVariable(45, variable));
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDistinctSamplesByStudyIDAndVariablePaged OK. ["+(end-start)+" ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception IGNORE) {}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
    /**
     * Runs after every test, whether it passed or failed, so the field is always cleared before
     * the next setUp creates a new instance.
     */
    @After
    public void tearDown() throws Exception {
    	// Clearing the field drops the reference to this test's instance and leaves setUp as the
    	// only place a data source is created.
    	mdmsDataSource = null;
    }
	
}
