package org.milevia.cril.mdms.implementation;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.constructs.blocking.BlockingCache;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.Dataset;
import org.milevia.cril.mdms.gen.pojo.DatasetFile;
import org.milevia.cril.mdms.utils.Cell;
import org.milevia.cril.mdms.utils.Condition;
import org.milevia.cril.mdms.utils.DatasetHeader;
import org.milevia.cril.mdms.utils.OSValidator;
import org.milevia.cril.mdms.utils.Operator;
import org.milevia.cril.mdms.utils.SearchFilter;
import org.milevia.cril.mdms.utils.StudyMartSummary;

/**
 * Class that implements the functions in the MDMSFunctions Class. 
 * 
 * 
 *
 */
public class StudyMartFunctions extends MDMSFunctions implements
		StudyMartUseCaseConstants {


	/**
	 * Directory under which getMatrixFile creates a subdirectory for its CSV files. When the value
	 * equals MDMSDataSource.TEMP_DIR, the file goes through File.createTempFile instead.
	 */
	private String filePath;
	
	
	/************************ Query Constants *********************************/
	
	//Union query
	private static final String UNION_QUERY = "select distinct observation_set_id from observation_set_value osv inner join variable_value vv on vv.variable_value_id = osv.variable_value_id inner join variable v on v.variable_id = vv.variable_id where ";
	/**
	 * Joins the per-header terms of the headers-only path in getStudyMartSummary and the per-kind
	 * queries of getRowSets. UNION_QUERY above ends in "where ", so every use must append a
	 * condition. UNION ALL keeps duplicate ids, and they collapse once the results are added to a
	 * Set.
	 */
	private static final String UNION_ALL = " UNION ALL ";
			
	//Main Query
	private static final String MAIN_QUERY_PART_1 = "SELECT distinct osv.observation_set_id, ";
	/**
	 * The optional select columns go between the observation set id and the variable fields.
	 * compileDynamicMatrixQuery always appends them in the order germplasm id, sample name, study
	 * name, and getMatrix and getMatrixFile read the result arrays back by position in that same
	 * order.
	 */
	private static final String SAMPLE_QUERY_PART_1 = "sa.germplasm_id, ";
	private static final String SAMPLE_QUERY_PART_2 = "sa.sample_name, ";
	/**
	 * The text ends with "and osv.observation_set_id", so the page's " IN(...) " list, appended
	 * straight after it, completes that join condition. The nested IFs take the value from the
	 * table that matches vv.value_type: discrete labels, doubles, strings, and value_int for any
	 * other type. CAST to CHAR(255) returns every value in one string column.
	 */
	private static final String MAIN_QUERY_PART_2 = "v.variable_name, v.main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id, CAST(IF(vv.value_type = 'DISCRETE', vdi.value, IF(vv.value_type = 'DOUBLE', vd.value, IF(vv.value_type = 'STRING', vsi.value, vi.value))) as CHAR(255)) as `value` FROM variable_value vv INNER JOIN variable v on v.variable_id = vv.variable_id INNER JOIN observation_set_value osv on vv.variable_value_id = osv.variable_value_id INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id and osv.observation_set_id";
	/**
	 * LEFT JOIN keeps observation sets that have no sample; their germplasm id and sample name
	 * come back null. The study join below is an INNER JOIN, so when the study column is selected,
	 * sets without a study are left out.
	 */
	private static final String SAMPLE_QUERY_PART_3 = "LEFT JOIN sample sa on sa.sample_id = os.sample_id ";
	private static final String STUDY_QUERY_PART_1 = "s.study_name, ";
	private static final String STUDY_QUERY_PART_2 = "INNER JOIN study s on s.study_id = os.study_id ";
	/**
	 * Outer-joins one value table per type, each limited by value_type so that only the matching
	 * table fills. The discrete branch is a derived table that also ends in "and
	 * osv.observation_set_id", so the same IN list is appended a second time to bound the subquery
	 * to the page's sets.
	 */
	private static final String MAIN_QUERY_PART_3 = "LEFT JOIN value_double vd ON (vv.variable_value_id = vd.variable_value_id AND vv.value_type = 'DOUBLE') LEFT JOIN value_int vi ON (vv.variable_value_id = vi.variable_value_id AND vv.value_type = 'INTEGER') LEFT JOIN value_string vsi ON (vv.variable_value_id = vsi.variable_value_id AND vv.value_type = 'STRING') LEFT JOIN (select distinct vdi.variable_value_id, sv.value FROM observation_set_value osv INNER JOIN value_discrete vdi on vdi.variable_value_id = osv.variable_value_id and osv.observation_set_id";
	/**
	 * Closes the discrete derived table. It joins scale_value to turn each discrete value's
	 * scale_value_id into its stored value, then joins the result back on variable_value_id and
	 * the DISCRETE type.
	 */
	private static final String MAIN_QUERY_PART_4 = "INNER JOIN scale_value sv on sv.scale_value_id = vdi.scale_value_id) as vdi ON (vv.variable_value_id = vdi.variable_value_id AND vv.value_type = 'DISCRETE')";
	/**
	 * The row walk in getMatrix and getMatrixFile depends on this order. All rows of one
	 * observation set arrive together, so a change of id closes a row. Within a set, values come
	 * in term, method, name, type and scale order, then by value, so repeated values of one column
	 * sit next to each other.
	 */
	private static final String MAIN_QUERY_PART_5 = " ORDER BY os.observation_set_id, v.standard_term_id, v.main_method_id, variable_name, v.main_value_type, v.main_scale_id, `value`";
	
	//Main Germplasm Query
	private static final String MAIN_GERMPLASM_CONDITION_QUERY = "SELECT distinct os.observation_set_id FROM observation_set os INNER JOIN sample sa on sa.sample_id = os.sample_id  where os.os_type <> 'DATASET' and (";

	//Main Study Query
	private static final String STUDY_CONDITION_QUERY = "SELECT distinct os.observation_set_id FROM observation_set os INNER JOIN study s on s.study_id = os.study_id where os.os_type <> 'DATASET' and (";
	
	//Discrete Query
	private static final String DISCRETE_CONDITION_QUERY = "SELECT distinct osv.observation_set_id FROM observation_set_value osv INNER JOIN value_discrete vd on vd.variable_value_id = osv.variable_value_id INNER JOIN scale_value val on vd.scale_value_id = val.scale_value_id inner join variable v on v.variable_id = vd.variable_id and v.variable_type = 'MEASURED' where ";
			
	//Double Query
	private static final String DOUBLE_CONDITION_QUERY = "SELECT distinct osv.observation_set_id FROM observation_set_value osv INNER JOIN value_double val on val.variable_value_id = osv.variable_value_id inner join variable v on v.variable_id = val.variable_id and v.variable_type = 'MEASURED' where ";
	
	//Int Query
	private static final String INTEGER_CONDITION_QUERY = "SELECT distinct osv.observation_set_id FROM observation_set_value osv INNER JOIN value_int val on val.variable_value_id = osv.variable_value_id inner join variable v on v.variable_id = val.variable_id and v.variable_type = 'MEASURED' where";
	
	//String Query
	private static final String STRING_CONDITION_QUERY = "SELECT distinct osv.observation_set_id FROM observation_set_value osv INNER JOIN value_string val on val.variable_value_id = osv.variable_value_id inner join variable v on v.variable_id = val.variable_id and v.variable_type = 'MEASURED' where";
	
	//Check Headers Query
	private static final String HEADER_QUERY = "select distinct observation_set_id from observation_set_value osv inner join variable_value vv on vv.variable_value_id = osv.variable_value_id inner join variable v on v.variable_id = vv.variable_id and v.variable_type = 'MEASURED' where ";
	
	//Check GID Special Column Query
	private static final String HEADER_QUERY_FOR_GID = "select distinct observation_set_id from observation_set os inner join sample sa on sa.sample_id = os.sample_id where sa.germplasm_id is not null";

	//Check Germplasm Name Special Column Query
	private static final String HEADER_QUERY_FOR_GERMPLASM_NAME = "select distinct observation_set_id from observation_set os inner join sample sa on sa.sample_id = os.sample_id where sa.sample_name is not null";
	
	//Check Study Name Special Column Query
	private static final String HEADER_QUERY_FOR_STUDY_NAME = "select distinct observation_set_id from observation_set os inner join study s on s.study_id = os.study_id where s.study_name is not null";
	
	//Complete Headers Query
	private static final String COMPLETE_HEADERS = "select distinct variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name from wh_observation_variable ";

	/**
	 * Returns the lowest observation set id for each matched germplasm id or sample name; the
	 * caller appends the condition and a group by. This gives one representative set per distinct
	 * value, among sets whose os_type is not DATASET.
	 */
	private static final String SPECIAL_GID_AND_GNAME_ROW_QUERY = "SELECT min(os.observation_set_id) FROM observation_set os INNER JOIN sample sa on sa.sample_id = os.sample_id where os.os_type <> 'DATASET' and ";
	/**
	 * Same as the query above, but for study names, so it joins study instead of sample.
	 */
	private static final String SPECIAL_STUDY_ROW_QUERY = "SELECT min(os.observation_set_id) FROM observation_set os INNER JOIN study s on s.study_id = os.study_id where os.os_type <> 'DATASET' and ";

	//Operators written into the query text before a value; the values themselves are parameters
	private static final List<String> VALUE_OPERATORS = Arrays.asList(Operator.EQUALS, Operator.LESS_THAN, Operator.LESS_THAN_EQUALS, Operator.GREATER_THAN, Operator.GREATER_THAN_EQUALS, Operator.LIKE);

	
	/** 
	   * Public constructor class that sets the datasource
	   * @param MDMSDataSource
	   * 
	   * 
	   */
	public StudyMartFunctions(MDMSDataSource dataSource, String filePath){
		// The data source goes to the parent class. Every query here reaches the database through
		// the inherited getDataAccess().
		super(dataSource);
		// Stored once at construction. getMatrixFile reads it on each call to decide between a
		// temp file and a directory under this path.
		this.setFilePath(filePath);
	}
	
	
	/**
	 * Function implements MDMSFunctions.getMatrix
	 * 
	 * 
	 */
	public Dataset getMatrix(List<DatasetHeader> datasetHeaders, List<SearchFilter> searchFilters, boolean isCompleteReturnedHeaders, int startRecord, int resultSize)
			throws MDMSDataSourceException {

		// Works out the matched observation set ids and the final headers first. The summary holds
		// the full id set, so the paged call below only takes a slice of it.
		StudyMartSummary studyMartSummary = getStudyMartSummary(datasetHeaders, searchFilters, isCompleteReturnedHeaders);
		
		// startRecord is a zero-based position in the sorted id list. resultSize counts
		// observation sets, which become matrix rows, not raw result rows.
		return getMatrix(studyMartSummary, startRecord, resultSize);
	}
	
	
	
	/**
	 * Function implements MDMSFunctions.getMatrix
	 * 
	 * 
	 */

	public Dataset getMatrix(StudyMartSummary studyMartSummary, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// The headers are set before the id check, so a caller gets the column layout even when
		// the map comes back empty.
		Dataset dataSet = new Dataset();
		dataSet.setColumnsHeaders(studyMartSummary.getDatasetHeaders());
		
		if(studyMartSummary != null && !studyMartSummary.getObservationSetIDs().isEmpty() && studyMartSummary.getObservationSetIDs().size() >= 1) {
			List<Object> parameters = new ArrayList<Object>();
			// The WHERE clause limits the returned variables to the selected and filtered columns.
			// Its placeholders are bound from parameters in the order they were added. No other
			// part of the compiled query adds placeholders, so this list alone matches the query
			// text.
			StringBuffer mainQueryWhereCondition = createWhereCondition(studyMartSummary.getDatasetHeaders(), studyMartSummary.getSearchFilters(), parameters);
			
			// Picks which special columns sit at the front of each row, based on the first three
			// headers. Both the layout of each result array and the special cells written at the
			// start of each row follow this value.
			int germplasmVariableCondition = checkSpecialVariablesSelection(studyMartSummary.getDatasetHeaders());
			
			//TreeSet will make sure that no duplicates are present.Result set will also be ordered.
			TreeSet<Integer> sortedConditionSet = new TreeSet<Integer>(studyMartSummary.getObservationSetIDs());
			// Example: ids {9, 3, 7, 3} become [3, 7, 9]. Page positions therefore stay the same
			// between calls made with the same summary.
			Integer[] inputSet = sortedConditionSet.toArray(new Integer[sortedConditionSet.size()]);
	
			StringBuffer obsSetQuery = new StringBuffer();
			
			// The end bound is exclusive and is clamped to the id count. With 250 ids, startRecord
			// 200 and resultSize 100, endRecord becomes 250, so the page covers positions 200 to
			// 249.
			int endRecord = startRecord+resultSize;
			
			if(endRecord > inputSet.length){ 
				endRecord = inputSet.length;
			}
			
			boolean isFirstRow = true;
			// Builds a list such as " IN(3, 7, 9) " for the page. The ids are Integers taken from
			// the summary and are written into the text as literals, so this list adds no
			// parameters.
			for (int i = startRecord; i < endRecord; i++) {
				if (isFirstRow){
					obsSetQuery.append(" IN(").append(inputSet[i]);
					isFirstRow = false;
					continue;
				}
				obsSetQuery.append(", ").append(inputSet[i]);
			}
			obsSetQuery.append(") ");
		
			// The same IN list appears twice in the compiled query: once in the outer
			// observation_set join and once inside the discrete-value subquery.
			StringBuffer dynamicQueryBuffer = compileDynamicMatrixQuery(germplasmVariableCondition, obsSetQuery, mainQueryWhereCondition);
	
			// Each result row is an Object array whose layout depends on
			// germplasmVariableCondition. Index 0 holds the observation set id. Next come any
			// selected germplasm id, sample name and study name, in that order. After them come
			// variable name, value type, term id, scale id, method id and value.
			List<Object> matrixResultList = getDataAccess().executeQuery(dynamicQueryBuffer.toString(), parameters);

			// Prints the full query text to standard output on every call.
			System.out.println(dynamicQueryBuffer.toString());

			Iterator<Object> cellIterator = matrixResultList.iterator();
			
			Cell cell = null;
			// Rows are keyed by their 1-based row number, and LinkedHashMap keeps them in the
			// order they were built. Each row list has one entry per column: a Cell, or a List of
			// Cells when one set holds several values for that column.
			Map<Integer,List<Object>> dataSetMap = new LinkedHashMap<Integer, List<Object>>();
			List<Object> cellList = new ArrayList<Object>();
			
			//initialization
			int baseRowId = startRecord + 1;
			int coLength = studyMartSummary.getColumnCount();
			// colCounter is the 1-based column that the next value would fill. It runs from 1 to
			// coLength; a value of coLength+1 means the last column was just filled and the row is
			// still open.
			int colCounter = 1;
			
			//flags
			boolean isFirstIteration = true;
			
			//initial values for mandatory data that will be used for null values
			Integer flagObservationSetId = -1;
			// The special values keep the last value read across result rows. Only the branch for
			// the current condition updates them, and they are written into cells only when a row
			// starts.
			Integer germplasmId = -1;
			String sampleName = "";
			String studyName = "";
	
			//start of algo
			
			while (cellIterator.hasNext()){
				Object[] itemArray = (Object[]) cellIterator.next();
	
				String variableName;
				String mainValueType;
				Integer termId;
				Integer scaleId;
				Integer methodId;
				Integer observationSetId;
				String value;
				
				observationSetId = (Integer) itemArray[0];
				
				// Reads the fields by position, following the SELECT built in
				// compileDynamicMatrixQuery. With MAIN_GID_ONLY, the germplasm id is at index 1
				// and every variable field moves one place right, which puts the value at index 7.
				if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition()){
					germplasmId = itemArray[1] != null? (Integer) itemArray[1] : null;
					variableName = itemArray[2] != null? itemArray[2].toString() : null;
					mainValueType = itemArray[3] != null? itemArray[3].toString() : null;
					termId = itemArray[4] != null? (Integer) itemArray[4] : null;
					scaleId = itemArray[5] != null? (Integer) itemArray[5] : null;
					methodId = itemArray[6] != null? (Integer) itemArray[6] : null;
					value = itemArray[7] != null? itemArray[7].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition()){
					sampleName = itemArray[1] != null? itemArray[1].toString() : null;
					variableName = itemArray[2] != null? itemArray[2].toString() : null;
					mainValueType = itemArray[3] != null? itemArray[3].toString() : null;
					termId = itemArray[4] != null? (Integer) itemArray[4] : null;
					scaleId = itemArray[5] != null? (Integer) itemArray[5] : null;
					methodId = itemArray[6] != null? (Integer) itemArray[6] : null;
					value = itemArray[7] != null? itemArray[7].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
					studyName = itemArray[1] != null? itemArray[1].toString() : null;
					variableName = itemArray[2] != null? itemArray[2].toString() : null;
					mainValueType = itemArray[3] != null? itemArray[3].toString() : null;
					termId = itemArray[4] != null? (Integer) itemArray[4] : null;
					scaleId = itemArray[5] != null? (Integer) itemArray[5] : null;
					methodId = itemArray[6] != null? (Integer) itemArray[6] : null;
					value = itemArray[7] != null? itemArray[7].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
					germplasmId = itemArray[1] != null? (Integer) itemArray[1] : null;
					sampleName = itemArray[2] != null? itemArray[2].toString() : null;
					variableName = itemArray[3] != null? itemArray[3].toString() : null;
					mainValueType = itemArray[4] != null? itemArray[4].toString() : null;
					termId = itemArray[5] != null? (Integer) itemArray[5] : null;
					scaleId = itemArray[6] != null? (Integer) itemArray[6] : null;
					methodId = itemArray[7] != null? (Integer) itemArray[7] : null;
					value = itemArray[8] != null? itemArray[8].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition()){
					germplasmId = itemArray[1] != null? (Integer) itemArray[1] : null;
					studyName = itemArray[2] != null? itemArray[2].toString() : null;
					variableName = itemArray[3] != null? itemArray[3].toString() : null;
					mainValueType = itemArray[4] != null? itemArray[4].toString() : null;
					termId = itemArray[5] != null? (Integer) itemArray[5] : null;
					scaleId = itemArray[6] != null? (Integer) itemArray[6] : null;
					methodId = itemArray[7] != null? (Integer) itemArray[7] : null;
					value = itemArray[8] != null? itemArray[8].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition()){
					sampleName = itemArray[1] != null? itemArray[1].toString() : null;
					studyName = itemArray[2] != null? itemArray[2].toString() : null;
					variableName = itemArray[3] != null? itemArray[3].toString() : null;
					mainValueType = itemArray[4] != null? itemArray[4].toString() : null;
					termId = itemArray[5] != null? (Integer) itemArray[5] : null;
					scaleId = itemArray[6] != null? (Integer) itemArray[6] : null;
					methodId = itemArray[7] != null? (Integer) itemArray[7] : null;
					value = itemArray[8] != null? itemArray[8].toString() : null;
				}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
					germplasmId = itemArray[1] != null? (Integer) itemArray[1] : null;
					sampleName = itemArray[2] != null? itemArray[2].toString() : null;
					studyName = itemArray[3] != null? itemArray[3].toString() : null;
					variableName = itemArray[4] != null? itemArray[4].toString() : null;
					mainValueType = itemArray[5] != null? itemArray[5].toString() : null;
					termId = itemArray[6] != null? (Integer) itemArray[6] : null;
					scaleId = itemArray[7] != null? (Integer) itemArray[7] : null;
					methodId = itemArray[8] != null? (Integer) itemArray[8] : null;
					value = itemArray[9] != null? itemArray[9].toString() : null;
				}else{
					// With no special column, the variable fields start at index 1 and the value
					// is at index 6.
					variableName = itemArray[1] != null? itemArray[1].toString() : null;
					mainValueType = itemArray[2] != null? itemArray[2].toString() : null;
					termId = itemArray[3] != null? (Integer) itemArray[3] : null;
					scaleId = itemArray[4] != null? (Integer) itemArray[4] : null;
					methodId = itemArray[5] != null? (Integer) itemArray[5] : null;
					value = itemArray[6] != null? itemArray[6].toString() : null;
				}
				
				// The first result row only records its set id. Later, a change of id finishes the
				// current row: every column not yet filled gets a null-valued cell carrying its
				// header's metadata. The row is then stored, and counting restarts at column 1 for
				// the new set.
				if (isFirstIteration){
					flagObservationSetId = observationSetId;
					isFirstIteration = false;
				}else if (!flagObservationSetId.equals(observationSetId)){
					for ( ;colCounter <= coLength; colCounter++) {
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), flagObservationSetId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMethodId(), null);
					}
					dataSetMap.put(baseRowId, cellList);
					cellList = new ArrayList<Object>();
					baseRowId++;
					colCounter = 1;
					flagObservationSetId = observationSetId;
				}
				
				// Builds a lookup key from the result row. List.indexOf on the summary headers,
				// which uses DatasetHeader.equals, gives the value's 0-based column, so its column
				// number is that index plus one.
				DatasetHeader datasetHeader = new DatasetHeader(variableName, mainValueType, termId, scaleId, methodId, HeaderType.GENERIC_VARIABLE.getType() );
				
				if (colCounter == 1){//special columns at the start of each row
					if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition()){
						// Special cells take the header name and type at their position, -1 for
						// the term, scale and method ids, and the value read from this result row.
						// The counter moves past each one, so the first variable column after them
						// is 2, 3 or 4.
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, (germplasmId != null? germplasmId.toString() : null));
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, sampleName);
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, studyName);
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, (germplasmId != null? germplasmId.toString() : null));
						colCounter++;
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, sampleName);
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, (germplasmId != null? germplasmId.toString() : null));
						colCounter++;
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, studyName);
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, sampleName);
						colCounter++;
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, studyName);
						colCounter++;
					}
					if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, (germplasmId != null? germplasmId.toString() : null));
						colCounter++;
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, sampleName);
						colCounter++;
						addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, -1, -1, -1, studyName);
						colCounter++;
					}
				}
				
				if(studyMartSummary.getDatasetHeaders().indexOf(datasetHeader) == -1){//if the variable does not exist in the dataset headers
					// When a skipped value is also the last result row, the open row is padded
					// with null cells so that it is complete when it is stored after the loop.
					if(!cellIterator.hasNext()){
						for(;colCounter <= coLength;colCounter++){
							addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), flagObservationSetId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMethodId(), null);
						}	
					}
					continue;//if variable not found, move onto next cell
				}
				
				if (colCounter == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){//if the column counter is at the position of the variable's dataset header
					// There is at least one column after this one. The cell is added and the
					// counter moves on. If this is also the last result row, the remaining columns
					// get null cells and the row is stored at once; cellList is then left empty,
					// so the store after the loop does not run for it.
					if (colCounter + 1 <= coLength){
						addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
						if(!cellIterator.hasNext()){
							for(;colCounter < coLength;colCounter++){
								addMatrixCell(cellList, colCounter+1, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter).getMainValueType(), observationSetId, studyMartSummary.getDatasetHeaders().get(colCounter).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter).getMethodId(), null);
							}	
							dataSetMap.put(baseRowId, cellList);
							cellList = new ArrayList<Object>();
							baseRowId++;
						}
						colCounter++;
						continue;
					}
					//the row stays open for a repeat of its last column; it ends when the observation set changes or the data ends
					addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
					colCounter++;
					continue;
				}
				
				// The value's column is ahead of the counter. Each skipped column gets a
				// null-valued cell with its header's metadata, and then the value fills its own
				// column. Example: with the counter at 2 and a value whose header is at index 4,
				// null cells go into columns 2 to 4 and the value into column 5.
				if (colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
					for (; colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1); colCounter++) {
							addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMethodId(), null);
					}
					if (colCounter <= coLength){
						addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
						// When the value is the last result row, the columns after it get null
						// cells and the row is stored straight away.
						if(!cellIterator.hasNext()){
							for(;colCounter < coLength;colCounter++){
								addMatrixCell(cellList, colCounter+1, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter).getMainValueType(), observationSetId, studyMartSummary.getDatasetHeaders().get(colCounter).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter).getMethodId(), null);
							}	
							dataSetMap.put(baseRowId, cellList);
							cellList = new ArrayList<Object>();
							baseRowId++;
						}
						colCounter++;
						continue;
					}else{
						addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
						colCounter++;
						continue;
					}
				}
				
				// A second value for the column just filled, which the DISTINCT query returns when
				// one set holds several values for a variable. The earlier Cell at list index
				// colCounter-2 is replaced by a List holding both, and further repeats are
				// appended to that List. Example: values A then B for column 3 leave the counter
				// at 4; B's header index is 2, so position 2 becomes [A, B].
				if ((colCounter - 1) == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader) + 1)){
					// The repeat cell keeps the column number of the cell it joins. The counter is
					// not moved, so more repeats can follow.
					cell = createMatrixCell((colCounter-1), baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
					if(cellList.get((colCounter-2)) instanceof List){
						((List) cellList.get((colCounter-2))).add(cell);
						continue;
					}else if(cellList.get((colCounter-2)) instanceof Cell){
						List<Cell> cellContainer = new ArrayList<Cell>();
						cellContainer.add((Cell) cellList.get((colCounter-2)));
						cellContainer.add(cell);
						cellList.set((colCounter-2), cellContainer);
					}
					continue;
				}
	
				
				// A value whose column lies more than one place behind the counter closes the row.
				// Cells numbered colCounter+1 through coLength are added with null values, the row
				// is stored, and a new row for the same set starts at column 1, with the value
				// then placed at its own column.
				if (colCounter > (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
					for( ;colCounter < coLength; colCounter++){
						addMatrixCell(cellList, colCounter+1, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter).getMainValueType(), observationSetId, studyMartSummary.getDatasetHeaders().get(colCounter).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter).getMethodId(), null);
					}
					dataSetMap.put(baseRowId, cellList);
					cellList = new ArrayList<Object>();
					baseRowId++;
					flagObservationSetId = observationSetId;
					colCounter = 1;
					
					// The restarted row does not pass through the special-cell step. When the
					// value is not in column 1, every column before it, including the special
					// positions, gets a null-valued cell.
					if (colCounter == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
						if (colCounter + 1 <= coLength){
							addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
							colCounter++;
							continue;
						}else{
							addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
							colCounter++;
						}
					}else if (colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
						for (; colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1); colCounter++) {
							addMatrixCell(cellList, colCounter, baseRowId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getVariableName(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMainValueType(), observationSetId, studyMartSummary.getDatasetHeaders().get(colCounter-1).getTermId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getScaleId(), studyMartSummary.getDatasetHeaders().get(colCounter-1).getMethodId(), null);
						}
						if (colCounter+1 <= coLength){
							addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
							colCounter++;
						}else{
							addMatrixCell(cellList, colCounter, baseRowId, variableName, mainValueType, observationSetId, termId, scaleId, methodId, value);
							colCounter++;
						}
					}
				}
			}
	
			// Stores the row that was still open when the results ran out, for example one that
			// ended with a filled last column, a repeat or a skipped value.
			if (cellList != null && !cellList.isEmpty()){
				dataSetMap.put(baseRowId, cellList);
			}
			
			dataSet.setDataSetMap(dataSetMap);
			// The row and column counts come from the summary, so the row count is the summary's
			// figure, not the number of rows built for this page.
			dataSet.setRowCount(studyMartSummary.getRowCount());
			dataSet.setColumnCount(studyMartSummary.getColumnCount());
			studyMartSummary = null;
			return dataSet;
		}else{
			// With no matching ids, the map is empty, the headers are already set, and no counts
			// are set.
			dataSet.setDataSetMap(new HashMap<Integer,List<Object>>());
			return dataSet;
		}
		
	
	}

	
	/**
	 * Function implements MDMSFunctions.getMatrixFile
	 * 
	 * 
	 */

	public DatasetFile getMatrixFile(	List<DatasetHeader> datasetHeaders,	List<SearchFilter> searchFilters, boolean isCompleteReturnedHeaders)throws MDMSDataSourceException{
		
		// Builds the summary and then writes every matched set to the file, not just one page.
		return getMatrixFile(getStudyMartSummary(datasetHeaders, searchFilters, isCompleteReturnedHeaders));

	}
	

	

	/**
	 * Function implements MDMSFunctions.getMatrixFile(studyMartSummary)
	 * 
	 * 
	 */

	public DatasetFile getMatrixFile(StudyMartSummary studyMartSummary)
			throws MDMSDataSourceException {
	
		
		// Returned with no URL or file details set when the summary holds no ids.
		DatasetFile dataSetFile = new DatasetFile();
	
		if(!studyMartSummary.equals(null) && !studyMartSummary.getObservationSetIDs().isEmpty() && studyMartSummary.getObservationSetIDs().size() >= 1) {
			List<Object> parameters = new ArrayList<Object>();
			// The same WHERE clause and parameters as in getMatrix. Partitions differ only in
			// their literal id lists, so these are reused unchanged for every partition query.
			StringBuffer mainQueryWhereCondition = createWhereCondition(studyMartSummary.getDatasetHeaders(), studyMartSummary.getSearchFilters(), parameters);
	
			// Chooses the result-row layout and which special values are written at the start of
			// each CSV row.
			int germplasmVariableCondition = checkSpecialVariablesSelection(studyMartSummary.getDatasetHeaders());
	
			try {
				// generate a unique temp filename
				UUID appendUID = UUID.randomUUID();
	
				
				File fileName;
				
				// When the path equals MDMSDataSource.TEMP_DIR, File.createTempFile is used
				// instead of a directory. It creates a .csv file in the JVM's default temporary
				// directory, with a name that starts with the UUID followed by a generated part.
				if(getFilePath().equals(MDMSDataSource.TEMP_DIR)){
					fileName = File.createTempFile(appendUID.toString(),".csv");
				}else{
					String filePath = getFilePath();

					// Backslashes become forward slashes on every platform, since URI.create
					// rejects them. On Mac and Unix the replace runs only when a backslash is
					// present.
					if(!OSValidator.isWindows()){
						if(OSValidator.isMac()){
					        if(filePath.contains("\\")){
					        	filePath = getFilePath().replace('\\', '/');				
					        }	        	
						}else if(OSValidator.isUnix()){
					        if(filePath.contains("\\")){
					        	filePath = getFilePath().replace('\\', '/');				
					        }	        	
						}
					}else{
						//URI.create rejects a Windows path's backslashes too
						filePath = getFilePath().replace('\\', '/');
					}
					
					// URI.create throws IllegalArgumentException on text it cannot parse, and the
					// catch below turns that into the wrong-format message. normalize removes "."
					// segments and "name/.." pairs; for example, "out/./a/../csv" becomes
					// "out/csv".
					URI uriForm = URI.create(filePath);
					uriForm = uriForm.normalize();
					
					String filename = "";
					
					// An absolute URI, meaning one with a scheme, keeps its whole text, scheme
					// included. A relative one contributes only its path.
					if (uriForm.isAbsolute()){
						filename = uriForm.toString();
					}else{
						filename = uriForm.getPath();	
					}
					
					
					StringBuffer repositoryBuffer = new StringBuffer();
					// Files go into a subdirectory named after the runtime class's simple name,
					// for example "<filePath>/StudyMartFunctions".
					repositoryBuffer.append(filename).append("/").append(getClass().getSimpleName());
					File repository =  new File(repositoryBuffer.toString());				
					
					// mkdirs returns false both when the directory already exists and when it
					// cannot be created. If the directory is still missing, FileWriter fails
					// below, and the IOException makes the method return null.
					if (!repository.mkdirs())
						repository.mkdirs();
	
					repositoryBuffer = new StringBuffer();
					repositoryBuffer.append(appendUID).append(".csv");
					fileName = new File(repository, repositoryBuffer.toString());
				}

			
				// Comma-separated, with CSVWriter's default quoting. The writer stays open through
				// every partition and is closed after the last one.
				CSVWriter csvWriter = new CSVWriter(new FileWriter(fileName), ',');
	
				Iterator<DatasetHeader> datasetHeaderIter = studyMartSummary.getDatasetHeaders().iterator();
	
				// One name per column, with the array sized from the summary's column count.
				String[] headerNames = new String[studyMartSummary.getColumnCount()];
				
				StringBuffer userFileName = new StringBuffer();
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				
				// The user-facing name is the timestamp, a dash, then the header names joined by
				// "--", then ".csv". For a GID column and a variable PH whose term name is Height,
				// it reads "<timestamp>-Main GID--Height-PH.csv".
				userFileName.append(dateFormat.format(date)).append("-");
	
				int indexCount = 0;
	
				while (datasetHeaderIter.hasNext()) {
					DatasetHeader columnHeaders = datasetHeaderIter
							.next();		
	
					StringBuffer headerBuffer = new StringBuffer();
	
					// The three special columns are recognised by their fixed name, value type and
					// -1 term, scale and method ids, and are written under their plain name. Every
					// other column is written as the term name, a dash, then the variable name.
					if(columnHeaders.getVariableName().equals("Main GID") && columnHeaders.getMainValueType().equals("INTEGER") && columnHeaders.getTermId() == -1 && columnHeaders.getScaleId() == -1 && columnHeaders.getMethodId() == -1 || columnHeaders.getVariableName().equals("Germplasm Name") && columnHeaders.getMainValueType().equals("DISCRETE") && columnHeaders.getTermId() == -1 && columnHeaders.getScaleId() == -1 && columnHeaders.getMethodId() == -1 || columnHeaders.getVariableName().equals("Study") && columnHeaders.getMainValueType().equals("DISCRETE") && columnHeaders.getTermId() == -1 && columnHeaders.getScaleId() == -1 && columnHeaders.getMethodId() == -1){
						headerBuffer.append(columnHeaders.getVariableName());
					}else{
						headerBuffer.append(columnHeaders.getTermName())
						.append("-").append(columnHeaders.getVariableName());
					}
	
					headerNames[indexCount] = headerBuffer.toString();
					userFileName.append(headerNames[indexCount]);
					if(datasetHeaderIter.hasNext()){
						userFileName.append("--");
					}
	
					indexCount++;
	
				}
				userFileName.append(".csv");
	
				// The header row is written first. Every data row after it has one entry per
				// column, in the same order.
				csvWriter.writeNext(headerNames);
	
				// TreeSet will make sure that no duplicates are present.Result set
				// will also be ordered.
				TreeSet<Integer> sortedConditionSet = new TreeSet<Integer>(
						studyMartSummary.getObservationSetIDs());
				Integer[] inputSet = sortedConditionSet
						.toArray(new Integer[sortedConditionSet.size()]);
	
				// Ids are queried in partitions, so each IN list holds at most PARTITION_SIZE ids.
				// When there are no more ids than that, relativeMax starts at maxRows-1 and is
				// raised by one inside the loop, giving a single query over all ids. Otherwise the
				// bounds step by PARTITION_SIZE, and the last is clamped to maxRows. With a
				// partition size of 100 and 250 ids, the queries cover positions 0-99, 100-199 and
				// 200-249.
				int maxRows = inputSet.length;
				int relativeMax = 0;
	
				boolean isOneQuery = false;
	
				if (inputSet.length <= PARTITION_SIZE) {
					relativeMax = maxRows - 1;
					isOneQuery = true;
				} else {
					relativeMax = PARTITION_SIZE;
				}
	
				int relativeFirstRecord = 0;
				boolean isFirstRow = true;
				// The ids are distinct and split by position, so each observation set falls in
				// exactly one partition. A CSV row therefore never spans two queries, and the row
				// state can be reset per partition.
				Integer flagObservationSetId = -1;
	
				List<String> rowData = new ArrayList<String>();
				
				// Parsed ids used for the header lookup key. An empty string, which stands for an
				// SQL null here, becomes null.
				Integer intTermId = null;
				Integer intScaleId = null;
				Integer intMethodId = null;
				
	
				while (relativeFirstRecord < maxRows) {
					isFirstRow = true;
	
					StringBuffer obsSetQuery = new StringBuffer();
	
					if (isOneQuery) {
						relativeMax++;
					}
	
					// Adds this partition's ids as a literal " IN(a, b, ...) " list, as in
					// getMatrix.
					for (; relativeFirstRecord < relativeMax; relativeFirstRecord++) {
						
						if (isFirstRow) {
							obsSetQuery.append(" IN(").append(
									inputSet[relativeFirstRecord]);
							isFirstRow = false;
							continue;
						}
						obsSetQuery.append(", ").append(
								inputSet[relativeFirstRecord]);
	
					}
			
					obsSetQuery.append(") ");
	
					StringBuffer dynamicQueryBuffer = compileDynamicMatrixQuery(germplasmVariableCondition, obsSetQuery, mainQueryWhereCondition);
	
					// The same parameters are used every time, because the only placeholders come
					// from the shared WHERE clause.
					List<Object> matrixResultList = getDataAccess().executeQuery(dynamicQueryBuffer.toString(), parameters);
					dynamicQueryBuffer = null;
					
					Iterator<Object> cellIterator = matrixResultList.iterator();
	
					int coLength = studyMartSummary.getColumnCount();
					int colCounter = 1;
	
					boolean isFirstIteration = true;
					
					flagObservationSetId = -1;
					// Row state restarts for each partition. The string fields below hold the
					// current result row's values, with "" standing for SQL null.
					rowData = new ArrayList<String>();
					
					String germplasmId = "";
					String sampleName = "";
					String studyName = "";
					String termId = "";
					String scaleId = "";
					String methodId = "";
	
					while (cellIterator.hasNext()) {
	
						Object[] itemArray = (Object[]) cellIterator.next();
	
						String variableName;
						String mainValueType;
						String value;
	
						Integer observationSetId = (Integer) itemArray[0];
						
						// Fields are read by position as in getMatrix, but every field becomes a
						// string and SQL null becomes "". That empty string is what the CSV cell
						// shows.
						if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition()){
							germplasmId = itemArray[1] != null? itemArray[1].toString() : "";
							variableName = itemArray[2] != null? itemArray[2].toString() : "";
							mainValueType = itemArray[3] != null? itemArray[3].toString() : "";
							termId = itemArray[4] != null? itemArray[4].toString()  : "";
							scaleId = itemArray[5] != null? itemArray[5].toString() : "";
							methodId = itemArray[6] != null? itemArray[6].toString() : "";
							value = itemArray[7] != null? itemArray[7].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition()){
							sampleName = itemArray[1] != null? itemArray[1].toString() : "";
							variableName = itemArray[2] != null? itemArray[2].toString() : "";
							mainValueType = itemArray[3] != null? itemArray[3].toString() : "";
							termId = itemArray[4] != null? itemArray[4].toString() : "";
							scaleId = itemArray[5] != null? itemArray[5].toString() : "";
							methodId = itemArray[6] != null? itemArray[6].toString() : "";
							value = itemArray[7] != null? itemArray[7].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
							studyName = itemArray[1] != null? itemArray[1].toString() : "";
							variableName = itemArray[2] != null? itemArray[2].toString() : "";
							mainValueType = itemArray[3] != null? itemArray[3].toString() : "";
							termId = itemArray[4] != null? itemArray[4].toString(): "";
							scaleId = itemArray[5] != null? itemArray[5].toString() : "";
							methodId = itemArray[6] != null? itemArray[6].toString() : "";
							value = itemArray[7] != null? itemArray[7].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
							germplasmId = itemArray[1] != null? itemArray[1].toString() : "";
							sampleName = itemArray[2] != null? itemArray[2].toString() : "";
							variableName = itemArray[3] != null? itemArray[3].toString() : "";
							mainValueType = itemArray[4] != null? itemArray[4].toString() : "";
							termId = itemArray[5] != null? itemArray[5].toString() : "";
							scaleId = itemArray[6] != null? itemArray[6].toString() : "";
							methodId = itemArray[7] != null? itemArray[7].toString() : "";
							value = itemArray[8] != null? itemArray[8].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition()){
							germplasmId = itemArray[1] != null? itemArray[1].toString() : "";
							studyName = itemArray[2] != null? itemArray[2].toString() : "";
							variableName = itemArray[3] != null? itemArray[3].toString() : "";
							mainValueType = itemArray[4] != null? itemArray[4].toString() : "";
							termId = itemArray[5] != null? itemArray[5].toString() : "";
							scaleId = itemArray[6] != null? itemArray[6].toString() : "";
							methodId = itemArray[7] != null? itemArray[7].toString() : "";
							value = itemArray[8] != null? itemArray[8].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition()){
							sampleName = itemArray[1] != null? itemArray[1].toString() : "";
							studyName = itemArray[2] != null? itemArray[2].toString() : "";
							variableName = itemArray[3] != null? itemArray[3].toString() : "";
							mainValueType = itemArray[4] != null? itemArray[4].toString() : "";
							termId = itemArray[5] != null? itemArray[5].toString() : "";
							scaleId = itemArray[6] != null? itemArray[6].toString() : "";
							methodId = itemArray[7] != null? itemArray[7].toString() : "";
							value = itemArray[8] != null? itemArray[8].toString() : "";
						}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
							germplasmId = itemArray[1] != null? itemArray[1].toString() : "";
							sampleName = itemArray[2] != null? itemArray[2].toString() : "";
							studyName = itemArray[3] != null? itemArray[3].toString() : "";
							variableName = itemArray[4] != null? itemArray[4].toString() : "";
							mainValueType = itemArray[5] != null? itemArray[5].toString() : "";
							termId = itemArray[6] != null? itemArray[6].toString() : "";
							scaleId = itemArray[7] != null? itemArray[7].toString() : "";
							methodId = itemArray[8] != null? itemArray[8].toString() : "";
							value = itemArray[9] != null? itemArray[9].toString() : "";
						}else{
							variableName = itemArray[1] != null? itemArray[1].toString() : "";
							mainValueType = itemArray[2] != null? itemArray[2].toString() : "";
							termId = itemArray[3] != null? itemArray[3].toString() : "";
							scaleId = itemArray[4] != null? itemArray[4].toString() : "";
							methodId = itemArray[5] != null? itemArray[5].toString() : "";
							value = itemArray[6] != null? itemArray[6].toString() : "";
						}
						
						
	
						// A new set id closes the row: the remaining columns get empty strings,
						// the row is written, and column counting restarts for the new set.
						if (isFirstIteration) {
							flagObservationSetId = observationSetId;
							isFirstIteration = false;
						} else if (!flagObservationSetId.equals(observationSetId)) {
							for (; colCounter <= coLength; colCounter++) {
								rowData.add("");
							}
							csvWriter.writeNext(rowData
									.toArray(new String[rowData
											.size()]));
							rowData = new ArrayList<String>();
							colCounter = 1;
							flagObservationSetId = observationSetId;
						}
						
						// termId, scaleId and methodId arrive here as strings. They are turned
						// back into Integers so that the lookup key can match the summary's
						// headers.
						if (termId.equals("")){
							intTermId = null;
						}else{
							intTermId = Integer.parseInt(termId);
						}
						
						if (scaleId.equals("")){
							intScaleId = null;
						}else{
							intScaleId = Integer.parseInt(scaleId);
						}
						
						if (methodId.equals("")){
							intMethodId = null;
						}else{
							intMethodId = Integer.parseInt(methodId);
						}
						
						DatasetHeader datasetHeader = new DatasetHeader(variableName, mainValueType, intTermId, intScaleId, intMethodId, HeaderType.GENERIC_VARIABLE.getType() );
	
						// Special values are written once per row, at its start, taken from the
						// first result row of that set.
						if (colCounter == 1){//special columns at the start of each row
							if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition()){
								rowData.add(germplasmId);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition()){
								rowData.add(sampleName);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
								rowData.add(studyName);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
								rowData.add(germplasmId);
								colCounter++;
								rowData.add(sampleName);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition()){
								rowData.add(germplasmId);
								colCounter++;
								rowData.add(studyName);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition()){
								rowData.add(sampleName);
								colCounter++;
								rowData.add(studyName);
								colCounter++;
							}
							if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
								rowData.add(germplasmId);
								colCounter++;
								rowData.add(sampleName);
								colCounter++;
								rowData.add(studyName);
								colCounter++;
							}
						}
						
						// Variables outside the headers are skipped. If such a value ends the
						// partition's results, the open row is padded with empty strings and
						// written by the flush after the loop.
						if (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader) == -1){//if the variable does not exist in the dataset headers
							if (!cellIterator.hasNext()){
								for ( ;colCounter <= coLength;
								colCounter++) {
									rowData.add("");
								}
							}
							continue;//if variable not found, move onto next cell
						}
						
						// The value belongs at the next column and is appended. When it is the
						// partition's last result row, the rest of the row gets empty strings and
						// the row is written at once. rowData is then left empty, so the flush
						// after the loop does nothing.
						if (colCounter == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){//if the column counter is at the position of the variable's dataset header
							if (colCounter + 1 <= coLength){
								rowData.add(value.toString());
								if(!cellIterator.hasNext()){
									for (; colCounter < coLength; colCounter++) {
											rowData.add("");
									}
									csvWriter.writeNext(rowData.toArray(new String[rowData.size()]));
									rowData = new ArrayList<String>();
								}
								colCounter++;
								continue;
							}
							
							//the row stays open for a repeat of its last column; it ends when the observation set changes or the data ends
							rowData.add(value.toString());
							colCounter++;
							continue;
						}
						
						// There is a gap before the value's column. One empty string goes in for
						// each skipped column, then the value.
						if (colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
							for (; colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1); colCounter++) {
								rowData.add("");
								
							}
							if (colCounter <= coLength){
								rowData.add(value.toString());
								
								if(!cellIterator.hasNext()){
									for (; colCounter < coLength; colCounter++) {
											rowData.add("");
									}
									csvWriter.writeNext(rowData.toArray(new String[rowData.size()]));
									rowData = new ArrayList<String>();
								}
								colCounter++;
								continue;
							}else{
								rowData.add(value.toString());
								colCounter++;
								continue;
							}
						}
						
						// A repeat of the column just written. The values share one CSV cell,
						// joined with ", ", so "12" followed by "15" becomes "12, 15".
						if ((colCounter - 1) == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader) + 1)){
							StringBuffer valueBuffer = new StringBuffer();
							valueBuffer.append(rowData.get(colCounter-2)).append(", ").append(value.toString());
							rowData.set(colCounter-2, valueBuffer.toString());
							valueBuffer = null;
							continue;
						}
						
						// A value behind the current column closes the row and starts another for
						// the same set. Entries for columns colCounter+1 through coLength are
						// appended as empty strings before the row is written. The new row gets no
						// special values, so its leading columns hold empty strings up to the
						// value's column.
						if (colCounter > (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
							for( ;colCounter < coLength; colCounter++){
								rowData.add("");
							}
							csvWriter.writeNext(rowData
									.toArray(new String[rowData
											.size()]));
							rowData = new ArrayList<String>();
							flagObservationSetId = observationSetId;
							colCounter = 1;
							
							if (colCounter == (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
								if (colCounter + 1 <= coLength){
									rowData.add(value.toString());
									colCounter++;
									continue;
								}else{
									rowData.add(value.toString());
									colCounter++;
								}
							}else if (colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1)){
								for (; colCounter < (studyMartSummary.getDatasetHeaders().indexOf(datasetHeader)+1); colCounter++) {
									rowData.add("");
								}
								if (colCounter+1 <= coLength){
									rowData.add(value.toString());
									colCounter++;
								}else{
									rowData.add(value.toString());
									colCounter++;
								}
							}
						}
					}
	
					// Writes the row that was still open when this partition's results ran out.
					if (rowData != null && !rowData.isEmpty()){
						csvWriter.writeNext(rowData.toArray(new String[rowData.size()]));
						rowData = new ArrayList<String>();
					}
					
					// A single-query export stops here. Otherwise the next partition starts where
					// this one ended.
					if (isOneQuery) {
						break;
					}
	
					relativeFirstRecord = relativeMax;
	
					if (relativeMax + PARTITION_SIZE > maxRows) {
						relativeMax = maxRows;
					} else {
						relativeMax += PARTITION_SIZE;
					}
				}
	
				// Closing flushes the CSV before the file's size and last-modified time are read.
				csvWriter.close();
				// A file URL for the written file. The connection is used only to ask for the
				// expiration and the content type.
				URL csvURL = fileName.toURI().normalize().toURL();
				URLConnection uc = csvURL.openConnection();
	
				dataSetFile.setCreationDate(new Date(fileName.lastModified()));
				// URLConnection.getExpiration returns 0 when no expiry is known, and that value
				// becomes the expiration time.
				dataSetFile.setExpirationDate(new Date(uc.getExpiration()));
	
				dataSetFile.setFileSize(fileName.length());
				dataSetFile.setUserFriendlyFilename(userFileName.toString());
					
				if(uc.getContentType().equals("content/unknown") || uc.getContentType() == null){
					dataSetFile.setMimeType("text/csv");
				}else{
					dataSetFile.setMimeType(uc.getContentType());
				}
				
				dataSetFile.setURL(csvURL);
				return dataSetFile;
			} catch (MalformedURLException mue) {
				throw new IllegalArgumentException("The file path entered is of the wrong format.");
			} catch (IOException ioe) {
				return null;
			} catch (IllegalArgumentException iae) {
				throw new IllegalArgumentException("The file path entered is of the wrong format.");
			}
		}else{
			
			return dataSetFile;
		}
	}


	/**
	 * Function implements MDMSFunctions.getStudyMartSummary (if no study mart summary or observation set id filters)
	 * 
	 * 
	 */
	public StudyMartSummary getStudyMartSummary(List<DatasetHeader> datasetHeaders, List<SearchFilter> searchFilters, boolean isCompleteResultHeaders)
			throws MDMSDataSourceException {
		StudyMartSummary studyMartSummary = null;
		

		boolean isMainGIDSelected = false;
		boolean isGermplasmNameSelected = false;
		boolean isStudyNameSelected = false;
		
	
	
	
		// True when no filters are given. The ids then come from the selected headers' own data
		// instead of from filters, and every header is kept without a data check.
		boolean isHeadersOnly = false;
		
		StringBuffer checkHeadersBuffer = new StringBuffer();
		List<Object> checkHeadersParameters = new ArrayList<Object>();
	
		// Observation set ids that satisfy all filters. It starts empty, so in headers-only mode
		// the union query is its only source.
		Set<Integer> conditionSet = new HashSet<Integer>();
	
		List<DatasetHeader> datasetHeadersList = new ArrayList<DatasetHeader>();
	
		Set<Integer> checkSet = new HashSet<Integer>();
	
		if (searchFilters != null) {
	
			Iterator<SearchFilter> searchIter = searchFilters.iterator();
			boolean isFirstIteration = true;
			
			while (searchIter.hasNext()) {
				SearchFilter searchFilter = searchIter.next();

					// Each filter's own conditions are combined inside getRowSets; across filters
					// the sets are intersected, so a set must match every filter. Example: {1, 2,
					// 3} from the first filter and {2, 3, 5} from the second leave {2, 3}.
					if (isFirstIteration) {
						conditionSet = getRowSets(searchFilter);
						isFirstIteration = false;
						continue;
					}				
					conditionSet.retainAll(getRowSets(searchFilter));
				}
			
			// When no set passes, the summary carries the filters and an empty id set but no
			// headers, since none have been collected yet. getMatrix and getMatrixFile then return
			// empty results. A non-null but empty filter list also ends here.
			if(conditionSet == null || conditionSet.isEmpty()){
				studyMartSummary = new StudyMartSummary();
				studyMartSummary.getDatasetHeaders().addAll(datasetHeadersList);
				studyMartSummary.getSearchFilters().addAll(searchFilters);
				studyMartSummary.getObservationSetIDs().addAll(conditionSet);	
				
				return studyMartSummary;
			}
			
		}else{
			isHeadersOnly = true;
		}
	
		// Headers are walked in the caller's order. Sorting and the placement of the special
		// columns happen afterwards.
		Iterator<DatasetHeader> columnIter = datasetHeaders.iterator();
		
		List<Object> checkHeadersQueryList = new ArrayList<Object>();
		
		boolean isFirstUnion = true;
		
		while (columnIter.hasNext()) {
			DatasetHeader datasetHeader = columnIter.next();
			
			// Headers-only mode. Special headers are only noted. Every other header adds one
			// "select distinct observation_set_id ... where (...)" term to the union, joined by
			// UNION ALL, and is kept without checking that it has data.
			if (isHeadersOnly){
				
				if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
					isMainGIDSelected = true;
					datasetHeadersList.add(datasetHeader);
					continue;
				}else if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					isGermplasmNameSelected = true;
					datasetHeadersList.add(datasetHeader);
					continue;
				}else if(datasetHeader.getHeaderType() == HeaderType.STUDY_NAME.getType()){
					isStudyNameSelected = true;
					datasetHeadersList.add(datasetHeader);
					continue;
				}
				
				
				if(!isFirstUnion){
					checkHeadersBuffer.append(UNION_ALL);
				}
			
				checkHeadersBuffer.append(UNION_QUERY);
			    
				// Variable name and value type are bound as parameters, added in the same order as
				// their terms. Term, scale and method ids are written as literals, and both null
				// and 0 mean "is null". Example: term 5, scale null and method 0 give
				// "standard_term_id = 5 and v.main_scale_id is null and v.main_method_id is null".
				checkHeadersBuffer.append("(v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
				checkHeadersParameters.addAll(Arrays.asList(datasetHeader.getVariableName(), datasetHeader.getMainValueType()));
			    if (datasetHeader.getTermId()== null)checkHeadersBuffer.append("is null ");
			    else if (datasetHeader.getTermId()== 0)checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getTermId());
	
			   
			    checkHeadersBuffer.append(" and v.main_scale_id ");
			    if (datasetHeader.getScaleId()== null)checkHeadersBuffer.append("is null ");
			    else if(datasetHeader.getScaleId()== 0) checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getScaleId());
	
			   
			    checkHeadersBuffer.append(" and v.main_method_id ");
			    if (datasetHeader.getMethodId()== null)checkHeadersBuffer.append("is null ");
			    else if(datasetHeader.getMethodId()== 0) checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getMethodId());
			    checkHeadersBuffer.append(")");
	
				 datasetHeadersList.add(datasetHeader);
				 isFirstUnion = false;
				 continue;
			}
			
			// With filters, each header is checked on its own, so the buffer starts afresh for
			// every header.
			checkHeadersBuffer = new StringBuffer();
			
			// Special headers use the cached set of all observation sets that have any value in
			// that column.
			if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
				isMainGIDSelected = true;
				checkHeadersBuffer.append(HEADER_QUERY_FOR_GID);
				checkSet = checkSpecialCache(checkHeadersBuffer.toString());
			}else if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
				isGermplasmNameSelected = true;
				checkHeadersBuffer.append(HEADER_QUERY_FOR_GERMPLASM_NAME);
				checkSet = checkSpecialCache(checkHeadersBuffer.toString());
			}else if(datasetHeader.getHeaderType() == HeaderType.STUDY_NAME.getType()){
				isStudyNameSelected = true;
				checkHeadersBuffer.append(HEADER_QUERY_FOR_STUDY_NAME);
				checkSet = checkSpecialCache(checkHeadersBuffer.toString());
			}else{
				// Other headers use the cached set of sets that hold a MEASURED value for this
				// exact variable. The cache key is the query text together with the bound name and
				// type.
				checkHeadersBuffer.append(HEADER_QUERY);
			    
				checkHeadersBuffer.append("v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
			    if (datasetHeader.getTermId()== null)checkHeadersBuffer.append("is null ");
			    else if (datasetHeader.getTermId()== 0)checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getTermId());
	
			    checkHeadersBuffer.append(" and v.main_scale_id ");
			    if (datasetHeader.getScaleId()== null)checkHeadersBuffer.append("is null ");
			    else if(datasetHeader.getScaleId()== 0) checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getScaleId());
	
			    checkHeadersBuffer.append(" and v.main_method_id ");
			    if (datasetHeader.getMethodId()== null)checkHeadersBuffer.append("is null ");
			    else if(datasetHeader.getMethodId()== 0) checkHeadersBuffer.append("is null ");
			    else checkHeadersBuffer.append("= ").append(datasetHeader.getMethodId());
			    
			    checkSet = checkHeaderCache(checkHeadersBuffer.toString(), Arrays.<Object>asList(datasetHeader.getVariableName(), datasetHeader.getMainValueType()));
			}
			
			// The header is kept only if it has data in at least one set that passed the filters.
			// retainAll trims checkSet in place, which is why both caches hand out copies.
			checkSet.retainAll(conditionSet);
	
			if (!checkSet.isEmpty()) {
				datasetHeadersList.add(datasetHeader);
			}
			checkHeadersQueryList = null;
	
		}
	
		// The union query runs once, after every header has added its term. If only special
		// headers were selected, the buffer is empty and no ids are found.
		if (isHeadersOnly && checkHeadersBuffer.length() > 0){
			
			checkHeadersQueryList = getDataAccess().executeQuery(checkHeadersBuffer.toString(), checkHeadersParameters);
			Iterator<Object> checkHeaderIterator = checkHeadersQueryList.iterator();
			
			while (checkHeaderIterator.hasNext()) {
				Integer observationSetID = (Integer) checkHeaderIterator
						.next();
				conditionSet.add(observationSetID);
			}	
		}
		
		// Special headers are taken out before sorting and put back at the front afterwards.
		// List.remove matches by equals against the fixed name, type and -1 ids, and removes only
		// the first match.
		if (isMainGIDSelected) {
			datasetHeadersList.remove(new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));
		}
		
		if (isGermplasmNameSelected) {
			datasetHeadersList.remove(new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
		}
		
		if (isStudyNameSelected) {
			datasetHeadersList.remove(new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
		}
	
		Integer[] inputSet = null;
	
		// Complete headers mode. Every variable recorded for the matched sets in
		// wh_observation_variable is added, together with its term, scale and method names. The
		// ids are queried in partitions of PARTITION_SIZE, as in getMatrixFile.
		if (isCompleteResultHeaders) {
	
			inputSet = conditionSet
					.toArray(new Integer[conditionSet.size()]);
	
			int maxRows = inputSet.length;
			int relativeMax = 0;
	
			boolean isOneQuery = false;
	
			if (inputSet.length <= PARTITION_SIZE) {
				relativeMax = maxRows - 1;
				isOneQuery = true;
			} else {
				relativeMax = PARTITION_SIZE;
			}
	
			int relativeFirstRecord = 0;
			boolean isFirstRow = true;
			List<Object> resultHeaders = new ArrayList<Object>();
			Iterator<Object> resultIterator = null;
	
			String variableName = "";
			String valueType = "";
			Integer termId = -1;
			Integer scaleId = -1;
			Integer methodId = -1;
			String termName = "";
			String scaleName = "";
			String methodName = "";
			
			DatasetHeader newHeader = null;
	
			while (relativeFirstRecord < maxRows) {
				isFirstRow = true;
	
				StringBuffer allVariablesBuffer = new StringBuffer();
				allVariablesBuffer.append(COMPLETE_HEADERS);
	
				if (isOneQuery) {
					relativeMax++;
				}
	
				for (; relativeFirstRecord < relativeMax; relativeFirstRecord++) {
					if (isFirstRow) {
						allVariablesBuffer.append("where observation_set_id IN(").append(inputSet[relativeFirstRecord]);
						isFirstRow = false;
						
						continue;
					}
					allVariablesBuffer.append(", ").append(
							inputSet[relativeFirstRecord]);
	
				}
			
				allVariablesBuffer.append(") order by standard_term_id, main_method_id, variable_name, main_value_type, main_scale_id");
	    		// Prints each partition's header query to standard output.
	    		System.out.println(allVariablesBuffer.toString());
				resultHeaders = getDataAccess().executeQuery(allVariablesBuffer.toString());
	
				resultIterator = resultHeaders.iterator();
	
				while (resultIterator.hasNext()) {					
					Object[] itemArray = (Object[]) resultIterator.next();
					
					variableName = itemArray[0] != null? itemArray[0].toString().trim() : "";
					valueType = itemArray[1] != null? itemArray[1].toString().trim() : "";
					// A null id stays null in the new header, and the header queries treat it the
					// same as 0.
					termId = itemArray[2] != null? (Integer) itemArray[2]: null;
					scaleId = itemArray[3] != null? (Integer) itemArray[3]  : null;
					methodId = itemArray[4] != null? (Integer) itemArray[4] : null;
					termName = itemArray[5] != null? itemArray[5].toString().trim() : "";
					scaleName = itemArray[6] != null? itemArray[6].toString().trim() : "";
					methodName = itemArray[7] != null? itemArray[7].toString().trim() : "";
	
					newHeader = new DatasetHeader(variableName, valueType, termId, scaleId, methodId, HeaderType.GENERIC_VARIABLE.getType(), termName, scaleName, methodName);
	
					// Only headers not already present are added, as judged by equals. A header
					// that was already selected therefore stays in the list as it is, and
					// variables returned by more than one partition appear once.
					if (!datasetHeadersList.contains(newHeader)) {
						datasetHeadersList.add(newHeader);
					}
	
				}
	
				if (isOneQuery) {
					break;
				}
	
				relativeFirstRecord = relativeMax;
	
				if ((relativeMax + PARTITION_SIZE) > maxRows) {
					relativeMax = maxRows;
				} else {
					relativeMax += PARTITION_SIZE;
				}
			}
			
			// After sorting, all three special columns go to positions 0, 1 and 2, whether or not
			// they were selected. Complete-header results therefore always lead with GID,
			// germplasm name and study.
			Collections.sort(datasetHeadersList);
			
			datasetHeadersList.add(0, new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));
			datasetHeadersList.add(1, new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
			datasetHeadersList.add(2, new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
		

		}else{
			// Without complete headers, only the selected special columns go back to the front.
			// They always keep the order GID, germplasm name, study, which is the order
			// checkSpecialVariablesSelection expects.
			Collections.sort(datasetHeadersList);

			if(	isMainGIDSelected && isGermplasmNameSelected && isStudyNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));
				datasetHeadersList.add(1, new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
				datasetHeadersList.add(2, new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
				
			}else if	(isMainGIDSelected && isGermplasmNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));
				datasetHeadersList.add(1, new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
				
				
			}else if (isMainGIDSelected && isStudyNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));
				datasetHeadersList.add(1, new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
				
				
			}else if (isGermplasmNameSelected && isStudyNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
				datasetHeadersList.add(1, new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
			}else if(isMainGIDSelected){
				datasetHeadersList.add(0, new DatasetHeader("Main GID", "INTEGER", -1, -1, -1, HeaderType.GERMPLASM_ID.getType()));			
			}else if (isGermplasmNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Germplasm Name", "DISCRETE", -1, -1, -1, HeaderType.GERMPLASM_NAME.getType()));
			}else if (isStudyNameSelected){
				datasetHeadersList.add(0, new DatasetHeader("Study", "DISCRETE", -1, -1, -1, HeaderType.STUDY_NAME.getType()));
				
			}
			
		}
		
		// The summary holds the kept headers, the filters when given, and the matched ids. The ids
		// are left unsorted here; the matrix methods sort them.
		studyMartSummary = new StudyMartSummary();
		studyMartSummary.getDatasetHeaders().addAll(datasetHeadersList);
		if (searchFilters != null) {
			studyMartSummary.getSearchFilters().addAll(searchFilters);
		}
		studyMartSummary.getObservationSetIDs().addAll(conditionSet);	
		return studyMartSummary;
	}
	
	
	
	/**
	 * Builds a summary for a lookup on one special column, reading only the first header and the
	 * first condition of the first filter. The ids returned are the lowest observation set id for
	 * each distinct matching germplasm id, sample name or study name, among sets whose os_type is
	 * not DATASET. Any header type other than germplasm id or germplasm name is treated as study.
	 * The summary keeps every given header and filter unchanged.
	 */
	public StudyMartSummary getStudyMartSummaryForSpecialVariables(List<DatasetHeader> datasetHeaders, List<SearchFilter> searchFilters) throws MDMSDataSourceException {
		StudyMartSummary studyMartSummary = new StudyMartSummary();
		Set<Integer> conditionSet = new HashSet<Integer>();
		
		DatasetHeader datasetHeader = datasetHeaders.get(0);
		Condition condition = searchFilters.get(0).getConditionList().get(0);
		
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
			queryBuffer.append(SPECIAL_GID_AND_GNAME_ROW_QUERY).append("germplasm_id ");
			
			// " IN(", or an equals with more than one value, becomes an IN list with one parameter
			// per value. Any other operator must pass checkOperator and binds only the first
			// value. Example: equals with values 11 and 12 gives "germplasm_id IN(" followed by
			// two bound values.
			if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
				queryBuffer.append(" IN(");
				Iterator<Object> valueIterator = condition.getValues().iterator();
				
				while(valueIterator.hasNext()){
					Object value = valueIterator.next();
					queryBuffer.append(parameter(parameters, value));
					if(valueIterator.hasNext()){
						queryBuffer.append(",");
					}
				}
				queryBuffer.append(")");
			}else{
				queryBuffer.append(checkOperator(condition.getOperator()));		
				queryBuffer.append(" ").append(parameter(parameters, condition.getValues().get(0)));
			}	
			// Grouping by the column makes min() return one observation set per distinct germplasm
			// id.
			queryBuffer.append(" group by germplasm_id");
		}else if(datasetHeader.getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
			queryBuffer.append(SPECIAL_GID_AND_GNAME_ROW_QUERY).append("sample_name ");
			
			if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
				queryBuffer.append(" IN(");
				Iterator<Object> valueIterator = condition.getValues().iterator();
				
				while(valueIterator.hasNext()){
					Object value = valueIterator.next();
					// Names are bound as strings, while germplasm ids are bound with the type they
					// arrive in.
					queryBuffer.append(parameter(parameters, value.toString())).append(" ");
					if(valueIterator.hasNext()){
						queryBuffer.append(",");
					}
				}
				queryBuffer.append(")");
			}else{
				queryBuffer.append(checkOperator(condition.getOperator()));
				queryBuffer.append(" ").append(parameter(parameters, condition.getValues().get(0).toString()));
			}	
			queryBuffer.append(" group by sample_name");
		}else{
			queryBuffer.append(SPECIAL_STUDY_ROW_QUERY).append("study_name ");
			
			if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
				queryBuffer.append(" IN(");
				Iterator<Object> valueIterator = condition.getValues().iterator();
				
				while(valueIterator.hasNext()){
					Object value = valueIterator.next();
					queryBuffer.append(parameter(parameters, value.toString())).append(" ");
					if(valueIterator.hasNext()){
						queryBuffer.append(",");
					}
				}
				queryBuffer.append(")");
			}else{
				queryBuffer.append(checkOperator(condition.getOperator()));
				queryBuffer.append(" ").append(parameter(parameters, condition.getValues().get(0).toString()));
			}	
			queryBuffer.append(" group by study_name");
		}
		
		List<Object> rowIdList = getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> rowIdIterator = rowIdList.iterator();
		
		while(rowIdIterator.hasNext()){
			// Each result row is the single min() column, read as an Integer.
			conditionSet.add((Integer) rowIdIterator.next());
		}
		studyMartSummary.getDatasetHeaders().addAll(datasetHeaders);
		studyMartSummary.getSearchFilters().addAll(searchFilters);
		studyMartSummary.getObservationSetIDs().addAll(conditionSet);	
		return studyMartSummary;
	}	
	

	
	
	/**
	 * The function use the condition lists inside the submitted SearchFilters to produce a query that extracts the
	 * matching rows
	 * 
	 * 
	 * @param SearchFilter
	 * @return Set<Integer> rowset
	 * @throws MDMSDataSourceException
	 *  
	 */
	private Set<Integer> getRowSets(SearchFilter searchFilter) throws MDMSDataSourceException{
    	// Builds the query for one filter. There is one buffer per kind of condition: germplasm
    	// id, sample name, study name and the four value types. Each has its own parameter list,
    	// so conditions of the same kind are ORed inside one query before the kinds are joined.
    	StringBuffer mainOrConditionQuery = new StringBuffer();
    	
    	StringBuffer mainGIDDynamicCondition = new StringBuffer();
    	List<Object> mainGIDParameters = new ArrayList<Object>();
		// Both sample-based buffers start from the same constant. Its text ends with "and (",
		// which is closed after the loop.
		mainGIDDynamicCondition.append(MAIN_GERMPLASM_CONDITION_QUERY);

		StringBuffer germplasmNameDynamicCondition = new StringBuffer();
		List<Object> germplasmNameParameters = new ArrayList<Object>();
		germplasmNameDynamicCondition.append(MAIN_GERMPLASM_CONDITION_QUERY);

		StringBuffer studyNameDynamicCondition = new StringBuffer();
		List<Object> studyNameParameters = new ArrayList<Object>();
		studyNameDynamicCondition.append(STUDY_CONDITION_QUERY);
		
    	StringBuffer discreteDynamicCondition = new StringBuffer();
    	List<Object> discreteParameters = new ArrayList<Object>();
    	discreteDynamicCondition.append(DISCRETE_CONDITION_QUERY);
	
    	StringBuffer doubleDynamicCondition = new StringBuffer();
    	List<Object> doubleParameters = new ArrayList<Object>();
    	doubleDynamicCondition.append(DOUBLE_CONDITION_QUERY);
    	
		StringBuffer integerDynamicCondition = new StringBuffer();
		List<Object> integerParameters = new ArrayList<Object>();
		integerDynamicCondition.append(INTEGER_CONDITION_QUERY);
		
		StringBuffer stringDynamicCondition = new StringBuffer();
		List<Object> stringParameters = new ArrayList<Object>();
		stringDynamicCondition.append(STRING_CONDITION_QUERY);
		
		// The result set. IS NOT NULL conditions add cached ids to it directly, and the query
		// results are added at the end.
		Set<Integer> finalObsSet = new HashSet<Integer>();
		
		List<Condition> conditionList = searchFilter.getConditionList();
		
		Iterator<Condition> conditionIter = conditionList.iterator();
		
		boolean isFirstGID = true;
		boolean isFirstGermplasmName = true;
		boolean isFirstStudyName = true;
		boolean isFirstDiscrete = true;
		boolean isFirstDouble = true;
		boolean isFirstInt = true;
		boolean isFirstString = true;
		
		while(conditionIter.hasNext()){
			Condition condition = conditionIter.next();
			
			// Special conditions go into their own query. "IS NOT NULL" builds no SQL; it takes
			// every set with a value in that column from the special cache.
			if(condition.getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					finalObsSet.addAll(checkSpecialCache(HEADER_QUERY_FOR_GID));
					continue;
				}
				
				// Later conditions of the same kind are joined with OR inside the open
				// parenthesis.
				if (!isFirstGID){
					mainGIDDynamicCondition.append(" OR ");
				}else{
					isFirstGID = false;
				}
			
				mainGIDDynamicCondition.append("sa.germplasm_id ");
				
				// Same operator handling as in getStudyMartSummaryForSpecialVariables. An IN list
				// gets one parameter per value; any other operator goes through checkOperator and
				// binds the first value.
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					mainGIDDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						mainGIDDynamicCondition.append(parameter(mainGIDParameters, value));
						if(valueIterator.hasNext()){
							mainGIDDynamicCondition.append(",");
						}
					}
					mainGIDDynamicCondition.append(")");
				}else{
					mainGIDDynamicCondition.append(checkOperator(condition.getOperator()));		
					mainGIDDynamicCondition.append(" ").append(parameter(mainGIDParameters, condition.getValues().get(0)));
				}	
				
				continue;
			}else if(condition.getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					finalObsSet.addAll(checkSpecialCache(HEADER_QUERY_FOR_GERMPLASM_NAME));
					continue;
				}
				
				if (!isFirstGermplasmName){
					germplasmNameDynamicCondition.append(" OR ");
				}else{
					isFirstGermplasmName = false;
				}
			
				germplasmNameDynamicCondition.append("sa.sample_name ");
				
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					germplasmNameDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						germplasmNameDynamicCondition.append(parameter(germplasmNameParameters, value.toString())).append(" ");
						if(valueIterator.hasNext()){
							germplasmNameDynamicCondition.append(",");
						}
					}
					germplasmNameDynamicCondition.append(")");
				}else{
					germplasmNameDynamicCondition.append(checkOperator(condition.getOperator()));
					germplasmNameDynamicCondition.append(" ").append(parameter(germplasmNameParameters, condition.getValues().get(0).toString()));
				}
				
				continue;
			}else if(condition.getHeaderType() == HeaderType.STUDY_NAME.getType()){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					finalObsSet.addAll(checkSpecialCache(HEADER_QUERY_FOR_STUDY_NAME));
					continue;
				}
				
				if (!isFirstStudyName){
					studyNameDynamicCondition.append(" OR ");
				}else{
					isFirstStudyName = false;
				}
			
				studyNameDynamicCondition.append("s.study_name ");
				
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					studyNameDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						studyNameDynamicCondition.append(parameter(studyNameParameters, value.toString())).append(" ");
						if(valueIterator.hasNext()){
							studyNameDynamicCondition.append(",");
						}
					}
					studyNameDynamicCondition.append(")");
				}else{
					studyNameDynamicCondition.append(checkOperator(condition.getOperator()));
					studyNameDynamicCondition.append(" ").append(parameter(studyNameParameters, condition.getValues().get(0).toString()));
				}
				
				continue;
			}else if (condition.getMainValueType().equals("DISCRETE")){
				
				// IS NOT NULL on a variable returns, through the header cache, every set holding a
				// MEASURED value of that variable, instead of comparing values.
				if(condition.getOperator().equals("IS NOT NULL")){
					StringBuffer headerQueryIsNotNull = new StringBuffer();
					headerQueryIsNotNull.append(HEADER_QUERY);
					
					headerQueryIsNotNull.append("v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
						    if (condition.getTermId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getTermId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getTermId());

						    headerQueryIsNotNull.append(" and v.main_scale_id ");
						    if (condition.getScaleId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getScaleId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getScaleId());

						    headerQueryIsNotNull.append(" and v.main_method_id ");
						    if (condition.getMethodId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getMethodId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getMethodId());
						    
						    finalObsSet.addAll(checkHeaderCache(headerQueryIsNotNull.toString(), Arrays.<Object>asList(condition.getVariableName(), condition.getMainValueType())));
				    continue;
				}
				
				
				
				if(!isFirstDiscrete){
					discreteDynamicCondition.append(" OR ");
				}else{
					isFirstDiscrete = false;
				}
				
				// Each discrete condition is one parenthesised term. It matches the variable and
				// compares val.value, the value column of scale_value, so discrete filters compare
				// the scale's stored values. Example: the name and type are bound, followed by
				// "val.value IN(" with two bound values.
				discreteDynamicCondition.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
				discreteParameters.addAll(Arrays.asList(condition.getVariableName(), condition.getMainValueType()));
			    if (condition.getTermId()== null)discreteDynamicCondition.append("is null ");
			    else if (condition.getTermId()== 0)discreteDynamicCondition.append("is null ");
			    else discreteDynamicCondition.append("= ").append(condition.getTermId());
	
			    discreteDynamicCondition.append(" and v.main_scale_id ");
			    if (condition.getScaleId()== null)discreteDynamicCondition.append("is null ");
			    else if(condition.getScaleId()== 0) discreteDynamicCondition.append("is null ");
			    else discreteDynamicCondition.append("= ").append(condition.getScaleId());
	
			    discreteDynamicCondition.append(" and v.main_method_id ");
			    if (condition.getMethodId()== null)discreteDynamicCondition.append("is null ");
			    else if(condition.getMethodId()== 0) discreteDynamicCondition.append("is null ");
			    else discreteDynamicCondition.append("= ").append(condition.getMethodId());
			    
			    discreteDynamicCondition.append(" and val.value ");
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					discreteDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						discreteDynamicCondition.append(parameter(discreteParameters, value.toString()));
						
						if(valueIterator.hasNext()){
							discreteDynamicCondition.append(",");
						}
					}
					
					discreteDynamicCondition.append(")");
				}else{
					discreteDynamicCondition.append(checkOperator(condition.getOperator()));		
					discreteDynamicCondition.append(" ").append(parameter(discreteParameters, condition.getValues().get(0).toString()));
				}	
				discreteDynamicCondition.append(")");
				
			}else if (condition.getMainValueType().equals("DOUBLE")){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					StringBuffer headerQueryIsNotNull = new StringBuffer();
					headerQueryIsNotNull.append(HEADER_QUERY);
					
					headerQueryIsNotNull.append("v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
						    if (condition.getTermId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getTermId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getTermId());

						    headerQueryIsNotNull.append(" and v.main_scale_id ");
						    if (condition.getScaleId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getScaleId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getScaleId());

						    headerQueryIsNotNull.append(" and v.main_method_id ");
						    if (condition.getMethodId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getMethodId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getMethodId());
						    
						    finalObsSet.addAll(checkHeaderCache(headerQueryIsNotNull.toString(), Arrays.<Object>asList(condition.getVariableName(), condition.getMainValueType())));
				    continue;
				}
				
				
				
				if(!isFirstDouble){
					doubleDynamicCondition.append(" OR ");
				}else{
					isFirstDouble = false;
				}
				
				doubleDynamicCondition.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
				doubleParameters.addAll(Arrays.asList(condition.getVariableName(), condition.getMainValueType()));
			    if (condition.getTermId()== null)doubleDynamicCondition.append("is null ");
			    else if (condition.getTermId()== 0)doubleDynamicCondition.append("is null ");
			    else doubleDynamicCondition.append("= ").append(condition.getTermId());
	
			    doubleDynamicCondition.append(" and v.main_scale_id ");
			    if (condition.getScaleId()== null)doubleDynamicCondition.append("is null ");
			    else if(condition.getScaleId()== 0) doubleDynamicCondition.append("is null ");
			    else doubleDynamicCondition.append("= ").append(condition.getScaleId());
	
			    doubleDynamicCondition.append(" and v.main_method_id ");
			    if (condition.getMethodId()== null)doubleDynamicCondition.append("is null ");
			    else if(condition.getMethodId()== 0) doubleDynamicCondition.append("is null ");
			    else doubleDynamicCondition.append("= ").append(condition.getMethodId());
	
			    
			    doubleDynamicCondition.append(" and val.value ");
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					doubleDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						
						doubleDynamicCondition.append(parameter(doubleParameters, value));
						
						if(valueIterator.hasNext()){
							doubleDynamicCondition.append(",");
						}
					}
					
					doubleDynamicCondition.append(")");
				}else if(condition.getOperator().equals(" INCLUSIVE ") && condition.getValues().size() > 1){
					doubleDynamicCondition.append(" >= ").append(parameter(doubleParameters, condition.getValues().get(0))).append(" and val.value ").append(" <= ").append(parameter(doubleParameters, condition.getValues().get(1)));
				}else if(condition.getOperator().equals(" EXCLUSIVE ") && condition.getValues().size() > 1){
					doubleDynamicCondition.append(" > ").append(parameter(doubleParameters, condition.getValues().get(0))).append(" and val.value ").append(" < ").append(parameter(doubleParameters, condition.getValues().get(1)));
				}else{
					doubleDynamicCondition.append(checkOperator(condition.getOperator()));		
					doubleDynamicCondition.append(" ").append(parameter(doubleParameters, condition.getValues().get(0)));
				}	
				doubleDynamicCondition.append(")");
				
				
			}else if (condition.getMainValueType().equals("INTEGER")){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					StringBuffer headerQueryIsNotNull = new StringBuffer();
					headerQueryIsNotNull.append(HEADER_QUERY);
					
					headerQueryIsNotNull.append("v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
						    if (condition.getTermId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getTermId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getTermId());

						    headerQueryIsNotNull.append(" and v.main_scale_id ");
						    if (condition.getScaleId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getScaleId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getScaleId());

						    headerQueryIsNotNull.append(" and v.main_method_id ");
						    if (condition.getMethodId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getMethodId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getMethodId());
						    
						    finalObsSet.addAll(checkHeaderCache(headerQueryIsNotNull.toString(), Arrays.<Object>asList(condition.getVariableName(), condition.getMainValueType())));
				    continue;
				}
				
				
				
				if(!isFirstInt){
					integerDynamicCondition.append(" OR ");
				}else{
					isFirstInt = false;
				}
				
				integerDynamicCondition.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
				integerParameters.addAll(Arrays.asList(condition.getVariableName(), condition.getMainValueType()));
			    if (condition.getTermId()== null)integerDynamicCondition.append("is null ");
			    else if (condition.getTermId()== 0)integerDynamicCondition.append("is null ");
			    else integerDynamicCondition.append("= ").append(condition.getTermId());
	
			    integerDynamicCondition.append(" and v.main_scale_id ");
			    if (condition.getScaleId()== null)integerDynamicCondition.append("is null ");
			    else if(condition.getScaleId()== 0) integerDynamicCondition.append("is null ");
			    else integerDynamicCondition.append("= ").append(condition.getScaleId());
	
			    integerDynamicCondition.append(" and v.main_method_id ");
			    if (condition.getMethodId()== null)integerDynamicCondition.append("is null ");
			    else if(condition.getMethodId()== 0) integerDynamicCondition.append("is null ");
			    else integerDynamicCondition.append("= ").append(condition.getMethodId());
	
			    
			    integerDynamicCondition.append(" and val.value ");
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					integerDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						
						integerDynamicCondition.append(parameter(integerParameters, value));
						
						if(valueIterator.hasNext()){
							integerDynamicCondition.append(",");
						}
					}
					
					integerDynamicCondition.append(")");
				}else{
					integerDynamicCondition.append(checkOperator(condition.getOperator()));		
					integerDynamicCondition.append(" ").append(parameter(integerParameters, condition.getValues().get(0)));
				}	
				integerDynamicCondition.append(")");
				
			}else if (condition.getMainValueType().equals("STRING")){
				
				if(condition.getOperator().equals("IS NOT NULL")){
					StringBuffer headerQueryIsNotNull = new StringBuffer();
					headerQueryIsNotNull.append(HEADER_QUERY);
					
					headerQueryIsNotNull.append("v.variable_name = ? and v.main_value_type = ? and v.standard_term_id ");
						    if (condition.getTermId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getTermId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getTermId());

						    headerQueryIsNotNull.append(" and v.main_scale_id ");
						    if (condition.getScaleId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getScaleId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getScaleId());

						    headerQueryIsNotNull.append(" and v.main_method_id ");
						    if (condition.getMethodId()== null)headerQueryIsNotNull.append("is null ");
						    else if (condition.getMethodId()== 0)headerQueryIsNotNull.append("is null ");
						    else headerQueryIsNotNull.append("= ").append(condition.getMethodId());
						    
						    finalObsSet.addAll(checkHeaderCache(headerQueryIsNotNull.toString(), Arrays.<Object>asList(condition.getVariableName(), condition.getMainValueType())));
				    continue;
				}
				 
				
				
				if(!isFirstString){
					stringDynamicCondition.append(" OR ");
				}else{
					isFirstString = false;
				}
				
				stringDynamicCondition.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
				stringParameters.addAll(Arrays.asList(condition.getVariableName(), condition.getMainValueType()));
			    if (condition.getTermId()== null)stringDynamicCondition.append("is null ");
			    else if (condition.getTermId()== 0)stringDynamicCondition.append("is null ");
			    else stringDynamicCondition.append("= ").append(condition.getTermId());
	
			    stringDynamicCondition.append(" and v.main_scale_id ");
			    if (condition.getScaleId()== null)stringDynamicCondition.append("is null ");
			    else if(condition.getScaleId()== 0) stringDynamicCondition.append("is null ");
			    else stringDynamicCondition.append("= ").append(condition.getScaleId());
	
			    stringDynamicCondition.append(" and v.main_method_id ");
			    if (condition.getMethodId()== null)stringDynamicCondition.append("is null ");
			    else if(condition.getMethodId()== 0) stringDynamicCondition.append("is null ");
			    else stringDynamicCondition.append("= ").append(condition.getMethodId());
	
			    
			    stringDynamicCondition.append(" and val.value ");
				if(condition.getOperator().equals(" IN(") || (condition.getOperator().equals(" = ") && condition.getValues().size() > 1)){
					stringDynamicCondition.append(" IN(");
					Iterator<Object> valueIterator = condition.getValues().iterator();
					
					while(valueIterator.hasNext()){
						Object value = valueIterator.next();
						
						stringDynamicCondition.append(parameter(stringParameters, value.toString()));
						
						if(valueIterator.hasNext()){
							stringDynamicCondition.append(",");
						}
					}
					
					stringDynamicCondition.append(")");
				}else{
					stringDynamicCondition.append(checkOperator(condition.getOperator()));		
					stringDynamicCondition.append(" ").append(parameter(stringParameters, condition.getValues().get(0).toString()));
				}	
				stringDynamicCondition.append(")");
				
				
			}
		}
		
		// Close the parenthesis that holds each special condition's OR terms.
		mainGIDDynamicCondition.append(")");
		germplasmNameDynamicCondition.append(")");
		studyNameDynamicCondition.append(")");

		boolean isFirstCondition = true;
		// Parameters are concatenated in the same order as the query parts below, because
		// placeholders are bound by position across the whole UNION ALL.
		List<Object> parameters = new ArrayList<Object>();
		
		// Only kinds that received at least one condition are included. The first one starts the
		// query, and each later one is joined with UNION ALL.
		if(!isFirstGID){
			parameters.addAll(mainGIDParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(mainGIDDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(mainGIDDynamicCondition);
			}
		}
		
		if(!isFirstGermplasmName){
			parameters.addAll(germplasmNameParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(germplasmNameDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(germplasmNameDynamicCondition);
			}
		}
		
		if(!isFirstStudyName){
			parameters.addAll(studyNameParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(studyNameDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(studyNameDynamicCondition);
			}
		}
		
		if(!isFirstDiscrete){
			parameters.addAll(discreteParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(discreteDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(discreteDynamicCondition);
			}
		}
		if(!isFirstDouble){
			parameters.addAll(doubleParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(doubleDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(doubleDynamicCondition);
			}
		}

		if(!isFirstInt){
			parameters.addAll(integerParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(integerDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(integerDynamicCondition);
			}
		}
		
		if(!isFirstString){
			parameters.addAll(stringParameters);
			if(isFirstCondition){
				mainOrConditionQuery.append(stringDynamicCondition);
				isFirstCondition = false;
			}else{
				mainOrConditionQuery.append(UNION_ALL).append(stringDynamicCondition);
			}
		}
		
		// Prints the combined query with a "TEST: " prefix on every call.
		System.out.println("TEST: " +mainOrConditionQuery.toString());
		// No query runs when every condition was IS NOT NULL; the set then holds only cached ids.
		// A filter with no conditions gives an empty set.
		if(mainOrConditionQuery.length() > 0){
			List<Object> rowIdList = getDataAccess().executeQuery(mainOrConditionQuery.toString(), parameters);
			Iterator<Object> rowIdIterator = rowIdList.iterator();
			
			while(rowIdIterator.hasNext()){
				finalObsSet.add((Integer) rowIdIterator.next());
			}
			return finalObsSet;
		}
			
		return finalObsSet;
	}

	
	
	/**
	 * The function appends each encountered headers
	 * 
	 * 
	 * 
	 * @param List DatasetHeader that also contains the count of the total columns used
	 * @return StringBuffer that will act as the where condition of the query
	 * 
	 */
	private StringBuffer createWhereCondition(List<DatasetHeader> datasetHeaders, List<SearchFilter> searchFilters, List<Object> parameters) {
		// Holds " WHERE (...) OR (...)", with one term per column. It stays empty when there is no
		// non-special condition or header; the main query then returns every variable of the sets,
		// and unselected ones are skipped while the rows are built.
		StringBuffer mainQueryWhereCondition = new StringBuffer();
		//the columns already in the condition, since its text holds placeholders for their names and types
		Set<List<Object>> conditionColumns = new HashSet<List<Object>>();
		
		// Filter conditions come first. Each adds a term that matches only its variable; the
		// condition's operator and values are not used here.
		if(searchFilters != null){
			
			Iterator<SearchFilter> searchFilterIterator = searchFilters.iterator();

			while(searchFilterIterator.hasNext()){
				SearchFilter searchFilter = searchFilterIterator.next();
				List<Condition> conditionList = searchFilter.getConditionList();
				Iterator<Condition> conditionIter = conditionList.iterator();
				
				while(conditionIter.hasNext()){
					Condition condition = conditionIter.next();
					
					
					//the special conditions are already applied through the summary's observation set ids
					if(condition.getHeaderType() == HeaderType.GERMPLASM_ID.getType()
							|| condition.getHeaderType() == HeaderType.GERMPLASM_NAME.getType()
							|| condition.getHeaderType() == HeaderType.STUDY_NAME.getType()){
						continue;
					}
					
					// The first term gets WHERE, and every later term gets OR.
					if(mainQueryWhereCondition.toString().equals("")){
						mainQueryWhereCondition.append(" WHERE ");
					}else{
						mainQueryWhereCondition.append(" OR ");
					}
					
					
					mainQueryWhereCondition.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
					parameters.addAll(Arrays.asList(condition.getVariableName(), condition.getMainValueType()));
					// Condition columns are recorded but not checked against one another, so two
					// conditions on one variable both add a term. The record only stops a header
					// from adding a column that a filter already added.
					conditionColumns.add(Arrays.<Object>asList(condition.getVariableName(), condition.getMainValueType(), condition.getTermId(), condition.getScaleId(), condition.getMethodId()));
				    if (condition.getTermId()== null)mainQueryWhereCondition.append("is null ");
				    else if (condition.getTermId()== 0)mainQueryWhereCondition.append("is null ");
				    else mainQueryWhereCondition.append("= ").append(condition.getTermId());
		
				    mainQueryWhereCondition.append(" and v.main_scale_id ");
				    if (condition.getScaleId()== null)mainQueryWhereCondition.append("is null ");
				    else if(condition.getScaleId()== 0) mainQueryWhereCondition.append("is null ");
				    else mainQueryWhereCondition.append("= ").append(condition.getScaleId());
		
				    mainQueryWhereCondition.append(" and v.main_method_id ");
				    if (condition.getMethodId()== null)mainQueryWhereCondition.append("is null ");
				    else if(condition.getMethodId()== 0) mainQueryWhereCondition.append("is null ");
				    else mainQueryWhereCondition.append("= ").append(condition.getMethodId());
		
					mainQueryWhereCondition.append(")");
				}
			}
		}
		
		
		// Next, each non-special header adds its term unless the same name, type and ids are
		// already in the condition.
		Iterator<DatasetHeader> datasetHeadersIterator = datasetHeaders
				.iterator();
		
		while (datasetHeadersIterator.hasNext()) {
			StringBuffer flagFilter = new StringBuffer();
			StringBuffer conditionFilter = new StringBuffer();
			DatasetHeader datasetHeader = datasetHeadersIterator
					.next();
	
			if (datasetHeader.getHeaderType() == HeaderType.GERMPLASM_ID.getType() 
					|| datasetHeader.getHeaderType() == HeaderType.GERMPLASM_NAME.getType() 
					|| datasetHeader.getHeaderType() == HeaderType.STUDY_NAME.getType()){
				continue;
			}
			
			if (mainQueryWhereCondition.toString().equals("")) {
				conditionFilter.append(" WHERE ");
			} else {
				conditionFilter.append(" OR ");
			}
	
			flagFilter.append("(variable_name = ? and main_value_type = ? and v.standard_term_id ");
		    if (datasetHeader.getTermId()== null)flagFilter.append("is null ");
		    else if (datasetHeader.getTermId()== 0)flagFilter.append("is null ");
		    else flagFilter.append("= ").append(datasetHeader.getTermId());

		    flagFilter.append(" and v.main_scale_id ");
		    if (datasetHeader.getScaleId()== null)flagFilter.append("is null ");
		    else if(datasetHeader.getScaleId()== 0) flagFilter.append("is null ");
		    else flagFilter.append("= ").append(datasetHeader.getScaleId());

		    flagFilter.append(" and v.main_method_id ");
		    if (datasetHeader.getMethodId()== null)flagFilter.append("is null ");
		    else if(datasetHeader.getMethodId()== 0) flagFilter.append("is null ");
		    else flagFilter.append("= ").append(datasetHeader.getMethodId());

			flagFilter.append(")");
		
			// Set.add returns false for a column already present. Only new columns add their text
			// and their two parameters, which keeps the text and the parameter list in step.
			if (conditionColumns.add(Arrays.<Object>asList(datasetHeader.getVariableName(), datasetHeader.getMainValueType(), datasetHeader.getTermId(), datasetHeader.getScaleId(), datasetHeader.getMethodId()))) {
				mainQueryWhereCondition.append(conditionFilter).append(
						flagFilter);
				parameters.addAll(Arrays.asList(datasetHeader.getVariableName(), datasetHeader.getMainValueType()));

			}
		}
	
		return mainQueryWhereCondition;
	}
	

	/**
	 * The function assigns the special condition value if the first three dataset headers are matched.
	 * 
	 * 
	 * 
	 * @param List DatasetHeader that also contains the count of the total columns used
	 * @return Integer condition that identifies the special columns that need to be shown on the output dataset
	 * @throws MDMSDataSourceException
	 */

	private int checkSpecialVariablesSelection(List<DatasetHeader> datasetHeaders) throws MDMSDataSourceException {
		int germplasmVariableCondition = UniqueVariableSelection.NO_DETAILS_SELECTED.getCondition(); //stays NO_DETAILS_SELECTED if no special columns are selected
	
		// Only the first three positions are read, so special columns must already be at the front
		// in the order GID, name, study, as getStudyMartSummary places them. Example: [GID, Study,
		// X] gives MAIN_GID_SNAME, while [Name, X, Study] gives GNAME_ONLY because Study is not
		// second.
		if (datasetHeaders != null && !datasetHeaders.isEmpty()){
	
			// With three or more headers, the full triple is tried first, then pairs at positions
			// 0 and 1, then position 0 alone.
			if(datasetHeaders.size() >= 3){
			
				if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.GERMPLASM_NAME.getType() && datasetHeaders.get(2).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_SNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_NAME.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.GNAME_SNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_ONLY.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.GNAME_ONLY.getCondition();
				}else if (datasetHeaders.get(0).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.SNAME_ONLY.getCondition();
				}
				//otherwise the condition stays NO_DETAILS_SELECTED
			
			}else if(datasetHeaders.size() >= 2){
				
				if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_SNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_NAME.getType() && datasetHeaders.get(1).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.GNAME_SNAME.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_ONLY.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.GNAME_ONLY.getCondition();
				}else if (datasetHeaders.get(0).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.SNAME_ONLY.getCondition();
				}
				//otherwise the condition stays NO_DETAILS_SELECTED
			
			}else if(datasetHeaders.size() >= 1){
			
				if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_ID.getType()){
					germplasmVariableCondition = UniqueVariableSelection.MAIN_GID_ONLY.getCondition();
				}else if(datasetHeaders.get(0).getHeaderType() == HeaderType.GERMPLASM_NAME.getType()){
					germplasmVariableCondition = UniqueVariableSelection.GNAME_ONLY.getCondition();
				}else if (datasetHeaders.get(0).getHeaderType() == HeaderType.STUDY_NAME.getType()){
					germplasmVariableCondition =UniqueVariableSelection.SNAME_ONLY.getCondition();
				}
				
			}
			
			return germplasmVariableCondition;
		}else{
			// A null or empty header list is rejected, so both matrix methods need at least one
			// header.
			throw new MDMSDataSourceException("No matching Dataset Headers Found.");
		}
	}
	
	
	/**
	 * Assembles the matrix query. The selected special columns go between the set id and the
	 * variable columns, in the order germplasm id, sample name, study name. The page's IN list
	 * closes the observation_set join, and the study and sample joins follow for whichever columns
	 * were selected. Then come the value joins, the same IN list again inside the discrete
	 * subquery, the WHERE clause and the ORDER BY.
	 */
	private StringBuffer compileDynamicMatrixQuery(int germplasmVariableCondition, StringBuffer obsSetQuery,	StringBuffer mainQueryWhereCondition) {
		StringBuffer studyMartQuery = new StringBuffer();
		studyMartQuery.append(MAIN_QUERY_PART_1);
		
		if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_1);
		}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_2);
		}else if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
			studyMartQuery.append(STUDY_QUERY_PART_1);
		}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_1).append(SAMPLE_QUERY_PART_2);
		}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_1).append(STUDY_QUERY_PART_1);
		}else if (germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_2).append(STUDY_QUERY_PART_1);
		}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_1).append(SAMPLE_QUERY_PART_2).append(STUDY_QUERY_PART_1);
		}
			
		studyMartQuery.append(MAIN_QUERY_PART_2).append(obsSetQuery);
		
		// Column sets that include a germplasm id or sample name need the sample join, and those
		// that include a study need the study join. When both are needed, the study join comes
		// first.
		if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_ONLY.getCondition() || germplasmVariableCondition == UniqueVariableSelection.GNAME_ONLY.getCondition() || germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_AND_GNAME.getCondition()){
			studyMartQuery.append(SAMPLE_QUERY_PART_3);
		}else if (germplasmVariableCondition == UniqueVariableSelection.SNAME_ONLY.getCondition()){
			studyMartQuery.append(STUDY_QUERY_PART_2);
		}else if (germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_SNAME.getCondition() ||
				germplasmVariableCondition == UniqueVariableSelection.GNAME_SNAME.getCondition() || 
				germplasmVariableCondition == UniqueVariableSelection.MAIN_GID_GNAME_SNAME.getCondition()){
			
			studyMartQuery.append(STUDY_QUERY_PART_2).append(SAMPLE_QUERY_PART_3);
		}
			
		
		// obsSetQuery is appended a second time here, after the "and osv.observation_set_id" that
		// ends MAIN_QUERY_PART_3.
		studyMartQuery.append(MAIN_QUERY_PART_3).append(obsSetQuery)
				.append(MAIN_QUERY_PART_4).append(mainQueryWhereCondition)
				.append(MAIN_QUERY_PART_5);
		
		return studyMartQuery;
	}
	
	
    /**
     * Appends one Cell to the row. Callers add cells in column order, so a cell's list index is
     * its column number minus one, which the repeat merge in getMatrix relies on.
     */
    private void addMatrixCell(List<Object> cellList,int columnNumber, int rowNumber, String variableName, String mainValueType, int observationSetId, Integer termId, Integer scaleId, Integer methodId, String value){
        Cell cell = new Cell();
        cell.setColId(columnNumber);
        cell.setRowId(rowNumber);
        cell.setVariableName(variableName);
        cell.setMainValueType(mainValueType);
        cell.setObservationSetId(observationSetId);
        cell.setTermId(termId);
        cell.setScaleId(scaleId);
        cell.setMethodId(methodId);
        cell.setValue(value);
      
        cellList.add(cell);
            
        
    }

	
    /**
     * Sets the same fields as addMatrixCell but returns the Cell without adding it, for repeats
     * that are merged into a List at an existing position.
     */
    private Cell createMatrixCell(int columnNumber, int rowNumber, String variableName, String mainValueType, int observationSetId, Integer termId, Integer scaleId, Integer methodId, String value){
        Cell cell = new Cell();
        cell.setColId(columnNumber);
        cell.setRowId(rowNumber);
        cell.setVariableName(variableName);
        cell.setMainValueType(mainValueType);
        cell.setObservationSetId(observationSetId);
        cell.setTermId(termId);
        cell.setScaleId(scaleId);
        cell.setMethodId(methodId);
        cell.setValue(value);
        
        return cell;
    }

	


	/**
	 * Returns the operator that goes before a value parameter, if it is one of VALUE_OPERATORS.
	 */
	private String checkOperator(String operator) throws MDMSDataSourceException {
		// Only the operators listed in VALUE_OPERATORS reach the query text. Anything else,
		// including the same operator with different spacing, raises MDMSDataSourceException. IN
		// lists, the double ranges and IS NOT NULL are handled before this is called.
		if (!VALUE_OPERATORS.contains(operator)) {
			throw new MDMSDataSourceException("Unknown operator: " + operator);
		}
		return operator;
	}


	/**
	 * Implements connection and retrieval of header rows from static cache
	 * 
	 * 
	 * @param String headerQuery
	 * @return Set<Integer>
	 * @throws MDMSDataSourceException
	 * 
	 */

	private Set<Integer> checkHeaderCache(String headerQuery, List<Object> parameters)		throws MDMSDataSourceException {

		// Wraps the cache named headerCache from the CacheManager singleton. Entries therefore
		// outlive this call and are shared by every instance that uses the same manager.
		BlockingCache headerCache = new BlockingCache(
				CacheManager.getInstance().getCache("headerCache"));

		Set<Integer> checkSet = new HashSet<Integer>();
		// The key is the query text followed by the bound values. The ids are written into the
		// text, but variable name and value type are parameters, so two variables with the same
		// ids need different keys. Example: [query, "PH", "DOUBLE"].
		List<Object> cacheKey = new ArrayList<Object>(parameters);
		cacheKey.add(0, headerQuery);
		// On a miss, the query runs, a copy of the id set is stored, and the original is returned.
		// On a hit, the cached set is copied into a new HashSet.
		if (headerCache.get(cacheKey) == null) {// new query
			System.out.println("header cache!"+headerQuery);
			List<Object> checkHeadersQueryList = getDataAccess().executeQuery(
					headerQuery.toString(), parameters);

			Iterator<Object> checkerIter = checkHeadersQueryList.iterator();

			while (checkerIter.hasNext()) {
				checkSet.add((Integer) checkerIter.next());
			}

			// The cache keeps its own copy, since callers trim the set they get.
			headerCache.put(new Element(cacheKey, new HashSet<Integer>(checkSet)));

			return checkSet;

		} else {
			checkSet.addAll((Set<Integer>) headerCache.get(cacheKey)
					.getValue());

			return checkSet;
		}

	}
	
	
	/**
	 * Special-column queries take no parameters, so the query text alone is the key. As with
	 * checkHeaderCache, callers receive a fresh set that they may trim.
	 */
	private Set<Integer> checkSpecialCache(String headerQuery) throws MDMSDataSourceException {
		BlockingCache specialCache = new BlockingCache(CacheManager.getInstance().getCache("specialCache"));

		Set<Integer> checkSet = new HashSet<Integer>();
		if (specialCache.get(headerQuery) == null) {// new query
			List<Object> checkHeadersQueryList = getDataAccess().executeQuery(headerQuery.toString());

			Iterator<Object> checkerIter = checkHeadersQueryList.iterator();

			while (checkerIter.hasNext()) {
				checkSet.add((Integer) checkerIter.next());
			}

			specialCache.put(new Element(headerQuery, new HashSet<Integer>(checkSet)));

			return checkSet;

		} else {
			checkSet.addAll(
					(Set<Integer>) specialCache.get(headerQuery)
							.getValue());

			return checkSet;
		}
	}

	/**
	 * Sets the file path where the file or temporary file will be created
	 * 
	 * @param String file path
	 */
	public void setFilePath(String filePath) {
		// Read on each getMatrixFile call, so a change applies to the next export.
		this.filePath = filePath;
	}

	/**
	 * Returns the set file path
	 * @return String file path
	 */
	public String getFilePath() {
		return filePath;
	}
 
	
     
}
