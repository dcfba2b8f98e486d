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
import org.milevia.cril.mdms.gen.pojo.ScaleValue;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.ValueDiscrete;
import org.milevia.cril.mdms.gen.pojo.ValueDouble;
import org.milevia.cril.mdms.gen.pojo.ValueInt;
import org.milevia.cril.mdms.gen.pojo.ValueString;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableMethod;
import org.milevia.cril.mdms.gen.pojo.VariableScale;
import org.milevia.cril.mdms.gen.pojo.VariableValue;

/**
 * Inherits getMDMSDataSource() and parameter() from MDMSFunctions and adds no mutable fields, only
 * four string constants, so concurrent or repeated calls share nothing through this class itself.
 */
public class ValueFunctions extends MDMSFunctions {
	
	/**
	 * FROM clause over agg_values_by_study_variable_value, the per-study aggregate that the
	 * study-set methods read study_id, value_frequency and the descriptive variable columns from.
	 */
	private static final String FROM_STUDY_AND_VARIABLE_SQL = "from agg_values_by_study_variable_value";
	/**
	 * FROM clause over agg_values_by_project_variable_value, which the project methods filter by
	 * project_id and read one row per stored value from.
	 */
	private static final String FROM_PROJECT_AND_VARIABLE_SQL = "from agg_values_by_project_variable_value";
	/**
	 * FROM clause over agg_values_by_germplasm_variable_value, which the germplasm distinct-value
	 * methods filter by germplasm_id.
	 */
	private static final String FROM_GERMPLASM_AND_VARIABLE_SQL = "from agg_values_by_germplasm_variable_value";
	/**
	 * FROM clause over agg_values_by_study_germplasm_variable_value with the alias avbsvv; the
	 * germplasm-and-study-set queries write avbsvv.germplasm_id, so the alias must stay if this
	 * text is reused.
	 */
	private static final String FROM_STUDY_AND_GERMPLASM_AND_VARIABLE_SQL = "from agg_values_by_study_germplasm_variable_value avbsvv";
	
    /**
     * Hands the data source to MDMSFunctions; every method below reaches the database only through
     * getMDMSDataSource().getDataAccess().
     */
    public ValueFunctions(MDMSDataSource dataSource) {
        super(dataSource);
    }
    
    /**
     * Pages from record 0 with Integer.MAX_VALUE rows, which becomes " limit 0, 2147483647" and in
     * practice returns every distinct value.
     */
    public List<Object> getDistinctValuesForStudyMart(String variableName, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
    	return getDistinctValuesForStudyMart(variableName, mainValueType, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
    }
    
    /**
     * Returns one object per distinct measured value of the named variable, each carrying in
     * valueFrequency how many observation-set links hold that value. mainValueType picks the value
     * table: DISCRETE reads value_discrete joined to scale_value, while INTEGER, DOUBLE and STRING
     * read value_int, value_double and value_string. termID, scaleID and methodID each narrow the
     * variable, and null means "column is null", not "any". Example: startRecord 20 and resultSize
     * 10 return the 21st to 30th values in ascending value order.
     */
    public List<Object> getDistinctValuesForStudyMart(String variableName, String mainValueType, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
    	// Throws only when startRecord and resultSize are both negative; a single negative value
    	// passes this check and is written into the limit clause as it is.
    	if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
    	List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		// Compares the caller's mainValueType with equals, so a null type throws
		// NullPointerException here. All four branches build the same 14-column select list, in
		// the same order, so the row loop below can read every branch by position.
		if(mainValueType.equals("DISCRETE")) {
			// The inner join to scale_value supplies the discrete value text and its symbol
			// through scale_value_id, and the inner join to observation_set_value keeps only
			// values that appear in some observation set. count(*) therefore counts those links,
			// and variable_type is fixed to MEASURED instead of being taken from the caller.
			queryBuffer.append("select v.variable_id, variable_name, main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id, st.term_name, vs.scale_name, vm.method_name, vd.variable_value_id, count(*), `value`, vd.scale_value_id, symbol from variable v inner join value_discrete vd on vd.variable_id = v.variable_id inner join scale_value sv on sv.scale_value_id = vd.scale_value_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id left join standard_term st on st.standard_term_id = v.standard_term_id left join variable_scale vs on vs.scale_id = v.main_scale_id left join variable_method vm on vm.method_id = v.main_method_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			// Each optional id becomes either "is null " or "= id", because an SQL comparison with
			// NULL never matches. Example: termID 12 writes "v.standard_term_id = 12", while null
			// writes "v.standard_term_id is null ", which selects variables without a term rather
			// than dropping the filter.
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			// Discrete rows are filtered on the scale of the scale_value row itself (sv.scale_id),
			// while the other three branches filter on the variable's main_scale_id.
			queryBuffer.append(" and sv.scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			// Backticks quote the column name value. Grouping by it collapses equal values into
			// one row whose count(*) is their frequency: the values A, A, B give A with 2 and B
			// with 1. Ordering before the limit keeps consecutive pages from overlapping.
			queryBuffer.append(" group by `value` order by `value` limit ").append(startRecord).append(", ").append(resultSize);
		} else if(mainValueType.equals("INTEGER")) {
			// Numeric values need no scale_value join, so the literals -1 and '' fill the
			// scale_value_id and symbol positions; this keeps column 12 and column 13 present for
			// the shared row loop.
			queryBuffer.append("select v.variable_id, variable_name, main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id, st.term_name, vs.scale_name, vm.method_name, vd.variable_value_id, count(*), `value`, -1, '' from variable v inner join value_int vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id left join standard_term st on st.standard_term_id = v.standard_term_id left join variable_scale vs on vs.scale_id = v.main_scale_id left join variable_method vm on vm.method_id = v.main_method_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			// For INTEGER, DOUBLE and STRING the scale filter is on v.main_scale_id, because these
			// value tables have no scale_value link to filter on.
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value` order by `value` limit ").append(startRecord).append(", ").append(resultSize);
		} else if(mainValueType.equals("DOUBLE")) {
			// Same layout and filters as the INTEGER branch, reading value_double instead.
			queryBuffer.append("select v.variable_id, variable_name, main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id, st.term_name, vs.scale_name, vm.method_name, vd.variable_value_id, count(*), `value`, -1, '' from variable v inner join value_double vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id left join standard_term st on st.standard_term_id = v.standard_term_id left join variable_scale vs on vs.scale_id = v.main_scale_id left join variable_method vm on vm.method_id = v.main_method_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value` order by `value` limit ").append(startRecord).append(", ").append(resultSize);
		} else if(mainValueType.equals("STRING")) {
			// Same layout and filters as the INTEGER branch, reading value_string instead.
			queryBuffer.append("select v.variable_id, variable_name, main_value_type, v.standard_term_id, v.main_scale_id, v.main_method_id, st.term_name, vs.scale_name, vm.method_name, vd.variable_value_id, count(*), `value`, -1, '' from variable v inner join value_string vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id left join standard_term st on st.standard_term_id = v.standard_term_id left join variable_scale vs on vs.scale_id = v.main_scale_id left join variable_method vm on vm.method_id = v.main_method_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value` order by `value` limit ").append(startRecord).append(", ").append(resultSize);
		}
		// Runs the SQL with the bound parameter list; each element returned is one row as an
		// Object[], in the select-list order built above.
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> variableIterator = queryList.iterator();
		while (variableIterator.hasNext()) {
			Object[] itemArray = (Object[]) variableIterator.next();
			// The cast expects the driver to return the id column as BigInteger, and a null id
			// becomes 0 rather than null.
			Long variableID = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
			String dbVariableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			String dbMainValueType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
			// The term, scale and method ids stay null when absent, so the StandardTerm,
			// VariableScale and VariableMethod built below show the missing link instead of a
			// made-up id.
			Integer standardTermID = itemArray[3] != null ? (Integer) itemArray[3] : null;
			Integer dbScaleID = itemArray[4] != null ? (Integer) itemArray[4] : null;
			Integer mainMethodID = itemArray[5] != null ? (Integer) itemArray[5] : null;
			String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
			String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
			long variableValueId = itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0L;
			// count(*) arrives as BigInteger and is narrowed to int; it becomes valueFrequency on
			// the result object.
			int valueFrequency = itemArray[10] != null ? ((BigInteger) itemArray[10]).intValue() : 0;
			Integer scaleValueId;
			
			// Column 12 is a real scale_value_id for DISCRETE but the literal -1 otherwise, and
			// the two may come back as different numeric types. Testing instanceof first accepts
			// either BigInteger or Integer without a ClassCastException; a null also takes the
			// Integer path and becomes 0.
			if (itemArray[12] instanceof BigInteger) {
			    scaleValueId = itemArray[12] != null ? ((BigInteger) itemArray[12]).intValue() : 0;
			} else {
				scaleValueId = itemArray[12] != null ? ((Integer) itemArray[12]).intValue() : 0;
			}
			
			// For non-discrete rows this is the empty-string literal from the select list, so the
			// symbol is "".
			String symbol = itemArray[13] != null ? itemArray[13].toString().trim() : "";
			// Each row gets its own Variable, StandardTerm, VariableScale and VariableMethod, so
			// no two result objects share these instances.
			Variable variable = new Variable();
			variable.setVariableId(variableID);
			variable.setVariableName(dbVariableName);
			variable.setMainValueType(dbMainValueType);

			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermID);
			standardTerm.setTermName(termName);

			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(dbScaleID);
			variableScale.setScaleName(scaleName);

			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(mainMethodID);
			variableMethod.setMethodName(methodName);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			// The VariableValue records the caller's mainValueType rather than the trimmed
			// database column; the WHERE clause made the two equal.
			VariableValue variableValue = new VariableValue();
			variableValue.setVariableValueId(variableValueId);
			variableValue.setValueType(mainValueType);
			
			// Column 11 holds the value; each branch converts it to the Java type of its value
			// class.
			if (mainValueType.equals("DISCRETE")) {
				
				// For DISCRETE, the value text, symbol and scale_value_id form a ScaleValue. Its
				// scale id is the caller's scaleID, which equals sv.scale_id for every row because
				// the query filtered on it, and is null when the filter was "is null".
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				valueDiscrete.setScaleValueId(scaleValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setSymbol(symbol);
				scaleValue.setScaleId(scaleID);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueDiscrete.setVariableId(variableID);
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				valueDiscrete.setVariableValue(variableValue);
				valueDiscrete.setValueFrequency(valueFrequency);
				valueList.add(valueDiscrete);
			} else if (mainValueType.equals("INTEGER")) {
				// Parsing the text form works whatever numeric type the driver returns, but text
				// that is not a plain integer, such as 3.5, makes parseInt throw
				// NumberFormatException. A null value becomes 0.
				Integer value = itemArray[11] != null ? Integer.parseInt(itemArray[11].toString().trim()) : 0;
				ValueInt valueInt = new ValueInt();
				valueInt.setVariableId(variableID);
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setVariableValue(variableValue);
				valueInt.setValue(value);
				valueInt.setValueFrequency(valueFrequency);
				valueList.add(valueInt);
			} else if (mainValueType.equals("DOUBLE")) {
				// parseDouble returns a primitive double, so the literal 0 for a null value is
				// widened to 0.0 before boxing. Only this DOUBLE branch also copies the caller's
				// scaleID onto the value object.
				Double value = itemArray[11] != null ? Double.parseDouble(itemArray[11].toString().trim()) : 0;
				ValueDouble valueDouble = new ValueDouble();
				valueDouble.setVariableId(variableID);
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setVariableValue(variableValue);
				valueDouble.setValue(value);
				valueDouble.setValueFrequency(valueFrequency);
				valueDouble.setScaleId(scaleID);
				valueList.add(valueDouble);
			} else if (mainValueType.equals("STRING")) {
				// Strings are trimmed, so values differing only in surrounding spaces show up as
				// separate groups but print alike.
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueString valueString = new ValueString();
				valueString.setVariableId(variableID);
				valueString.setVariable(variable);
				valueString.setVariableValueId(variableValueId);
				valueString.setVariableValue(variableValue);
				valueString.setValue(value);
				valueString.setValueFrequency(valueFrequency);
				valueList.add(valueString);
			}						
		}
		// An empty list means no observation matched, not an error.
		return valueList;
    }
    
    /**
     * Counts the distinct values getDistinctValuesForStudyMart would return without paging, using
     * the same table choice and filters. The inner query groups by value and the outer count(*)
     * counts the groups: values 1, 1, 2, 5 give 3.
     */
    public int getCountDistinctValuesForStudyMart(String variableName, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		if(mainValueType.equals("DISCRETE")) {
			// The DISCRETE subquery also selects sv.scale_id, but only value is grouped on, so
			// that column does not change the count.
			queryBuffer.append("select count(*) from (select `value`, sv.scale_id from variable v inner join value_discrete vd on vd.variable_id = v.variable_id inner join scale_value sv on sv.scale_value_id = vd.scale_value_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and sv.scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			// The derived table needs an alias, here x, for the outer count(*) to be valid SQL.
			queryBuffer.append(" group by `value`) as x");
		} else if(mainValueType.equals("INTEGER")) {
			// INTEGER needs no scale_value join, and the scale filter again uses v.main_scale_id.
			queryBuffer.append("select count(*) from (select `value` from variable v  inner join value_int vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value`) as x");
		} else if(mainValueType.equals("DOUBLE")) {
			// DOUBLE subquery; the extra v.main_scale_id column does not affect grouping, which is
			// on value only.
			queryBuffer.append("select count(*) from (select `value`, v.main_scale_id from variable v inner join value_double vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value`) as x");
		} else if(mainValueType.equals("STRING")) {
			// STRING subquery, with the same shape as the INTEGER one.
			queryBuffer.append("select count(*) from (select `value` from variable v  inner join value_string vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id where variable_name = ")
					.append(parameter(parameters, variableName))
					.append(" and main_value_type = ")
					.append(parameter(parameters, mainValueType))
					.append(" and variable_type = 'MEASURED'")
					.append(" and v.standard_term_id ");
			if(termID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(termID);
			
			queryBuffer.append(" and v.main_scale_id ");
			if(scaleID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(scaleID);
			
			queryBuffer.append(" and v.main_method_id ");
			if(methodID == null)
				queryBuffer.append("is null ");
			else
				queryBuffer.append("= ").append(methodID);
			
			queryBuffer.append(" group by `value`) as x");
		}
		// count(*) over the grouped subquery yields exactly one row even when nothing matches, so
		// get(0) holds the number, 0 in that case, read as BigInteger.
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
    }
    
    /**
     * Pages from record 0 with Integer.MAX_VALUE rows, returning every stored double in ascending
     * order.
     */
    public List<Double> getRawDoubleValuesForStudyMart(String variableName, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
  	  throws MDMSDataSourceException {
    	return getRawDoubleValuesForStudyMart(variableName, mainValueType, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
    }
    
    /**
     * Returns every double of the matching measured variable, one per observation link, without
     * grouping, so duplicates stay. It always reads value_double; mainValueType only filters on
     * the variable's main_value_type column. Example: observations 2.0, 3.5 and 2.0 come back as
     * 2.0, 2.0, 3.5.
     */
    public List<Double> getRawDoubleValuesForStudyMart(String variableName, String mainValueType, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
    	List<Double> valueList = new ArrayList<Double>();
		List<Object> queryList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select `value` from variable v inner join value_double vd on vd.variable_id = v.variable_id inner join observation_set_value osv on osv.variable_value_id = vd.variable_value_id left join standard_term st on st.standard_term_id = v.standard_term_id left join variable_scale vs on vs.scale_id = v.main_scale_id left join variable_method vm on vm.method_id = v.main_method_id where variable_name = ")
			.append(parameter(parameters, variableName))
			.append(" and main_value_type = ")
			.append(parameter(parameters, mainValueType))
			.append(" and variable_type = 'MEASURED'")
			.append(" and v.standard_term_id ");
		// Same null-versus-equality rule as the other filters: a null termID selects variables
		// whose standard_term_id is null.
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);
		
		queryBuffer.append(" and v.main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and v.main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
		
		// Sorting happens before the limit, so a page with startRecord 0 and resultSize 1 yields
		// the smallest stored value.
		queryBuffer.append(" order by `value` limit ").append(startRecord).append(", ").append(resultSize);
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> variableIterator = queryList.iterator();
		while (variableIterator.hasNext()) {
			// Each row is cast directly to Double, so the data access layer must return a
			// one-column row as a bare value, and a column of another type throws
			// ClassCastException.
			Double value = (Double) variableIterator.next();
			valueList.add(value);						
		}
		return valueList;
    }
    
	/**
	 * Note the argument order termID, methodID, scaleID, which differs from the count method's
	 * termID, scaleID, methodID; the call passes them through in this order.
	 */
	public List<Object> getDistinctValuesByStudyIDSetAndVariableInfo(Set<Integer> studyIDSet, String variableName, String variableType, String mainValueType, Integer termID, Integer methodID, Integer scaleID)
	  throws MDMSDataSourceException {
		return getDistinctValuesByStudyIDSetAndVariableInfo(studyIDSet, variableName, variableType, mainValueType, termID, methodID, scaleID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Reads agg_values_by_study_variable_value for the given studies and sums value_frequency per
	 * value, so a value seen in several studies comes back once with the total. Example: value A
	 * with frequency 4 in study 3 and 2 in study 7 becomes one row with frequency 6. Unlike the
	 * study-mart method, variableType is a bound parameter instead of being fixed to MEASURED.
	 */
	public List<Object> getDistinctValuesByStudyIDSetAndVariableInfo(Set<Integer> studyIDSet, String variableName, String variableType, String mainValueType, Integer termID, Integer methodID, Integer scaleID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative; a single negative value
		// passes on into the limit clause.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		// A null set and an empty set are both rejected with IllegalArgumentException before any
		// SQL is built, since there would be no study id for the filter.
		if (studyIDSet == null) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		if (studyIDSet.isEmpty()) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		// Marks the first id written into the in() list, so a comma is written only between ids.
		boolean isFirstIteration = true;
    	List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, sum(value_frequency), value, scale_value_id, symbol, variable_type ")
			.append("from agg_values_by_study_variable_value");
		
		// Several ids produce an in() list and a single id an equality. Example: {3, 7, 9} gives "
		// where study_id in(3, 7, 9)", in the set's iteration order, and {5} gives " where
		// study_id = 5".
		if (studyIDSet.size() != 1) {
			queryBuffer.append(" where study_id in(");
			Iterator<Integer> studyIDIterator = studyIDSet.iterator();
			while (studyIDIterator.hasNext()) {
				if (isFirstIteration) {
					queryBuffer.append(studyIDIterator.next());
					isFirstIteration = false;
				} else {
					queryBuffer.append(", ").append(studyIDIterator.next());
				}
			}
			queryBuffer.append(")");
		} else {
			// The set holds exactly one element here, so the first element of its array form is
			// that id.
			queryBuffer.append(" where study_id = ").append(studyIDSet.toArray()[0]);
		}
		
		// Every later condition starts with " and", which relies on the where clause written just
		// above.
		queryBuffer.append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);

		// Grouping by value merges the rows of all selected studies for each value, and ordering
		// is descending: values 1, 4 and 9 arrive as 9, 4, 1 before the limit picks a page.
		queryBuffer.append(" and variable_name = ")
			.append(parameter(parameters, variableName))
			.append(" and main_value_type = ")
			.append(parameter(parameters, mainValueType))
			.append(" and variable_type = ").append(parameter(parameters, variableType)).append(" group by value order by value desc limit ")
			.append(startRecord)
			.append(", ")
			.append(resultSize);
		// Writes the full SQL text to standard output on every call, before the query runs.
		System.out.println(queryBuffer.toString());
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> variableIterator = queryList.iterator();
		while (variableIterator.hasNext()) {
			Object[] itemArray = (Object[]) variableIterator.next();
			Long variableID = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
			String dbVariableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			String dbMainValueType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
			Integer standardTermID = itemArray[3] != null ? (Integer) itemArray[3] : null;
			Integer newScaleID = itemArray[4] != null ? (Integer) itemArray[4] : null;
			Integer newMethodID = itemArray[5] != null ? (Integer) itemArray[5] : null;
			String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
			String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
			long variableValueId = itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0L;
			// The cast expects sum(value_frequency) as BigDecimal, unlike the BigInteger count(*)
			// of the study-mart query; the sum is then narrowed to int.
			int valueFrequency = itemArray[10] != null ? ((BigDecimal) itemArray[10]).intValue() : 0;
			// scale_value_id is read as Integer here with no BigInteger fallback, so a null
			// becomes 0.
			int scaleValueId = itemArray[12] != null ? ((Integer) itemArray[12]).intValue() : 0;
			String symbol = itemArray[13] != null ? itemArray[13].toString().trim() : "";
			// The variableType parameter is reassigned from each row. The query and its parameters
			// were already built, so this only sets the type stored on that row's Variable.
			variableType = itemArray[14] != null ? itemArray[14].toString().trim() : "";
			Variable variable = new Variable();
			variable.setVariableId(variableID);
			variable.setVariableName(dbVariableName);
			variable.setVariableType(variableType);
			variable.setMainValueType(dbMainValueType);

			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermID);
			standardTerm.setTermName(termName);

			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(newScaleID);
			variableScale.setScaleName(scaleName);

			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(newMethodID);
			variableMethod.setMethodName(methodName);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			VariableValue variableValue = new VariableValue();
			variableValue.setVariableValueId(variableValueId);
			variableValue.setValueType(mainValueType);
			
			// Branches on the caller's mainValueType, which the WHERE clause made equal to each
			// row's main_value_type.
			if (mainValueType.equals("DISCRETE")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				valueDiscrete.setScaleValueId(scaleValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setSymbol(symbol);
				// Copies the caller's scaleID, which the query matched against the row's
				// main_scale_id, or null when that filter was "is null".
				scaleValue.setScaleId(scaleID);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueDiscrete.setVariableId(variableID);
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				valueDiscrete.setVariableValue(variableValue);
				valueDiscrete.setValueFrequency(valueFrequency);
				valueList.add(valueDiscrete);
			} else if (mainValueType.equals("INTEGER")) {
				Integer value = itemArray[11] != null ? Integer.parseInt(itemArray[11].toString().trim()) : 0;
				ValueInt valueInt = new ValueInt();
				valueInt.setVariableId(variableID);
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setVariableValue(variableValue);
				valueInt.setValue(value);
				valueInt.setValueFrequency(valueFrequency);
				valueList.add(valueInt);
			} else if (mainValueType.equals("DOUBLE")) {
				// Null values become 0.0; unlike getDistinctValuesForStudyMart, this DOUBLE branch
				// sets no scale id on the ValueDouble.
				Double value = itemArray[11] != null ? Double.parseDouble(itemArray[11].toString().trim()) : 0;
				ValueDouble valueDouble = new ValueDouble();
				valueDouble.setVariableId(variableID);
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setVariableValue(variableValue);
				valueDouble.setValue(value);
				valueDouble.setValueFrequency(valueFrequency);
				valueList.add(valueDouble);
			} else if (mainValueType.equals("STRING")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueString valueString = new ValueString();
				valueString.setVariableId(variableID);
				valueString.setVariable(variable);
				valueString.setVariableValueId(variableValueId);
				valueString.setVariableValue(variableValue);
				valueString.setValue(value);
				valueString.setValueFrequency(valueFrequency);
				valueList.add(valueString);
			}						
		}
		// Results are in descending value order, one object per distinct value across the selected
		// studies.
		return valueList;
	}
	
	/**
	 * Counts the distinct values getDistinctValuesByStudyIDSetAndVariableInfo would return without
	 * paging, applying the same study, id and variable filters and the same grouping by value. Its
	 * arguments run termID, scaleID, methodID, unlike the list method's termID, methodID, scaleID.
	 */
	public int getCountDistinctValuesByStudyIDSetAndVariableInfo(Set<Integer> studyIDSet, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		// Null or empty study sets fail with IllegalArgumentException before any SQL is built, as
		// in the list method.
		if (studyIDSet == null) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		if (studyIDSet.isEmpty()) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		boolean isFirstIteration = true;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		// The inner select lists several columns but groups only by value, so the outer count(*)
		// equals the number of distinct values.
		queryBuffer.append("select count(*) from (select variable_id, variable_name, main_value_type, variable_value_id, sum(value_frequency), value, scale_value_id, symbol, main_scale_id, variable_type ")
		.append("from agg_values_by_study_variable_value");
		
		// One id gives "study_id = id", several give "study_id in(a, b, c)", built with the same
		// comma flag as the list method.
		if (studyIDSet.size() != 1) {
			queryBuffer.append(" where study_id in(");
			Iterator<Integer> studyIDIterator = studyIDSet.iterator();
			while (studyIDIterator.hasNext()) {
				if (isFirstIteration) {
					queryBuffer.append(studyIDIterator.next());
					isFirstIteration = false;
				} else {
					queryBuffer.append(", ").append(studyIDIterator.next());
				}
			}
			queryBuffer.append(")");
		} else {
			queryBuffer.append(" where study_id = ").append(studyIDSet.toArray()[0]);
		}
		
		queryBuffer.append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);
		
		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);

		queryBuffer.append(" and variable_name = ")
			.append(parameter(parameters, variableName))
			.append(" and main_value_type = ")
			.append(parameter(parameters, mainValueType))
			.append(" and variable_type = ").append(parameter(parameters, variableType)).append(" group by value) as x");
		
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		// The outer count(*) always yields one row, 0 when no value matches, read as BigInteger.
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
	}

	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		return getDistinctValuesByGermplasmIDAndVariableInfo(germplasmID, variableName, variableType, mainValueType, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Packs the three strings into a Variable used only to carry the name, type and main value
	 * type filters; it is not part of the result.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
        variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getDistinctValuesByGermplasmIDAndVariable(germplasmID, variable, termID, scaleID, methodID, startRecord, resultSize);
	}

	public List<Object> getDistinctValuesByGermplasmIDAndVariable(int germplasmID, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		return getDistinctValuesByGermplasmIDAndVariable(germplasmID, variable, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns the rows of agg_values_by_germplasm_variable_value for one germplasm and variable as
	 * they are stored, with no grouping or summing, so each row's value_frequency is passed
	 * through unchanged. Filters on term, scale and method follow the null-versus-equality rule
	 * used throughout, and results are ordered by ascending value.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndVariable(int germplasmID, Variable variable, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		// germplasmID is a primitive int appended into the text, so it can never be null and needs
		// no null branch.
		queryBuffer.append("select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, value_frequency, value, scale_value_id, symbol, variable_type ")
			.append("from agg_values_by_germplasm_variable_value")
			.append(" where germplasm_id = ").append(germplasmID).append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
		
		// Name, main value type and variable type are read from the Variable argument, so the
		// caller's Variable must have all three set, and a null Variable throws
		// NullPointerException.
		queryBuffer.append(" and variable_name = ")
			.append(parameter(parameters, variable.getVariableName()))
			.append(" and main_value_type = ")
			.append(parameter(parameters, variable.getMainValueType()))
			.append(" and variable_type = ").append(parameter(parameters, variable.getVariableType()))
			.append(" order by value")
			.append(" limit ")
			.append(startRecord)
			.append(", ")
			.append(resultSize);
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> variableIterator = queryList.iterator();
		while (variableIterator.hasNext()) {
			Object[] itemArray = (Object[]) variableIterator.next();
			// The variable id is cast without a null check, so a row with a null variable_id
			// throws NullPointerException, unlike the null-to-0 handling elsewhere.
			long variableId = ((BigInteger) itemArray[0]).longValue();
			String variableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			String mainValueType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
			Integer standardTermID = itemArray[3] != null ? (Integer) itemArray[3] : null;
			Integer newScaleID = itemArray[4] != null ? (Integer) itemArray[4] : null;
			Integer newMethodID = itemArray[5] != null ? (Integer) itemArray[5] : null;
			String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
			String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
			long variableValueId = itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0L;
			// value_frequency is a plain stored column here and is read as Integer, not the
			// BigDecimal of a sum.
			int valueFrequency = itemArray[10] != null ? ((Integer) itemArray[10]).intValue() : 0;
			int scaleValueId = itemArray[12] != null ? ((Integer) itemArray[12]).intValue() : 0;
			String symbol = itemArray[13] != null ? itemArray[13].toString().trim() : "";
            String variableType = itemArray[14] != null ? itemArray[14].toString().trim() : "";
			// Replaces the local reference with a new Variable per row; the caller's object is
			// left unchanged, and the query no longer needs it since its parameters are bound.
			variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
            variable.setVariableType(variableType);
			variable.setMainValueType(mainValueType);

			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermID);
			standardTerm.setTermName(termName);

			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(newScaleID);
			variableScale.setScaleName(scaleName);

			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(newMethodID);
			variableMethod.setMethodName(methodName);
			
			variable.setScale(variableScale);
			variable.setMethod(variableMethod);
			variable.setStandardTerm(standardTerm);
			
			VariableValue variableValue = new VariableValue();
			variableValue.setVariableValueId(variableValueId);
			variableValue.setValueType(mainValueType);
			
			// Branches on the type read from the row, which matches the caller's filter value
			// after trimming.
			if (mainValueType.equals("DISCRETE")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				valueDiscrete.setScaleValueId(scaleValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setSymbol(symbol);
				// The ScaleValue gets the caller's scaleID, which equals the row's main_scale_id
				// because of the filter.
				scaleValue.setScaleId(scaleID);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueDiscrete.setVariableId(variableId);
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				valueDiscrete.setVariableValue(variableValue);
				valueDiscrete.setValueFrequency(valueFrequency);
				valueList.add(valueDiscrete);
			} else if (mainValueType.equals("INTEGER")) {
				Integer value = itemArray[11] != null ? Integer.parseInt(itemArray[11].toString().trim()) : 0;
				ValueInt valueInt = new ValueInt();
				valueInt.setVariableId(variableId);
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setVariableValue(variableValue);
				valueInt.setValue(value);
				valueInt.setValueFrequency(valueFrequency);
				valueList.add(valueInt);
			} else if (mainValueType.equals("DOUBLE")) {
				Double value = itemArray[11] != null ? Double.parseDouble(itemArray[11].toString().trim()) : 0;
				ValueDouble valueDouble = new ValueDouble();
				valueDouble.setVariableId(variableId);
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setVariableValue(variableValue);
				valueDouble.setValue(value);
				valueDouble.setValueFrequency(valueFrequency);
				valueList.add(valueDouble);
			} else if (mainValueType.equals("STRING")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueString valueString = new ValueString();
				valueString.setVariableId(variableId);
				valueString.setVariable(variable);
				valueString.setVariableValueId(variableValueId);
				valueString.setVariableValue(variableValue);
				valueString.setValue(value);
				valueString.setValueFrequency(valueFrequency);
				valueList.add(valueString);
			}						
		}
		// Rows come back in ascending value order, one per stored aggregate row for this
		// germplasm.
		return valueList;
	}
	
	/**
	 * Packs the strings into a Variable carrying only the filter fields and delegates to the
	 * Variable-based count.
	 */
	public int getCountDistinctValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getCountDistinctValuesByGermplasmIDAndVariable(germplasmID, variable, termID, scaleID, methodID);
	}

	/**
	 * Counts the matching rows of agg_values_by_germplasm_variable_value for one germplasm with
	 * the same filters as the list method. There is no grouping, so the result equals the length
	 * of that method's unpaged list.
	 */
	public int getCountDistinctValuesByGermplasmIDAndVariable(int germplasmID, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select count(*) from (select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, value_frequency, value, scale_value_id, symbol, variable_type ")
		.append("from agg_values_by_germplasm_variable_value")
		.append(" where germplasm_id = ").append(germplasmID).append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
		
		queryBuffer.append(" and variable_name = ")
			.append(parameter(parameters, variable.getVariableName()))
			.append(" and main_value_type = ")
			.append(parameter(parameters, variable.getMainValueType()))
			.append(" and variable_type = ").append(parameter(parameters, variable.getVariableType())).append(") as x");
		
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		// count(*) always returns one row, holding 0 when nothing matches.
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType)
	  throws MDMSDataSourceException {
		return getValuesByGermplasmIDAndVariableInfo(germplasmID, variableName, variableType, mainValueType, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and delegates to the Variable-based lookup.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getValuesByGermplasmIDAndVariable(germplasmID, variable, startRecord, resultSize);
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByGermplasmIDAndVariable(int germplasmID, Variable variable)
	  throws MDMSDataSourceException {
		return getValuesByGermplasmIDAndVariable(germplasmID, variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns every recorded value of the variable for one germplasm, one object per observation,
	 * by joining the value table through observation_set_value and observation_set to the sample
	 * whose germplasm_id matches. Only DOUBLE, INTEGER and DISCRETE are handled; any other main
	 * value type, including STRING, returns an empty list without querying.
	 */
	public List<Object> getValuesByGermplasmIDAndVariable(int germplasmID, Variable variable, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		// getMainValueType() is compared with equals, so a Variable without a main value type
		// throws NullPointerException.
		if (variable.getMainValueType().equals("DOUBLE")) {
			// Variable and germplasm filters sit in the ON clauses of inner joins, which keeps
			// rows exactly as WHERE conditions would. A value reached through several observation
			// sets of this germplasm appears once per link.
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDouble valueDouble = new ValueDouble();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// The value is cast directly rather than parsed, so the driver must return
				// value_double as Double, and a null value becomes 0.0.
				Double value = itemArray[1] != null ? ((Double) itemArray[1]).doubleValue() : 0;
				// Every value gets the same caller-supplied Variable instance, and its id is
				// whatever that object carries; the Info overload's Variable has no id set.
				valueDouble.setVariableId(variable.getVariableId());
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setValue(value);
				valueList.add(valueDouble);
			}
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same joins as the DOUBLE branch, reading value_int.
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueInt valueInt = new ValueInt();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// value_int must come back as Integer for this cast; a null value becomes 0.
				Integer value = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				valueInt.setVariableId(variable.getVariableId());
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setValue(value);
				valueList.add(valueInt);
			}
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			// DISCRETE rows also join scale_value, so the scale id, scale_value_id, symbol and
			// value text all come from the scale_value row, and paging orders on sv.value.
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by sv.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// The scale id is taken from each row here, not from a caller filter as in the
				// aggregate methods.
				Integer scaleId = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				Integer scaleValueId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
				String symbol = itemArray[3] != null ? itemArray[3].toString() : "";
				// Symbol and value are not trimmed in this method, unlike the aggregate lookups.
				String value = itemArray[4] != null ? itemArray[4].toString() : "";
				valueDiscrete.setVariableId(variable.getVariableId());
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setScaleId(scaleId);
				scaleValue.setSymbol(symbol);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueList.add(valueDiscrete);
			}
		}
		// Returns an empty list when the germplasm has no matching observations or the type
		// matched no branch.
		return valueList;
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and delegates to the Variable-based count.
	 */
	public int getCountValuesByGermplasmIDAndVariableInfo(int germplasmID, String variableName, String variableType, String mainValueType)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getCountValuesByGermplasmIDAndVariable(germplasmID, variable);
	}
	
	/**
	 * Counts the same rows getValuesByGermplasmIDAndVariable would return without paging, by
	 * running the same joins and taking the list size. A main value type other than DOUBLE,
	 * INTEGER or DISCRETE leaves the list empty and gives 0.
	 */
	public int getCountValuesByGermplasmIDAndVariable(int germplasmID, Variable variable)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		// No limit is appended here, so every matching row is fetched and only the number of rows
		// is kept.
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		}
		// size() of the unpaged result list equals the number of matching observation links.
		count = queryList.size();
		return count;
	}
	
	/**
	 * Note the argument order mainValueType, variableType, which is swapped relative to the
	 * matching count method's variableType, mainValueType.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(int germplasmID, Long variableID, String variableName, String mainValueType, String variableType, Integer scaleID, int standardTermID)
	  throws MDMSDataSourceException {
		return getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(germplasmID, variableID, variableName, mainValueType, variableType, scaleID, standardTermID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Builds a Variable with the four-argument constructor plus a StandardTerm and VariableScale
	 * that carry only ids, which the Variable-based overload reads as extra filters.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(int germplasmID, Long variableID, String variableName, String mainValueType, String variableType, Integer scaleID, int standardTermID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable(variableID, variableName, variableType, mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(germplasmID, variable, startRecord, resultSize);
	}

	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(int germplasmID, Variable variable)
	  throws MDMSDataSourceException {
		return getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(germplasmID, variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Like getValuesByGermplasmIDAndVariable, but also filters on the variable's standard_term_id
	 * and main_scale_id. The Variable must therefore have a StandardTerm and a VariableScale
	 * attached, or reading their ids throws NullPointerException. Unlike the filters elsewhere,
	 * these ids are written as "= id" with no "is null" branch.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(int germplasmID, Variable variable, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDouble valueDouble = new ValueDouble();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// value_double is cast directly to Double; null becomes 0.0.
				Double value = itemArray[1] != null ? ((Double) itemArray[1]).doubleValue() : 0;
				valueDouble.setVariableId(variable.getVariableId());
				// All values share the caller's Variable, including the StandardTerm and
				// VariableScale built by the Info overload.
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setValue(value);
				valueList.add(valueDouble);
			}
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same joins and extra term and scale filters as the DOUBLE branch, reading value_int.
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueInt valueInt = new ValueInt();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer value = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				valueInt.setVariableId(variable.getVariableId());
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setValue(value);
				valueList.add(valueInt);
			}
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			// The DISCRETE branch joins scale_value and orders by sv.value, and the scale id on
			// each ScaleValue comes from the row.
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" ")
				.append("order by sv.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer scaleId = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				Integer scaleValueId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
				String symbol = itemArray[3] != null ? itemArray[3].toString() : "";
				String value = itemArray[4] != null ? itemArray[4].toString() : "";
				valueDiscrete.setVariableId(variable.getVariableId());
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setScaleId(scaleId);
				scaleValue.setSymbol(symbol);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueList.add(valueDiscrete);
			}
		}
		// An empty list means no match, or a main value type other than DOUBLE, INTEGER or
		// DISCRETE.
		return valueList;
	}

	/**
	 * Builds the same Variable with term and scale ids as the list overload and delegates to the
	 * Variable-based count.
	 */
	public int getCountValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(int germplasmID, Long variableID, String variableName, String variableType, String mainValueType, Integer scaleID, int standardTermID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable(variableID, variableName, variableType, mainValueType);
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getCountValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(germplasmID, variable);
	}

	/**
	 * Runs the list method's joins and filters without a limit and returns the number of rows; the
	 * Variable needs a StandardTerm and a VariableScale, and unmatched value types give 0.
	 */
	public int getCountValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(int germplasmID, Variable variable)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" ")
					.append("and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId()).append(" ")
					.append("and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
				.append("INNER JOIN sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		}
		// The row count of the unpaged result is the number of matching observation links.
		count = queryList.size();
		return count;
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByStudyIDAndVariableInfo(int studyID, String variableName, String variableType, String mainValueType)
	  throws MDMSDataSourceException {
		return getValuesByStudyIDAndVariableInfo(studyID, variableName, variableType, mainValueType, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and delegates.
	 */
	public List<Object> getValuesByStudyIDAndVariableInfo(int studyID, String variableName, String variableType, String mainValueType, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getValuesByStudyIDAndVariable(studyID, variable, startRecord, resultSize);
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByStudyIDAndVariable(int studyID, Variable variable)
	  throws MDMSDataSourceException {
		return getValuesByStudyIDAndVariable(studyID, variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns every recorded value of the variable within one study, one object per observation
	 * link, using observation_set.study_id instead of a sample join. Only DOUBLE, INTEGER and
	 * DISCRETE are queried, and any other type returns an empty list.
	 */
	public List<Object> getValuesByStudyIDAndVariable(int studyID, Variable variable, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and os.study_id = ").append(studyID)
					.append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDouble valueDouble = new ValueDouble();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// The driver must return value_double as Double; null becomes 0.0.
				Double value = itemArray[1] != null ? ((Double) itemArray[1]).doubleValue() : 0;
				valueDouble.setVariableId(variable.getVariableId());
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setValue(value);
				valueList.add(valueDouble);
			}
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and os.study_id = ").append(studyID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueInt valueInt = new ValueInt();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer value = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				valueInt.setVariableId(variable.getVariableId());
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setValue(value);
				valueList.add(valueInt);
			}
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			// DISCRETE values take their scale id, scale_value_id, symbol and text from the joined
			// scale_value row, ordered by sv.value.
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and os.study_id = ").append(studyID).append(" ")
				.append("order by sv.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer scaleId = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				Integer scaleValueId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
				String symbol = itemArray[3] != null ? itemArray[3].toString() : "";
				String value = itemArray[4] != null ? itemArray[4].toString() : "";
				valueDiscrete.setVariableId(variable.getVariableId());
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setScaleId(scaleId);
				scaleValue.setSymbol(symbol);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueList.add(valueDiscrete);
			}
		}
		// Returns an empty list when the study has no matching observations.
		return valueList;
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and delegates.
	 */
	public int getCountValuesByStudyIDAndVariableInfo(int studyID, String variableName, String variableType, String mainValueType)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getCountValuesByStudyIDAndVariable(studyID, variable);
	}
	
	/**
	 * Counts the same rows as getValuesByStudyIDAndVariable by fetching them without a limit and
	 * taking the list size; unmatched main value types give 0.
	 */
	public int getCountValuesByStudyIDAndVariable(int studyID, Variable variable)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
				.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		}
		// size() of the unpaged list is the number of observation links in the study.
		count = queryList.size();
		return count;
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(int studyID, String variableName, String variableType, String mainValueType, Integer scaleID, int standardTermID)
	  throws MDMSDataSourceException {
		return getValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(studyID, variableName, variableType, mainValueType, scaleID, standardTermID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Builds a Variable carrying name, type, main value type, a StandardTerm with standardTermID
	 * and a VariableScale with scaleID, and delegates.
	 */
	public List<Object> getValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(int studyID, String variableName, String variableType, String mainValueType, Integer scaleID, int standardTermID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(studyID, variable, startRecord, resultSize);
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(int studyID, Variable variable)
	  throws MDMSDataSourceException {
		return getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(studyID, variable, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Like getValuesByStudyIDAndVariable, but the variable must also match standard_term_id and
	 * main_scale_id. The Variable therefore needs a StandardTerm and a VariableScale attached, and
	 * both ids are written as "= id" with no "is null" branch.
	 */
	public List<Object> getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(int studyID, Variable variable, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDouble valueDouble = new ValueDouble();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				// The driver must return value_double as Double; null becomes 0.0.
				Double value = itemArray[1] != null ? ((Double) itemArray[1]).doubleValue() : 0;
				valueDouble.setVariableId(variable.getVariableId());
				valueDouble.setVariable(variable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setValue(value);
				valueList.add(valueDouble);
			}
		} else if (variable.getMainValueType().equals("INTEGER")) {
			// Same filters as the DOUBLE branch, reading value_int.
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID).append(" ")
				.append("order by val.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueInt valueInt = new ValueInt();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer value = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				valueInt.setVariableId(variable.getVariableId());
				valueInt.setVariable(variable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setValue(value);
				valueList.add(valueInt);
			}
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			// The DISCRETE branch joins scale_value and reads the scale id per row rather than
			// from the Variable's scale filter.
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID).append(" ")
				.append("order by sv.value limit ").append(startRecord).append(", ").append(resultSize);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
			Iterator<Object> valueIterator = queryList.iterator();
			while (valueIterator.hasNext()) {
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				Object[] itemArray = (Object[]) valueIterator.next();
				Long variableValueId = itemArray[0] != null ? ((BigInteger) itemArray[0]).longValue() : 0L;
				Integer scaleId = itemArray[1] != null ? ((Integer) itemArray[1]).intValue() : 0;
				Integer scaleValueId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0;
				String symbol = itemArray[3] != null ? itemArray[3].toString() : "";
				String value = itemArray[4] != null ? itemArray[4].toString() : "";
				valueDiscrete.setVariableId(variable.getVariableId());
				valueDiscrete.setVariable(variable);
				valueDiscrete.setVariableValueId(variableValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setScaleId(scaleId);
				scaleValue.setSymbol(symbol);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueList.add(valueDiscrete);
			}
		}
		// Returns an empty list when nothing matches or the type matched no branch.
		return valueList;
	}
	
	/**
	 * Builds the filter Variable with term and scale ids and delegates to the Variable-based count
	 * of the same name.
	 */
	public int getCountValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(int studyID, String variableName, String variableType, String mainValueType, Integer scaleID, int standardTermID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		StandardTerm standardTerm = new StandardTerm();
		standardTerm.setStandardTermId(standardTermID);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scaleID);
		variable.setVariableName(variableName);
		variable.setMainValueType(mainValueType);
		variable.setVariableType(variableType);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return getCountValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(studyID, variable);
	}
	
	/**
	 * Counts the rows of getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID without a limit
	 * by taking the list size; the Variable needs a StandardTerm and a VariableScale, and
	 * unmatched main value types give 0.
	 */
	public int getCountValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(int studyID, Variable variable)
	  throws MDMSDataSourceException {
    	List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		
		if (variable.getMainValueType().equals("DOUBLE")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_double val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("INTEGER")) {
			queryBuffer.append("SELECT val.variable_value_id, val.value FROM value_int val ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		} else if (variable.getMainValueType().equals("DISCRETE")) {
			queryBuffer.append("SELECT val.variable_value_id, sv.scale_id, sv.scale_value_id, sv.symbol, sv.value FROM value_discrete val ")
				.append("INNER JOIN scale_value sv on val.scale_value_id = sv.scale_value_id ")
				.append("INNER JOIN observation_set_value osv on val.variable_value_id = osv.variable_value_id ")
				.append("INNER JOIN observation_set os on os.observation_set_id = osv.observation_set_id ")
				.append("INNER JOIN variable v on v.variable_id = val.variable_id and v.main_value_type = ").append(parameter(parameters, variable.getMainValueType())).append(" ")
					.append("and v.variable_name = ").append(parameter(parameters, variable.getVariableName())).append(" and v.variable_type = ").append(parameter(parameters, variable.getVariableType())).append(" ")
					.append("and v.standard_term_id = ").append(variable.getStandardTerm().getStandardTermId())
					.append(" and v.main_scale_id = ").append(variable.getScale().getScaleId()).append(" ")
					.append("and os.study_id = ").append(studyID);
			queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		}
		// The count is the size of the unpaged row list.
		count = queryList.size();
		return count;
	}

	/**
	 * This overload has no paging arguments, and the Variable-based overload it calls pages from 0
	 * with Integer.MAX_VALUE rows.
	 */
	public List<Object> getDistinctValuesByProjectIDAndVariableInfo(int projectID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getDistinctValuesByProjectIDAndVariable(projectID, variable, termID, scaleID, methodID);
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and passes paging through.
	 */
	public List<Object> getDistinctValuesByProjectIDAndVariableInfo(int projectID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getDistinctValuesByProjectIDAndVariable(projectID, variable, termID, scaleID, methodID, startRecord, resultSize);
	}

	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getDistinctValuesByProjectIDAndVariable(int projectID, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		return getDistinctValuesByProjectIDAndVariable(projectID, variable, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns the rows of agg_values_by_project_variable_value for one project and variable as
	 * they are stored, with no grouping, each carrying its value_frequency. Filters on term, scale
	 * and method follow the null-versus-equality rule, and results are ordered by descending
	 * value.
	 */
	public List<Object> getDistinctValuesByProjectIDAndVariable(int projectID, Variable variable, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		List<Object> queryList = new ArrayList<Object>();
		List<Object> valueList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, value_frequency, value, scale_value_id, symbol, variable_type ")
			.append("from agg_values_by_project_variable_value")
			.append(" where project_id = ").append(projectID).append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
		
		// The conditions are written as name, type, then main value type, so parameters are added
		// in that same order, matching the order the placeholders appear in the SQL text.
		queryBuffer.append(" and variable_name = ")
			.append(parameter(parameters, variable.getVariableName()))
			.append(" and variable_type = ").append(parameter(parameters, variable.getVariableType()))
			.append(" and main_value_type = ").append(parameter(parameters, variable.getMainValueType()))
			.append(" order by value desc")
			.append(" limit ")
			.append(startRecord)
			.append(", ")
			.append(resultSize);
        queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
        Iterator<Object> variableIterator = queryList.iterator();
        while (variableIterator.hasNext()) {
            Object[] itemArray = (Object[]) variableIterator.next();
            // The variable id has no null check, so a null variable_id throws
            // NullPointerException.
            long variableId = ((BigInteger) itemArray[0]).longValue();
            String variableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            String mainValueType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
            Integer standardTermID = itemArray[3] != null ? (Integer) itemArray[3] : null;
            Integer newScaleID = itemArray[4] != null ? (Integer) itemArray[4] : null;
            Integer newMethodID = itemArray[5] != null ? (Integer) itemArray[5] : null;
            String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
            String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
            long variableValueId = itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0L;
            // value_frequency is a stored column and is read as Integer.
            int valueFrequency = itemArray[10] != null ? ((Integer) itemArray[10]).intValue() : 0;
            int scaleValueId = itemArray[12] != null ? ((Integer) itemArray[12]).intValue() : 0;
            String symbol = itemArray[13] != null ? itemArray[13].toString().trim() : "";
            String variableType = itemArray[14] != null ? itemArray[14].toString().trim() : "";
            // A new Variable per row replaces the local reference; the caller's Variable is not
            // modified.
            variable = new Variable();
            variable.setVariableId(variableId);
            variable.setVariableName(variableName);
            variable.setVariableType(variableType);
            variable.setMainValueType(mainValueType);
            
            StandardTerm standardTerm = new StandardTerm();
            standardTerm.setStandardTermId(standardTermID);
            standardTerm.setTermName(termName);
            
            VariableScale variableScale = new VariableScale();
            variableScale.setScaleId(newScaleID);
            variableScale.setScaleName(scaleName);
            
            VariableMethod variableMethod = new VariableMethod();
            variableMethod.setMethodId(newMethodID);
            variableMethod.setMethodName(methodName);
            
            variable.setScale(variableScale);
            variable.setMethod(variableMethod);
            variable.setStandardTerm(standardTerm);
            
            VariableValue variableValue = new VariableValue();
            variableValue.setVariableValueId(variableValueId);
            variableValue.setValueType(mainValueType);
            
            if (mainValueType.equals("DISCRETE")) {
            	String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
            	ValueDiscrete valueDiscrete = new ValueDiscrete();
            	valueDiscrete.setScaleValueId(scaleValueId);
            	ScaleValue scaleValue = new ScaleValue();
            	scaleValue.setScaleValueId(scaleValueId);
            	scaleValue.setSymbol(symbol);
            	// The ScaleValue takes the caller's scaleID, which the query matched against
            	// main_scale_id.
            	scaleValue.setScaleId(scaleID);
            	scaleValue.setValue(value);
            	valueDiscrete.setScaleValue(scaleValue);
            	valueDiscrete.setVariableId(variableId);
            	valueDiscrete.setVariable(variable);
            	valueDiscrete.setVariableValueId(variableValueId);
            	valueDiscrete.setVariableValue(variableValue);
            	valueDiscrete.setValueFrequency(valueFrequency);
            	valueList.add(valueDiscrete);
            } else if (mainValueType.equals("INTEGER")) {
            	Integer value = itemArray[11] != null ? Integer.parseInt(itemArray[11].toString().trim()) : 0;
            	ValueInt valueInt = new ValueInt();
            	valueInt.setVariableId(variableId);
            	valueInt.setVariable(variable);
            	valueInt.setVariableValueId(variableValueId);
            	valueInt.setVariableValue(variableValue);
            	valueInt.setValue(value);
            	valueInt.setValueFrequency(valueFrequency);
            	valueList.add(valueInt);
            } else if (mainValueType.equals("DOUBLE")) {
            	Double value = itemArray[11] != null ? Double.parseDouble(itemArray[11].toString().trim()) : 0;
            	ValueDouble valueDouble = new ValueDouble();
            	valueDouble.setVariableId(variableId);
            	valueDouble.setVariable(variable);
            	valueDouble.setVariableValueId(variableValueId);
            	valueDouble.setVariableValue(variableValue);
            	valueDouble.setValue(value);
            	valueDouble.setValueFrequency(valueFrequency);
            	valueList.add(valueDouble);
            } else if (mainValueType.equals("STRING")) {
            	String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
            	ValueString valueString = new ValueString();
            	valueString.setVariableId(variableId);
            	valueString.setVariable(variable);
            	valueString.setVariableValueId(variableValueId);
            	valueString.setVariableValue(variableValue);
            	valueString.setValue(value);
            	valueString.setValueFrequency(valueFrequency);
            	valueList.add(valueString);
            }                        
        }
        // One object per stored row for the project, in descending value order.
        return valueList;
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and delegates to the Variable-based count.
	 */
	public int getCountDistinctValuesByProjectIDAndVariableInfo(int projectID, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getCountDistinctValuesByProjectIDAndVariable(projectID, variable, termID, scaleID, methodID);
	}
	
	/**
	 * Counts the rows getDistinctValuesByProjectIDAndVariable would return without paging, using
	 * count(*) over the same ungrouped filtered select.
	 */
	public int getCountDistinctValuesByProjectIDAndVariable(int projectID, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		List<Object> queryList = new ArrayList<>();
		int count = 0;
		
        queryBuffer.append("select count(*) from (select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, value_frequency, value, scale_value_id, symbol, variable_type ")
                .append("from agg_values_by_project_variable_value")
                .append(" where project_id = ").append(projectID).append(" and standard_term_id ");
        if(termID == null)
            queryBuffer.append("is null ");
        else
            queryBuffer.append("= ").append(termID);
        
        queryBuffer.append(" and main_scale_id ");
        if(scaleID == null)
            queryBuffer.append("is null ");
        else
            queryBuffer.append("= ").append(scaleID);
        
        queryBuffer.append(" and main_method_id ");
        if(methodID == null)
            queryBuffer.append("is null ");
        else
            queryBuffer.append("= ").append(methodID);
        
        queryBuffer.append(" and variable_name = ")
            .append(parameter(parameters, variable.getVariableName()))
            .append(" and variable_type = ").append(parameter(parameters, variable.getVariableType()))
            .append(" and main_value_type = ").append(parameter(parameters, variable.getMainValueType()))
            .append(") as x");
        queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
        // The outer count(*) yields one row, 0 when nothing matches, read as BigInteger.
        count = ((BigInteger) queryList.get(0)).intValue();
        return count;
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndStudyIDSetAndVariableInfo(int germplasmID, Set<Integer> studyIDSet, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(germplasmID, studyIDSet, variable, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Wraps the strings in a filter-only Variable and passes paging through.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndStudyIDSetAndVariableInfo(int germplasmID, Set<Integer> studyIDSet, String variableName, String variableType, String mainValueType, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		Variable variable = new Variable();
		variable.setVariableName(variableName);
		variable.setVariableType(variableType);
		variable.setMainValueType(mainValueType);
		return getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(germplasmID, studyIDSet, variable, termID, scaleID, methodID, startRecord, resultSize);
	}
	
	/**
	 * Pages from record 0 with Integer.MAX_VALUE rows.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(int germplasmID, Set<Integer> studyIDSet, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		return getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(germplasmID, studyIDSet, variable, termID, scaleID, methodID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns the distinct values of one variable for one germplasm across the given studies,
	 * summing value_frequency per value over agg_values_by_study_germplasm_variable_value.
	 * Example: value 3 with frequency 2 in study 4 and 1 in study 8 becomes one row with 3. Unlike
	 * the study-set method, results are in ascending value order.
	 */
	public List<Object> getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(int germplasmID, Set<Integer> studyIDSet, Variable variable, Integer termID, Integer scaleID, Integer methodID, int startRecord, int resultSize)
	  throws MDMSDataSourceException {
		// Throws only when startRecord and resultSize are both negative.
		if (startRecord < 0 && resultSize < 0) throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
		// A null or empty study set is rejected with IllegalArgumentException before any SQL is
		// built.
		if (studyIDSet == null) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		if (studyIDSet.isEmpty()) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		boolean isFirstIteration = true;
		List<Object> queryList = new ArrayList<>();
		List<Object> valueList = new ArrayList<>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, sum(value_frequency), value, scale_value_id, symbol, variable_type ")
			.append("from agg_values_by_study_germplasm_variable_value avbsvv");
		
        // One id gives "study_id = id", several give "study_id in(a, b, c)", with the comma flag
        // placing separators only between ids.
        if (studyIDSet.size() != 1) {
            queryBuffer.append(" where study_id in(");
            Iterator<Integer> studyIDIterator = studyIDSet.iterator();
            while (studyIDIterator.hasNext()) {
                if (isFirstIteration) {
                    queryBuffer.append(studyIDIterator.next());
                    isFirstIteration = false;
                } else {
                    queryBuffer.append(", ").append(studyIDIterator.next());
                }
            }
            queryBuffer.append(")");
        } else {
            queryBuffer.append(" where study_id = ").append(studyIDSet.toArray()[0]);
        }
		
		queryBuffer.append(" and standard_term_id ");
		
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
		
		// germplasm_id is qualified with the alias avbsvv given in the FROM clause, and the int is
		// appended directly into the text.
		queryBuffer.append(" and avbsvv.germplasm_id = ").append(germplasmID)
            .append(" and variable_name = ")
			.append(parameter(parameters, variable.getVariableName()))
			.append(" and main_value_type = ")
			.append(parameter(parameters, variable.getMainValueType()))
            .append(" and variable_type = ").append(parameter(parameters, variable.getVariableType()))
			.append(" group by value order by `value` limit ")
			.append(startRecord)
			.append(", ")
			.append(resultSize);
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		Iterator<Object> variableIterator = queryList.iterator();
		while (variableIterator.hasNext()) {
			Object[] itemArray = (Object[]) variableIterator.next();
			// The variable id has no null check, so a null variable_id throws
			// NullPointerException.
			long variableId = ((BigInteger) itemArray[0]).longValue();
			String variableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
			String mainValueType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
			Integer standardTermID = itemArray[3] != null ? (Integer) itemArray[3] : null;
			Integer newScaleID = itemArray[4] != null ? (Integer) itemArray[4] : null;
			Integer newMethodID = itemArray[5] != null ? (Integer) itemArray[5] : null;
			String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
			String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
			long variableValueId = itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0L;
			// The summed frequency is expected as BigDecimal and narrowed to int.
			int valueFrequency = itemArray[10] != null ? ((BigDecimal) itemArray[10]).intValue() : 0;
			int scaleValueId = itemArray[12] != null ? ((Integer) itemArray[12]).intValue() : 0;
			String symbol = itemArray[13] != null ? itemArray[13].toString().trim() : "";
			String variableType = itemArray[14] != null ? itemArray[14].toString().trim() : "";
			// A separate newVariable is built per row, so the caller's variable argument is left
			// unchanged.
			Variable newVariable = new Variable();
			newVariable.setVariableId(variableId);
			newVariable.setVariableName(variableName);
            newVariable.setVariableType(variableType);
			newVariable.setMainValueType(mainValueType);

			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermID);
			standardTerm.setTermName(termName);

			
			VariableScale variableScale = new VariableScale();
			variableScale.setScaleId(newScaleID);
			variableScale.setScaleName(scaleName);

			
			VariableMethod variableMethod = new VariableMethod();
			variableMethod.setMethodId(newMethodID);
			variableMethod.setMethodName(methodName);
			
			newVariable.setScale(variableScale);
			newVariable.setMethod(variableMethod);
			newVariable.setStandardTerm(standardTerm);
			
			VariableValue variableValue = new VariableValue();
			variableValue.setVariableValueId(variableValueId);
			variableValue.setValueType(mainValueType);
			
			if (mainValueType.equals("DISCRETE")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueDiscrete valueDiscrete = new ValueDiscrete();
				valueDiscrete.setScaleValueId(scaleValueId);
				ScaleValue scaleValue = new ScaleValue();
				scaleValue.setScaleValueId(scaleValueId);
				scaleValue.setSymbol(symbol);
				// The ScaleValue takes the caller's scaleID, matched against main_scale_id by the
				// query, or null when that filter was "is null".
				scaleValue.setScaleId(scaleID);
				scaleValue.setValue(value);
				valueDiscrete.setScaleValue(scaleValue);
				valueDiscrete.setVariableId(variableId);
				valueDiscrete.setVariable(newVariable);
				valueDiscrete.setVariableValueId(variableValueId);
				valueDiscrete.setVariableValue(variableValue);
				valueDiscrete.setValueFrequency(valueFrequency);
				valueList.add(valueDiscrete);
			} else if (mainValueType.equals("INTEGER")) {
				Integer value = itemArray[11] != null ? Integer.parseInt(itemArray[11].toString().trim()) : 0;
				ValueInt valueInt = new ValueInt();
				valueInt.setVariableId(variableId);
				valueInt.setVariable(newVariable);
				valueInt.setVariableValueId(variableValueId);
				valueInt.setVariableValue(variableValue);
				valueInt.setValue(value);
				valueInt.setValueFrequency(valueFrequency);
				valueList.add(valueInt);
			} else if (mainValueType.equals("DOUBLE")) {
				Double value = itemArray[11] != null ? Double.parseDouble(itemArray[11].toString().trim()) : 0;
				ValueDouble valueDouble = new ValueDouble();
				valueDouble.setVariableId(variableId);
				valueDouble.setVariable(newVariable);
				valueDouble.setVariableValueId(variableValueId);
				valueDouble.setVariableValue(variableValue);
				valueDouble.setValue(value);
				valueDouble.setValueFrequency(valueFrequency);
				valueList.add(valueDouble);
			} else if (mainValueType.equals("STRING")) {
				String value = itemArray[11] != null ? itemArray[11].toString().trim() : "";
				ValueString valueString = new ValueString();
				valueString.setVariableId(variableId);
				valueString.setVariable(newVariable);
				valueString.setVariableValueId(variableValueId);
				valueString.setVariableValue(variableValue);
				valueString.setValue(value);
				valueString.setValueFrequency(valueFrequency);
				valueList.add(valueString);
			}						
		}
		// One object per distinct value for the germplasm across the selected studies, in
		// ascending order.
		return valueList;
	}
	
	/**
	 * Counts the distinct values getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable would
	 * return without paging. It applies the same study, germplasm and id filters, groups by value
	 * and counts the groups with count(*).
	 */
	public int getCountDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(int germplasmID, Set<Integer> studyIDSet, Variable variable, Integer termID, Integer scaleID, Integer methodID)
	  throws MDMSDataSourceException {
		int count = 0;
		// Null and empty study sets fail with IllegalArgumentException, as in the list method.
		if (studyIDSet == null) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		if (studyIDSet.isEmpty()) throw new IllegalArgumentException("Invalid Parameters study ID input.");
		boolean isFirstIteration = true;
		List<Object> queryList = new ArrayList<>();
		StringBuffer queryBuffer = new StringBuffer();
		List<Object> parameters = new ArrayList<Object>();
		queryBuffer.append("select count(*) from (select variable_id, variable_name, main_value_type, standard_term_id, main_scale_id, main_method_id, term_name, scale_name, method_name, variable_value_id, sum(value_frequency), value, scale_value_id, symbol, variable_type ")
		.append("from agg_values_by_study_germplasm_variable_value avbsvv");
		
        // The study filter is built the same way as in the list method: equality for one id, an
        // in() list for several.
        if (studyIDSet.size() != 1) {
            queryBuffer.append(" where study_id in(");
            Iterator<Integer> studyIDIterator = studyIDSet.iterator();
            while (studyIDIterator.hasNext()) {
                if (isFirstIteration) {
                    queryBuffer.append(studyIDIterator.next());
                    isFirstIteration = false;
                } else {
                    queryBuffer.append(", ").append(studyIDIterator.next());
                }
            }
            queryBuffer.append(")");
        } else {
            queryBuffer.append(" where study_id = ").append(studyIDSet.toArray()[0]);
        }
		
		queryBuffer.append(" and standard_term_id ");
		if(termID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(termID);

		queryBuffer.append(" and main_scale_id ");
		if(scaleID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(scaleID);
		
		queryBuffer.append(" and main_method_id ");
		if(methodID == null)
			queryBuffer.append("is null ");
		else
			queryBuffer.append("= ").append(methodID);
        
        // avbsvv.germplasm_id needs the alias from the FROM clause, and grouping by value makes
        // the outer count the number of distinct values.
        queryBuffer.append(" and avbsvv.germplasm_id = ").append(germplasmID)
			.append(" and variable_name = ")
			.append(parameter(parameters, variable.getVariableName()))
			.append(" and main_value_type = ")
			.append(parameter(parameters, variable.getMainValueType()))
            .append(" and variable_type = ").append(parameter(parameters, variable.getVariableType()))
			.append(" group by `value`) as x");
		queryList = getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString(), parameters);
		// The outer count(*) always yields one row, 0 when nothing matches, read as BigInteger.
		count = ((BigInteger) queryList.get(0)).intValue();
		return count;
	}
}
