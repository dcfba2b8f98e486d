/*
 * Tests that build StudyMart query inputs by hand, run them against a new MDMSDataSource, and
 * print what comes back to the console. Each test fills DatasetHeader and Condition objects, wraps
 * the conditions in SearchFilter lists, times one StudyMart call, and then dumps headers, cells or
 * a count. setUp creates the data source before each test and tearDown drops it afterward, so no
 * two tests share an instance. Neither test asserts on the results, so a test fails only when
 * something throws.
 */
package org.milevia.cril.mdms.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Dataset;
import org.milevia.cril.mdms.implementation.StudyMartUseCaseConstants;
import org.milevia.cril.mdms.utils.Cell;
import org.milevia.cril.mdms.utils.Condition;
import org.milevia.cril.mdms.utils.DatasetHeader;
import org.milevia.cril.mdms.utils.SearchFilter;
import org.milevia.cril.mdms.utils.StudyMartSummary;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Console-driven checks of the StudyMart queries. Every exception is printed and rethrown, so
 * these tests report failure through JUnit too.
 */
public class TestStudyMartFunctions {

	/**
	 * Replaced by setUp before every test and set to null by tearDown, so it is only valid inside
	 * a test method.
	 */
	private MDMSDataSource mdmsDataSource;

	@Before
	public void setUp() throws Exception {
		// A new instance per test keeps state held by one data source from carrying into the next
		// test.
		mdmsDataSource = new MDMSDataSource();
	}

	/**
	 * Builds four headers and four filters, but only the TEST_STR header goes into the initial
	 * columns and only the TEST_STR = "X" filter goes into the search. getMatrix is then called
	 * with false, 0 and 20 as its last three arguments.
	 */
	@Test
	public void testGetDynamicMatrixForDRTT() {

		System.out.println("");
		System.out.println("===> testGetDynamicMatrixForDRTT:");

		// Given 0 here so it is definitely assigned before the catch block; the real start time is
		// taken just before the query, so building the inputs is not timed.
		long start = 0;
		try {

			// drought tolerance

			DatasetHeader datasetHeader1 = new DatasetHeader();
			datasetHeader1.setVariableName("DRTT");
			datasetHeader1.setMainValueType("DISCRETE");
			datasetHeader1.setTermName("DROUGHT TOLERANCE");
			// The header type comes from the enum's getType, so the value always matches what
			// StudyMartUseCaseConstants defines for a generic variable.
			datasetHeader1.setHeaderType(StudyMartUseCaseConstants.HeaderType.GENERIC_VARIABLE.getType());
			datasetHeader1.setTermId(7);
			datasetHeader1.setScaleId(3);
			datasetHeader1.setMethodId(3);
			// The variable ID is a Long, hence the 8L literal, while term, scale and method IDs
			// take Integer values.
			datasetHeader1.setVariableId(8L);
			datasetHeader1.setScaleName("DRTT level");

			// custom

			DatasetHeader datasetHeader2 = new DatasetHeader();
			datasetHeader2.setVariableName("TEST_STR");
			datasetHeader2.setMainValueType("STRING");
			datasetHeader2.setTermName("test string");
			datasetHeader2.setHeaderType(StudyMartUseCaseConstants.HeaderType.GENERIC_VARIABLE.getType());
			datasetHeader2.setTermId(5);
			// This custom string variable gets null scale and method IDs, whereas the germplasm
			// headers below use -1 for the same fields.
			datasetHeader2.setScaleId(null);
			datasetHeader2.setMethodId(null);
			datasetHeader2.setVariableId(9L);

			// main GID

			DatasetHeader datasetHeader3 = new DatasetHeader();
			datasetHeader3.setVariableName("Main GID");
			datasetHeader3.setMainValueType("INTEGER");
			datasetHeader3.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_ID.getType());
			// The germplasm ID and name headers set no variable ID, so the header printout below
			// shows the "No Variable ID Set." branch for them if they come back.
			datasetHeader3.setTermId(-1);
			datasetHeader3.setScaleId(-1);
			datasetHeader3.setMethodId(-1);

			// germplasm name

			DatasetHeader datasetHeader4 = new DatasetHeader();
			datasetHeader4.setVariableName("Germplasm Name");
			datasetHeader4.setMainValueType("DISCRETE");
			datasetHeader4.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_NAME.getType());
			datasetHeader4.setTermId(-1);
			datasetHeader4.setScaleId(-1);
			datasetHeader4.setMethodId(-1);

			List<DatasetHeader> initialDatasetHeaders = new ArrayList<DatasetHeader>();
			// Only datasetHeader2 is passed as the initial column list.
			initialDatasetHeaders.add(datasetHeader2);

			List<SearchFilter> searchFilters = new ArrayList<SearchFilter>();

			SearchFilter searchFilter1 = new SearchFilter();
			List<Condition> conditionList1 = new ArrayList<Condition>();
			Condition condition1 = new Condition();
			condition1.setVariableName("TEST_STR");
			condition1.setMainValueType("STRING");
			condition1.setTermId(5);
			condition1.setScaleId(null);
			condition1.setMethodId(null);
			// The operator is passed as a literal string, including its surrounding spaces; the
			// values it compares against go in a separate list.
			condition1.setOperator(" = ");
			condition1.setHeaderType(StudyMartUseCaseConstants.HeaderType.GENERIC_VARIABLE.getType());
			// Values are held as Object, so one condition type can carry strings here and an
			// Integer such as 100 for the GID filter.
			List<Object> values1 = new ArrayList<Object>();
			values1.add("X");
			condition1.setValues(values1);
			conditionList1.add(condition1);
			searchFilter1.setConditionList(conditionList1);

			SearchFilter searchFilter4 = new SearchFilter();
			List<Condition> conditionList4 = new ArrayList<Condition>();
			Condition condition4 = new Condition();
			condition4.setVariableName("YIELD");
			condition4.setMainValueType("DOUBLE");
			condition4.setTermId(6);
			condition4.setScaleId(1);
			condition4.setMethodId(1);
			// An IS NOT NULL condition is given no values list at all.
			condition4.setOperator("IS NOT NULL");
			condition4.setHeaderType(StudyMartUseCaseConstants.HeaderType.GENERIC_VARIABLE.getType());
			conditionList4.add(condition4);
			searchFilter4.setConditionList(conditionList4);

			SearchFilter searchFilter2 = new SearchFilter();
			List<Condition> conditionList2 = new ArrayList<Condition>();
			Condition condition2 = new Condition();
			condition2.setVariableName("Main GID");
			condition2.setMainValueType("INTEGER");
			condition2.setTermId(-1);
			condition2.setScaleId(-1);
			condition2.setMethodId(-1);
			condition2.setOperator(" = ");
			condition2.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_ID.getType());
			List<Object> values2 = new ArrayList<Object>();
			values2.add(100);
			condition2.setValues(values2);
			conditionList2.add(condition2);
			searchFilter2.setConditionList(conditionList2);

			SearchFilter searchFilter3 = new SearchFilter();
			List<Condition> conditionList3 = new ArrayList<Condition>();
			Condition condition3 = new Condition();
			condition3.setVariableName("Germplasm Name");
			condition3.setMainValueType("DISCRETE");
			condition3.setTermId(-1);
			condition3.setScaleId(-1);
			condition3.setMethodId(-1);
			condition3.setOperator(" = ");
			condition3.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_NAME.getType());
			List<Object> values3 = new ArrayList<Object>();
			values3.add("BB");
			condition3.setValues(values3);
			conditionList3.add(condition3);
			searchFilter3.setConditionList(conditionList3);

			// Only searchFilter1 is added, so the query runs with the single condition TEST_STR =
			// "X".
			searchFilters.add(searchFilter1);

			// Timing starts here, right before the StudyMart call.
			start = System.currentTimeMillis();
			Dataset dataSet = mdmsDataSource.getStudyMartFunctions()
					.getMatrix(initialDatasetHeaders, searchFilters, false, 0, 20);

			// { dataSet.columnsHeaders
			List<DatasetHeader> datasetHeaders = dataSet.getColumnsHeaders();
			// Each header is printed on one line, with its fields separated by ":: ".
			Iterator<DatasetHeader> headerIterator = datasetHeaders.iterator();

			while (headerIterator.hasNext()) {
				DatasetHeader datasetHeader = headerIterator.next();

				// A null variable ID or value type is printed as a placeholder message rather than
				// as the text "null".
				if (datasetHeader.getVariableId() != null) {
					System.out.print("Variable ID: " + datasetHeader.getVariableId() + ":: ");
				} else {
					System.out.print("No Variable ID Set. :: ");
				}

				System.out.print("Variable Name: " + datasetHeader.getVariableName() + ":: ");

				if (datasetHeader.getMainValueType() != null) {
					System.out.print("Value Type: " + datasetHeader.getMainValueType() + ":: ");
				} else {
					System.out.print("No Value Type Set. :: ");
				}

				System.out.print("Header Type: " + datasetHeader.getHeaderType() + ":: ");

				System.out.print("Scale ID: " + datasetHeader.getScaleId() + ":: ");

				System.out.println("");
			}

			// } dataSet.columnsHeaders

			// { extract dataSet data

			Map<Integer, List<Object>> dataSetMap = dataSet.getDataSetMap();

			// The keys are Integer row keys; their iteration order is whatever the Map returned by
			// getDataSetMap provides.
			Set<Integer> mapKeys = dataSet.getDataSetMap().keySet();
			Iterator<Integer> mapKeysIterator = mapKeys.iterator();
			// The initial 0 is never read; each pass of the loop overwrites it with the next key.
			Integer key = 0;

			while (mapKeysIterator.hasNext()) {
				key = mapKeysIterator.next();
				// Each map value is one row's list of entries.
				List<Object> cellList = dataSetMap.get(key);

				Iterator<Object> cellIterator = cellList.iterator();

				while (cellIterator.hasNext()) {
					// An entry is either a single Cell or a nested List of Cells; both are printed
					// with the same fields, and an entry of any other type is skipped without
					// output.
					Object container = cellIterator.next();

					if (container instanceof Cell) {
						Cell cell = (Cell) container;

						System.out.print("Row ID: " + cell.getRowId() + ":: ");

						System.out.print("Col ID: " + cell.getColId() + ":: ");

						System.out.print("ObservationSet ID: " + cell.getObservationSetId() + ":: ");

						System.out.print("Variable Name: " + cell.getVariableName() + ":: ");

						System.out.print("Value Type: " + cell.getMainValueType() + ":: ");

						System.out.print("Scale ID: " + cell.getScaleId() + ":: ");

						if (cell.getValue() != null) {
							System.out.print("Value: " + cell.getValue() + ":: ");
						} else {
							System.out.print("No Value Found. :: ");
						}

						System.out.println("");
					} else if (container instanceof List<?>) {

						// The unchecked cast is not verified; each element is cast to Cell below,
						// so a non-Cell element throws ClassCastException, which the catch block
						// reports.
						List<Cell> mainCellList = (List<Cell>) container;

						Iterator subIterator = mainCellList.iterator();

						while (subIterator.hasNext()) {
							Cell cell = (Cell) subIterator.next();

							System.out.print("Row ID: " + cell.getRowId() + ":: ");

							System.out.print("Col ID: " + cell.getColId() + ":: ");

							System.out.print("ObservationSet ID: " + cell.getObservationSetId() + ":: ");

							System.out.print("Variable Name: " + cell.getVariableName() + ":: ");

							System.out.print("Value Type: " + cell.getMainValueType() + ":: ");

							System.out.print("Scale ID: " + cell.getScaleId() + ":: ");

							// A cell with a null value prints "No Value Found." instead of its
							// value.
							if (cell.getValue() != null) {
								System.out.print("Value: " + cell.getValue() + ":: ");
							} else {
								System.out.print("No Value Found. :: ");
							}

							System.out.println("");
						}
					}
				}
			}

			// }

			System.out.println("Total Row Count: " + dataSet.getRowCount());
			System.out.println("Total Column Count: " + dataSet.getColumnCount());

			// The end time is taken after all printing, so the reported milliseconds include
			// console output as well as the query.
			long end = System.currentTimeMillis();
			System.out.println("===> testGetDynamicMatrix OK. [" + (end - start) + " ms]");

		} catch (Exception ex) {

			// Pauses one second before printing the stack trace; any failure of the sleep is
			// ignored so the original exception is still the one reported.
			try {
				Thread.sleep(1000);
			} catch (Exception ex2) {
				// do nothing
			}

			ex.printStackTrace();
			// Wrapping in RuntimeException lets checked exceptions leave a test method that
			// declares no throws clause, and JUnit then marks the test failed.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Queries the summary with one Germplasm Name header and one filter whose single condition
	 * uses " = " with two values, "AA" and "BB".
	 */
	@Test
	public void testGetStudySummaryForSpecialVariables() {
		System.out.println("");
		System.out.println("===> testGetStudySummaryForSpecialVariables:");

		long start = 0;
		try {

			// germplasm name

			DatasetHeader datasetHeader3 = new DatasetHeader();
			datasetHeader3.setVariableName("Germplasm Name");
			datasetHeader3.setMainValueType("DISCRETE");
			datasetHeader3.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_NAME.getType());
			datasetHeader3.setTermId(-1);
			datasetHeader3.setScaleId(-1);
			datasetHeader3.setMethodId(-1);

			List<DatasetHeader> initialDatasetHeaders = new ArrayList<DatasetHeader>();
			initialDatasetHeaders.add(datasetHeader3);

			List<SearchFilter> searchFilters = new ArrayList<SearchFilter>();

			SearchFilter searchFilter2 = new SearchFilter();
			List<Condition> conditionList2 = new ArrayList<Condition>();
			Condition condition2 = new Condition();
			condition2.setVariableName("Germplasm Name");
			condition2.setMainValueType("DISCRETE");
			condition2.setTermId(-1);
			condition2.setScaleId(-1);
			condition2.setMethodId(-1);
			condition2.setOperator(" = ");
			condition2.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_NAME.getType());
			List<Object> values2 = new ArrayList<Object>();
			values2.add("AA");
			values2.add("BB");
			condition2.setValues(values2);
			conditionList2.add(condition2);
			searchFilter2.setConditionList(conditionList2);

			searchFilters.add(searchFilter2);

			start = System.currentTimeMillis();

			StudyMartSummary studyMartSummary = mdmsDataSource.getStudyMartFunctions()
					.getStudyMartSummaryForSpecialVariables(initialDatasetHeaders, searchFilters);
			// The count is the size of the summary's observation set ID collection; if that
			// collection were null, the NullPointerException would go to the catch block.
			Integer specialCount = studyMartSummary.getObservationSetIDs().size();
			System.out.println("Special Count: " + specialCount);

			// Elapsed time covers the summary call plus the count and its printout.
			long end = System.currentTimeMillis();
			System.out.println("===> testGetStudySummaryForSpecialVariables OK. [" + (end - start) + " ms]");

		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception ex2) {
				// do nothing
			}

			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the reference lets the next setUp start from a new data source.
		mdmsDataSource = null;
	}
}
