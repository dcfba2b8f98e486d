/*
 * Runs JUnit 4 tests against the study functions of an MDMSDataSource, using whatever records its
 * connection finds. Before each test, setUp puts a new data source into a shared static field, and
 * tearDown clears it afterwards. Most tests call one list query through getStudyFunctions(), print
 * every returned Study on one line and count them, then call the matching count query and print
 * both totals and the elapsed milliseconds. The tests contain no assertions, so a test fails only
 * when an exception escapes. That exception is printed after a one-second pause and rethrown
 * wrapped in RuntimeException. The hard-coded IDs, type strings and Variable fields are inputs the
 * tests expect to find in the data source.
 */
package org.milevia.cril.mdms.test;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestStudyFunctions {
	/**
	 * Static, so one field is shared by all test instances. setUp assigns it before every test and
	 * tearDown nulls it after every test, so each test body sees a data source created just before
	 * it started. The trailing second semicolon is an empty declaration and has no effect.
	 */
	private static MDMSDataSource mdmsDataSource;;
	
	/**
	 * Runs before every test method. The test bodies use mdmsDataSource with no null check, so
	 * this assignment must happen first. If the constructor throws, the declared throws clause
	 * lets JUnit fail the test before its body starts.
	 */
	@Before
	public void setUp() throws Exception {
		mdmsDataSource = new MDMSDataSource();
	}

	/**
	 * Lists every record of type "STUDY" and prints each one. It then prints the total counted
	 * from the iteration, the total reported by getCountAllStudies for the same type, and the
	 * elapsed time.
	 */
	@Test
	public void testGetAllStudies(){
		System.out.println("");
		System.out.println("===> testGetAllStudies:");
		// The clock starts before the list query, so the milliseconds printed at the end cover the
		// list query, the whole printing loop and the count query together.
		long timeStart = System.currentTimeMillis();

		
		try {
			// The same local string goes to both getAllStudies and getCountAllStudies, so the two
			// printed totals are computed for the same type value.
			String studyType = "STUDY";
			
			// getStudyFunctions() is called here and called again for the count below. Both calls
			// go through the same static data source created in setUp.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getAllStudies(studyType);
			
			// An explicit Iterator is used instead of a for-each loop. The behaviour is the same:
			// every element of the returned list is visited once, in list order.
			Iterator<Study> studyIterator = studyList.iterator();
			
			// Incremented once per element, so after the loop it equals the size of the returned
			// list. An empty result leaves it at 0 and prints no study lines.
			int iteratedStudyCount = 0; 
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				// Each print ends with the ":: " separator and no newline, so every field of one
				// study lands on a single output line. The println after the last field closes
				// that line.
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				// getStudyDescription() is dereferenced three times in a row. If it returned null
				// for any study, the NullPointerException would stop the loop, and the catch block
				// would turn it into a test failure.
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				// Ends the output line for the current study. The description field is printed
				// without a trailing separator, so the line ends directly after it.
				System.out.println("");
			}
			
			// These two lines are the only comparison the test makes. The totals are printed side
			// by side for a reader to check, and nothing fails if they differ.
			System.out.println("Total Studies Count from Result Iteration: " + iteratedStudyCount);
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountAllStudies(studyType));
			
			// Reached only when the list query, every print and the count query all succeeded. On
			// any exception control jumps to the catch, and no OK line or timing is printed.
			long timeEnd = System.currentTimeMillis();
			System.out.println("===> testGetAllStudies OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			// Any exception from the data source or from the printing loop ends up here. It is
			// printed and rethrown, so JUnit records the test as failed. The one-second pause
			// delays the trace after the last progress line written to System.out.
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			// printStackTrace writes to System.err while progress lines go to System.out. Wrapping
			// the exception in RuntimeException lets checked exceptions from the data source leave
			// a method that has no throws clause.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Follows the same flow as testGetAllStudies for type "STUDY", but calls the three-argument
	 * getAllStudies overload with the extra int values 5 and 20.
	 */
	@Test
	public void testGetAllStudiesPaged(){
		System.out.println("");
		System.out.println("===> testGetAllStudiesPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			String studyType = "STUDY";
			
			// The two int arguments are passed straight to the data source. The count call below
			// receives only the study type, so the two printed totals come from calls with
			// different arguments and need not be equal.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getAllStudies(studyType, 5, 20);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			// Counts only what this paged call returned, so it is bounded by whatever the data
			// source does with the two int arguments, not by the full set of studies.
			int iteratedStudyCount = 0; 
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedStudyCount);
			// This uses the same count method and type string as the unpaged test, so it prints
			// the same value as testGetAllStudies would, while the iterated total above can be
			// smaller.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountAllStudies(studyType));
			
			long timeEnd = System.currentTimeMillis();
			// Elapsed time covers the paged list query, its printing and the unpaged count query,
			// and is measured from the same starting point as in the unpaged test.
			System.out.println("===> testGetAllStudiesPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				// If the pause is interrupted, the empty catch below drops that exception, and the
				// original failure is still printed and rethrown afterwards.
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Looks up studies by an int standard term ID rather than by type, and prints them with the
	 * same field layout used for the "STUDY" listings, without the project-only counts.
	 */
	@Test
	public void testGetStudiesByStandardTermID(){
		System.out.println("");
		System.out.println("===> testGetStudiesByStandardTermID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// One local variable feeds both getStudiesByStandardTermID and
			// getCountStudiesByStandardTermID, so the two printed totals are computed for the same
			// ID.
			int standardTermID = 219;
			
			// The result is iterated directly, so a null return would throw NullPointerException
			// at iterator(), and the catch would report it as a failure. An empty list just prints
			// a total of 0.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getStudiesByStandardTermID(standardTermID);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0; 
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedStudyCount);
			// The count query takes the same single ID argument as the list query, so for this
			// unpaged test the two totals are expected to describe the same set of records.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountStudiesByStandardTermID(standardTermID));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only on success. The elapsed value includes both database calls and all
			// output written for the matching studies.
			System.out.println("===> testGetStudiesByStandardTermID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				// Same failure handling as every other test here: pause, print the trace, rethrow
				// wrapped, so JUnit marks the test as failed.
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart of testGetStudiesByStandardTermID, using the same ID but passing two extra
	 * int arguments, 5 and 15, to the list query.
	 */
	@Test
	public void testGetStudiesByStandardTermIDPaged(){
		System.out.println("");
		System.out.println("===> testGetStudiesByStandardTermIDPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int standardTermID = 219;
			
			// The extra arguments differ from the pair used in testGetAllStudiesPaged. They are
			// passed through unchanged, and nothing in this test interprets them.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getStudiesByStandardTermID(standardTermID, 5, 15);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0; 
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedStudyCount);
			// The count call has no paging arguments, so this line can show a larger number than
			// the iterated total printed just above it.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountStudiesByStandardTermID(standardTermID));
			
			long timeEnd = System.currentTimeMillis();
			// The OK line names the paged test, so output from the paged and unpaged runs can be
			// told apart in a combined log.
			System.out.println("===> testGetStudiesByStandardTermIDPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Uses the same getAllStudies call as the study tests but with the type string "PROJECT". Its
	 * print loop adds two fields, study count and sub project count, that the plain study tests
	 * leave out.
	 */
	@Test
	public void testGetAllProjects(){
		System.out.println("");
		System.out.println("===> testGetAllProjects:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The type string is the only input that separates this listing from
			// testGetAllStudies. The same value is reused for the count query below.
			String studyType = "PROJECT";
			
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getAllStudies(studyType);
			
			// The local names say project, but the elements are still Study objects; projects and
			// studies share one class and are told apart only by the type passed to the query.
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
		
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				// These two counts are printed only by the project-oriented tests and by the
				// germplasm, variable, parent and root lookups. The study-only tests skip them.
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Projects Count from Result Iteration: " + iteratedProjectCount);
			// getCountAllStudies receives "PROJECT" here, so the count method serves both kinds of
			// record depending on the type string passed.
			System.out.println("Total Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountAllStudies(studyType));
			
			long timeEnd = System.currentTimeMillis();
			// Elapsed time is measured from before the project list query to after the project
			// count query.
			System.out.println("===> testGetAllProjects OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				// A failure in the project listing is handled exactly like one in the study
				// listing, so the test reports the same way whichever query failed.
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart of testGetAllProjects, passing the type "PROJECT" together with the two
	 * int arguments 30 and 40.
	 */
	@Test
	public void testGetAllProjectsPaged(){
		System.out.println("");
		System.out.println("===> testGetAllProjectsPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			String studyType = "PROJECT";
			
			// The paging values are passed through unchanged. If the data source returns nothing
			// for them, the loop does not run and the iterated total prints 0, while the count
			// line below still reports the unpaged total.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getAllStudies(studyType, 30, 40);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
		
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Projects Count from Result Iteration: " + iteratedProjectCount);
			// The count call is the same as in testGetAllProjects, so it ignores the paging
			// arguments used above.
			System.out.println("Total Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountAllStudies(studyType));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when both the paged query and the count query completed without
			// throwing.
			System.out.println("===> testGetAllProjectsPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Fetches the child studies of one project ID and prints them in the study layout, without the
	 * project-only count fields.
	 */
	@Test
	public void testGetChildrenStudiesProjectID(){
		System.out.println("");
		System.out.println("===> testGetChildrenStudiesProjectID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The same project ID value appears in several tests below: child studies, sub
			// projects, first-level sub projects, project lookup, isProject and
			// hasChildrenStudies. All of them depend on that record existing in the data source.
			int projectID = 640;
			
			// Both this list query and getCountChildrenStudiesByProjectID below take only the
			// project ID, so the two totals are computed for the same input.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getChildrenStudiesByProjectID(projectID);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Children Studies Count from Result Iteration: " + iteratedStudyCount);
			// A mismatch between this total and the iterated total is only printed. The test
			// passes either way unless a call throws.
			System.out.println("Total Children Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountChildrenStudiesByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// Timing covers the child study query, the printing loop and the count query.
			System.out.println("===> testGetChildrenStudiesProjectID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart of testGetChildrenStudiesProjectID, passing the project ID with the two
	 * int arguments 1 and 30.
	 */
	@Test
	public void testGetChildrenStudiesProjectIDPaged(){
		System.out.println("");
		System.out.println("===> testGetChildrenStudiesProjectIDPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// The paging pair differs from those used elsewhere in this class. Each test passes
			// its own literals, and no constant is shared between tests.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getChildrenStudiesByProjectID(projectID, 1, 30);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Children Studies Count from Result Iteration: " + iteratedStudyCount);
			// Unpaged count for the same project ID, so it can exceed the number of children
			// iterated from the paged result above.
			System.out.println("Total Children Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountChildrenStudiesByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// Reached only when both calls and all printing succeeded.
			System.out.println("===> testGetChildrenStudiesProjectIDPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Fetches the sub projects of one project ID. Because the results are projects, the loop
	 * prints the study count and sub project count fields.
	 */
	@Test
	public void testGetSubProjectsByProjectID(){
		System.out.println("");
		System.out.println("===> testGetSubProjectsByProjectID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// List and count methods both take only the project ID, so for this unpaged call the
			// two printed totals describe the same query input.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getSubProjectsByProjectID(projectID);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				// Each returned sub project carries its own study count and sub project count,
				// which are printed here so its children can be checked in other tests.
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Sub Projects Count from Result Iteration: " + iteratedStudyCount);
			// Printed for comparison only; the test does not fail if this differs from the
			// iterated total.
			System.out.println("Total Sub Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountSubProjectsByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// Elapsed time covers the sub project query, printing and count.
			System.out.println("===> testGetSubProjectsByProjectID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart of testGetSubProjectsByProjectID, passing the int arguments 2 and 15 after
	 * the project ID.
	 */
	@Test
	public void testGetSubProjectsByProjectIDPaged(){
		System.out.println("");
		System.out.println("===> testGetSubProjectsByProjectIDPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// The two extra ints are passed through unchanged. The count below uses the
			// single-argument form, so the totals need not match.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getSubProjectsByProjectID(projectID, 2, 15);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Sub Projects Count from Result Iteration: " + iteratedStudyCount);
			// This count is the same as in the unpaged sub project test, because it receives only
			// the project ID.
			System.out.println("Total Sub Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountSubProjectsByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// The OK line and timing appear only on success.
			System.out.println("===> testGetSubProjectsByProjectIDPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Fetches the first-level sub projects of a project ID. It is a separate query from
	 * getSubProjectsByProjectID, and its own count method is called below.
	 */
	@Test
	public void testGetFirstLevelSubProjectsByProjectID(){
		System.out.println("");
		System.out.println("===> testGetFirstLevelSubProjectsByProjectID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// Uses a different list method from testGetSubProjectsByProjectID with the same ID.
			// Comparing the two tests' outputs is how a reader sees how the two queries differ.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getFirstLevelSubProjectsByProjectID(projectID);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total First Level Sub Projects Count from Result Iteration: " + iteratedStudyCount);
			// getCountFirstLevelSubProjectsByProjectID receives the same ID, so the printed totals
			// refer to the same input.
			System.out.println("Total First Level Sub Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountFirstLevelSubProjectsByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when the first-level query, its printing and its count all succeed.
			System.out.println("===> testGetFirstLevelSubProjectsByProjectID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Paged counterpart of testGetFirstLevelSubProjectsByProjectID, with the same int arguments 2
	 * and 15 as the sub project paged test.
	 */
	@Test
	public void testGetFirstLevelSubProjectsByProjectIDPaged(){
		System.out.println("");
		System.out.println("===> testGetFirstLevelSubProjectsByProjectIDPaged:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// The paging values go straight through to the data source. The count call below does
			// not receive them.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getFirstLevelSubProjectsByProjectID(projectID, 2, 15);
			
			Iterator<Study> studyIterator = studyList.iterator();
			
			int iteratedStudyCount = 0;
			
			while(studyIterator.hasNext()){
		
				Study study = studyIterator.next();
				iteratedStudyCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total First Level Sub Projects Count from Result Iteration: " + iteratedStudyCount);
			// This unpaged count can exceed the iterated total from the paged list above.
			System.out.println("Total First Level Sub Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountFirstLevelSubProjectsByProjectID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			// Timing covers the paged list query, printing and the unpaged count query.
			System.out.println("===> testGetFirstLevelSubProjectsByProjectIDPaged OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Looks up a single study ID. The lookup still returns a List, so the same loop-and-count
	 * pattern applies, and the project-only fields are not printed.
	 */
	@Test
	public void testGetStudyByStudyID(){
		System.out.println("");
		System.out.println("===> testGetStudyByStudyID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The same study ID value is passed to getStudyByStudyID and to getCountByID below.
			int studyID = 568;
			
			// A missing ID would give an empty list, no printed studies and an iterated total of
			// 0, as long as the call returns an empty list. A null return would throw at
			// iterator() and fail the test.
			List<Study> studyList = mdmsDataSource.getStudyFunctions().getStudyByStudyID(studyID);
			
			// The variable is named projectIterator although it walks the result of a study
			// lookup. The name has no effect on behaviour.
			Iterator<Study> projectIterator = studyList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedProjectCount);
			// getCountByID is also called by testGetProjectByProjectID, so study and project ID
			// lookups share one count method.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountByID(studyID));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only on success; the elapsed time includes the lookup, printing and the
			// count.
			System.out.println("===> testGetStudyByStudyID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Looks up a single project ID and prints it with the project-only count fields. The total
	 * comes from getCountByID.
	 */
	@Test
	public void testGetProjectByProjectID(){
		System.out.println("");
		System.out.println("===> testGetProjectByProjectID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			int projectID = 640;
			
			// Returns a List like the study lookup. Iterating it prints every matching record, and
			// the loop counter shows how many came back.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getProjectByProjectID(projectID);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Projects Count from Result Iteration: " + iteratedProjectCount);
			// Same count method as testGetStudyByStudyID, called with the project ID instead of a
			// study ID.
			System.out.println("Total Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountByID(projectID));
			
			long timeEnd = System.currentTimeMillis();
			System.out.println("===> testGetProjectByProjectID OK. [" + (timeEnd -timeStart) +  " ms]");
			// Adds a trailing blank line after the OK line. This test and the ones after it do so
			// in addition to the blank line each test prints first.
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Finds studies that link one germplasm ID with one Variable, and prints them with the
	 * project-only fields included.
	 */
	@Test
	public void testGetStudiesByGermplasmIDAndVariable(){
		System.out.println("");
		System.out.println("===> testGetStudiesByGermplasmIDAndVariable:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The same int is passed to the list query and to
			// getCountStudiesByGermplasmIDAndVariable, so both totals use one germplasm ID.
			int germplasmID = 190381;
			
			// A new Variable is built by hand and only the four fields set below are filled. The
			// same object is then passed to both the list and the count call, so they filter on
			// identical input.
			Variable variable = new Variable();
			// The long literal suffix matches the setter's argument type. This ID differs from the
			// one used in the two variable tests that follow.
			variable.setVariableId(19246L);
			variable.setVariableName("DRT4");
			variable.setVariableType("VARIATE");
			variable.setMainValueType("DISCRETE");
			
			// Both arguments are passed unchanged, and the test relies on the data source to match
			// studies against the Variable's fields.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getStudiesByGermplasmIDAndVariable(germplasmID, variable);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedProjectCount);
			// The count query receives the same germplasm ID and the same Variable instance, so
			// any difference from the iterated total comes from the two queries, not from the
			// inputs.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountStudiesByGermplasmIDAndVariable(germplasmID, variable));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when both queries and the printing loop finished without an exception.
			System.out.println("===> testGetStudiesByGermplasmIDAndVariable OK. [" + (timeEnd -timeStart) +  " ms]");
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Same as testGetStudiesByGermplasmIDAndVariable but with a set of germplasm IDs. The Variable
	 * carries a different ID while the other three fields are the same.
	 */
	@Test
	public void testGetStudiesByGermplasmIDSetAndVariable(){
		System.out.println("");
		System.out.println("===> testGetStudiesByGermplasmIDSetAndVariable:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// A HashSet keeps no insertion order and drops duplicates, so adding an ID twice would
			// still pass it only once, and the order the data source sees is not fixed.
			Set<Integer> germplasmIDSet = new HashSet<Integer>();
			germplasmIDSet.add(50533);
			germplasmIDSet.add(190381);
			
			Variable variable = new Variable();
			// This variable ID is the same one testGetStudiesByVariable uses, so the two tests
			// query with matching Variable contents.
			variable.setVariableId(19499L);
			variable.setVariableName("DRT4");
			variable.setVariableType("VARIATE");
			variable.setMainValueType("DISCRETE");
			
			// The set and the Variable are passed by reference. The same instances go to the count
			// call below, so both queries see identical inputs.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getStudiesByGermplasmIDSetAndVariable(germplasmIDSet, variable);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedProjectCount);
			// The count method is the set-based counterpart and receives the same set and
			// Variable.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountStudiesByGermplasmIDSetAndVariable(germplasmIDSet, variable));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when both set-based queries and the printing succeeded.
			System.out.println("===> testGetStudiesByGermplasmIDSetAndVariable OK. [" + (timeEnd -timeStart) +  " ms]");
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Finds studies by a Variable alone, with no germplasm filter, and prints them with the
	 * project-only fields.
	 */
	@Test
	public void testGetStudiesByVariable(){
		System.out.println("");
		System.out.println("===> testGetStudiesByVariable:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The Variable is populated with the same four values as in
			// testGetStudiesByGermplasmIDSetAndVariable. It is a separate object, so changing one
			// test does not affect the other.
			Variable variable = new Variable();
			variable.setVariableId(19499L);
			variable.setVariableName("DRT4");
			variable.setVariableType("VARIATE");
			variable.setMainValueType("DISCRETE");
			
			// The same Variable instance is passed to getCountStudiesByVariable below, so both
			// totals use one input.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getStudiesByVariable(variable);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Studies Count from Result Iteration: " + iteratedProjectCount);
			// Printed for comparison with the iterated total; a mismatch does not fail the test.
			System.out.println("Total Studies Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountStudiesByVariable(variable));
			
			long timeEnd = System.currentTimeMillis();
			// Elapsed time covers the variable query, printing and count.
			System.out.println("===> testGetStudiesByVariable OK. [" + (timeEnd -timeStart) +  " ms]");
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Looks up the parent project of one study ID and prints the result with the project-only
	 * count fields.
	 */
	@Test
	public void testGetParentProjectByStudyID(){
		System.out.println("");
		System.out.println("===> testGetParentProjectByStudyID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// This study ID is passed to both getParentProjectByStudyID and
			// getCountParentProjectByStudyID.
			int studyID = 3;
			
			// Returned as a List even though it looks up a parent, so the loop prints however many
			// records come back and the counter records that number.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getParentProjectByStudyID(studyID);
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Projects Count from Result Iteration: " + iteratedProjectCount);
			// Prints the count query's answer for the same study ID next to the iterated total
			// above.
			System.out.println("Total Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountParentProjectByStudyID(studyID));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only on success; the time covers the parent query, its printing and the
			// count.
			System.out.println("===> testGetParentProjectByStudyID OK. [" + (timeEnd -timeStart) +  " ms]");
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Lists projects through getRootProjects, which takes no arguments, and prints them with the
	 * project-only count fields.
	 */
	@Test
	public void testGetRootProjects(){
		System.out.println("");
		System.out.println("===> testGetRootProjects:");
		long timeStart = System.currentTimeMillis();

		
		try {			
			// With no arguments, the result depends only on what the data source contains. An
			// empty result prints no lines and an iterated total of 0.
			List<Study> projectList = mdmsDataSource.getStudyFunctions().getRootProjects();
			
			Iterator<Study> projectIterator = projectList.iterator();
			
			int iteratedProjectCount = 0;
			
			while(projectIterator.hasNext()){
						
				Study study = projectIterator.next();
				iteratedProjectCount++;
				
				System.out.print("LSID: " + study.getStudyLSId() + ":: ");
				System.out.print("ID: " + study.getStudyId() + ":: ");
				System.out.print("Name: " + study.getStudyName() + ":: ");
				System.out.print("Type: " + study.getStudyType() + ":: ");
				System.out.print("Investigator ID: " + study.getInvestigatorId() + ":: ");
				System.out.print("start Date: " + study.getStartDate() + ":: ");
				System.out.print("End Date: " + study.getEndDate() + ":: ");
				System.out.print("Status: " + study.getStudyStatus() + ":: ");
				System.out.print("Study Count: " + study.getStudyCount() + ":: ");
				System.out.print("Sub Project Count: " + study.getSubProjectCount() + ":: ");
				System.out.print("Variable Count: " + study.getVariableCount() + ":: ");
				System.out.print("Factor Count: " + study.getFactorCount() + ":: ");
				System.out.print("Variate Count: " + study.getVariateCount() + ":: ");
				System.out.print("Germplasm Count: " + study.getGermplasmCount() + ":: ");
				System.out.print("Value Count: " + study.getValueCount() + ":: ");
				System.out.print("VariableSet Count: " + study.getVariableSetCount() + ":: ");
				System.out.print("Observation Set Count: " + study.getObservationSetCount() + ":: ");
				System.out.print("Title: " + study.getStudyDescription().getTitle() + ":: ");
				System.out.print("Objective: " + study.getStudyDescription().getObjective() + ":: ");
				System.out.print("Description: " + study.getStudyDescription().getDescription());
				System.out.println("");
			}
			
			System.out.println("Total Projects Count from Result Iteration: " + iteratedProjectCount);
			// getCountRootProjects also takes no arguments, so both totals describe the same
			// unfiltered query.
			System.out.println("Total Projects Count from Count Method: " + mdmsDataSource.getStudyFunctions().getCountRootProjects());
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when both root project calls and the printing loop succeeded.
			System.out.println("===> testGetRootProjects OK. [" + (timeEnd -timeStart) +  " ms]");
			System.out.println("");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Calls isProject for two IDs and prints each boolean. There is no list, loop or count
	 * comparison, and the results are not checked.
	 */
	@Test
	public void testIsProjectByID(){
		System.out.println("");
		System.out.println("===> testIsProjectByID:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// Two literals named as a project ID and a study ID. The test prints isProject for
			// both, so a reader can see whether each result matches its name.
			int projectID = 640;
			int studyID = 1;
			
			// The boolean result is turned into text by string concatenation, so the line shows
			// true or false after the question.
			System.out.println("Is ID " + projectID + " a project?: " + mdmsDataSource.getStudyFunctions().isProject(projectID));
			System.out.println("Is ID " + studyID + " a project?: " + mdmsDataSource.getStudyFunctions().isProject(studyID));
			
			long timeEnd = System.currentTimeMillis();
			// Timing covers both isProject calls and their printing.
			System.out.println("===> testIsProjectByID OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Calls hasChildrenStudies for two project IDs whose local names say which result is expected,
	 * and prints both booleans without asserting them.
	 */
	@Test
	public void testHasChildrenStudies(){
		System.out.println("");
		System.out.println("===> testHasChildrenStudies:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// The names state the expected answer for each ID. The test only prints the returned
			// values, so a result that contradicts a name is not caught.
			int projectIDWithNoChildrenStudies = 640;
			int projectIDWithChildrenStudies = 637;
			
			// Each boolean is concatenated into the printed question, so the output shows true or
			// false for each ID.
			System.out.println("Is ID " + projectIDWithNoChildrenStudies + " have children studies?: " + mdmsDataSource.getStudyFunctions().hasChildrenStudies(projectIDWithNoChildrenStudies));
			System.out.println("Is ID " + projectIDWithChildrenStudies + " have children studies?: " + mdmsDataSource.getStudyFunctions().hasChildrenStudies(projectIDWithChildrenStudies));
						
			long timeEnd = System.currentTimeMillis();
			// Printed once both calls have returned, whatever values they gave.
			System.out.println("===> testHasChildrenStudies OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Calls hasSubProjects for two int IDs, 0 and -1, whose local names give the expected answer,
	 * and prints both booleans.
	 */
	@Test
	public void testHasSubProjects(){
		System.out.println("");
		System.out.println("===> testHasSubProjects:");
		long timeStart = System.currentTimeMillis();

		
		try {
			// Both values are passed to hasSubProjects as given. The test prints the results and
			// checks nothing, so it passes whenever neither call throws.
			int projectIDWithNoSubProjects = 0;
			int projectIDWithSubProjects = -1;
			
			// The returned boolean is printed after the ID, in the same question format as the
			// children studies test.
			System.out.println("Is ID " + projectIDWithNoSubProjects + " have sub projects?: " + mdmsDataSource.getStudyFunctions().hasSubProjects(projectIDWithNoSubProjects));
			System.out.println("Is ID " + projectIDWithSubProjects + " have sub projects?: " + mdmsDataSource.getStudyFunctions().hasSubProjects(projectIDWithSubProjects));
			
			long timeEnd = System.currentTimeMillis();
			// Printed only when both hasSubProjects calls completed without an exception.
			System.out.println("===> testHasSubProjects OK. [" + (timeEnd -timeStart) +  " ms]");
		}
		catch(Exception ex){
			try {
				Thread.sleep(1000L);
			}
			catch(Exception ex2){
				
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Runs after every test, including ones that failed. It only drops the static reference, and
	 * no close or release method is called on the data source here.
	 */
	@After
	public void tearDown() throws Exception {
		// Nulling the static field means the next test can reach a data source only through the
		// new one setUp creates.
		mdmsDataSource = null;
	}

}
