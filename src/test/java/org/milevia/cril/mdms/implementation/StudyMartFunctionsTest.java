/*
 * Tests the dataset grids and CSV files from DataSetFunctions and the study-mart search of
 * StudyMartFunctions against the sample database. Columns are described by DatasetHeader
 * constants. condition() turns a header into a Condition with an operator and values, and
 * filters() wraps conditions in a single SearchFilter. Results are reduced to forms that are easy
 * to compare: sorted observation-set ids, header names, one text line per grid row, or CSV lines
 * joined with "|". Both ds and mart are opened once and shared, so a call can leave state that
 * later calls see; one test checks this by repeating an unfiltered summary after a filtered one.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Dataset;
import org.milevia.cril.mdms.gen.pojo.DatasetFile;
import org.milevia.cril.mdms.implementation.StudyMartUseCaseConstants.HeaderType;
import org.milevia.cril.mdms.utils.Cell;
import org.milevia.cril.mdms.utils.Condition;
import org.milevia.cril.mdms.utils.DatasetHeader;
import org.milevia.cril.mdms.utils.Operator;
import org.milevia.cril.mdms.utils.SearchFilter;
import org.milevia.cril.mdms.utils.StudyMartSummary;

import au.com.bytecode.opencsv.CSVReader;

/**
 * Dataset grids and files, and the study mart, on the sample database.
 */
public class StudyMartFunctionsTest {
	/**
	 * Shared data source: besides the mart it supplies DataSetFunctions, and it is handed to a
	 * second DataSetFunctions that exports to the temp folder.
	 */
	private static MDMSDataSource ds;
	private static StudyMartFunctions mart;

	@BeforeClass
	public static void open() throws Exception {
		ds = SampleDatabase.open();
		mart = ds.getStudyMartFunctions();
	}

	/**
	 * In exported headers this column reads "Plant height-Plant Height": the first of the three
	 * trailing strings, a dash, then the variable name.
	 */
	private static final DatasetHeader HEIGHT = new DatasetHeader("Plant Height", "DOUBLE", 1, 1, 1, HeaderType.GENERIC_VARIABLE.getType(), "Plant height", "cm", "Ruler");
	private static final DatasetHeader TILLERS = new DatasetHeader("Tiller Count", "INTEGER", 2, 2, 2, HeaderType.GENERIC_VARIABLE.getType(), "Tiller number", "count", "Counting");
	private static final DatasetHeader COLOR = new DatasetHeader("Leaf Color", "DISCRETE", 3, 3, 3, HeaderType.GENERIC_VARIABLE.getType(), "Leaf color", "Color scale", "Visual");
	private static final DatasetHeader NOTES = new DatasetHeader("Notes", "STRING", 4, 4, 4, HeaderType.GENERIC_VARIABLE.getType(), "Remarks", "text", "Field notes");
	/**
	 * Special columns carry -1 for all three ids and use the shorter constructor; exports show
	 * them by their name alone, such as "Main GID".
	 */
	private static final DatasetHeader GID = new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType());
	private static final DatasetHeader NAME = new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType());
	private static final DatasetHeader STUDY = new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType());

	/**
	 * Copies the six fields that identify the column so that the condition names the same variable
	 * as the header, then adds the operator and values; the values go into a growable ArrayList,
	 * and no values, as for IS_NOT_NULL, gives an empty list.
	 */
	private static Condition condition(DatasetHeader column, String operator, Object... values) {
		Condition condition = new Condition();
		condition.setVariableName(column.getVariableName());
		condition.setMainValueType(column.getMainValueType());
		condition.setTermId(column.getTermId());
		condition.setScaleId(column.getScaleId());
		condition.setMethodId(column.getMethodId());
		condition.setHeaderType(column.getHeaderType());
		condition.setOperator(operator);
		condition.setValues(new ArrayList<Object>(Arrays.asList(values)));
		return condition;
	}

	/**
	 * Puts all the given conditions into one SearchFilter; the outer list is an ArrayList so a
	 * caller can add further filters with addAll.
	 */
	private static List<SearchFilter> filters(Condition... conditions) {
		SearchFilter filter = new SearchFilter();
		filter.setConditionList(new ArrayList<Condition>(Arrays.asList(conditions)));
		return new ArrayList<SearchFilter>(Arrays.asList(filter));
	}

	/**
	 * Runs a summary without complete headers and passes its ids through a TreeSet, which drops
	 * repeats and sorts the ids to match an ascending expected list.
	 */
	private static List<Integer> rows(List<DatasetHeader> headers, List<SearchFilter> filters) throws Exception {
		return new ArrayList<Integer>(new TreeSet<Integer>(mart.getStudyMartSummary(headers, filters, false).getObservationSetIDs()));
	}

	private static List<String> names(List<DatasetHeader> headers) {
		List<String> names = new ArrayList<String>();
		for (DatasetHeader header : headers) {
			names.add(header.getVariableName());
		}
		return names;
	}

	/** Each row as its cell values, a repeated value joined with "+". */
	static List<String> grid(Dataset dataset) {
		List<String> rows = new ArrayList<String>();
		// The map key is the row number, written first as "n:".
		for (Map.Entry<Integer, List<Object>> row : dataset.getDataSetMap().entrySet()) {
			StringBuilder line = new StringBuilder(row.getKey() + ":");
			for (Object item : row.getValue()) {
				// A Cell holds a single value; any other item is taken to be a list of Cells, as
				// for a unit with several values in one column.
				if (item instanceof Cell) {
					line.append(" ").append(((Cell) item).getValue());
				} else {
					String joined = "";
					for (Object cell : (List<?>) item) {
						// The first value is preceded by a space and each later one by "+", so
						// cells 8 and 9 give " 8+9"; an empty list adds nothing, and that column
						// leaves no trace in the line.
						joined += (joined.isEmpty() ? " " : "+") + ((Cell) cell).getValue();
					}
					line.append(joined);
				}
			}
			rows.add(line.toString());
		}
		return rows;
	}

	static List<String> csv(DatasetFile file) throws Exception {
		// The URL is turned into a URI and then a File, so it must point at a local file;
		// CSVReader handles quoting, so a value such as "awned, tall" comes back as one field.
		CSVReader reader = new CSVReader(new FileReader(new File(file.getURL().toURI())));
		List<String> lines = new ArrayList<String>();
		for (String[] line : reader.readAll()) {
			lines.add(StringUtils.join(line, "|"));
		}
		reader.close();
		return lines;
	}

	@Test
	public void onePageOfAStoredDataset() throws Exception {
		// Start 0 with size 10 returns the whole of dataset 500, which has three rows.
		Dataset dataset = ds.getDataSetFunctions().getDataSetByID(500, 0, 10);
		assertEquals(Arrays.asList("Main GID", "Germplasm Name", "Leaf color-Leaf Color", "Remarks-Notes",
				"Plant height-Panicle Length", "Plant height-Plant Height", "Tiller number-Tiller Count"), names(dataset.getColumnsHeaders()));
		assertEquals(Arrays.asList("1: 1001 IR64 Green tall 22.5 100.5 12", "2: 1002 IR72 Yellow short 20 95 10",
				"3: 1003 Azucena Green tall 22.5 110 15"), grid(dataset));
		// Row 2, sixth item, is the Plant Height column, and its column id is 6: column ids count
		// from 1 while list positions count from 0.
		Cell height = (Cell) dataset.getDataSetMap().get(2).get(5);
		assertEquals(6, height.getColId());
		assertEquals(Integer.valueOf(502), height.getObservationSetId());
		// Start 1 with size 1 returns the second row, still numbered 2, so row numbers follow the
		// position in the whole dataset, not in the page.
		assertEquals(Arrays.asList("2: 1002 IR72 Green awned+tall 102 13"), grid(ds.getDataSetFunctions().getDataSetByID(510, 1, 1)));
		// Unit 521 has two values in the last column: one row, and a page of one row ends on it.
		List<String> wheat = Arrays.asList("1: 10010 IR8 80 null 8+9", "2: 1001 IR64 85.5 Winter 9");
		assertEquals(wheat, grid(ds.getDataSetFunctions().getDataSetByID(520, 0, 10)));
		assertEquals(wheat.subList(0, 1), grid(ds.getDataSetFunctions().getDataSetByID(520, 0, 1)));
		// The units of dataset 505 also hold values of variables outside its set: those are left out.
		assertEquals(Arrays.asList("1: 1001 IR64 100.5 12", "2: 1002 IR72 95 10"), grid(ds.getDataSetFunctions().getDataSetByID(505, 0, 10)));
		// A start equal to the row count gives an empty map rather than an error.
		assertTrue(ds.getDataSetFunctions().getDataSetByID(500, 3, 10).getDataSetMap().isEmpty());
	}

	@Test
	public void aWholeDatasetAsCsv() throws Exception {
		DatasetFile file = ds.getDataSetFunctions().getDatasetFileByID(510);
		assertEquals(Integer.valueOf(510), file.getDatasetId());
		assertEquals("510.csv", file.getUserFriendlyFilename());
		assertEquals("text/csv", file.getMimeType());
		// The file is written under the default export folder, with a name that begins with the
		// dataset id and a dash.
		assertTrue(file.getURL().getPath().contains("target/export/DataSetFunctions/510-"));
		// Every line has as many fields as the header; a repeated value shares its variable's field.
		assertEquals(Arrays.asList(
				"Row Number|Main GID|Germplasm Name|Leaf color-Leaf Color|Remarks-Notes|Plant height-Plant Height|Tiller number-Tiller Count",
				"1|1001|IR64|Yellow|lodged|98|11", "2|1002|IR72|Green|awned, tall|102|13"), csv(file));
		// Unit 521 has two values in the last column.
		assertEquals(Arrays.asList("Row Number|Main GID|Germplasm Name|Plant height-Plant Height|Season-Season|Tiller number-Tiller Count",
				"1|10010|IR8|80||8, 9", "2|1001|IR64|85.5|Winter|9"), csv(ds.getDataSetFunctions().getDatasetFileByID(520)));
		assertEquals(Arrays.asList("Row Number|Main GID|Germplasm Name|Plant height-Plant Height|Tiller number-Tiller Count",
				"1|1001|IR64|100.5|12", "2|1002|IR72|95|10"), csv(ds.getDataSetFunctions().getDatasetFileByID(505)));
	}

	@Test
	public void aDatasetWithAShortIdExportedToTheTempFolder() throws Exception {
		// This instance writes its files under the system temp folder; the four lines are the
		// header and the three rows of dataset 500.
		DataSetFunctions temp = new DataSetFunctions(ds, System.getProperty("java.io.tmpdir"));
		assertEquals(4, csv(temp.getDatasetFileByID(500)).size());
		// Dataset 7 has no rows: its file holds the header line alone.
		assertEquals(Arrays.asList("Row Number|Main GID|Germplasm Name"), csv(temp.getDatasetFileByID(7)));
	}

	@Test
	public void summaryByAFilterPerValueType() throws Exception {
		List<DatasetHeader> headers = Arrays.asList(HEIGHT, TILLERS);
		// Strictly greater than 100 keeps 100.5 (unit 501), 110 (503) and 102 (512).
		assertEquals(Arrays.asList(501, 503, 512), rows(headers, filters(condition(HEIGHT, Operator.GREATER_THAN, 100))));
		assertEquals(Arrays.asList(521, 522), rows(headers, filters(condition(TILLERS, Operator.LESS_THAN, 10))));
		// EQUALS with two values matches either one: 10 tillers in unit 502, 13 in unit 512.
		assertEquals(Arrays.asList(502, 512), rows(headers, filters(condition(TILLERS, Operator.EQUALS, 10, 13))));
		// INCLUSIVE keeps both bounds, 95 (502) and 100.5 (501), plus 98 (511); EXCLUSIVE on the
		// next line drops the bounds and leaves 98 alone.
		assertEquals(Arrays.asList(501, 502, 511), rows(headers, filters(condition(HEIGHT, Operator.INCLUSIVE, 95, 100.5))));
		assertEquals(Arrays.asList(511), rows(headers, filters(condition(HEIGHT, Operator.EXCLUSIVE, 95, 100.5))));
		assertEquals(Arrays.asList(502, 511), rows(headers, filters(condition(COLOR, Operator.EQUALS, "Yellow"))));
		assertEquals(Arrays.asList(502, 511), rows(headers, filters(condition(NOTES, Operator.IN, "short", "lodged"))));
		// IS_NOT_NULL takes no values and keeps every unit that has a leaf color.
		assertEquals(Arrays.asList(501, 502, 503, 511, 512), rows(headers, filters(condition(COLOR, Operator.IS_NOT_NULL))));
		// Filters are joined by AND
		List<SearchFilter> both = filters(condition(HEIGHT, Operator.GREATER_THAN, 100));
		both.addAll(filters(condition(TILLERS, Operator.LESS_THAN, 13)));
		StudyMartSummary summary = mart.getStudyMartSummary(headers, both, false);
		// Height above 100 gives units 501, 503 and 512, with 12, 15 and 13 tillers, so fewer than
		// 13 tillers leaves only 501.
		assertEquals(new TreeSet<Integer>(Arrays.asList(501)), new TreeSet<Integer>(summary.getObservationSetIDs()));
		// The summary's headers are the requested ones, in the requested order.
		assertEquals(Arrays.asList("Plant Height", "Tiller Count"), names(summary.getDatasetHeaders()));
	}

	@Test
	public void summaryBySpecialColumns() throws Exception {
		List<DatasetHeader> headers = Arrays.asList(GID, HEIGHT);
		// A filter on the GID column picks every unit of germplasm 1001 across the datasets: 501,
		// 511, 514 and 522.
		assertEquals(Arrays.asList(501, 511, 514, 522), rows(headers, filters(condition(GID, Operator.EQUALS, 1001))));
		assertEquals(Arrays.asList(502, 506, 512, 513), rows(headers, filters(condition(NAME, Operator.EQUALS, "IR72"))));
		// Two conditions on the Study column leave the DATASET observation sets out.
		assertEquals(Arrays.asList(511, 512, 513, 514, 521, 522), rows(headers, filters(
				condition(STUDY, Operator.EQUALS, "Wet Season 2010"), condition(STUDY, Operator.EQUALS, "Wheat Trial 2011"))));
		StudyMartSummary summary = mart.getStudyMartSummary(headers, filters(condition(GID, Operator.EQUALS, 1001)), false);
		assertEquals(Arrays.asList("Main GID", "Plant Height"), names(summary.getDatasetHeaders()));
	}

	@Test
	public void namesAndValuesWithAQuoteAreMatchedAsTheyAre() throws Exception {
		DatasetHeader score = new DatasetHeader("Farmer's Score", "STRING", 4, 4, 4, HeaderType.GENERIC_VARIABLE.getType(), "Remarks", "text", "Field notes");
		// A value containing a quote is compared as written; no stored note matches, so the result
		// is empty rather than an error.
		assertTrue(rows(Arrays.asList(NOTES), filters(condition(NOTES, Operator.EQUALS, "farmer's note"))).isEmpty());
		assertTrue(rows(Arrays.asList(NOTES), filters(condition(NAME, Operator.EQUALS, "IR64's"))).isEmpty());
		// A requested header that matches no stored variable leaves the rows as the other filters
		// give them: the same three units as height above 100.
		assertEquals(Arrays.asList(501, 503, 512), rows(Arrays.asList(HEIGHT, score), filters(condition(HEIGHT, Operator.GREATER_THAN, 100))));
		// With a null filter, start 0 and size 2, the first two rows come back, and the unmatched
		// column shows null in each.
		assertEquals(Arrays.asList("1: 100.5 null", "2: 95 null"), grid(mart.getMatrix(Arrays.asList(HEIGHT, score), null, false, 0, 2)));
		assertTrue(mart.getStudyMartSummaryForSpecialVariables(Arrays.asList(NAME), filters(condition(NAME, Operator.EQUALS, "IR64's")))
				.getObservationSetIDs().isEmpty());
	}

	@Test
	public void filterMatchingNothingGivesAnEmptySummary() throws Exception {
		StudyMartSummary summary = mart.getStudyMartSummary(Arrays.asList(HEIGHT), filters(condition(HEIGHT, Operator.GREATER_THAN, 1000)), false);
		assertEquals(0, summary.getRowCount());
		assertEquals(0, summary.getColumnCount());
		// An empty summary may give either a null or an empty map, and both are accepted.
		assertTrue(mart.getMatrix(summary, 0, 10).getDataSetMap() == null || mart.getMatrix(summary, 0, 10).getDataSetMap().isEmpty());
	}

	@Test
	public void summaryOfHeadersAloneStaysWholeWhenCalledAgain() throws Exception {
		List<DatasetHeader> headers = Arrays.asList(COLOR, NOTES);
		for (int call = 0; call < 2; call++) {
			// With a null filter list no condition is applied; these five units hold both a color
			// and a note.
			StudyMartSummary summary = mart.getStudyMartSummary(headers, null, false);
			assertEquals(new TreeSet<Integer>(Arrays.asList(501, 502, 503, 511, 512)), new TreeSet<Integer>(summary.getObservationSetIDs()));
			assertEquals(Arrays.asList("Leaf Color", "Notes"), names(summary.getDatasetHeaders()));
			// A filtered summary trims the cached set of the header it checks.
			mart.getStudyMartSummary(headers, filters(condition(NOTES, Operator.EQUALS, "lodged")), false);
		}
	}

	@Test
	public void summaryWithCompleteHeaders() throws Exception {
		// Complete headers put the three special columns first and add the other variables the
		// matching units hold, here Panicle Length, Tiller Count, Leaf Color and Notes, while the
		// row count stays at the three units above 100.
		StudyMartSummary summary = mart.getStudyMartSummary(Arrays.asList(HEIGHT), filters(condition(HEIGHT, Operator.GREATER_THAN, 100)), true);
		assertEquals(Arrays.asList("Main GID", "Germplasm Name", "Study", "Plant Height", "Panicle Length", "Tiller Count",
				"Leaf Color", "Notes"), names(summary.getDatasetHeaders()));
		assertEquals(3, summary.getRowCount());
		// Headers with the same five keys are equal in the order too.
		assertEquals(0, HEIGHT.compareTo(new DatasetHeader("Plant Height", "DOUBLE", 1, 1, 1, HeaderType.GENERIC_VARIABLE.getType())));
		// Special columns alone, with no filter, give no rows.
		summary = mart.getStudyMartSummary(Arrays.asList(GID), null, false);
		assertEquals(Arrays.asList("Main GID"), names(summary.getDatasetHeaders()));
		assertEquals(0, summary.getRowCount());
	}

	@Test
	public void matrixPages() throws Exception {
		List<DatasetHeader> headers = Arrays.asList(GID, STUDY, HEIGHT, COLOR);
		List<SearchFilter> green = filters(condition(COLOR, Operator.EQUALS, "Green"));
		// Rows are numbered from 1: units 501 and 503 of the dry season, then 512 of the wet
		// season.
		Dataset matrix = mart.getMatrix(headers, green, false, 0, 10);
		assertEquals(Arrays.asList("Main GID", "Study", "Plant Height", "Leaf Color"), names(matrix.getColumnsHeaders()));
		assertEquals(Arrays.asList("1: 1001 Dry Season 2010 100.5 Green", "2: 1003 Dry Season 2010 110 Green",
				"3: 1002 Wet Season 2010 102 Green"), grid(matrix));
		StudyMartSummary summary = mart.getStudyMartSummary(Arrays.asList(NAME, TILLERS), null, false);
		// Start 3 with size 2 skips three rows and returns rows 4 and 5, numbered by their place
		// in the whole result.
		assertEquals(Arrays.asList("4: IR64 11", "5: IR72 13"), grid(mart.getMatrix(summary, 3, 2)));
		// A repeated value stays in its row: in the last column (unit 521), and in a single column (unit 512).
		assertEquals(Arrays.asList("1: 10010 IR8 Wheat Trial 2011 8+9", "2: 1001 IR64 Wheat Trial 2011 9"), grid(mart.getMatrix(
				Arrays.asList(GID, NAME, STUDY, TILLERS), filters(condition(TILLERS, Operator.LESS_THAN, 10)), false, 0, 10)));
		// Row 5 alone is unit 512, whose two notes stay in one cell.
		assertEquals(Arrays.asList("5: awned+tall"), grid(mart.getMatrix(mart.getStudyMartSummary(Arrays.asList(NOTES), null, false), 4, 1)));
		// A filter on a hidden column, or on a special one, adds no rows or columns of its own.
		List<DatasetHeader> gidHeightTillers = Arrays.asList(GID, HEIGHT, TILLERS);
		// These are the same rows as the Green matrix above, without the color column.
		assertEquals(Arrays.asList("1: 1001 100.5 12", "2: 1003 110 15", "3: 1002 102 13"),
				grid(mart.getMatrix(gidHeightTillers, filters(condition(COLOR, Operator.EQUALS, "Green")), false, 0, 10)));
		// Germplasm 1001 gives three rows, with heights 100.5, 98 and 85.5 from datasets 500, 510
		// and 520.
		assertEquals(Arrays.asList("1: 1001 100.5 12", "2: 1001 98 11", "3: 1001 85.5 9"),
				grid(mart.getMatrix(gidHeightTillers, filters(condition(GID, Operator.EQUALS, 1001)), false, 0, 10)));
		assertEquals(Arrays.asList("1: 95 10", "2: 102 13"),
				grid(mart.getMatrix(Arrays.asList(HEIGHT, TILLERS), filters(condition(NAME, Operator.EQUALS, "IR72")), false, 0, 10)));
	}

	@Test
	public void matrixAsCsv() throws Exception {
		List<DatasetHeader> headers = Arrays.asList(GID, NAME, STUDY, TILLERS);
		// Matrix files have no Row Number column, unlike dataset files; special columns keep their
		// plain names, and a repeated value is joined with a comma and a space in one field.
		assertEquals(Arrays.asList("Main GID|Germplasm Name|Study|Tiller number-Tiller Count",
				"10010|IR8|Wheat Trial 2011|8, 9", "1001|IR64|Wheat Trial 2011|9"),
				csv(mart.getMatrixFile(headers, filters(condition(TILLERS, Operator.LESS_THAN, 10)), false)));
		StudyMartSummary summary = mart.getStudyMartSummary(Arrays.asList(TILLERS), null, false);
		// Eight lines: the header and seven rows, three from dataset 500, two from 510 and two
		// from 520.
		assertEquals(8, csv(mart.getMatrixFile(summary)).size());
		// Index 5 is the fifth row after the header, unit 512, whose two notes share one quoted
		// field.
		assertEquals("awned, tall", csv(mart.getMatrixFile(mart.getStudyMartSummary(Arrays.asList(NOTES), null, false))).get(5));
		List<DatasetHeader> gidHeightTillers = Arrays.asList(GID, HEIGHT, TILLERS);
		assertEquals(Arrays.asList("Main GID|Plant height-Plant Height|Tiller number-Tiller Count", "1001|100.5|12", "1003|110|15", "1002|102|13"),
				csv(mart.getMatrixFile(gidHeightTillers, filters(condition(COLOR, Operator.EQUALS, "Green")), false)));
		assertEquals(Arrays.asList("Main GID|Plant height-Plant Height|Tiller number-Tiller Count", "1001|100.5|12", "1001|98|11", "1001|85.5|9"),
				csv(mart.getMatrixFile(gidHeightTillers, filters(condition(GID, Operator.EQUALS, 1001)), false)));
		assertEquals(Arrays.asList("Plant height-Plant Height|Tiller number-Tiller Count", "95|10", "102|13"),
				csv(mart.getMatrixFile(Arrays.asList(HEIGHT, TILLERS), filters(condition(NAME, Operator.EQUALS, "IR72")), false)));
	}

	@Test
	public void summaryOfTheSpecialColumns() throws Exception {
		StudyMartSummary byName = mart.getStudyMartSummaryForSpecialVariables(Arrays.asList(NAME),
				filters(condition(NAME, Operator.EQUALS, "IR64", "IR72")));
		assertEquals(Arrays.asList("Germplasm Name"), names(byName.getDatasetHeaders()));
		// One observation set, a unit, for each name or study.
		assertEquals(new TreeSet<Integer>(Arrays.asList(501, 502)), new TreeSet<Integer>(byName.getObservationSetIDs()));
		StudyMartSummary byStudy = mart.getStudyMartSummaryForSpecialVariables(Arrays.asList(STUDY),
				filters(condition(STUDY, Operator.EQUALS, "Wheat Trial 2011")));
		// Only unit 521 comes back for Wheat Trial 2011, although unit 522 also belongs to that
		// study.
		assertEquals(new TreeSet<Integer>(Arrays.asList(521)), new TreeSet<Integer>(byStudy.getObservationSetIDs()));
	}
}
