/*
 * Reads variable metadata from a relational database and turns each result row into a Variable
 * that carries a StandardTerm, a VariableScale and a VariableMethod. Most listing queries come in
 * pairs: a convenience overload that asks for offset 0 and Integer.MAX_VALUE rows, and a paged
 * overload that appends both numbers to a MySQL-style limit clause; each listing method except
 * getVariableByID has a count counterpart. SQL is built by string concatenation, with numeric IDs
 * appended directly and string arguments passed through escapeSqlLiteral, and then run through the
 * data access object inherited from MDMSFunctions. Rows come back as Object arrays that are mapped
 * by column position, so a select list and its itemArray indexes must always change together. The
 * study-mart listing also puts three summary headers, read from rows that have no variable_id, in
 * front of the paged rows.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableMethod;
import org.milevia.cril.mdms.gen.pojo.VariableScale;
import org.milevia.cril.mdms.gen.pojo.VariableStandardTerm;

/**
 * Declares no fields of its own; every method reaches the database through getDataAccess() from
 * MDMSFunctions, so after construction no setup call or particular order of calls is needed.
 */
public class VariableFunctions extends MDMSFunctions {
	
	/**
	 * Hands the data source to MDMSFunctions, which supplies the getDataAccess() object that every
	 * query in this class runs through.
	 */
	public VariableFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}

	// Escapes backslashes and single quotes so the value stays inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		// A null value is returned unchanged; when it is then appended to a StringBuffer, the four
		// characters null end up between the quotes of the literal.
		if(value == null) {
			return null;
		}
		// Example: the input a'b\c becomes a''b\\c, so a doubled quote and a doubled backslash are
		// each read back as one literal character inside the quoted value.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Asks for offset 0 and Integer.MAX_VALUE rows, which gives the clause limit 0, 2147483647, so
	 * every matching measured variable is returned; the three summary headers are still added in
	 * front.
	 */
	public List<Variable> getAllDistinctVariablesForStudyMart()
			throws MDMSDataSourceException {
		
		return getAllDistinctVariablesForStudyMart(0, Integer.MAX_VALUE);
	}
	
	/**
	 * Reads precomputed statistics from wh_studymart_vars_list for MEASURED variables and maps
	 * them to Variables with header type GENERIC_VARIABLE. It then runs three more single-row
	 * queries, for Main GID, Germplasm Name and Study, and inserts those headers at indexes 0, 1
	 * and 2. Paging applies only to the measured rows, so a page of n variables comes back as a
	 * list of n + 3 entries. The method makes four round trips in all, one after another.
	 */
	public List<Variable> getAllDistinctVariablesForStudyMart(int startRecord, int resultSize) 
			throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both startRecord and resultSize are negative; a call in which just
			// one of them is negative passes this check and its value goes into the limit clause.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		// queryBuffer collects the SQL text, variableList collects the mapped results, and
		// queryList is replaced as a whole by the result of executeQuery.
		StringBuffer queryBuffer = new StringBuffer();
		List<Variable> variableList = new ArrayList<Variable>();
		List<Object> queryList = new ArrayList<Object>();
		
		
		// Columns 0 to 21 of this select list map one to one onto itemArray[0] to itemArray[21]
		// below. The inner join to variable keeps only rows whose variable_id exists there, while
		// the left joins keep variables that have no term, scale or method and return null columns
		// for them. The filter variable_id is not null keeps out the summary rows that are fetched
		// separately further down.
		queryBuffer.append("select distinct wstl.variable_id, wstl.variable_name, wstl.main_value_type, wstl.standard_term_id, ")
		.append("wstl.term_name, wstl.main_scale_id, wstl.scale_name, wstl.main_method_id, wstl.method_name, ")
		.append("st.term_abbreviation, st.term_description, st.group_name, vs.scale_type, vm.method_abbreviation, vm.method_description, ")
				.append("wstl.min_value, wstl.max_value, wstl.average_value, wstl.std_value, wstl.study_count, wstl.germplasm_count, wstl.observation_count ")
		.append("from wh_studymart_vars_list wstl ")
		.append("inner join variable v on v.variable_id = wstl.variable_id ")
		.append(" left join standard_term st on v.standard_term_id = st.standard_term_id ")
		.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
		.append("left join variable_method vm on vm.method_id = v.main_method_id ")
		.append("where v.variable_type = 'MEASURED' and wstl.variable_id is not null")
		.append(" order by v.variable_name limit ")
		.append(startRecord)
		.append(", ")
		.append(resultSize);
		
		// executeQuery returns a list in which each row is an Object array whose elements follow
		// the select-list order above.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			
			// The cast relies on every row having more than one column; single-column results
			// arrive as a bare value rather than an array, as the count methods show.
			Object[] itemArray = (Object[])variableIterator.next();

			// The column must arrive as a BigInteger or this cast throws ClassCastException; the
			// where clause already excludes rows whose variable_id is null.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			// Text columns are trimmed, and a null column becomes the empty string, so the setters
			// below never receive a null name or value type.
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			// ID columns that come back null stay null instead of becoming 0, so a variable whose
			// left join found no standard term still has a distinguishable missing ID.
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";

			// min_value can arrive as Integer, BigDecimal, BigInteger or Double, depending on the
			// column type, and each is widened to a double. For example, a BigDecimal of 12.50
			// becomes 12.5. A null column becomes 0.0, so a missing minimum and a real zero look
			// the same to callers. Any other type falls into the last branch and throws
			// ClassCastException.
			Double minValue;
			if(itemArray[15] != null) {
				if(itemArray[15] instanceof Integer) {
					minValue = ((Integer)itemArray[15]).doubleValue();
				}
				else if(itemArray[15] instanceof BigDecimal) {
					minValue = ((BigDecimal)itemArray[15]).doubleValue();
				}
				else if(itemArray[15] instanceof BigInteger) {
					minValue = ((BigInteger)itemArray[15]).doubleValue();
				}
				else {
					minValue = ((Double)itemArray[15]);
				}
			}
			else {
				minValue = 0.00;
			}
			
			// Same conversion as the minimum above: a null max_value becomes 0.0, and a type
			// outside the four handled ones throws ClassCastException in the final cast.
			Double maxValue;
			if(itemArray[16] != null) {
				if(itemArray[16] instanceof Integer) {
					maxValue = ((Integer)itemArray[16]).doubleValue();
				}
				else if(itemArray[16] instanceof BigDecimal) {
					maxValue = ((BigDecimal)itemArray[16]).doubleValue();
				}
				else if(itemArray[16] instanceof BigInteger) {
					maxValue = ((BigInteger)itemArray[16]).doubleValue();
				}
				else {
					maxValue = ((Double)itemArray[16]);
				}
			}
			else {
				maxValue = 0.00;
			}
			
			// The average follows the same four-type conversion, and a null average_value also
			// becomes 0.0.
			Double averageValue;
			if(itemArray[17] != null) {
				if(itemArray[17] instanceof Integer) {
					averageValue = ((Integer)itemArray[17]).doubleValue();
				}
				else if(itemArray[17] instanceof BigDecimal) {
					averageValue = ((BigDecimal)itemArray[17]).doubleValue();
				}
				else if(itemArray[17] instanceof BigInteger) {
					averageValue = ((BigInteger)itemArray[17]).doubleValue();
				}
				else {
					averageValue = ((Double)itemArray[17]);
				}
			}
			else {
				averageValue = 0.00;
			}
			
			// The standard deviation follows the same conversion, and a null std_value also
			// becomes 0.0.
			Double stdValue;
			if(itemArray[18] != null) {
				if(itemArray[18] instanceof Integer) {
					stdValue = ((Integer)itemArray[18]).doubleValue();
				}
				else if(itemArray[18] instanceof BigDecimal) {
					stdValue = ((BigDecimal)itemArray[18]).doubleValue();
				}
				else if(itemArray[18] instanceof BigInteger) {
					stdValue = ((BigInteger)itemArray[18]).doubleValue();
				}
				else {
					stdValue = ((Double)itemArray[18]);
				}
			}
			else {
				stdValue = 0.00;
			}
			
			// Counts must arrive as BigInteger when present; a null count becomes 0L rather than
			// staying null.
			long studyCount = (itemArray[19] != null) ? ((BigInteger)itemArray[19]).longValue() : 0L;
			long germplasmCount = (itemArray[20] != null) ? ((BigInteger)itemArray[20]).longValue() : 0L;
			long observationCount = (itemArray[21] != null) ? ((BigInteger)itemArray[21]).longValue() : 0L;
			
			
			// Only this query fills the value statistics and the three counts; the other listing
			// methods in this class leave those fields unset.
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setMainValueType(mainValueType);
			variable.setMinValue(minValue);
			variable.setMaxValue(maxValue);
			variable.setAverageValue(averageValue);
			variable.setStdValue(stdValue);
			variable.setStudyCount(studyCount);
			variable.setGermplasmCount(germplasmCount);
			variable.setObservationCount(observationCount);
			// GENERIC_VARIABLE marks rows that come from real variables, as opposed to the three
			// headers added below, which each get their own header type.
			variable.setHeaderType(StudyMartUseCaseConstants.HeaderType.GENERIC_VARIABLE.getType());
			
			// A StandardTerm is attached even when the left join found no term; in that case its
			// ID is null and its text fields are empty strings.
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);

			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
					
			variableList.add(variable);
		}
		
		// Add Main GID of the Entries.
		StringBuffer germplasmIDQuery = new StringBuffer();
		// Summary rows are stored in the same table with a null variable_id and are found by their
		// exact variable_name, so this query and the next two depend on those name strings being
		// present in the data.
		germplasmIDQuery.append("select variable_name, study_count, germplasm_count, observation_count ")
						.append("from wh_studymart_vars_list where variable_name = 'Main GID' and variable_id is null");
		 
		List<Object> germplasmIDQueryList = getDataAccess().executeQuery(germplasmIDQuery.toString()); 
		
		// get(0) throws IndexOutOfBoundsException if the summary row is missing, and none of the
		// four columns is null-checked, so a null name or count stops the call with an exception.
		Object[] resultsGID = (Object[]) germplasmIDQueryList.get(0);
		
		Variable germplasmID = new Variable();
		germplasmID.setVariableName(resultsGID[0].toString());
		// The value type is fixed here rather than read from the row; the Germplasm Name and Study
		// headers below use DISCRETE instead.
		germplasmID.setMainValueType("INTEGER");
		germplasmID.setStudyCount(((BigInteger)resultsGID[1]).longValue());
		germplasmID.setGermplasmCount(((BigInteger)resultsGID[2]).longValue());
		germplasmID.setObservationCount(((BigInteger)resultsGID[3]).longValue());
		germplasmID.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_ID.getType());
		
		StandardTerm germplasmIDStandardTerm = new StandardTerm();
		// The three headers use -1 for the term, scale and method IDs instead of null, and have no
		// name, abbreviation or description on those objects.
		germplasmIDStandardTerm.setStandardTermId(-1);
		germplasmID.setStandardTerm(germplasmIDStandardTerm);
		
		VariableScale germplasmIDScale = new VariableScale();
		germplasmIDScale.setScaleId(-1);
		germplasmID.setScale(germplasmIDScale);
		
		VariableMethod germplasmIDMethod = new VariableMethod();
		germplasmIDMethod.setMethodId(-1);
		germplasmID.setMethod(germplasmIDMethod);
		
		// Inserting at index 0 shifts every measured variable one place to the right; the next two
		// inserts at 1 and 2 then place the other headers directly after this one.
		variableList.add(0, germplasmID);
		
		StringBuffer sampleNameQuery = new StringBuffer();
		// Fetches the Germplasm Name summary row in the same way as Main GID, and it carries the
		// same need for exactly that row name to exist.
		sampleNameQuery.append("select variable_name, study_count, germplasm_count, observation_count ")
						.append("from wh_studymart_vars_list where variable_name = 'Germplasm Name' and variable_id is null");
		
		List<Object> sampleNameQueryList = getDataAccess().executeQuery(sampleNameQuery.toString());
		// As with the Main GID row, an empty result or a null column throws here rather than being
		// skipped.
		Object[] resultsGName = (Object[]) sampleNameQueryList.get(0);
		Variable germplasmName = new Variable();
		germplasmName.setVariableName(resultsGName[0].toString());
		// DISCRETE is fixed in code rather than read from the table.
		germplasmName.setMainValueType("DISCRETE");
		germplasmName.setStudyCount(((BigInteger)resultsGName[1]).longValue());
		germplasmName.setGermplasmCount(((BigInteger)resultsGName[2]).longValue());
		germplasmName.setObservationCount(((BigInteger)resultsGName[3]).longValue());
		germplasmName.setHeaderType(StudyMartUseCaseConstants.HeaderType.GERMPLASM_NAME.getType());
		
		StandardTerm germplasmNameStandardTerm = new StandardTerm();
		// Uses the same -1 placeholder IDs as the Main GID header.
		germplasmNameStandardTerm.setStandardTermId(-1);
		germplasmName.setStandardTerm(germplasmNameStandardTerm);
		
		VariableScale germplasmNameScale = new VariableScale();
		germplasmNameScale.setScaleId(-1);
		germplasmName.setScale(germplasmNameScale);
		
		VariableMethod germplasmNameMethod = new VariableMethod();
		germplasmNameMethod.setMethodId(-1);
		germplasmName.setMethod(germplasmNameMethod);
		// Adds the "Germplasm Name" item at the second column of the result set.
		variableList.add(1, germplasmName);
		
		
		// Add Study Name to the columns.
		StringBuffer studyNameQuery = new StringBuffer();
		// Third and last summary row, looked up by the name Study.
		studyNameQuery.append("select variable_name, study_count, germplasm_count, observation_count ")
						.append("from wh_studymart_vars_list where variable_name = 'Study' and variable_id is null");
		
		List<Object> studyNameQueryList = getDataAccess().executeQuery(studyNameQuery.toString());
		// An empty result throws IndexOutOfBoundsException here, as with the two earlier headers.
		Object[] resultsStudyName = (Object[]) studyNameQueryList.get(0);
		Variable studyName = new Variable();
		studyName.setVariableName(resultsStudyName[0].toString());
		studyName.setMainValueType("DISCRETE");
		studyName.setStudyCount(((BigInteger)resultsStudyName[1]).longValue());
		studyName.setGermplasmCount(((BigInteger)resultsStudyName[2]).longValue());
		studyName.setObservationCount(((BigInteger)resultsStudyName[3]).longValue());
		studyName.setHeaderType(StudyMartUseCaseConstants.HeaderType.STUDY_NAME.getType());
		
		StandardTerm studyNameStandardTerm = new StandardTerm();
		// Uses the same -1 placeholder IDs as the other two headers.
		studyNameStandardTerm.setStandardTermId(-1);
		studyName.setStandardTerm(studyNameStandardTerm);
		
		VariableScale studyNameScale = new VariableScale();
		studyNameScale.setScaleId(-1);
		studyName.setScale(studyNameScale);
		
		VariableMethod studyNameMethod = new VariableMethod();
		studyNameMethod.setMethodId(-1);
		studyName.setMethod(studyNameMethod);
		// Adds the "Study" item at the third column of the result set.
		variableList.add(2, studyName);
		
		// Final order example: a page holding variables A and B comes back as Main GID, Germplasm
		// Name, Study, A, B.
		return variableList;
	}
	
	/**
	 * Counts every row of wh_studymart_vars_list with no filter on variable_type or variable_id,
	 * so the summary rows are included in the total.
	 */
	public int getCountAllDistinctVariablesForStudyMart() 
			throws MDMSDataSourceException {
		StringBuffer queryBuffer = new StringBuffer();
		int count = 0;
		List<Object> queryList = new ArrayList<Object>();
		
		queryBuffer.append("select count(*) from wh_studymart_vars_list");
		
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		// A count query returns a single value rather than an Object array, so the first element
		// is cast straight to BigInteger; intValue keeps only the low 32 bits of larger values.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Convenience overload that pages from 0 with Integer.MAX_VALUE, so every matching variable is
	 * returned.
	 */
	public List<Variable> getDistinctVariablesByStandardTermID(Integer standardTermID)
			throws MDMSDataSourceException {
		
		return getDistinctVariablesByStandardTermID(standardTermID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists SINGLE_VALUE, MEASURED, DESIGN and META variables that belong to one standard term and
	 * have at least one observation. The inner joins through variable_value and
	 * observation_set_value give one row per observed value, and the group by on name, type and
	 * value type folds them back to one row per combination. The inner join on standard_term drops
	 * variables whose term ID matches no term.
	 */
	public List<Variable> getDistinctVariablesByStandardTermID(Integer standardTermID, int startRecord, int resultSize)
			throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative; a single negative value reaches
			// the limit clause.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		
		// The query text is built inline and passed straight to executeQuery; standardTermID is
		// appended with its decimal string form.
		queryList = getDataAccess().executeQuery(
									new StringBuilder()
											.append("select v.variable_id, ")
											.append("v.variable_name, ")
											.append("v.main_value_type, ")
											.append("st.standard_term_id, ")
											.append("st.term_name, ")
											.append("v.main_scale_id, ")
											.append("vs.scale_name, ")
											.append("v.main_method_id, ")
											.append("vm.method_name, ")
											.append("st.term_abbreviation, ")
											.append("st.term_description, ")
											.append("st.group_name, ")
											.append("vs.scale_type, ")
											.append("vm.method_abbreviation, ")
											.append("vm.method_description, ")
											.append("v.variable_type ")
										.append("from variable v ")
										
										
											.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
											.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
											.append("inner join standard_term st on v.standard_term_id = st.standard_term_id ")
											.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
											.append("left join variable_method vm on vm.method_id = v.main_method_id ")
										
										.append("where ").append("(v.variable_type = 'SINGLE_VALUE' ") // Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
										.append("or v.variable_type = 'MEASURED' ")
										.append("or v.variable_type = 'DESIGN' ") 
										.append("or v.variable_type = 'META') ")
											.append("and v.standard_term_id = ")
											.append(standardTermID)
											.append(" group by v.variable_name, v.variable_type, v.main_value_type ")
											.append("order by v.variable_name limit ")
										// Paged Results: specifies what number of starting record returns and number of records to return
											.append(startRecord)
											.append(", ")
											.append(resultSize)
											.toString()
										);
									
		
		// Mapping follows the sixteen-column select list above, in which variable_type sits last
		// at index 15.
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			
			Object[] itemArray = (Object[])variableIterator.next();

			// variable_id must be a non-null BigInteger; the inner joins mean every row comes from
			// an existing variable.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			// IDs stay null when absent, while text columns become trimmed strings or the empty
			// string.
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
			// variable_type is read back from the row because this query returns four different
			// types, unlike the study-mart query, which returns only MEASURED.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
			
			
			// Unlike the study-mart listing, no value statistics, counts or header type are set
			// here.
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
			
			// This StandardTerm comes from the inner-joined term row, so its ID matches the
			// requested standardTermID.
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			
			variableList.add(variable);
		}
		
		// The list keeps the database order, by variable name, and holds at most resultSize
		// entries.
		return variableList;
	}
	
	
	/**
	 * Convenience overload that returns every matching row from offset 0.
	 */
	public List<Variable> getVariablesByVariableStandardTermIDAndScaleIDAndValueType(
			Integer standardTermID, Integer scaleID, String mainValueType)
			throws MDMSDataSourceException {
		
		return getVariablesByVariableStandardTermIDAndScaleIDAndValueType(standardTermID, scaleID, mainValueType, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists MEASURED variables that share one standard term, scale and value type, each with
	 * per-variable counts of studies, samples and observation sets. A null term or scale ID
	 * becomes an is null test instead of an equality. Grouping on name, value type, term and scale
	 * merges variables that share these four values into one row whose counts cover the whole
	 * group.
	 */
	public List<Variable> getVariablesByVariableStandardTermIDAndScaleIDAndValueType(
			Integer standardTermID, Integer scaleID, String mainValueType, int startRecord, int resultSize)
			throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		
		List<Variable> variableList = new ArrayList<Variable>();
		
		StringBuffer queryBuffer = new StringBuffer();
		// Columns 15 to 17 are aggregates: distinct study_id values, distinct sample_id values
		// stored as germplasm_count, and a non-distinct count of observation_set_id, so an
		// observation set joined through several values is counted once per value. variable_type
		// is column 18.
		queryBuffer.append("select distinct v.variable_id, v.variable_name, v.main_value_type, ")
							.append("st.standard_term_id, term_name, v.main_scale_id, ")
							.append("vs.scale_name, v.main_method_id, vm.method_name, ")
							.append("term_abbreviation, term_description, group_name, ")
							.append("vs.scale_type, vm.method_abbreviation, vm.method_description, ") 
							// Add counts
							.append("count(distinct v.study_id) as study_count, count(distinct os.sample_id) as germplasm_count, count(osv.observation_set_id) as observation_count, variable_type ") 
							.append("from variable v ")
							.append(" inner join variable_value vv on vv.variable_id = v.variable_id ")
							.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
							.append("inner join observation_set os on os.observation_set_id = osv.observation_set_id ")
							.append("inner join standard_term st on st.`standard_term_id` = v.standard_term_id ")
							.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
							.append("left join variable_method vm on vm.method_id = v.main_method_id ")
							.append("where ").append("v.standard_term_id ");
							// Example: standardTermID 7 with scaleID null gives v.standard_term_id
							// = 7 and, further on, v.main_scale_id is null; the SQL comparison =
							// null would match nothing, which is why null gets its own branch.
							if(standardTermID == null) {
								queryBuffer.append("is null ");
							}
							else {
								queryBuffer.append("= ").append(standardTermID);
							}
							// Only mainValueType is text supplied by the caller, so it is the only
							// value passed through escapeSqlLiteral; the two IDs are Integers and
							// are appended as digits.
							queryBuffer.append(" and v.variable_type = 'MEASURED' and v.main_value_type = '")
							.append(escapeSqlLiteral(mainValueType))
							.append("' and v.main_scale_id ");
							if(scaleID == null)
							{
								queryBuffer.append("is null ");
							}
							else {
								queryBuffer.append("= ").append(scaleID);
							}
							// The order by uses bare column names, which resolve to the variable
							// columns because the select list holds only one column with each of
							// those names.
							queryBuffer.append(" group by v.variable_name, v.main_value_type, v.standard_term_id, v.main_scale_id ")
										.append("order by variable_name, main_value_type limit ")
										// Paged Results
										.append(startRecord)
										.append(", ")
										.append(resultSize);
		
		// The rows hold nineteen columns, indexes 0 to 18, one more than the listing queries
		// without counts.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());

		
		// process result elements
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
			
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			// Named dbMainValueType so that it does not collide with the mainValueType parameter;
			// because of the where clause, both hold the same text.
			String dbMainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
			// The counts are boxed Longs here and default to 0L when the aggregate comes back
			// null.
			Long studyCount = (itemArray[15] != null) ? ((BigInteger)itemArray[15]).longValue() : 0L;
			Long germplasmCount = (itemArray[16] != null) ? ((BigInteger)itemArray[16]).longValue() : 0L;
			Long observationCount = (itemArray[17] != null) ? ((BigInteger)itemArray[17]).longValue() : 0L;
			String variableType = (itemArray[18] != null) ? itemArray[18].toString().trim() : "";
			
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(dbMainValueType);
			variable.setStudyCount(studyCount);
			variable.setGermplasmCount(germplasmCount);
			variable.setObservationCount(observationCount);
			
			
			// The term is built as a VariableStandardTerm, not the plain StandardTerm used by the
			// other methods, and is still accepted by setStandardTerm.
			VariableStandardTerm standardTerm = new VariableStandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			variableList.add(variable);
		}
		
		// Each Variable in the list stands for one group from the query, so its variable_id is one
		// of possibly several IDs in that group.
		return variableList;
	}
	
	/**
	 * Convenience overload that returns all variables of the study from offset 0.
	 */
	public List<Variable> getVariablesByStudyID(int studyID)
			throws MDMSDataSourceException {
		
		return getVariablesByStudyID(studyID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists the SINGLE_VALUE, MEASURED, DESIGN and META variables of one study that have at least
	 * one observation value. The standard term is left-joined here, so variables without a term
	 * are kept, with a null term ID; this differs from the standard-term query, which uses an
	 * inner join.
	 */
	public List<Variable> getVariablesByStudyID(int studyID, int startRecord,
			int resultSize) throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		
		List<Variable> variableList = new ArrayList<Variable>();
		
		StringBuffer queryBuffer = new StringBuffer();
		// The inner joins to variable_value and observation_set_value act as an existence filter
		// and multiply rows per value; the group by on name, type and value type reduces them to
		// one row each.
		queryBuffer.append("select distinct v.variable_id, v.variable_name, v.main_value_type, st.standard_term_id, st.term_name, ")
						.append("v.main_scale_id, vs.scale_name, ")
						.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
						.append("vs.scale_type, vm.method_abbreviation, vm.method_description, v.variable_type from variable v ")
						.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
						.append("where (v.variable_type = 'SINGLE_VALUE' or v.variable_type = 'MEASURED' or v.variable_type = 'DESIGN' ")
						.append("or v.variable_type = 'META') ")
						.append("and v.study_id = ")
						.append(studyID).append(" group by v.variable_name, v.variable_type, v.main_value_type order by v.variable_name ")
						.append("limit ")
						// Paged Results
						.append(startRecord)
						.append(", ")
						.append(resultSize);
		
		// The result rows use the same sixteen-column layout as the standard-term listing, so the
		// mapping below is identical.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());

		
		// process result elements
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
			
			// variable_id must be a BigInteger; any other type throws ClassCastException.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			// standardTermId is null when the variable has no term, because of the left join.
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
			
			// variable_type is the last column, index 15.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
			
			
			// No counts or statistics are set on these Variables.
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
			
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			variableList.add(variable);
		}
		
		// Results are ordered by variable name and limited by the paging arguments.
		return variableList;
	}
	
	/**
	 * Wraps the same select, filter and group by used by getVariablesByStudyID in a derived table
	 * and counts its rows, so the total equals the unpaged length of that list. MySQL requires the
	 * alias x on a derived table.
	 */
	public int getCountVariablesByStudyID(int studyID)
			throws MDMSDataSourceException {
		
		List<Object> queryList = new ArrayList<Object>();
		
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(*) from ")
						.append("(select distinct v.variable_id, v.variable_name, v.main_value_type, st.standard_term_id, st.term_name, ")
						.append("v.main_scale_id, vs.scale_name, ")
						.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
						.append("vs.scale_type, vm.method_abbreviation, vm.method_description, v.variable_type from variable v ")
						.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
						.append("where (v.variable_type = 'SINGLE_VALUE' or v.variable_type = 'MEASURED' or v.variable_type = 'DESIGN' ")
						.append("or v.variable_type = 'META') ")
						.append("and v.study_id = ")
						.append(studyID).append(" group by v.variable_name, v.variable_type, v.main_value_type) ")
						.append("as x");
						
		
		// A count query returns one value per row, and the only row holds the total.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// intValue keeps the low 32 bits of the BigInteger total.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Counts the groups that getDistinctVariablesByStandardTermID would return without paging,
	 * using the same joins, type filter and group by inside a derived table.
	 */
	public int getCountDistinctVariablesByStandardTermID(
			Integer standardTermID) throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		
		int count = 0;
		
		// standardTermID is appended in its string form, as in the listing method, so both queries
		// filter the same way.
		queryList = getDataAccess().executeQuery(
				new StringBuilder()
				.append("select count(*) from ")
				.append("(select distinct v.variable_id, v.variable_name, v.main_value_type, ")
				.append("st.standard_term_id, st.term_name, v.main_scale_id, vs.scale_name, v.main_method_id, ")
				.append("vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
				.append("vs.scale_type, vm.method_abbreviation, vm.method_description, ")
				.append("v.variable_type from variable v ")
				.append(" inner join variable_value vv on v.variable_id = vv.variable_id ") 
				.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ") 
				.append("inner join standard_term st on v.standard_term_id = st.standard_term_id ") 
				.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ") 
				.append("left join variable_method vm on vm.method_id = v.main_method_id ") 
				// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables 
				.append("where ").append("(v.variable_type = 'SINGLE_VALUE' ") 
				.append("or v.variable_type = 'MEASURED' ") 
				.append("or v.variable_type = 'DESIGN' ") 
				.append("or v.variable_type = 'META') ") 
				.append("and v.standard_term_id = ").append(standardTermID) 
				.append(" group by v.variable_name, v.variable_type, v.main_value_type) ") 
				.append("as x") 
				.toString());
		
		// The single result value must be a BigInteger or the cast throws ClassCastException.
		count = ((BigInteger)queryList.get(0)).intValue();
		return count;
	}
	
	/**
	 * Counts the groups that getVariablesByVariableStandardTermIDAndScaleIDAndValueType would
	 * return without paging. The inner select lists fewer columns and skips the method join and
	 * the counts, but it keeps the same joins that filter rows, the same where clause and the same
	 * four-column group by, so the number of groups matches.
	 */
	public int getCountVariablesByVariableStandardTermIDAndScaleIDAndValueType(
			Integer standardTermID, Integer scaleID, String mainValueType)
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		// The join to observation_set is kept even though none of its columns are selected,
		// because as an inner join it drops values whose observation set is missing, just as the
		// listing query does.
		queryBuffer.append("select count(*) from (select distinct v.variable_id, v.main_value_type, ")
						.append("st.standard_term_id, v.main_scale_id ")
						.append("from variable v ")
						.append(" inner join variable_value vv on vv.variable_id = v.variable_id ") 
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("inner join observation_set os on os.observation_set_id = osv.observation_set_id ")
						.append("inner join standard_term st on st.`standard_term_id` = v.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ") 
						.append("where ").append("v.standard_term_id ");
						// Null IDs produce is null tests here exactly as in the listing method;
						// the two branches must stay the same for the count to match.
						if(standardTermID == null) {
							queryBuffer.append("is null ");
						}
						else {
							queryBuffer.append("= ").append(standardTermID);
						}
						// mainValueType is escaped the same way as in the listing query.
						queryBuffer.append(" and v.variable_type = 'MEASURED' and v.main_value_type = '")
						.append(escapeSqlLiteral(mainValueType))
						.append("' and v.main_scale_id ");
						if(scaleID == null)
						{
							queryBuffer.append("is null ");
						}
						else {
							queryBuffer.append("= ").append(scaleID);
						}
						// The group by must stay the same as in the listing query, because each
						// group becomes one counted row of x.
						queryBuffer.append(" group by v.variable_name, v.main_value_type, v.standard_term_id, v.main_scale_id) as x");
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// The total is read from the single BigInteger result.
		count = ((BigInteger)queryList.get(0)).intValue();
		return count;
	}
	
	/**
	 * Looks up one variable by ID. The inner joins to variable_value and observation_set_value
	 * mean that a variable with no observation value returns no rows, and then get(0) throws
	 * IndexOutOfBoundsException. A variable with several values returns several identical rows,
	 * and only the first is used.
	 */
	public Variable getVariableByID(long variableID)
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select v.variable_id, v.variable_name, v.main_value_type, st.standard_term_id, st.term_name, ")
						.append("v.main_scale_id, vs.scale_name, ")
						.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
						.append("vs.scale_type, vm.method_abbreviation, vm.method_description, v.variable_type from variable v ")
						.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						.append("where v.variable_id = ")
						.append(variableID);
		
		// There is no limit clause, so every joined row for the variable is fetched even though
		// only the first is read.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// processes the results
		Object[] itemArray = (Object[])queryList.get(0);

		// Only the first row of the result is read; the columns follow the same sixteen-column
		// layout as the listing methods.
		long variableId = ((BigInteger)itemArray[0]).longValue();
		String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
		String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
		
		// Term, scale and method are left-joined, so their IDs can be null and their text fields
		// empty.
		Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
		String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
		
		Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
		String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
		
		Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
		String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
		
		String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
		String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
		String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
		
		String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
		
		String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
		String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
		
		// variable_type is read from index 15.
		String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
		
		
		Variable variable = new Variable();
		variable.setVariableId(variableId);
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermId);
		standardTerm.setTermName(termName);
		standardTerm.setTermAbbreviation(termAbbreviation);
		standardTerm.setTermDescription(termDescription);
		standardTerm.setGroupName(termDescriptionGroup);
		
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleId);
		variableScale.setScaleName(scaleName);
		variableScale.setScaleType(scaleType);
		
		VariableMethod variableMethod = new VariableMethod();
		variableMethod.setMethodId(methodId);
		variableMethod.setMethodName(methodName);
		variableMethod.setMethodAbbreviation(methodAbbreviation);
		variableMethod.setMethodDescription(methodDescription);
		
		variable.setScale(variableScale);
		variable.setMethod(variableMethod);
		variable.setStandardTerm(standardTerm);
		
		// The returned Variable has no counts or statistics set.
		return variable;
	}
	
	/**
	 * Convenience overload that returns all listed variables of the project from offset 0.
	 */
	public List<Variable> getDistinctVariablesByProjectID(int projectID)
			throws MDMSDataSourceException {
		
		return getDistinctVariablesByProjectID(projectID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Reads the variables of one project from wh_variable_list, taking the ID, name, value type
	 * and variable type from that table and the scale, method and term from the live variable
	 * table. Every join is a left join, so an entry whose variable_id matches no variable still
	 * comes back, with null term, scale and method IDs.
	 */
	public List<Variable> getDistinctVariablesByProjectID(int projectID,
			int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The variable type is taken from avl, while the scale and method IDs come from v, so when
		// no variable matches, the scale and method IDs are null.
		queryBuffer.append("select avl.variable_id, avl.variable_name, avl.main_value_type, st.standard_term_id, ")
							.append("st.term_name, v.main_scale_id, vs.scale_name, v.main_method_id, vm.method_name, ")
							.append("st.term_abbreviation, st.term_description, st.group_name, vs.scale_type, ")
							.append("vm.method_abbreviation, vm.method_description, avl.variable_type ")
						.append("from wh_variable_list avl ")
						.append("left join variable v on avl.variable_id = v.variable_id ")
						.append("left join standard_term st on st.standard_term_id = v.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						.append("where avl.project_id = ")
						.append(projectID)
						.append(" order by avl.variable_name ")
						.append("limit ")
					// Paged Results
					.append(startRecord)
					.append(", ")
					.append(resultSize);
		
		// Each row holds sixteen columns in the same positions as the other listing queries, so
		// the mapping below is identical.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// process result elements
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
			
			// The ID comes from wh_variable_list and must be a non-null BigInteger there; a null
			// would throw NullPointerException because it is not checked.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			// The term ID and text come through the left joins and are null or empty when the
			// variable or term is missing.
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
			
			// variable_type comes from the list table, not from the variable table.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
			
			
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
			
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			variableList.add(variable);
		}
		
		// No group by or distinct is used, so duplicate list entries for a project come back as
		// separate Variables.
		return variableList;
	}
	
	/**
	 * Counts the rows that getDistinctVariablesByProjectID would return without paging; with only
	 * left joins and no grouping, that equals the number of list entries for the project.
	 */
	public int getCountDistinctVariablesByProjectID(int projectID) 
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		// The derived table repeats the listing select without its order by and limit; MySQL
		// requires the alias x.
		queryBuffer.append("select count(*) from ")
						.append("(select avl.variable_id, avl.variable_name, avl.main_value_type, st.standard_term_id, ")
							.append("st.term_name, v.main_scale_id, vs.scale_name, v.main_method_id, vm.method_name, ")
							.append("st.term_abbreviation, st.term_description, st.group_name, vs.scale_type, ")
							.append("vm.method_abbreviation, vm.method_description, avl.variable_type ")
						.append("from wh_variable_list avl ")
						.append("left join variable v on avl.variable_id = v.variable_id ")
						.append("left join standard_term st on st.standard_term_id = v.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						.append("where avl.project_id = ")
						.append(projectID)
						.append(") as x");
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// The count arrives as one BigInteger value.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Convenience overload that returns every match from offset 0; its arguments go to the paged
	 * method in the same order, scaleID before termID.
	 */
	public List<Variable> getDistinctVariablesByProjectIDAndVariableInfo(
			int projectID, String variableName, String variableType,
			String mainValueType, Integer scaleID, Integer termID)
			throws MDMSDataSourceException {
		
		return getDistinctVariablesByProjectIDAndVariableInfo(
				projectID, variableName, variableType,
				mainValueType, scaleID, termID, 0, Integer.MAX_VALUE);
		
	}
	
	/**
	 * Looks up wh_variable_list entries of one project that match a name, value type, type, term
	 * and scale exactly. A null termID or scaleID turns into an is null test. The select list
	 * leaves out name and value type, so those two fields of each Variable are copied from the
	 * arguments instead of being read from the row.
	 */
	public List<Variable> getDistinctVariablesByProjectIDAndVariableInfo(
			int projectID, String variableName, String variableType,
			String mainValueType, Integer scaleID, Integer termID,
			int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// This select list differs from the other listing queries: it has no name or value type
		// columns, so term ID is index 1, scale ID index 3, method ID index 5 and variable_type
		// index 13.
		queryBuffer.append("select avl.variable_id, avl.standard_term_id, ")
						.append("st.term_name, avl.main_scale_id, vs.scale_name, avl.main_method_id, ")
						.append("vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
						.append("vs.scale_type, vm.method_abbreviation, vm.method_description, avl.variable_type ")
					.append("from wh_variable_list avl ")
					.append("left join standard_term st on st.standard_term_id = avl.standard_term_id ")
					.append("left join variable_scale vs on vs.scale_id = avl.main_scale_id ")
					.append("left join variable_method vm on vm.method_id = avl.main_method_id ")
					.append("where avl.variable_name = '")
					.append(escapeSqlLiteral(variableName))
					.append("' and avl.main_value_type = '")
					.append(escapeSqlLiteral(mainValueType))
					.append("' and avl.variable_type = '")
					.append(escapeSqlLiteral(variableType))
					.append("' and avl.project_id = ")
					.append(projectID)
					.append(" and avl.standard_term_id ");
					// Example: termID null and scaleID 4 produce avl.standard_term_id is null and
					// avl.main_scale_id = 4.
					if(termID == null) {
						queryBuffer.append("is null ");
					}
					else {
						queryBuffer.append("= ").append(termID);
					}
					// The leading space separates this clause from the digits appended just before
					// it, for example = 7 and avl.main_scale_id.
					queryBuffer.append(" and avl.main_scale_id ");
					if(scaleID == null) {
						queryBuffer.append("is null");
					}
					else {
						queryBuffer.append("= ").append(scaleID);
					}
				// Every row matched by the filter shares one variable_name, so this order by does
				// not decide the order among them; the database chooses it.
				queryBuffer.append(" order by avl.variable_name ")
				.append("limit ")
				// Paged Results
				.append(startRecord)
				.append(", ")
				.append(resultSize);
		
		// Rows follow the fourteen-column layout described above.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// process result elements
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
			
			// variable_id must be a non-null BigInteger in wh_variable_list.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			Integer standardTermId = (itemArray[1] != null) ? (Integer)itemArray[1] : null;
			String termName = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			Integer scaleId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String scaleName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer methodId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String methodName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			String termAbbreviation = (itemArray[7] != null) ? itemArray[7].toString().trim() : "";
			String termDescription = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			String termDescriptionGroup = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			
			String scaleType = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			String methodDescription = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			// Assigns the row's value to the variableType parameter; the query text was built
			// earlier, so the change affects only the Variables built from here on.
			variableType = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			
			
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			// The name and main value type are copied from the arguments, while variableType now
			// holds the row's value, which the where clause makes equal to the argument.
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
			
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			variableList.add(variable);
		}
		
		// Each Variable in the list shares the same name and value type, which come from the
		// arguments.
		return variableList;
	}
	
	/**
	 * Counts the rows of the matching listing query without paging. Note that this method takes
	 * termID before scaleID, the reverse of getDistinctVariablesByProjectIDAndVariableInfo, so
	 * callers moving between the two must swap those arguments.
	 */
	public int getCountDistinctVariablesByProjectIDAndVariableInfo(
			int projectID, String variableName, String variableType,
			String mainValueType, Integer termID, Integer scaleID) throws MDMSDataSourceException {
		
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		// The derived table repeats the listing select without order by and limit; the escaped
		// literals and null branches match it exactly.
		queryBuffer.append("select count(*) from (")
					.append("select avl.variable_id, avl.standard_term_id, ")
						.append("st.term_name, avl.main_scale_id, vs.scale_name, avl.main_method_id, ")
						.append("vm.method_name, st.term_abbreviation, st.term_description, st.group_name, ")
						.append("vs.scale_type, vm.method_abbreviation, vm.method_description, avl.variable_type ")
					.append("from wh_variable_list avl ")
					.append("left join standard_term st on st.standard_term_id = avl.standard_term_id ")
					.append("left join variable_scale vs on vs.scale_id = avl.main_scale_id ")
					.append("left join variable_method vm on vm.method_id = avl.main_method_id ")
					.append("where avl.variable_name = '")
					.append(escapeSqlLiteral(variableName))
					.append("' and avl.main_value_type = '")
					.append(escapeSqlLiteral(mainValueType))
					.append("' and avl.variable_type = '")
					.append(escapeSqlLiteral(variableType))
					.append("' and avl.project_id = ")
					.append(projectID)
					.append(" and avl.standard_term_id ");
					// A null termID becomes an is null test, as in the listing method.
					if(termID == null) {
						queryBuffer.append("is null ");
					}
					else {
						queryBuffer.append("= ").append(termID);
					}
				queryBuffer.append(" and avl.main_scale_id ");
				// A null scaleID becomes an is null test; the closing parenthesis and alias are
				// added after this branch.
				if(scaleID == null) {
					queryBuffer.append("is null");
				}
				else {
					queryBuffer.append("= ").append(scaleID);
				}
				queryBuffer.append(") as x");
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// The total is read from the single BigInteger result.
		count = ((BigInteger)queryList.get(0)).intValue();
	
		return count;
	}
	
	/**
	 * Convenience overload that returns all variables observed on the germplasm, starting at
	 * offset 0.
	 */
	public List<Variable> getDistinctVariablesByGermplasmID(int germplasmID)
			throws MDMSDataSourceException {
		return getDistinctVariablesByGermplasmID(germplasmID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists the SINGLE_VALUE, MEASURED, DESIGN and META variables observed on samples of one
	 * germplasm. It joins variable to variable_value, observation_set_value, observation_set and
	 * sample, and filters on sample.germplasm_id. Grouping on name, type, value type, term and
	 * scale gives one row for each such combination.
	 */
	public List<Variable> getDistinctVariablesByGermplasmID(int germplasmID, int startRecord, int resultSize) 
			throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The term, scale and method are left-joined, so a variable observed on the germplasm is
		// listed even without them; the four joins through sample are inner joins and require a
		// full chain down to a sample.
		queryBuffer.append("select distinct v.variable_id, v.variable_name, v.main_value_type, ")
							.append("st.standard_term_id, st.term_name, v.main_scale_id, vs.scale_name, ")
							.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, ")
							.append("st.group_name, vs.scale_type, vm.method_abbreviation, vm.method_description, ")
							.append("v.variable_type from variable v ")
							.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
							.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
							.append("inner join observation_set os on osv.observation_set_id = os.observation_set_id ")
							.append("inner join sample sa on sa.sample_id = os.sample_id ")
							.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
							.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
							.append("left join variable_method vm on vm.method_id = v.main_method_id ")
							// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
							.append("where (v.variable_type = 'SINGLE_VALUE' ")
							.append("or v.variable_type = 'MEASURED' ")
							.append("or v.variable_type = 'DESIGN' ")
							.append("or v.variable_type = 'META') ")
							.append("and sa.germplasm_id = ")
							.append(" ")
							.append(germplasmID)
							.append(" group by v.variable_name, v.variable_type, v.main_value_type, ")
							.append("v.standard_term_id, v.main_scale_id ")
							.append("order by v.variable_name limit ")
					// Paged Results
					.append(startRecord)
					.append(", ")
					.append(resultSize);
				
		
		// Rows use the same sixteen-column layout as the other variable-table queries.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// Process result elements
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
							
			// variable_id must arrive as a BigInteger; the value must be present, because the
			// inner joins start from variable.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
							
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
							
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
							
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
							
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
							
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
							
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
							
			// variable_type is read from index 15.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
							
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
							
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
							
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
							
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
							
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
							
			variableList.add(variable);
		}
		
		// The order follows the variable name, within the page requested.
		return variableList;
	}
	
	/**
	 * Counts the groups that getDistinctVariablesByGermplasmID would return without paging, using
	 * the same joins, filter and five-column group by inside a derived table.
	 */
	public int getCountDistinctVariablesByGermplasmID(int germplasmID) 
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from ")
							.append("(select distinct v.variable_id, v.variable_name, v.main_value_type, ")
							.append("st.standard_term_id, st.term_name, v.main_scale_id, vs.scale_name, ")
							.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, ")
							.append("st.group_name, vs.scale_type, vm.method_abbreviation, vm.method_description, ")
							.append("v.variable_type from variable v ")
							.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
							.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
							.append("inner join observation_set os on osv.observation_set_id = os.observation_set_id ")
							.append("inner join sample sa on sa.sample_id = os.sample_id ")
							.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
							.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
							.append("left join variable_method vm on vm.method_id = v.main_method_id ")
							// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
							.append("where (v.variable_type = 'SINGLE_VALUE' ")
							.append("or v.variable_type = 'MEASURED' ")
							.append("or v.variable_type = 'DESIGN' ")
							.append("or v.variable_type = 'META') ")
							.append("and sa.germplasm_id = ")
							.append(germplasmID)
							.append(" group by v.variable_name, v.variable_type, v.main_value_type, ")
								.append("v.standard_term_id, v.main_scale_id) as x");
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// The total arrives as one BigInteger.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Convenience overload that returns all variables for the germplasm set from offset 0.
	 */
	public List<Variable> getDistinctVariablesByGermplasmIDSet(Set<Integer> germplasmIDSet) 
			throws MDMSDataSourceException {
		
		return getDistinctVariablesByGermplasmIDSet(germplasmIDSet, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Same query as getDistinctVariablesByGermplasmID, except that the filter is an in list built
	 * from every ID in the set. The IDs are appended in the set's own iteration order, which does
	 * not affect the result. A null set throws NullPointerException when it is iterated.
	 */
	public List<Variable> getDistinctVariablesByGermplasmIDSet(Set<Integer> germplasmIDSet,
			int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		StringBuffer queryString = new StringBuffer();
		// Tracks whether the next ID is the first one, so that only the IDs after it get a leading
		// comma.
		boolean isFirstIteration = true;
		
		queryString.append("select distinct v.variable_id, v.variable_name, v.main_value_type, ")
							.append("st.standard_term_id, st.term_name, v.main_scale_id, vs.scale_name, ")
							.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, ")
							.append("st.group_name, vs.scale_type, vm.method_abbreviation, vm.method_description, ")
							.append("v.variable_type from variable v ")
							.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
							.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
							.append("inner join observation_set os on osv.observation_set_id = os.observation_set_id ")
							.append("inner join sample sa on sa.sample_id = os.sample_id ")
							.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
							.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
							.append("left join variable_method vm on vm.method_id = v.main_method_id ")
							// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
							.append("where (v.variable_type = 'SINGLE_VALUE' ")
							.append("or v.variable_type = 'MEASURED' ")
							.append("or v.variable_type = 'DESIGN' ")
							.append("or v.variable_type = 'META') ")
							.append("and sa.germplasm_id in(");
		// Example: a set iterated as 3 then 8 produces in(3, 8). An empty set leaves nothing
		// between the parentheses of in().
		Iterator<Integer> germplasmIDIterator = germplasmIDSet.iterator();
		while(germplasmIDIterator.hasNext()) {
			
			if(isFirstIteration) {
				queryString.append(germplasmIDIterator.next());
				isFirstIteration = false;
			}
			else {
				// Every ID after the first is written with a leading comma and space; a null
				// element would appear as the word null.
				queryString.append(new StringBuilder(", ").append(germplasmIDIterator.next()).toString());
			}
		}
		// Closes the in list and appends the same group by and order by used by the
		// single-germplasm query.
		queryString.append(") ")
		.append("group by v.variable_name, v.variable_type, v.main_value_type, ")
			.append("v.standard_term_id, v.main_scale_id ")
		.append("order by v.variable_name limit ")
		// Paged Results
		.append(startRecord)
		.append(", ")
		.append(resultSize);
		
		// Rows follow the usual sixteen-column layout, so the mapping below is identical.
		queryList = getDataAccess().executeQuery(queryString.toString());
		
		// Process each results.
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
							
			// variable_id must arrive as a BigInteger.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
							
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
							
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
							
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
							
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
							
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
							
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
							
			// variable_type is read from index 15.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
							
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
							
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(termDescriptionGroup);
							
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
							
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
							
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
							
			variableList.add(variable);
		}
		
		// Each group appears once, even if several germplasm IDs in the set led to it.
		return variableList;
	}
	
	/**
	 * Counts the groups that getDistinctVariablesByGermplasmIDSet would return without paging. The
	 * in list is built by the same loop, so the same set gives the same filter.
	 */
	public int getCountDistinctVariablesByGermplasmIDSet(Set<Integer> germplasmIDSet) 
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryString = new StringBuffer();
		// Separate flag for this method's own in-list loop; it starts true so the first ID gets no
		// comma.
		boolean isFirstIteration = true;
		
		queryString.append("select count(*) from (")
		.append("select distinct v.variable_id, v.variable_name, v.main_value_type, ")
							.append("st.standard_term_id, st.term_name, v.main_scale_id, vs.scale_name, ")
							.append("v.main_method_id, vm.method_name, st.term_abbreviation, st.term_description, ")
							.append("st.group_name, vs.scale_type, vm.method_abbreviation, vm.method_description, ")
							.append("v.variable_type from variable v ")
							.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
							.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
							.append("inner join observation_set os on osv.observation_set_id = os.observation_set_id ")
							.append("inner join sample sa on sa.sample_id = os.sample_id ")
							.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
							.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
							.append("left join variable_method vm on vm.method_id = v.main_method_id ")
							// Includes SINGLE_VALUE, MEASURED, DESIGN and META variables
							.append("where (v.variable_type = 'SINGLE_VALUE' ")
							.append("or v.variable_type = 'MEASURED' ")
							.append("or v.variable_type = 'DESIGN' ")
							.append("or v.variable_type = 'META') ")
							.append("and sa.germplasm_id in(");
		// Example: a set iterated as 3 then 8 produces in(3, 8), the same as the listing method.
		Iterator<Integer> germplasmIDIterator = germplasmIDSet.iterator();
		while(germplasmIDIterator.hasNext()) {
			
			if(isFirstIteration) {
				queryString.append(germplasmIDIterator.next());
				isFirstIteration = false;
			}
			else {
				queryString.append(new StringBuilder(", ").append(germplasmIDIterator.next()).toString());
			}
		}
		// Closes the in list, applies the five-column group by and wraps the result as derived
		// table x.
		queryString.append(") ")
		.append("group by v.variable_name, v.variable_type, v.main_value_type, ")
			.append("v.standard_term_id, v.main_scale_id) as x");
		
		queryList = getDataAccess().executeQuery(queryString.toString());
		
		// The total is read from the single BigInteger result.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Convenience overload that returns every variable in the term group from offset 0.
	 */
	public List<Variable> getDistinctVariablesByTermCategory(
			StandardTerm standardTerm) throws MDMSDataSourceException {
		
		return getDistinctVariablesByTermCategory(standardTerm, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists MEASURED variables whose standard term belongs to the group named by the argument;
	 * only getGroupName() of the argument is read. A null argument throws NullPointerException
	 * before any query runs. Grouping only on name and value type merges variables that share both
	 * but differ in term or scale into one row.
	 */
	public List<Variable> getDistinctVariablesByTermCategory(
			StandardTerm standardTerm, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// Throw exception for invalid parameters.
		if(startRecord < 0 && resultSize < 0) {
			// Thrown only when both paging arguments are negative.
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<Variable> variableList = new ArrayList<Variable>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The join to standard_term is written as a left join, but the where filter on
		// st.group_name drops rows without a term, so only variables with a term in that group
		// remain.
		queryBuffer.append("select distinct v.variable_id, v.variable_name, v.main_value_type, st.standard_term_id, ")
						.append("st.term_name, v.main_scale_id, vs.scale_name, v.main_method_id, vm.method_name, ")
						.append("st.term_abbreviation, st.term_description, st.group_name, vs.scale_type, ")
						.append("vm.method_abbreviation, vm.method_description, v.variable_type ")
						.append("from variable v ")
						.append("inner join variable_value vv on v.variable_id = vv.variable_id ")
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("left join standard_term st on v.standard_term_id = st.standard_term_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						.append("where v.variable_type = 'MEASURED' ")
						.append("and st.group_name = '")
						.append(escapeSqlLiteral(standardTerm.getGroupName()))
						.append("' group by v.variable_name, v.main_value_type order by ")
						.append("v.variable_name limit ")
						// Paged Results
						.append(startRecord)
						.append(", ")
						.append(resultSize);
		
		// Rows use the usual sixteen-column layout.
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		Iterator<Object> variableIterator = queryList.iterator();
		while(variableIterator.hasNext()) {
			Object[] itemArray = (Object[])variableIterator.next();
			
			// variable_id must arrive as a BigInteger.
			long variableId = ((BigInteger)itemArray[0]).longValue();
			String variableName = (itemArray[1] != null) ? itemArray[1].toString().trim() : "";
			String mainValueType = (itemArray[2] != null) ? itemArray[2].toString().trim() : "";
			
			Integer standardTermId = (itemArray[3] != null) ? (Integer)itemArray[3] : null;
			String termName = (itemArray[4] != null) ? itemArray[4].toString().trim() : "";
			
			Integer scaleId = (itemArray[5] != null) ? (Integer)itemArray[5] : null;
			String scaleName = (itemArray[6] != null) ? itemArray[6].toString().trim() : "";
			
			Integer methodId = (itemArray[7] != null) ? (Integer)itemArray[7] : null;
			String methodName = (itemArray[8] != null) ? itemArray[8].toString().trim() : "";
			
			String termAbbreviation = (itemArray[9] != null) ? itemArray[9].toString().trim() : "";
			String termDescription = (itemArray[10] != null) ? itemArray[10].toString().trim() : "";
			String termDescriptionGroup = (itemArray[11] != null) ? itemArray[11].toString().trim() : "";
			
			String scaleType = (itemArray[12] != null) ? itemArray[12].toString().trim() : "";
			
			String methodAbbreviation = (itemArray[13] != null) ? itemArray[13].toString().trim() : "";
			String methodDescription = (itemArray[14] != null) ? itemArray[14].toString().trim() : "";
			
			// variable_type is read from index 15; the where clause limits it to MEASURED.
			String variableType = (itemArray[15] != null) ? itemArray[15].toString().trim() : "";
			
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);
			
			// A new StandardTerm is built for each row, so the argument passed in by the caller is
			// never changed.
			StandardTerm newVariableTerm = new StandardTerm();
			newVariableTerm.setStandardTermId(standardTermId);
			newVariableTerm.setTermName(termName);
			newVariableTerm.setTermAbbreviation(termAbbreviation);
			newVariableTerm.setTermDescription(termDescription);
			newVariableTerm.setGroupName(termDescriptionGroup);
			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(scaleId);
			variableScale.setScaleName(scaleName);
			variableScale.setScaleType(scaleType);
			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(methodId);
			variableMethod.setMethodName(methodName);
			variableMethod.setMethodAbbreviation(methodAbbreviation);
			variableMethod.setMethodDescription(methodDescription);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(newVariableTerm);
			
			variableList.add(variable);
		}
		
		// The list is ordered by variable name and limited by the paging arguments.
		return variableList;
	}
	
	/**
	 * Counts the groups that getDistinctVariablesByTermCategory would return without paging. It
	 * starts from standard_term and places the group filter in the inner join condition instead of
	 * the where clause, which matches the same variables as the listing query, and it groups on
	 * the same two columns.
	 */
	public int getCountDistinctVariablesByTermCategory(
			StandardTerm standardTerm) throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		// The inner select lists its columns in a different order from the listing query; only the
		// number of groups is used, so the order has no effect.
		queryBuffer.append("select count(*) from (")
						.append("select distinct v.variable_id, v.variable_name, v.variable_type, ")
						.append("v.main_value_type, st.standard_term_id, st.term_name, ")
						.append("v.main_scale_id, vs.scale_name, v.main_method_id, vm.method_name, ")
						.append("st.term_abbreviation, st.term_description, st.group_name, vs.scale_type, ")
						.append("vm.method_abbreviation, vm.method_description ")
						.append("from standard_term st ")
						.append("inner join variable v on v.standard_term_id = st.standard_term_id and ")
						.append("st.group_name = '")
						.append(escapeSqlLiteral(standardTerm.getGroupName()))
						.append("' ")
						.append(" inner join variable_value vv on v.variable_id = vv.variable_id ")
						.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
						.append("left join variable_scale vs on vs.scale_id = v.main_scale_id ")
						.append("left join variable_method vm on vm.method_id = v.main_method_id ")
						.append("where v.variable_type = 'MEASURED' ")
						.append("group by v.variable_name, v.main_value_type) as x");
		
		queryList = getDataAccess().executeQuery(queryBuffer.toString());
		
		// The total is read from the single BigInteger result and narrowed with intValue.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
}
