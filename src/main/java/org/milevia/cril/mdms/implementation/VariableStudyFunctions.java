/*
 * Finds the studies in which a variable was recorded and reports per-study or per-variable
 * statistics for it. Each request builds one SQL string by appending fixed clauses and escaped
 * filter values, runs it through the data access of the data source given to the constructor, and
 * converts the returned rows into study objects. List methods choose a value table from the
 * variable's main value type, then pass the rows to a numeric or a character parser that reads
 * columns by position. Each list query has a count method that wraps the same join in select
 * count(*), so callers can page with an offset and a size. Unpaged overloads pass 0 and
 * Integer.MAX_VALUE to the paged ones.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.CharacterVariableStudy;
import org.milevia.cril.mdms.gen.pojo.NumericVariableStudy;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.StudyDescription;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableScale;

public class VariableStudyFunctions extends MDMSFunctions {

	/**
	 * The data source goes to the superclass and is read back through getMDMSDataSource for every
	 * query and for every study LSID made while parsing.
	 */
	public VariableStudyFunctions(MDMSDataSource dataSource) {
		super(dataSource);		
	}
	
	/**
	 * Retrieve list of DISTINCT studies
	 * that contains the variable described by the given values.
	 * 
	 * @param variableId
	 * @param variableName
	 * @param variableType
	 * @param mainValueType
	 * @return List<Study>
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariableInfo (Long variableId,
			String variableName, String variableType, String mainValueType) throws MDMSDataSourceException {
		// The Variable built here lives only for this call. Its id is not used by any query
		// filter, which match on name, main value type and variable type, but the same object is
		// attached to every returned study through setVariable.
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		// An offset of 0 with Integer.MAX_VALUE as the size asks for every row from the first
		// onward.
		return getDistinctVariableStudiesByVariable (variable, 0, Integer.MAX_VALUE);
	}
	
	public List<Study> getDistinctVariableStudiesByVariableInfo (Long variableId,
			String variableName, String variableType, String mainValueType, int startRecord, int resultSize) throws MDMSDataSourceException {
		// Same lookup with caller-chosen paging: startRecord is the number of rows skipped and
		// resultSize the most rows returned.
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		return getDistinctVariableStudiesByVariable (variable, startRecord, resultSize);
	}
	
	/**
	 * Retrieve list of DISTINCT studies
	 * that contains the specified variable.
	 * 
	 * @param variable
	 * 				an object of Variable
	 * @return List<Study>
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariable(Variable variable) throws MDMSDataSourceException {
		// Unpaged form of the method below, so the whole result comes back in one list.
		return getDistinctVariableStudiesByVariable(variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Picks the value table from the main value type: DOUBLE reads value_double, INTEGER reads
	 * value_int, and DISCRETE reads value_discrete joined to scale_value. Any other type, STRING
	 * included, runs no query and returns the empty list created below. The main value type must
	 * be non-null, or the first equals call throws NullPointerException.
	 */
	public List<Study> getDistinctVariableStudiesByVariable(Variable variable, int startRecord, int resultSize)
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		// This empty list is what the caller receives when no branch matches the main value type.
		List<Study> studyList = new ArrayList<Study>();
		StringBuffer queryBuffer = new StringBuffer();


		// Columns are selected in the fixed order that parseResultForNumericDataTypes reads by
		// position: 0 to 14 are study, description and agg_study fields, 15 is min, 16 is max, 17
		// is avg and 18 is the observation set count. Adding or reordering a column shifts every
		// later index, so the parser must change with it.
		if (variable.getMainValueType().equals("DOUBLE")) {
			// Rows are grouped by variable id, so each row is one matching variable with the min,
			// max and average of its values and the number of observation set links. The join
			// condition drops studies of type PROJECT, and the inner joins to study_description
			// and agg_study drop any study that lacks a row in either table.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_double val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' group by v.variable_id limit ").append(startRecord).append(", ").append(resultSize);

			// The name and variable type pass through escapeSql because they sit inside quotes.
			// The limit takes the offset first, so startRecord 20 with resultSize 10 returns rows
			// 21 to 30.
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());	
			// DOUBLE rows carry numeric aggregates, so the numeric parser builds
			// NumericVariableStudy objects from them.
			studyList = parseResultForNumericDataTypes (queryList, variable);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same shape as the DOUBLE query but over value_int. Because the column positions
			// match, the same numeric parser reads the rows.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_int val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' group by v.variable_id limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// For INTEGER data the min, max and avg columns may come back as Integer, BigDecimal
			// or BigInteger; the numeric parser converts each of these to Double.
			studyList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("DISCRETE") ) {
			// The discrete query selects the scale value text sv.value at position 15 and os_count
			// at position 16, the layout parseResultForCharacterDataTypes expects. There are no
			// min, max or avg columns here. Grouping by variable id means each variable row
			// carries a single sv.value.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
			.append("title, objective, sd.description, variable_count, germplasm_count, ")
			.append("value_count, observation_set_count, variable_set_count, sv.value, count(osv.observation_set_id) as os_count FROM value_discrete val "	)
			.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
			.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
			.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
			.append("inner join study s on s.study_id = v.study_id ")
			.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
			.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
			.append(escapeSql(variable.getVariableName())).append("' ")
			.append("and v.main_value_type = '").append(variable.getMainValueType())
			.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
			.append("' group by v.variable_id limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// Discrete rows go to the character parser, which stores position 15 as the study's
			// character value.
			studyList = parseResultForCharacterDataTypes (queryList, variable);
		}

		return studyList;
	}
	
	/**
	 * Builds a throwaway Variable exactly as the list overloads do, so the count and the list
	 * match on the same name, variable type and main value type.
	 */
	public int getCountDistinctVariableStudiesByVariableInfo (Long variableId,
			String variableName, String variableType, String mainValueType) throws MDMSDataSourceException {
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		return getCountDistinctVariableStudiesByVariable (variable);
	}
	
	/**
	 * Wraps the list query for the same type in select count(*) from (...) as x, so the count
	 * equals the number of rows the unpaged list method returns: one per matching variable. The
	 * outer select gives its derived table the alias x. Only DOUBLE, INTEGER and DISCRETE build a
	 * query, so callers must pass one of these three types.
	 */
	public int getCountDistinctVariableStudiesByVariable(Variable variable) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		StringBuffer queryBuffer = new StringBuffer();


		if (variable.getMainValueType().equals("DOUBLE")) {
			// The inner select repeats the list query's joins, filters and group by v.variable_id,
			// minus the limit. If those clauses change in one method, the count and the list stop
			// agreeing.
			queryBuffer.append("SELECT count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_double val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' group by v.variable_id) as x");

			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());	
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_int val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' group by v.variable_id) as x");
			
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("DISCRETE") ) {
			// This subquery computes min, max and avg over sv.value, while the discrete list query
			// selects sv.value itself. The outer count depends only on how many groups there are,
			// so these columns don't change the result.
			queryBuffer.append("select count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
			.append("title, objective, sd.description, variable_count, germplasm_count, ")
			.append("value_count, observation_set_count, variable_set_count, min(sv.value) as min, max(sv.value) as max, ")
			.append("avg(sv.value) as ave, count(osv.observation_set_id) as os_count FROM value_discrete val "	)
			.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
			.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
			.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
			.append("inner join study s on s.study_id = v.study_id ")
			.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
			.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
			.append(escapeSql(variable.getVariableName())).append("' ")
			.append("and v.main_value_type = '").append(variable.getMainValueType())
			.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
			.append("' group by v.variable_id) as x");
			
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		}
		
		// A count(*) over the derived table always yields one row, holding 0 when nothing matches,
		// and the cast requires it as a BigInteger. If no branch ran, the list is empty and get(0)
		// throws IndexOutOfBoundsException.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}
	
	
	/**
	 * Retrieve list of DISTINCT studies that contains the variable described
	 * by the given values, restricted to its scale and standard term.
	 * 
	 * @param scaleID
	 * @param standardTermID
	 * @return List<Study>	
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId (Long variableId,
			String variableName, String variableType, String mainValueType, Integer scaleID, Integer standardTermID) throws MDMSDataSourceException {
		// The standard term and scale objects carry only the given ids. Either id may be null, and
		// the query then tests for is null instead of leaving the filter out.
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		// Unpaged: offset 0 and size Integer.MAX_VALUE return every matching study.
		return getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Retrieve a page of DISTINCT studies that contains the variable described
	 * by the given values, restricted to its scale and standard term.
	 * 
	 * @param scaleID
	 * @param standardTermID
	 * @return List<Study>	
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId (Long variableId,
			String variableName, String variableType, String mainValueType, Integer scaleID, Integer standardTermID, 
			int startRecord, int resultSize) throws MDMSDataSourceException {
		
		// Same setup as the unpaged overload, with the caller's page passed through.
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(variable, startRecord, resultSize);
	}
	
	/**
	 * Retrieve list of DISTINCT studies that contains the specified variable
	 * with its scale and standard term.
	 * 
	 * @param variable
	 * @return List<Study>
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(Variable variable) throws MDMSDataSourceException {
		// Unpaged form of the scale and standard term lookup for a Variable the caller has already
		// built.
		return getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Retrieve a page of DISTINCT studies that contains the specified variable
	 * with its scale and standard term.
	 * 
	 * @param variable
	 * @param startRecord
	 * @param resultSize
	 * @return List<Study>	
	 * @throws MDMSDataSourceException
	 */
	public List<Study> getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId (Variable variable, int startRecord, 
																			int resultSize) throws MDMSDataSourceException {
		// Adds two filters to the name, main value type and variable type matches: the variable's
		// standard term id and main scale id. It groups by study id, so each row is one study, and
		// accepts STRING as a fourth type that reads value_string. getStandardTerm() and
		// getScale() must both return objects; only their ids may be null.
		List<Object> queryList = new ArrayList<Object>();
		List<Study> studyList = new ArrayList<Study>();
		StringBuffer queryBuffer = new StringBuffer();


		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_double val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						// A null id appends "is null " because "= null" matches no row in SQL; a
						// value of 7 appends "= 7". The next append starts with a space, so either
						// form joins correctly to the following clause.
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						// Follows the same null rule for the main scale id: "v.main_scale_id is
						// null" or "v.main_scale_id = 12".
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						// Grouping here is by study id rather than variable id. A study holding
						// several matching variables therefore appears once, with aggregates taken
						// over all of their values.
						queryBuffer.append(" group by v.study_id limit ").append(startRecord)
						.append(", ").append(resultSize);		

			// The ids are appended as numbers without quotes. Only the name and variable type,
			// which are strings inside quotes, go through escapeSql.
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			studyList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same as the DOUBLE branch but over value_int. The column layout is unchanged, so the
			// numeric parser still applies.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_int val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						queryBuffer.append(" group by v.study_id limit ").append(startRecord)
						.append(", ").append(resultSize);		

			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			studyList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("DISCRETE") ) {
			// The discrete variant joins scale_value and puts sv.value at position 15 and os_count
			// at 16, matching the character parser. Each study row carries a single scale value
			// text.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
			.append("title, objective, sd.description, variable_count, germplasm_count, ")
			.append("value_count, observation_set_count, variable_set_count, sv.value, count(osv.observation_set_id) as os_count FROM value_discrete val "	)
			.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
			.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
			.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
			.append("inner join study s on s.study_id = v.study_id ")
			.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
			.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
			.append(escapeSql(variable.getVariableName())).append("' ")
			.append("and v.main_value_type = '").append(variable.getMainValueType())
			.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
			.append("' ")
			.append("and v.standard_term_id ");
			// Uses the same is null or equals rule for the standard term and scale ids as the
			// numeric branches.
			if (variable.getStandardTerm().getStandardTermId() == null) {
				queryBuffer.append("is null ");
			} else {
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			}
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null) {
				queryBuffer.append("is null ");
			} else {
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			}
			queryBuffer.append(" group by v.study_id limit ").append(startRecord)
			.append(", ").append(resultSize);		
			
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());

			studyList = parseResultForCharacterDataTypes (queryList, variable);
		} else if (variable.getMainValueType().equals("STRING") ) {
			// The STRING variant reads val.value straight from value_string, with no scale join.
			// It puts the value at position 15, like the discrete branch, so the character parser
			// can read it.
			queryBuffer.append("SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, val.value, count(osv.observation_set_id) as os_count FROM value_string val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						// The null rule for the standard term and scale ids repeats here and must
						// stay in step with the count method's STRING branch.
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						queryBuffer.append(" group by v.study_id limit ").append(startRecord).append(", ").append(resultSize);		
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// String rows become CharacterVariableStudy objects, with the selected text stored as
			// the character value.
			studyList = parseResultForCharacterDataTypes (queryList, variable);
		}
		return studyList;
	}

	/**
	 * Builds the same Variable, standard term and scale objects as the list overloads, so the
	 * count is taken over the same filter.
	 */
	public int getCountDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId (Long variableID,
			String variableName, String variableType, String mainValueType, Integer scaleID, Integer standardTermID) throws MDMSDataSourceException {
		
		Variable variable = new Variable(variableID, variableName, variableType, mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getCountDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(variable);
	}
	
	/**
	 * Uses the same filters and grouping by study id as the paged list method, wrapped in select
	 * count(*) ... as x. The result is the number of distinct studies that method would return
	 * across all pages. DOUBLE, INTEGER, DISCRETE and STRING are handled; any other type leaves
	 * the list empty.
	 */
	public int getCountDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(Variable variable) 
							throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		StringBuffer queryBuffer = new StringBuffer();


		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_double val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						// A null standard term id turns into an is null test, the same as in the
						// list query, so both count the same studies.
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						// The derived table keeps group by v.study_id, so the outer count(*)
						// counts studies, not variables or values.
						queryBuffer.append(" group by v.study_id) as x");	

			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_int val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						queryBuffer.append(" group by v.study_id) as x");	
			
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("DISCRETE") ) {
			// As in the other discrete count, min, max and avg over sv.value only shape the
			// derived table; the outer count depends only on the number of study groups.
			queryBuffer.append("select count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
			.append("title, objective, sd.description, variable_count, germplasm_count, ")
			.append("value_count, observation_set_count, variable_set_count, min(sv.value) as min, max(sv.value) as max, ")
			.append("avg(sv.value) as ave, count(osv.observation_set_id) as os_count FROM value_discrete val "	)
			.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
			.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
			.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
			.append("inner join study s on s.study_id = v.study_id ")
			.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
			.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
			.append(escapeSql(variable.getVariableName())).append("' ")
			.append("and v.main_value_type = '").append(variable.getMainValueType())
			.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
			.append("' ")
			.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null) {
				queryBuffer.append("is null ");
			} else {
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			}
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null) {
				queryBuffer.append("is null ");
			} else {
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			}
			queryBuffer.append(" group by v.study_id) as x");	
			
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("STRING") ) {
			// The STRING subquery selects min, max and avg over value_string values. Only the
			// number of grouped rows reaches the outer count.
			queryBuffer.append("select count(*) from (SELECT s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, " )
						.append("title, objective, sd.description, variable_count, germplasm_count, ")
						.append("value_count, observation_set_count, variable_set_count, min(val.value) as min, max(val.value) as max, ")
						.append("avg(val.value) as ave, count(osv.observation_set_id) as os_count FROM value_string val "	)
						.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
						.append("INNER JOIN variable v on v.variable_id = val.variable_id " )
						.append("inner join study s on s.study_id = v.study_id ")
						.append("and s.study_type <> 'PROJECT' INNER JOIN study_description sd on s.study_id = sd.study_id ")
						.append("inner join agg_study ags on ags.study_id = s.study_id where v.variable_name = '")
						.append(escapeSql(variable.getVariableName())).append("' ")
						.append("and v.main_value_type = '").append(variable.getMainValueType())
						.append("' and v.variable_type = '").append(escapeSql(variable.getVariableType()))
						.append("' ")
						.append("and v.standard_term_id ");
						if (variable.getStandardTerm().getStandardTermId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
						}
						queryBuffer.append(" and v.main_scale_id ");
						if (variable.getScale().getScaleId() == null) {
							queryBuffer.append("is null ");
						} else {
							queryBuffer.append("= ").append(variable.getScale().getScaleId());
						}
						queryBuffer.append(" group by v.study_id) as x");	
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		}
		
		// Expects the single count(*) row as a BigInteger. An unmatched main value type leaves the
		// list empty, so this read requires one of the four handled types.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}

	/**
	 * Forwards with offset 0 and size Integer.MAX_VALUE. The query below fixes the variable type
	 * to MEASURED.
	 */
	public List<Study> getDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId (String variableType, 
			String mainValueType, Integer standardTermID, Integer scaleID) throws MDMSDataSourceException {
		return getDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId(mainValueType, standardTermID, 
				scaleID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Lists studies with at least one MEASURED variable that has the given main value type,
	 * standard term and scale and at least one observation set value. It reads no value table.
	 * select distinct over the four study columns removes the duplicate rows that the joins to
	 * variable, variable_value and observation_set_value produce. Rows are ordered by study name,
	 * so pages follow that order.
	 */
	public List<Study> getDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId (String mainValueType, 
					Integer standardTermID, Integer scaleID, int startRecord, int resultSize) throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		List<Study> studyList = new ArrayList<Study>();
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select distinct s.study_id, s.study_name, sd.title, sd.description from study s ")
		.append("inner join study_description sd on sd.study_id = s.study_id ")
		.append("inner join variable v on v.study_id = s.study_id ")
		.append("inner join variable_value vv on vv.variable_id = v.variable_id ")
		.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
		.append("where v.variable_type = 'MEASURED' ")
		.append("and v.standard_term_id ");
		// A null standard term id becomes "is null" and a value becomes "= value", so a null
		// argument matches variables without a standard term instead of matching every variable.
		if (standardTermID == null) {
			queryBuffer.append("is null ");
		} else {
			queryBuffer.append("= ").append(standardTermID);
		}
		queryBuffer.append(" and v.main_scale_id ");
		// The scale id uses the same rule: null selects variables whose main scale id is null.
		if (scaleID == null) {
			queryBuffer.append("is null ");
		} else {
			queryBuffer.append("= ").append(scaleID);
		}
		// Here the main value type sits inside quotes and goes through escapeSql. The limit then
		// applies startRecord as the offset and resultSize as the row count.
		queryBuffer.append(" and v.main_value_type = '").append(escapeSql(mainValueType))
		.append("' order by s.study_name limit ")
		.append(startRecord)
		.append(", ").append(resultSize);		
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		
		// Only study id, name, title and description are selected, so the simple parser fills just
		// those fields.
		studyList = parseResultForSimpleStudyList(queryList);
		
		return studyList;
	}
	
	/**
	 * Counts the rows of the same distinct four-column select used by the list method above, so
	 * the total matches that method's unpaged length.
	 */
	public int getCountDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId (String mainValueType, 
			Integer standardTermID, Integer scaleID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		// The distinct select becomes a derived table aliased x. Each distinct study row is
		// counted once, however many variables or values it joins to.
		queryBuffer.append("select count(*) from (select distinct s.study_id, s.study_name, sd.title, sd.description from study s ")
		.append("inner join study_description sd on sd.study_id = s.study_id ")
		.append("inner join variable v on v.study_id = s.study_id ")
		.append("inner join variable_value vv on vv.variable_id = v.variable_id ")
		.append("inner join observation_set_value osv on osv.variable_value_id = vv.variable_value_id ")
		.append("where v.variable_type = 'MEASURED' ")
		.append("and v.standard_term_id ");
		if (standardTermID == null) {
			queryBuffer.append("is null ");
		} else {
			queryBuffer.append("= ").append(standardTermID);
		}
		queryBuffer.append(" and v.main_scale_id ");
		if (scaleID == null) {
			queryBuffer.append("is null ");
		} else {
			queryBuffer.append("= ").append(scaleID);
		}
		// One append closes the quoted main value type and the derived table.
		queryBuffer.append(" and v.main_value_type = '").append(escapeSql(mainValueType))
		.append("') as x");
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		
		// count(*) returns one row, read as a BigInteger and narrowed to int.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}
	
	// Escapes a value placed inside a single-quoted SQL string literal.
	private static String escapeSql(String value) {
		// A null value passes through, and StringBuffer.append then writes the text null between
		// the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled for databases that read a backslash as an escape inside
		// literals, and each single quote is doubled, which is how SQL writes a quote inside a
		// literal. For example, a'b\c becomes a''b\\c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Turns each row of the DOUBLE or INTEGER list queries into a NumericVariableStudy by reading
	 * columns by position. Null text columns become empty strings, and other text is trimmed. Null
	 * integer columns become 0, and null aggregates become 0.0, so a missing value and a real zero
	 * look the same to callers. Every study receives the same Variable instance that was passed
	 * in.
	 */
	private List<Study> parseResultForNumericDataTypes(List<Object> queryList, Variable variable) {
		List<Study> resultList = new ArrayList<Study>();
		
		Iterator<Object> studyIterator = queryList.iterator();
		
		while (studyIterator.hasNext()) {

			// Each element of the query result must be an Object[] of at least 19 entries, in the
			// select order of the numeric queries.
			Object[] itemArray = (Object[]) studyIterator.next();
			
			// Position 0 is cast with no null check, unlike the other integer columns, which fall
			// back to 0.
			Integer studyId = (Integer) itemArray[0];
			String studyName = (itemArray[1] != null ? itemArray[1].toString().trim() : "");
			String studyType = (itemArray[2] != null ? itemArray[2].toString().trim() : "");
			Integer investigatorId = (itemArray[3] != null ? (Integer) itemArray[3] : 0);
			Integer startDate = (itemArray[4] != null ? (Integer) itemArray[4] : 0);
			Integer endDate = (itemArray[5] != null ? (Integer) itemArray[5] : 0);
			Integer studyStatus = (itemArray[6] != null ? (Integer) itemArray[6] : 0); 
			String title = (itemArray[7] != null ? itemArray[7].toString().trim() : "");
			String objective = (itemArray[8] != null ? itemArray[8].toString().trim() : "");
			String description = (itemArray[9] != null ? itemArray[9].toString().trim() : "");
			Integer variableCount = (itemArray[10] != null ? (Integer) itemArray[10] : 0);
			Integer germplasmCount = (itemArray[11] != null ? (Integer) itemArray[11] : 0);
			Integer valueCount = (itemArray[12] != null ? (Integer) itemArray[12] : 0);
			Integer observationSetCount = (itemArray[13] != null ? (Integer) itemArray[13] : 0);
			Integer variableSetCount = (itemArray[14] != null ? (Integer) itemArray[14] : 0);
			
			// the aggregate columns may come back as Integer, BigDecimal, BigInteger or Double
			Double minValue;
			// Integer, BigDecimal and BigInteger are converted with doubleValue, and anything else
			// is cast to Double, which throws ClassCastException for another type. For example, a
			// BigDecimal min of 2.50 becomes 2.5.
			if (itemArray[15] != null) {
				if (itemArray[15] instanceof Integer) {
					minValue = ((Integer) itemArray[15]).doubleValue();
				} else {
					if (itemArray[15] instanceof BigDecimal) {
						minValue = ((BigDecimal) itemArray[15]).doubleValue();
					} else {
						if (itemArray[15] instanceof BigInteger) {
							minValue = ((BigInteger) itemArray[15]).doubleValue();
						} else {
							minValue = (Double) itemArray[15];
						}
					}
				}
			} else {
				minValue = 0d;
			}
			Double maxValue;
			// Applies the same conversion ladder to the max column at position 16.
			if (itemArray[16] != null) {
				if (itemArray[16] instanceof Integer) {
					maxValue = ((Integer) itemArray[16]).doubleValue();
				} else {
					if (itemArray[16] instanceof BigDecimal) {
						maxValue = ((BigDecimal) itemArray[16]).doubleValue();
					} else {
						if (itemArray[16] instanceof BigInteger) {
							maxValue = ((BigInteger) itemArray[16]).doubleValue();
						} else {
							maxValue = (Double) itemArray[16];
						}
					}
				}
			} else {
				maxValue = 0d;
			}
			
			Double averageValue;
			// Applies the same conversion ladder to the avg column at position 17. An average over
			// integer values may come back as BigDecimal, for example 3.5000, which becomes 3.5.
			if (itemArray[17] != null) {
				if (itemArray[17] instanceof Integer) {
					averageValue = ((Integer) itemArray[17]).doubleValue();
				} else {
					if (itemArray[17] instanceof BigDecimal) {
						averageValue = ((BigDecimal) itemArray[17]).doubleValue();
					} else {
						if (itemArray[17] instanceof BigInteger) {
							averageValue = ((BigInteger) itemArray[17]).doubleValue();
						} else {
							averageValue = (Double) itemArray[17];
						}
					}
				}
			} else {
				averageValue = 0d;
			}
			
			// os_count is a count(...) column and is cast straight to BigInteger, with no
			// conversion ladder like the aggregates above.
			Integer observationSetCountByVariable = (itemArray[18] != null ? ((BigInteger) itemArray[18]).intValue() : 0);
			
			// The study is built with the data source, which later calls on the study object may
			// use.
			NumericVariableStudy study = new NumericVariableStudy(getMDMSDataSource());
			StudyDescription studyDescription = new StudyDescription();
			
			study.setStudyId(studyId);
			// getLSID is called once per row with the study class, the study id and 1, and its
			// result is stored as the study's LSID.
			study.setStudyLSId(this.getMDMSDataSource().getDataAccess().getLSID(Study.class, studyId, 1));
			study.setStudyName(studyName);
			study.setStudyType(studyType);
			study.setInvestigatorId(investigatorId);
			study.setStartDate(startDate);
			study.setEndDate(endDate);
			study.setStudyStatus(studyStatus);
			// The queries don't fetch study count or sub-project count, so both are set to 0
			// rather than left to the constructor's defaults.
			study.setStudyCount(0);
			study.setSubProjectCount(0);
			study.setVariableCount(variableCount);
			study.setGermplasmCount(germplasmCount);
			study.setValueCount(valueCount);
			study.setVariableSetCount(variableSetCount);
			study.setObservationSetCount(observationSetCount);
			study.setMinValue(minValue);
			study.setMaxValue(maxValue);
			study.setAverageValue(averageValue);
			study.setObservationSetCountByVariable(observationSetCountByVariable);
			// The Variable passed in is attached as it is, so every study in the list refers to
			// the same object.
			study.setVariable(variable);
			
			studyDescription.setTitle(title);
			studyDescription.setObjective(objective);
			studyDescription.setDescription(description);
			
			// Title, objective and description travel in a separate StudyDescription attached to
			// the study.
			study.setStudyDescription(studyDescription);
			
			resultList.add(study);
		}// end of while (studyIterator.hasNext())
		
		return resultList;
	}
	
	/**
	 * Turns each row of the DISCRETE or STRING list queries into a CharacterVariableStudy.
	 * Positions 0 to 14 are read exactly as in the numeric parser, then the value text at 15 and
	 * the observation set count at 16.
	 */
	private List<Study> parseResultForCharacterDataTypes(List<Object> queryList, Variable variable ) {
		List<Study> resultList = new ArrayList<Study>();
		
		Iterator<Object> studyIterator = queryList.iterator();
		
		while (studyIterator.hasNext()) {

			Object[] itemArray = (Object[]) studyIterator.next();
			
			// As in the numeric parser, the study id is cast without a null check, while the other
			// integer columns default to 0.
			Integer studyId = (Integer) itemArray[0];
			String studyName = (itemArray[1] != null ? itemArray[1].toString().trim() : "");
			String studyType = (itemArray[2] != null ? itemArray[2].toString().trim() : "");
			Integer investigatorId = (itemArray[3] != null ? (Integer) itemArray[3] : 0);
			Integer startDate = (itemArray[4] != null ? (Integer) itemArray[4] : 0);
			Integer endDate = (itemArray[5] != null ? (Integer) itemArray[5] : 0);
			Integer studyStatus = (itemArray[6] != null ? (Integer) itemArray[6] : 0); 
			String title = (itemArray[7] != null ? itemArray[7].toString().trim() : "");
			String objective = (itemArray[8] != null ? itemArray[8].toString().trim() : "");
			String description = (itemArray[9] != null ? itemArray[9].toString().trim() : "");
			Integer variableCount = (itemArray[10] != null ? (Integer) itemArray[10] : 0);
			Integer germplasmCount = (itemArray[11] != null ? (Integer) itemArray[11] : 0);
			Integer valueCount = (itemArray[12] != null ? (Integer) itemArray[12] : 0);
			Integer observationSetCount = (itemArray[13] != null ? (Integer) itemArray[13] : 0);
			Integer variableSetCount = (itemArray[14] != null ? (Integer) itemArray[14] : 0);
			// The character value is not trimmed, unlike the other text columns, so any
			// surrounding spaces in the stored value are kept.
			String characterValue = (itemArray[15] != null ? itemArray[15].toString() : "");
			// Position 16 must be a BigInteger count; a null count becomes 0.
			Integer observationSetCountByVariable = (itemArray[16] != null ? ((BigInteger) itemArray[16]).intValue() : 0); 
			
			CharacterVariableStudy study = new CharacterVariableStudy(getMDMSDataSource());
			StudyDescription studyDescription = new StudyDescription();
			
			study.setStudyId(studyId);
			study.setStudyLSId(this.getMDMSDataSource().getDataAccess().getLSID(Study.class, studyId, 1));
			study.setStudyName(studyName);
			study.setStudyType(studyType);
			study.setInvestigatorId(investigatorId);
			study.setStartDate(startDate);
			study.setEndDate(endDate);
			study.setStudyStatus(studyStatus);
			study.setStudyCount(0);
			study.setSubProjectCount(0);
			study.setVariableCount(variableCount);
			study.setGermplasmCount(germplasmCount);
			study.setValueCount(valueCount);
			study.setVariableSetCount(variableSetCount);
			study.setObservationSetCount(observationSetCount);
			// This is the only value-specific field set here. The numeric min, max and average are
			// never set for character studies.
			study.setCharacterValue(characterValue);
			study.setObservationSetCountByVariable(observationSetCountByVariable);
			study.setVariable(variable);
			
			studyDescription.setTitle(title);
			studyDescription.setObjective(objective);
			studyDescription.setDescription(description);
			
			study.setStudyDescription(studyDescription);
			
			resultList.add(study);			
		}// end of while (studyIterator.hasNext())
		
		return resultList;
	}
	
	/**
	 * Reads the four-column rows of the distinct study query: id, name, title and description.
	 * Text is trimmed, and null text becomes an empty string.
	 */
	private List<Study> parseResultForSimpleStudyList(List<Object> queryList) {
		List<Study> resultList = new ArrayList<Study>();
		
		Iterator<Object> studyIterator = queryList.iterator();
		
		while (studyIterator.hasNext()) {
			
			Object[] itemArray = (Object[]) studyIterator.next();
			
			Integer studyId = (Integer) itemArray[0];
			String studyName = (itemArray[1] != null ? itemArray[1].toString().trim() : "");
			String title = (itemArray[2] != null ? itemArray[2].toString().trim() : "");
			String description = (itemArray[3] != null ? itemArray[3].toString().trim() : "");
			
			// A CharacterVariableStudy serves only as a holder. Just the id, LSID, name, title,
			// description and the two zero counts are set, so the variable, character value,
			// objective and other study fields keep whatever the constructor leaves.
			CharacterVariableStudy study = new CharacterVariableStudy(getMDMSDataSource());
			StudyDescription studyDescription = new StudyDescription();
			
			study.setStudyId(studyId);
			// As in the other parsers, the LSID is fetched once per row from the study id at
			// position 0.
			study.setStudyLSId(this.getMDMSDataSource().getDataAccess().getLSID(Study.class, studyId, 1));
			study.setStudyName(studyName);
			study.setStudyCount(0);
			study.setSubProjectCount(0);
			
			studyDescription.setTitle(title);
			studyDescription.setDescription(description);
			
			study.setStudyDescription(studyDescription);
			
			resultList.add(study);
			
		}// end of while (studyIterator.hasNext())
		
		return resultList;
	}

}
