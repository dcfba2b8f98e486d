/*
 * Runs SQL queries that summarise, per germplasm, the stored values of one variable, and turns
 * each result row into a NumericVariableSample or a CharacterVariableSample. The variable's main
 * value type decides which value table is queried (value_double, value_int or value_discrete, plus
 * value_string in the scale and standard term variant) and which of the two row parsers reads the
 * result. Each query family has two parts: a list method that pages through a LIMIT offset, count
 * clause, and a count method that wraps the same grouped select in select count(*). Overloads that
 * take loose fields build a Variable and delegate to these methods. Without paging arguments they
 * pass offset 0 and Integer.MAX_VALUE. Variable name and type pass through escapeSqlLiteral before
 * being placed in the SQL text.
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
import org.milevia.cril.mdms.gen.pojo.CharacterVariableSample;
import org.milevia.cril.mdms.gen.pojo.NumericVariableSample;
import org.milevia.cril.mdms.gen.pojo.Sample;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableScale;

/**
 * A class containing functions relating to VariableSamples (Sample.java entities where variable-scale-standard term grouping is implied). Possible operations involve listing all variable-scale-standard term groupings
 * for a specific Variable.
 *
 */
public class VariableSampleFunctions extends MDMSFunctions {

	/**
	 * Keeps the data source for the query methods. They reach it through
	 * getMDMSDataSource().getDataAccess(), and the numeric parser also passes it to each
	 * NumericVariableSample it creates.
	 */
	public VariableSampleFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}

	/**
	 * Returns a list of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 * @param variableId id
	 * @param variableName variable name
	 * @param variableType variable type
	 * @param mainValueType value type
	 * @return List<Sample> list of sample objects
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableInfo(Long variableId, String variableName, String variableType, String mainValueType) throws MDMSDataSourceException {
		// The id is stored on the Variable, but the queries below never read it. Rows are matched
		// by variable name, variable type and main value type.
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		// Offset 0 with Integer.MAX_VALUE as the page size asks for every grouped row in one call.
		return getDistinctVariableSamplesByVariable(variable, 0, Integer.MAX_VALUE);
	}

	/**
	 * Paged form. startRecord is the zero-based offset and resultSize the maximum row count, and
	 * both go straight into the LIMIT clause. For example, startRecord 20 with resultSize 10
	 * returns grouped rows 21 to 30 in sample-name order.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableInfo(Long variableId, String variableName, String variableType, String mainValueType, int startRecord, int resultSize) throws MDMSDataSourceException {
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		return getDistinctVariableSamplesByVariable(variable, startRecord, resultSize);
	}

	/**
	 * Unpaged form for a Variable that is already built. Its main value type must be non-null,
	 * because the query method calls equals on it.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariable(Variable variable) throws MDMSDataSourceException {
		return getDistinctVariableSamplesByVariable(variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns a list of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariable(Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
		// Both lists start empty. A main value type other than DOUBLE, INTEGER or DISCRETE (the
		// match is case-sensitive) skips every branch and returns an empty list without a database
		// call.
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = null;
		// DOUBLE and INTEGER build the same select and differ only in the value table. Both feed
		// the numeric parser, which reads seven columns by position: germplasm id, sample name,
		// sample id, min, max, avg and count.
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer = new StringBuffer();
			// The joins lead from each stored value to its observation set link, the observation
			// set, the variable and the sample. The where clause fixes the name and type, so
			// grouping by germplasm, variable name and main value type leaves one row per
			// germplasm. That row holds the min, max and average of its values and the number of
			// observation set links.
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_double val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, v.variable_name, main_value_type order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			// Each element of the returned list must be an Object[] whose entries follow the
			// select column order, because the parser casts by position.
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			sampleList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same select as the DOUBLE branch, but it reads value_int.
			queryBuffer = new StringBuffer();
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_int val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, v.variable_name, main_value_type order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			sampleList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			// Discrete values hold a scale_value_id, so this branch joins scale_value to get the
			// value text. It groups by germplasm and that text, so a germplasm observed with two
			// different scale values yields two rows. The five columns match what
			// parseResultForCharacterDataTypes expects.
			queryBuffer = new StringBuffer();
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, sv.value, ")
					.append("count(osv.observation_set_id) FROM value_discrete val ")
					.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, sv.value order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// Discrete rows carry a single value instead of min, max and average, so they go to
			// the character parser.
			sampleList = parseResultForCharacterDataTypes(queryList, variable);
		}
		return sampleList;
	}
	
	/**
	 * Count counterpart of the Info list overload. It takes no paging arguments because it counts
	 * every grouped row.
	 */
	public int getCountDistinctVariableSamplesByVariableInfo(Long variableId, String variableName, String variableType, String mainValueType) throws MDMSDataSourceException {
		Variable variable = new Variable(variableId, variableName, variableType, mainValueType);
		return getCountDistinctVariableSamplesByVariable(variable);
	}
	
	/**
	 * Returns the number of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctVariableSamplesByVariable(Variable variable) throws MDMSDataSourceException {
		// Here an unmatched main value type leaves queryList empty, and the get(0) at the end then
		// throws IndexOutOfBoundsException. Callers must therefore pass DOUBLE, INTEGER or
		// DISCRETE.
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = null;
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer = new StringBuffer();
			// Wraps the same grouped select as the list method, without order or limit, in select
			// count(*), so the result equals the number of rows the unpaged list would return. The
			// derived table gets the alias x because MySQL rejects a derived table without one.
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_double val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, v.variable_name, main_value_type")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer = new StringBuffer();
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_int val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, v.variable_name, main_value_type")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer = new StringBuffer();
			// Counts one row per germplasm and distinct scale value, matching the rows the
			// DISCRETE list branch returns.
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, sv.value, ")
					.append("count(osv.observation_set_id) FROM value_discrete val ")
					.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("group by sa.germplasm_id, sv.value")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} 
		// The count(*) value is expected as a BigInteger. Any other type throws
		// ClassCastException. intValue keeps only the low 32 bits, so a count above
		// Integer.MAX_VALUE would wrap instead of failing.
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
	}

	/**
	 * Returns a list of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 * @param variableId id
	 * @param variableName variable name
	 * @param mainValueType value type
	 * @return List<Sample> list of sample objects
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(Long variableId, String variableName, String mainValueType, Integer scaleID, Integer standardTermID) throws MDMSDataSourceException {
		// The variable type is fixed to MEASURED, so only measured variables can match. The
		// StandardTerm and VariableScale objects exist only to carry their ids. A null id stays
		// null and later becomes an is null test.
		Variable variable = new Variable(variableId, variableName, "MEASURED", mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		// Offset 0 and Integer.MAX_VALUE return every matching grouped row at once.
		return getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(variable, 0, Integer.MAX_VALUE);
	}

	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(Long variableId, String variableName, String mainValueType, Integer scaleID, Integer standardTermID, int startRecord, int resultSize) throws MDMSDataSourceException {
		// Built the same way as the unpaged overload, with the caller's offset and page size
		// passed through to the LIMIT clause.
		Variable variable = new Variable(variableId, variableName, "MEASURED", mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(variable, startRecord, resultSize);
	}

	/**
	 * The Variable must already have non-null getStandardTerm() and getScale() objects, because
	 * the query builder calls getters on both without a check.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(Variable variable) throws MDMSDataSourceException {
		return getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns a list of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 * @param variable variable
	 * @return List<Sample> list of sample objects
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
		// Supports STRING in addition to the three types of the plain variable query. Any other
		// main value type still returns an empty list.
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = null;
		// Besides name, variable type and main value type, this filters on standard term id and
		// main scale id. Two variables with the same name but a different scale or standard term
		// therefore give separate results.
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer = new StringBuffer();
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_double val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' ")
					.append("and v.main_value_type = '").append(variable.getMainValueType()).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.standard_term_id ");
			// A null id produces is null instead of = null, because in SQL a comparison with null
			// is never true and would match no rows. For example, id 7 produces
			// "v.standard_term_id = 7", and null produces "v.standard_term_id is null ".
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			// Handles a null scale id the same way. The leading space in " and v.main_scale_id "
			// separates it from a number appended just before, such as the 7 in "= 7".
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			// Groups by germplasm only, so each row gives one germplasm's min, max and average for
			// this variable, scale and term.
			queryBuffer.append(" group by sa.germplasm_id order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// Rows have the seven-column layout, so the numeric parser reads them.
			sampleList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer = new StringBuffer();
			// Identical to the DOUBLE branch apart from the value_int table and the order of the
			// where conditions, which does not change the result.
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_int val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.main_value_type = '").append(variable.getMainValueType()).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			queryBuffer.append(" group by sa.germplasm_id order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			sampleList = parseResultForNumericDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer = new StringBuffer();
			// Joins scale_value to turn each discrete value's id into its text. One row is
			// returned per germplasm and distinct value text.
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, sv.value, ")
					.append("count(osv.observation_set_id) FROM value_discrete val ")
					.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.main_value_type = '").append(variable.getMainValueType()).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			// Groups by sv.value as well as germplasm, so each distinct discrete value of a
			// germplasm becomes its own CharacterVariableSample.
			queryBuffer.append(" group by sa.germplasm_id, sv.value order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			sampleList = parseResultForCharacterDataTypes(queryList, variable);
		} else if (variable.getMainValueType().equals("STRING")) {
			queryBuffer = new StringBuffer();
			// STRING values are stored directly in value_string, so no scale_value join is needed.
			// Grouping by germplasm and the raw text gives one row per distinct string observed
			// for a germplasm.
			queryBuffer.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, val.value, ")
					.append("count(osv.observation_set_id) FROM value_string val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.main_value_type = '").append(variable.getMainValueType()).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			queryBuffer.append(" group by sa.germplasm_id, val.value order by sample_name ")
					.append("limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
			// STRING rows have the same five columns as DISCRETE rows, so both use the character
			// parser.
			sampleList = parseResultForCharacterDataTypes(queryList, variable);
		}
		return sampleList;
	}

	/**
	 * Count counterpart of the scale and standard term Info overload. It builds the Variable the
	 * same way, with type MEASURED and the ids wrapped in placeholder objects.
	 */
	public int getCountDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(Long variableId, String variableName, String mainValueType, Integer scaleID, Integer standardTermID) throws MDMSDataSourceException {
		Variable variable = new Variable(variableId, variableName, "MEASURED", mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getCountDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(variable);
	}
	
	/**
	 * Returns the number of distinct VariableSamples (NumericVariableSample/CharacterVariableSample) by a given Variable. e.g. all Sample records with a Variable ABC, along wih the scale-standard term info
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(Variable variable) throws MDMSDataSourceException {
		// Has the same four branches as the list method. An unmatched main value type leaves
		// queryList empty, so the get(0) at the end throws IndexOutOfBoundsException.
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = null;
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer = new StringBuffer();
			// The value table chosen in each branch, here value_double, decides which values are
			// counted. The inner where clause filters on name, variable type, standard term and
			// scale.
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_double val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.standard_term_id ");
			// The null id becomes is null here too, so a variable with no standard term can still
			// be counted.
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			// Grouping by germplasm alone means the outer count(*) equals the number of germplasms
			// with at least one matching value.
			queryBuffer.append(" group by sa.germplasm_id")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer = new StringBuffer();
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, min(val.value), max(val.value), avg(val.value), ")
					.append("count(osv.observation_set_id) FROM value_int val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			queryBuffer.append(" group by sa.germplasm_id")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer = new StringBuffer();
			// Counts one row per germplasm and distinct scale value text, matching the grouping of
			// the DISCRETE list branch.
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, sv.value, ")
					.append("count(osv.observation_set_id) FROM value_discrete val ")
					.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			queryBuffer.append(" group by sa.germplasm_id, sv.value")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		} else if (variable.getMainValueType().equals("STRING")) {
			queryBuffer = new StringBuffer();
			// Counts one row per germplasm and distinct stored string. For example, a germplasm
			// observed as "tall" twice and "short" once adds 2 to the count.
			queryBuffer.append("select count(*) from (")
					.append("SELECT sa.germplasm_id, sa.sample_name, sa.sample_id, val.value, ")
					.append("count(osv.observation_set_id) FROM value_string val ")
					.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
					.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
					.append("INNER JOIN variable v on v.variable_id = val.variable_id ")
					.append("INNER JOIN sample sa on sa.sample_id = os.sample_id ")
					.append("where v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and v.variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' ")
					.append("and v.standard_term_id ");
			if (variable.getStandardTerm().getStandardTermId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());
			queryBuffer.append(" and v.main_scale_id ");
			if (variable.getScale().getScaleId() == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(variable.getScale().getScaleId());
			queryBuffer.append(" group by sa.germplasm_id, val.value")
					.append(") as x");
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
		}
		// Same conversion as the other count method: a BigInteger is expected, and intValue wraps
		// values above Integer.MAX_VALUE.
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
	}

	// Escapes a value for use inside a single-quoted SQL literal; null stays null.
	private static String escapeSqlLiteral(String value) {
		// A null value returns null, and StringBuffer.append then writes the four characters null
		// between the quotes. The query then compares against the text 'null' and does not test
		// for SQL NULL.
		if (value == null)
			return null;
		// Doubling each single quote keeps the value inside its quotes. Doubling each backslash
		// stops a backslash from escaping the closing quote where the database treats backslash as
		// an escape character, as MySQL does by default. For example, a\'b becomes a\\''b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Turns seven-column rows into NumericVariableSample objects and keeps the query order, which
	 * is by sample name.
	 */
	private List<Sample> parseResultForNumericDataTypes(List<Object> queryList, Variable variable) {
		List<Sample> resultList = new ArrayList<Sample>();
		Iterator<Object> sampleIterator = queryList.iterator();
		while (sampleIterator.hasNext()) {
			Object[] itemArray = (Object[]) sampleIterator.next();
			// Id columns are cast to Integer, so the driver must return them as Integer. A null id
			// becomes 0.
			Integer germplasmId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0;
			// A null sample name becomes an empty string, and other names are trimmed of
			// surrounding whitespace.
			String sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			Integer sampleId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
			Double minValue;
			// Depending on the column type and the aggregate, the driver may return min as an
			// Integer, BigDecimal, BigInteger or Double, and each is widened to Double. Any other
			// type falls through to the Double cast and throws ClassCastException. Null becomes
			// 0.0, which cannot be told apart from a real zero.
			if (itemArray[3] != null)
				if (itemArray[3] instanceof Integer)
					minValue = ((Integer) itemArray[3]).doubleValue();
				else if (itemArray[3] instanceof BigDecimal)
					minValue = ((BigDecimal) itemArray[3]).doubleValue();
				else if (itemArray[3] instanceof BigInteger)
					minValue = ((BigInteger) itemArray[3]).doubleValue();
				else
					minValue = (Double) itemArray[3];
			else
				minValue = 0.0;
			Double maxValue;
			// Max uses the same type ladder and the same 0.0 default on null.
			if (itemArray[4] != null)
				if (itemArray[4] instanceof Integer)
					maxValue = ((Integer) itemArray[4]).doubleValue();
				else if (itemArray[4] instanceof BigDecimal)
					maxValue = ((BigDecimal) itemArray[4]).doubleValue();
				else if (itemArray[4] instanceof BigInteger)
					maxValue = ((BigInteger) itemArray[4]).doubleValue();
				else
					maxValue = (Double) itemArray[4];
			else
				maxValue = 0.0;
			Double averageValue;
			// Avg uses the same ladder. An average of integer values can come back as a decimal
			// type, and the BigDecimal branch handles that.
			if (itemArray[5] != null)
				if (itemArray[5] instanceof Integer)
					averageValue = ((Integer) itemArray[5]).doubleValue();
				else if (itemArray[5] instanceof BigDecimal)
					averageValue = ((BigDecimal) itemArray[5]).doubleValue();
				else if (itemArray[5] instanceof BigInteger)
					averageValue = ((BigInteger) itemArray[5]).doubleValue();
				else
					averageValue = (Double) itemArray[5];
			else
				averageValue = 0.0;
			// The count column is expected as a BigInteger, and null becomes 0.
			Integer observationSetCount = itemArray[6] != null ? ((BigInteger) itemArray[6]).intValue() : 0;
			// Numeric samples receive the data source; the character samples built below do not.
			NumericVariableSample sample = new NumericVariableSample(getMDMSDataSource());
			sample.setSampleId(sampleId);
			sample.setSampleName(sampleName);
			sample.setGermplasmId(germplasmId);
			sample.setAverageValue(averageValue);
			sample.setMinValue(minValue);
			sample.setMaxValue(maxValue);
			sample.setObservationSetCount(observationSetCount);
			// Every sample in the list refers to the same Variable instance passed in, so changing
			// that object later affects all of them.
			sample.setVariable(variable);
			resultList.add(sample);
		}
		return resultList;
	}

	/**
	 * Turns the five-column rows of the DISCRETE and STRING selects into CharacterVariableSample
	 * objects: germplasm id, sample name, sample id, value text and count, in query order.
	 */
	private List<Sample> parseResultForCharacterDataTypes(List<Object> queryList, Variable variable) {
		List<Sample> resultList = new ArrayList<Sample>();
		Iterator<Object> sampleIterator = queryList.iterator();
		while (sampleIterator.hasNext()) {
			Object[] itemArray = (Object[]) sampleIterator.next();
			Integer germplasmId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0;
			String sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			Integer sampleId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
			// The value is kept as its toString form without trimming, unlike the sample name. A
			// null value becomes an empty string.
			String characterValue = itemArray[3] != null ? itemArray[3].toString() : "";
			// Count column is read as a BigInteger like in the numeric parser, with null mapped to
			// 0.
			Integer observationSetCount = itemArray[4] != null ? ((BigInteger) itemArray[4]).intValue() : 0;
			// Built with the no-argument constructor, so it does not receive the data source that
			// numeric samples get.
			CharacterVariableSample sample = new CharacterVariableSample();
			sample.setSampleId(sampleId);
			sample.setSampleName(sampleName);
			sample.setGermplasmId(germplasmId);
			sample.setCharacterValue(characterValue);
			sample.setObservationSetCount(observationSetCount);
			sample.setVariable(variable);
			resultList.add(sample);
		}
		return resultList;
	}

}
