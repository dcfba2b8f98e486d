/*
 * Reads a dataset, meaning the child observation sets linked to one parent id in `oset_oset`, and
 * lays it out as a table. Each observation set becomes a row, with a germplasm id column and a
 * germplasm name column first, then one column per variable. `getDataSetByID` returns one page of
 * rows as `Cell` objects keyed by row number. `getDatasetFileByID` writes the whole dataset to a
 * CSV file and returns that file's metadata. Both first load the header list to fix the column
 * order, then walk query rows ordered by observation set and variable name, tracking the column
 * reached. The `filePath` field is used only by the CSV export.
 */
package org.milevia.cril.mdms.implementation;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.Dataset;
import org.milevia.cril.mdms.gen.pojo.DatasetFile;
import org.milevia.cril.mdms.utils.Cell;
import org.milevia.cril.mdms.utils.DatasetHeader;
import org.milevia.cril.mdms.utils.OSValidator;

/**
 * The inherited data source supplies the query access that every method here uses.
 */
public class DataSetFunctions extends MDMSFunctions {

	/**
	 * Base directory for CSV exports. When it equals `MDMSDataSource.TEMP_DIR`, the file goes to
	 * the system temporary directory instead.
	 */
	private String filePath;

	public DataSetFunctions(MDMSDataSource mdmsDataSource, String filePath) {
		super(mdmsDataSource);
		this.filePath = filePath;
	}

	/**
	 * Takes effect on the next `getDatasetFileByID` call, since the path is read afresh on each
	 * export.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * `startRecord` is a zero-based offset into the dataset's observation sets, ordered by id, and
	 * `resultSize` is the page length. The returned map is keyed by row number starting at
	 * `startRecord + 1`. Each value is a list with one entry per header column: a `Cell`, or a
	 * `List` of `Cell`s where a variable has several values.
	 */
	public Dataset getDataSetByID(int datasetID, int startRecord, int resultSize)
			throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		List<Object> rowList = new ArrayList<Object>();
		Dataset dataSet = new Dataset();

		// The header list holds the two fixed columns first, each with variable id -1, then the
		// variables. Header index i is therefore column i + 1.
		List<DatasetHeader> datasetHeaderList = getDataSetHeaders(datasetID);
		dataSet.setColumnsHeaders(datasetHeaderList);
		List<Long> headerIDs = new ArrayList<Long>();

		Iterator<DatasetHeader> datasetHeaderIterator = datasetHeaderList
				.iterator();
		while (datasetHeaderIterator.hasNext()) {
			DatasetHeader datasetHeader = datasetHeaderIterator.next();
			headerIDs.add(datasetHeader.getVariableId());
		}

		// `coLength` counts every column, fixed ones included. With 3 variables it is 5, and a
		// full row holds `Cell` entries for columns 1 to 5.
		int coLength = dataSet.getColumnsHeaders().size();

		StringBuffer rowQuery = new StringBuffer();
		// MySQL `LIMIT offset, count` syntax. With `startRecord` 20 and `resultSize` 10, this
		// returns the 21st to 30th child observation sets.
		rowQuery.append(
				"select distinct child_os_id as `observation_set_id` ")
				.append("from oset_oset where parent_os_id = ")
				.append(datasetID).append(" order by child_os_id limit ")
				.append(startRecord).append(", ").append(resultSize);

		System.out.println("Row Q:" + rowQuery.toString());
		rowList = getDataAccess().executeQuery(rowQuery.toString());
		// An empty page keeps its headers but has no rows, and the matrix query is skipped.
		if (rowList.isEmpty()) {
			dataSet.setDatasetId(datasetID);
			dataSet.setDataSetMap(new LinkedHashMap<Integer, List<Object>>());
			return dataSet;
		}

		Iterator<Object> rowIterator = rowList.iterator();
		// Builds a clause such as `IN(7, 8, 9)` from the page's ids, so that only their values are
		// fetched.
		StringBuffer inRowsBuffer = new StringBuffer();
		inRowsBuffer.append("IN(");
		while (rowIterator.hasNext()) {
			inRowsBuffer.append(rowIterator.next());
			if (rowIterator.hasNext()) {
				inRowsBuffer.append(", ");
			}
		}
		inRowsBuffer.append(")");

		StringBuffer matrixQuery = new StringBuffer();
		// Each result row holds one variable value. The `CAST`/`IF` chain picks the value column
		// that matches `value_type`, and discrete values are resolved to their scale value text.
		// Ordering by observation set then variable name keeps one set's values together, in
		// column order.
		matrixQuery.append(
				"SELECT os.observation_set_id, vv.variable_id, sa.germplasm_id, sa.sample_name, vv.variable_value_id, ")
				.append("CAST(IF(vv.value_type = 'STRING', vsi.value, IF(vv.value_type = 'DISCRETE', vdi.value, IF(vv.value_type = 'DOUBLE', vd.value, vi.value))) as CHAR(255)) as `value` ")
				.append("FROM variable_value vv INNER JOIN variable v on v.variable_id = vv.variable_id ")
				.append("INNER JOIN observation_set_value osv on vv.variable_value_id = osv.variable_value_id and osv.observation_set_id ")
				.append(inRowsBuffer)
				.append(" ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append(" ")
				.append("LEFT JOIN sample sa on sa.sample_id = os.sample_id LEFT JOIN value_double vd ON (vv.variable_value_id = vd.variable_value_id ")
				.append("AND vv.value_type = 'DOUBLE') LEFT JOIN value_int vi ON (vv.variable_value_id = vi.variable_value_id AND vv.value_type = 'INTEGER') ")
				.append("LEFT JOIN value_string vsi ON (vv.variable_value_id = vsi.variable_value_id AND vv.value_type = 'STRING') ")
				.append("LEFT JOIN (select distinct vdi.variable_value_id, sv.value FROM observation_set_value osv ")
				.append("INNER JOIN value_discrete vdi on vdi.variable_value_id = osv.variable_value_id and osv.observation_set_id ")
				.append(inRowsBuffer)
				.append(" ")
				.append("INNER JOIN scale_value sv on sv.scale_value_id = vdi.scale_value_id) as vdi ON (vv.variable_value_id = vdi.variable_value_id ")
				.append("AND vv.value_type = 'DISCRETE') ORDER BY os.observation_set_id, variable_name, `value`");

		System.out.println("Matrix Q: " + matrixQuery.toString());
		queryList = getDataAccess().executeQuery(matrixQuery.toString());

		Iterator<Object> cellIterator = queryList.iterator();
		Cell cell = null;
		Map<Integer, List<Object>> dataSetMap = new LinkedHashMap<Integer, List<Object>>();
		List<Object> cellList = new ArrayList<Object>();

		// The first row of the page is numbered right after the skipped records.
		int baseRowId = startRecord + 1;
		int colCounter = 1;
		// `flagObservationSetId` is the observation set of the row being built. `flagCounter`
		// marks the first column of that row still unfilled, which is needed to pad the row when
		// the set changes.
		Integer flagObservationSetId = -1;
		Integer flagCounter = -1;
		boolean isFirstIteration = true;

		// Builds one row of cells per observation set, filling columns
		// without a value with empty cells.
		while (cellIterator.hasNext()) {
			Object[] itemArray = (Object[]) cellIterator.next();

			// Result columns follow the select order: set id, variable id, germplasm id, sample
			// name, value id, value.
			Integer observationSetId = (Integer) itemArray[0];
			Long variableId = ((BigInteger) itemArray[1]).longValue();
			// A missing germplasm id becomes -1, so the GID cell then reads "-1". A missing name
			// leaves that cell without a value.
			Integer gId = (itemArray[2] != null) ? (Integer) itemArray[2]
					: -1;
			String germplasmName = (itemArray[3] != null) ? itemArray[3]
					.toString().trim() : null;
			Long variableValueId = (itemArray[4] != null) ? ((BigInteger) itemArray[4])
					.longValue() : 0L;
			String value = (itemArray[5] != null) ? itemArray[5].toString()
					.trim() : null;


			// The first result row only records its observation set, and the `colCounter == 1`
			// block below opens the row.
			if (isFirstIteration) {
				flagObservationSetId = observationSetId;
				isFirstIteration = false;
			} else if (!flagObservationSetId.equals(observationSetId)) {

				// The observation set changed, so the previous row is padded with empty cells from
				// the first unfilled column up to `coLength`, then stored. For example, with
				// `flagCounter` 5 and `coLength` 5, one empty cell is added for column 5.
				for (; flagCounter <= coLength; flagCounter++) {
					cell = new Cell();
					cell.setColId(flagCounter);
					cell.setRowId(baseRowId);
					cell.setVariableId(headerIDs.get(flagCounter - 1));
					cell.setObservationSetId(flagObservationSetId);

					cellList.add(cell);
				}
				dataSetMap.put(baseRowId, cellList);
				cellList = new ArrayList<Object>();

				// Opens the next row with its two fixed cells, ready for this result's value at
				// column 3 or beyond.
				baseRowId++;
				cell = new Cell();
				cell.setColId(1);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (gId != null) {
					cell.setValue(gId.toString());
				}
				cellList.add(cell);
				cell = new Cell();
				cell.setColId(2);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (germplasmName != null) {
					cell.setValue(germplasmName);
				}
				cellList.add(cell);
				colCounter = 3;
				flagCounter = colCounter;
				flagObservationSetId = observationSetId;
			}

			// Only true at the very start, because every later row is opened with `colCounter`
			// already set to 3.
			if (colCounter == 1) {
				cell = new Cell();
				cell.setColId(1);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (gId != null) {
					cell.setValue(gId.toString());
				}
				cellList.add(cell);
				colCounter++;
				cell = new Cell();
				cell.setColId(2);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (germplasmName != null) {
					cell.setValue(germplasmName);
				}
				cellList.add(cell);
				colCounter++;
				flagCounter = colCounter;
			}
			// indexOf + 1 gives the 1-based column, because the two fixed headers hold indexes 0
			// and 1; the first variable, at index 2, is column 3. A variable missing from the
			// headers has no column, and its value is left out.
			if (headerIDs.indexOf(variableId) == -1) {
				continue;
			}
			// The value belongs exactly in the next open column.
			if (colCounter == headerIDs.indexOf(variableId) + 1) {
				cell = new Cell();
				cell.setCellId(variableValueId);
				cell.setColId(colCounter);
				cell.setRowId(baseRowId);
				cell.setVariableId(variableId);
				cell.setObservationSetId(observationSetId);

				if (value != null) {
					cell.setValue(value);
				}
				cellList.add(cell);

				// After the last column the row stays open for a repeated value; it ends when the
				// observation set changes or the data ends.
				colCounter++;
				flagCounter = colCounter;
			} else if (colCounter < headerIDs.indexOf(variableId) + 1) {
				// Skipped columns get empty cells, each still carrying its variable id. For
				// example, with `colCounter` 3 and a variable at column 5, empty cells for columns
				// 3 and 4 are added before the value.
				for (; colCounter < headerIDs.indexOf(variableId) + 1;) {
					cell = new Cell();
					cell.setColId(colCounter);
					cell.setRowId(baseRowId);
					cell.setVariableId(headerIDs.get(colCounter - 1));
					cell.setObservationSetId(observationSetId);

					cellList.add(cell);
					flagCounter = colCounter;
					colCounter++;
				}

				cell = new Cell();
				cell.setCellId(variableValueId);
				cell.setColId(colCounter);
				cell.setRowId(baseRowId);
				cell.setVariableId(variableId);
				cell.setObservationSetId(observationSetId);

				if (value != null) {
					cell.setValue(value);
				}
				cellList.add(cell);

				colCounter++;
				flagCounter = colCounter;
			} else if (colCounter - 1 == headerIDs.indexOf(variableId) + 1) {
				// Another value for the previous column: group them in a list.
				cell = new Cell();
				cell.setCellId(variableValueId);
				cell.setColId(colCounter - 1);
				cell.setRowId(baseRowId);
				cell.setVariableId(variableId);
				cell.setObservationSetId(observationSetId);

				if (value != null) {
					cell.setValue(value);
				}

				// Column c sits at list index c - 1, so the previous column, `colCounter - 1`, is
				// at index `colCounter - 2`. The first repeat turns that `Cell` into a list of
				// both cells, and later repeats are appended to the list.
				if (cellList.get(colCounter - 2) instanceof List<?>) {
					((List<Cell>) cellList.get(colCounter - 2)).add(cell);
				} else if (cellList.get(colCounter - 2) instanceof Cell) {
					List<Cell> cellContainer = new ArrayList<Cell>();
					cellContainer.add((Cell) cellList.get(colCounter - 2));
					cellContainer.add(cell);
					cellList.set(colCounter - 2, cellContainer);
				}

			} else if (colCounter > headerIDs.indexOf(variableId) + 1) {
				// A value whose column lies left of the previous one, within the same observation
				// set, closes the current row with padding. A new row is then started for the same
				// set. For example, at `colCounter` 6 a value for column 3 starts row `baseRowId +
				// 1`.
				for (; colCounter <= coLength; colCounter++) {
					cell = new Cell();
					cell.setColId(colCounter);
					cell.setRowId(baseRowId);
					cell.setVariableId(headerIDs.get(colCounter - 1));
					cell.setObservationSetId(observationSetId);

					cellList.add(cell);
					flagCounter = colCounter;
				}

				dataSetMap.put(baseRowId, cellList);
				cellList = new ArrayList<Object>();
				baseRowId++;
				flagObservationSetId = observationSetId;
				flagCounter = colCounter;
				colCounter = 1;
				cell = new Cell();
				cell.setColId(1);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (gId != null) {
					cell.setValue(gId.toString());
				}
				cellList.add(cell);
				cell = new Cell();
				cell.setColId(2);
				cell.setRowId(baseRowId);
				cell.setObservationSetId(observationSetId);
				cell.setGId(true);
				if (germplasmName != null) {
					cell.setValue(germplasmName);
				}
				cellList.add(cell);
				colCounter = 3;
				// After the fixed cells, the value lands at column 3 directly, or after padding to
				// its column. Variable columns are never below 3, so no other case arises.
				if (colCounter == headerIDs.indexOf(variableId) + 1) {

					cell = new Cell();
					cell.setCellId(variableValueId);
					cell.setColId(colCounter);
					cell.setRowId(baseRowId);
					cell.setVariableId(variableId);
					cell.setObservationSetId(observationSetId);

					if (value != null) {
						cell.setValue(value);
					}
					cellList.add(cell);

					colCounter++;
					flagCounter = colCounter;
				} else if (colCounter < headerIDs.indexOf(variableId) + 1) {
					for (; colCounter < headerIDs.indexOf(variableId) + 1;) {
						cell = new Cell();
						cell.setColId(colCounter);
						cell.setRowId(baseRowId);
						cell.setVariableId(headerIDs.get(colCounter - 1));
						cell.setObservationSetId(observationSetId);

						cellList.add(cell);
						flagCounter = colCounter;
						colCounter++;
					}

					cell = new Cell();
					cell.setCellId(variableValueId);
					cell.setColId(colCounter);
					cell.setRowId(baseRowId);
					cell.setVariableId(variableId);
					cell.setObservationSetId(observationSetId);

					if (value != null) {
						cell.setValue(value);
					}
					cellList.add(cell);

					colCounter++;
					flagCounter = colCounter;
				}
			}
		}
		// The last row ends with the data: fill in the blanks.
		if (!cellList.isEmpty()) {
			// `flagObservationSetId` is used because the loop has ended, and it holds the set of
			// the open row.
			for (; colCounter <= coLength; colCounter++) {
				cell = new Cell();
				cell.setColId(colCounter);
				cell.setRowId(baseRowId);
				cell.setVariableId(headerIDs.get(colCounter - 1));
				cell.setObservationSetId(flagObservationSetId);

				cellList.add(cell);
			}
			dataSetMap.put(baseRowId, cellList);
		}
		dataSet.setDatasetId(datasetID);
		dataSet.setDataSetMap(dataSetMap);
		return dataSet;
	}


	/**
	 * Exports every observation set of the dataset, with no paging. A header row is followed by
	 * one line per row: row number, germplasm id, germplasm name, then one field per variable. An
	 * `IOException` while writing or inspecting the file yields null.
	 */
	public DatasetFile getDatasetFileByID(Integer datasetID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();

		StringBuffer matrixQuery = new StringBuffer();
		// This query matches the matrix query above, except that it joins `oset_oset` on the
		// parent id instead of using an IN list, and puts the observation set id last.
		matrixQuery
				.append("SELECT vv.variable_id, sa.germplasm_id, sa.sample_name, ")
				.append("CAST(IF(vv.value_type = 'STRING', vsi.value, IF(vv.value_type = 'DISCRETE', vdi.value, IF(vv.value_type = 'DOUBLE', vd.value, vi.value))) as CHAR(255)) as `value`, os.observation_set_id ")
				.append("FROM variable_value vv INNER JOIN variable v on v.variable_id = vv.variable_id ")
				.append("INNER JOIN observation_set_value osv on vv.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN oset_oset oo on os.observation_set_id = oo.child_os_id and oo.parent_os_id = ")
				.append(datasetID).append(" ")
				.append("LEFT JOIN sample sa on sa.sample_id = os.sample_id LEFT JOIN value_double vd ON (vv.variable_value_id = vd.variable_value_id ")
				.append("AND vv.value_type = 'DOUBLE') LEFT JOIN value_int vi ON (vv.variable_value_id = vi.variable_value_id AND vv.value_type = 'INTEGER') ")
				.append("LEFT JOIN value_string vsi ON (vv.variable_value_id = vsi.variable_value_id AND vv.value_type = 'STRING') ")
				.append("LEFT JOIN (select distinct vdi.variable_value_id, sv.value FROM observation_set_value osv ")
				.append("INNER JOIN oset_oset oo ON oo.child_os_id = osv.observation_set_id and oo.parent_os_id = ")
				.append(datasetID).append(" ")
				.append("INNER JOIN value_discrete vdi on vdi.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN scale_value sv on sv.scale_value_id = vdi.scale_value_id) as vdi ON (vv.variable_value_id = vdi.variable_value_id ")
				.append("AND vv.value_type = 'DISCRETE') ORDER BY os.observation_set_id, variable_name, `value`");

		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(matrixQuery.toString());

		Iterator<Object> cellIterator = queryList.iterator();
		DatasetFile dataSetFile = new DatasetFile();
		List<String> headerNames = new ArrayList<String>();
		List<Long> headerIDs = new ArrayList<Long>();
		// `headerIDs` holds only variable ids, unlike the `Cell` path. Variable index i is
		// therefore variable column i + 1, and the CSV field is at index i + 3 in `rowData`.
		populateHeaderLists(datasetID, headerNames, headerIDs);
		List<String> rowData = new ArrayList<String>();

		// CSV writer
		try {
			// coLength counts the variables alone, like colCounter: 4 variables give 7 header
			// names and a coLength of 4.
			int coLength = headerNames.size() - 3;
			int colCounter = 1;
			File fileName;
			if (this.getFilePath().equals(MDMSDataSource.TEMP_DIR)) {
				// File.createTempFile needs a prefix of at least three characters, so the id
				// follows a fixed one.
				fileName = File.createTempFile("dataset-" + datasetID, ".csv");
			} else {


				// A random UUID in the name keeps repeated exports of the same dataset from
				// overwriting each other.
				UUID appendUID = UUID.randomUUID();
				String filePath = this.getFilePath();
				 if (OSValidator.isWindows()) {
					 // Backslashes are turned into forward slashes so `URI.create` can parse the
					 // path. A string it cannot parse raises `IllegalArgumentException`, which is
					 // rethrown below with a fixed message.
					 filePath = this.getFilePath().replace('\\', '/');
					 System.out.println(
							 filePath.substring(filePath.length())
					 );
				 } else if (OSValidator.isMac()) {
					 if (filePath.contains("\\")){
						 filePath = this.getFilePath().replace('\\', '/');
					 }
					 System.out.println(
							 filePath.substring(filePath.length())
					 );
				 } else if (OSValidator.isUnix()) {
					 if (filePath.contains("\\")){
						 filePath = this.getFilePath().replace('\\', '/');
					 }
				 }

				URI uriForm = URI.create(filePath);
				uriForm = uriForm.normalize();
				String filename = "";
				// A URI with a scheme keeps its full text, and otherwise only its normalized path
				// is used as the directory.
				if (uriForm.isAbsolute()){
					filename = uriForm.toString();
				} else {
					filename = uriForm.getPath();
				}

				// Files are written under a subdirectory named after this class inside the base
				// path.
				File repository = new File(filename + "/" + this.getClass().getSimpleName());

				if (!repository.mkdirs()) {
					repository.mkdirs();
				}
				fileName = new File(repository, datasetID + "-" + appendUID
						+ ".csv");
			}
			// The first line of the file is the header row: `Row Number`, `Main GID`, `Germplasm
			// Name`, then the variable names.
			CSVWriter csvWriter = new CSVWriter(new FileWriter(fileName), ',');
			csvWriter.writeNext(headerNames.toArray(new String[headerNames
					.size()]));

			// `rowNumber` numbers the written lines from 1 and counts each row started, including
			// rows started again for the same observation set.
			Integer rowNumber = 1;
			Integer previousObservationSetId = -1;
			while (cellIterator.hasNext()) {
				Object[] itemArray = (Object[]) cellIterator.next();

				Long variableId = ((BigInteger) itemArray[0]).longValue();
				// Absent germplasm values become "-1" or an empty string, so every field is a
				// string.
				Integer gId = (itemArray[1] != null) ? (Integer) itemArray[1]
						: -1;
				String germplasmName = (itemArray[2] != null) ? itemArray[2]
						.toString().trim() : "";
				String value = (itemArray[3] != null) ? itemArray[3].toString()
						.trim() : "";
				Integer observationSetId = (Integer) itemArray[4];

				// A variable missing from the headers has no field, and its value is left out.
				if (headerIDs.indexOf(variableId) == -1) {
					continue;
				}
				// A new observation set ends the row of the one before, wherever its first value lies.
				if (colCounter != 1 && !observationSetId.equals(previousObservationSetId)) {
					for (; colCounter <= coLength; colCounter++) {
						rowData.add("");
					}
					csvWriter.writeNext(rowData.toArray(new String[rowData.size()]));
					rowData = new ArrayList<String>();
					colCounter = 1;
				}
				// Starting a row writes the three fixed fields before any variable field.
				if (colCounter == 1) {
					rowData.add((rowNumber++).toString());
					rowData.add(gId.toString());
					rowData.add(germplasmName);
				}

				if (colCounter == headerIDs.indexOf(variableId) + 1) {
					rowData.add(value.toString());
					// After the last column the row stays open for a repeated value; it ends when the
					// observation set changes or the data ends.
					colCounter++;
				} else if (colCounter < headerIDs.indexOf(variableId) + 1) {
					// Blank fields fill the variables between the next open column and this
					// value's column.
					for (; colCounter < headerIDs.indexOf(variableId) + 1; colCounter++) {
						rowData.add("");
					}

					rowData.add(value.toString());
					colCounter++;
				} else if (colCounter - 1 == headerIDs.indexOf(variableId) + 1
						&& observationSetId.equals(previousObservationSetId)) {
					// A repeated value for the previous variable is appended to that field,
					// separated by ", ". That field is at `rowData` index `colCounter + 1`: for
					// example, with `colCounter` 3 the previous column 2 sits at index 4, after
					// the three fixed fields.
					rowData.set(colCounter + 1, rowData.get(colCounter + 1) + ", "
							+ value.toString());
				} else if (colCounter > headerIDs.indexOf(variableId) + 1) {
					// A value that falls left of the current position writes out the padded row
					// and starts a new numbered row for it, in the same way as in
					// `getDataSetByID`.
					for (; colCounter < coLength + 1; colCounter++) {
						rowData.add("");
					}
					csvWriter.writeNext(rowData
							.toArray(new String[rowData.size()]));
					rowData = new ArrayList<String>();
					colCounter = 1;

					rowData.add((rowNumber++).toString());
					rowData.add(gId.toString());
					rowData.add(germplasmName);

					if (colCounter == headerIDs.indexOf(variableId) + 1) {

						rowData.add(value.toString());
						colCounter++;
					} else if (colCounter < headerIDs.indexOf(variableId) + 1) {
						for (; colCounter < headerIDs.indexOf(variableId) + 1; colCounter++) {
							rowData.add("");
						}

						rowData.add(value.toString());
						colCounter++;
					}
				}
				// Remembered so that the next result can tell a new observation set from a repeat
				// within the same set.
				previousObservationSetId = observationSetId;
			}
			// The last row ends with the data: fill in the blanks.
			if (!rowData.isEmpty()) {
				for (; colCounter <= coLength; colCounter++) {
					rowData.add("");
				}
				csvWriter.writeNext(rowData.toArray(new String[rowData.size()]));
			}

			// The writer is closed before the file's size and modification time are read, so they
			// reflect the finished file.
			csvWriter.close();
			dataSetFile.setDatasetId(datasetID);
			// The file's `URL` is opened only to ask for content type and expiration. No data is
			// read through it.
			URL csvURL = fileName.toURI().normalize().toURL();
			URLConnection uc = csvURL.openConnection();
			dataSetFile.setCreationDate(new Date(fileName.lastModified()));
			dataSetFile.setExpirationDate(new Date(uc.getExpiration()));
			dataSetFile.setFileSize(fileName.length());
			// The id is numeric, so this gives, for example, "42.csv" for dataset 42.
			dataSetFile.setUserFriendlyFilename(datasetID.toString()
					.toUpperCase() + ".csv");
			// "content/unknown" from the connection is replaced by "text/csv", and any other
			// reported type is kept.
			if (uc.getContentType().equals("content/unknown")
					|| uc.getContentType() == null) {
				dataSetFile.setMimeType("text/csv");
			} else {
				dataSetFile.setMimeType(uc.getContentType());
			}
			dataSetFile.setURL(csvURL);

		} catch (MalformedURLException mue) {
			// Both a `MalformedURLException` from converting the file URI and an
			// `IllegalArgumentException` from parsing the path end as the same
			// `IllegalArgumentException` message.
			throw new IllegalArgumentException(
					"The file path entered is of the wrong format.");
		} catch (IOException ioe) {
			return null;
		} catch (IllegalArgumentException iae) {
			throw new IllegalArgumentException(
					"The file path entered is of the wrong format.");
		}

		return dataSetFile;
	}

	/**
	 * Builds the column headers for `getDataSetByID`: two fixed headers, then one per distinct
	 * variable in the dataset's variable set, ordered by variable name.
	 */
	private List<DatasetHeader> getDataSetHeaders(int datasetID)
			throws MDMSDataSourceException {

		List<Object> columnsHeaders = new ArrayList<Object>();

		StringBuffer columnQuery = new StringBuffer();
		// The name is `term_name-variable_name`. With MySQL `CONCAT`, a variable that has no
		// standard term gets a null name.
		columnQuery.append(
				"select distinct v.variable_id, concat(st.term_name, '-', v.variable_name), v.standard_term_id, v.main_method_id, v.main_value_type, v.main_scale_id ")
				.append("from wh_variable_set_list wvsl ")
				.append("inner join variable_variable vva on vva.parent_variable_id = wvsl.set_variable_id ")
				.append("inner join variable v on v.variable_id = vva.child_variable_id ")
				.append("left join standard_term st on st.standard_term_id = v.standard_term_id ")
				.append("left join variable_scale vsc on vsc.scale_id = v.main_scale_id ")
				.append("left join variable_method vm on vm.method_id = v.main_method_id ")
				.append("inner join variable_value vv on vv.variable_id = v.variable_id ")
				.append("inner join observation_set_value osv on vv.variable_value_id = osv.variable_value_id ")
				.append("where wvsl.observation_set_id = ").append(datasetID)
				.append(" order by v.variable_name");

		columnsHeaders = this.getMDMSDataSource().getDataAccess()
				.executeQuery(columnQuery.toString());

		List<DatasetHeader> datasetHeaders = new ArrayList<DatasetHeader>();
		DatasetHeader header;

		// Fixed leading columns: Main GID and Germplasm Name
		header = new DatasetHeader();
		// An id of -1 matches no real variable, so these fixed columns only hold their place in
		// the index arithmetic.
		header.setVariableId(-1L);
		header.setVariableName("Main GID");
		header.setMainValueType("INTEGER");
		header.setTermId(-1);
		header.setScaleId(-1);
		header.setMethodId(-1);
		datasetHeaders.add(header);
		header = new DatasetHeader();
		header.setVariableId(-1L);
		header.setVariableName("Germplasm Name");
		header.setMainValueType("DISCRETE");
		header.setTermId(-1);
		header.setScaleId(-1);
		header.setMethodId(-1);
		datasetHeaders.add(header);

		// Variable headers follow in query order, so their list index plus 1 is the column that
		// `getDataSetByID` compares against.
		Iterator<Object> columnIterator = columnsHeaders.iterator();
		while (columnIterator.hasNext()) {
			Object[] itemArray = (Object[]) columnIterator.next();
			Long variableId = ((BigInteger) itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1]
					.toString().trim() : null;
			Integer standardTermID = (itemArray[2] != null) ? (Integer) itemArray[2]
					: null;
			Integer mainMethodID = (itemArray[3] != null) ? (Integer) itemArray[3]
					: null;
			String mainValueType = (itemArray[4] != null) ? itemArray[4]
					.toString().trim() : null;
			Integer mainScaleID = (itemArray[5] != null) ? (Integer) itemArray[5]
					: null;

			header = new DatasetHeader(variableId, standardTermID,
					mainScaleID, mainMethodID, variableName, mainValueType);
			datasetHeaders.add(header);
		}

		return datasetHeaders;
	}

	/*
	 * Fills the header fields of the CSV file.
	 */
	private void populateHeaderLists(int datasetID, List<String> headerNames,
			List<Long> headerIDs) throws MDMSDataSourceException {
		List<Object> columnsHeaders = new ArrayList<Object>();

		StringBuffer columnQuery = new StringBuffer();
		// Uses the same variable selection and order as `getDataSetHeaders`, so both exports show
		// the same variable columns.
		columnQuery.append(
				"select distinct v.variable_id, concat(st.term_name, '-', v.variable_name) ")
				.append("from wh_variable_set_list wvsl ")
				.append("inner join variable_variable vva on vva.parent_variable_id = wvsl.set_variable_id ")
				.append("inner join variable v on v.variable_id = vva.child_variable_id ")
				.append("left join standard_term st on st.standard_term_id = v.standard_term_id ")
				.append("inner join variable_value vv on vv.variable_id = v.variable_id ")
				.append("inner join observation_set_value osv on vv.variable_value_id = osv.variable_value_id ")
				.append("where wvsl.`observation_set_id` = ").append(datasetID)
				.append(" order by v.variable_name");

		columnsHeaders = this.getMDMSDataSource().getDataAccess()
				.executeQuery(columnQuery.toString());

		// The three fixed names come first, so `headerNames` is three longer than `headerIDs`.
		headerNames.add("Row Number");
		headerNames.add("Main GID");
		headerNames.add("Germplasm Name");

		Iterator<Object> columnIterator = columnsHeaders.iterator();
		while (columnIterator.hasNext()) {
			Object[] itemArray = (Object[]) columnIterator.next();
			Long variableId = ((BigInteger) itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1]
					.toString().trim() : null;

			// Both lists grow together, keeping variable i at `headerIDs` index i and
			// `headerNames` index i + 3.
			headerIDs.add(variableId);
			headerNames.add(variableName);
		}
	}
	/**
	 * Returns the current base path, which may have been changed by `setFilePath` since
	 * construction.
	 */
	public String getFilePath() {
		return filePath;
	}
}
