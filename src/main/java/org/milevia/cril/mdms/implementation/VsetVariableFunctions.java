/*
 * Lists the member variables of variable sets by joining variable_set, limited to vs_type
 * 'REPRESENTATION', to variable_variable on set_variable_id = parent_variable_id, and then to each
 * child variable that is not of type 'SET', along with its standard term, main scale and main
 * method. Each 18-column row becomes a VsetVariable that holds a VsetVariableId (set variable id,
 * variable id, rank), a VariableSet, and a Variable carrying its StandardTerm, VariableScale and
 * VariableMethod. The listing methods page with "limit offset, count" ordered by variable_name,
 * and the by-set variants add the set_variable_id test to the first join. The count methods wrap
 * the same joins in a subquery, so a total matches the rows the corresponding listing would
 * return. Because the joins are all inner joins, a member lacking a term, scale or method row is
 * left out of both the listings and the counts.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableMethod;
import org.milevia.cril.mdms.gen.pojo.VariableScale;
import org.milevia.cril.mdms.gen.pojo.VariableSet;
import org.milevia.cril.mdms.gen.pojo.VsetVariable;
import org.milevia.cril.mdms.gen.pojo.VsetVariableId;

public class VsetVariableFunctions extends MDMSFunctions {
	

	public VsetVariableFunctions(MDMSDataSource dataSource){
		super(dataSource);
	}
	
	/**
	 * No data source is passed here, yet every query method reaches one through
	 * getMDMSDataSource().
	 */
	public VsetVariableFunctions(){		
	}

	/** Get All Variable Set's Variables from the database */
	public List<VsetVariable> getAllVariableSetVariables() throws MDMSDataSourceException {
		// An offset of 0 with Integer.MAX_VALUE as the row count returns every member row in one
		// call.
		return getAllVariableSetVariables(0,Integer.MAX_VALUE);
	}
	/**
	 * Returns one VsetVariable per member row, in variable_name order, from startRecord onwards
	 * and at most resultSize rows.
	 */
	public List<VsetVariable> getAllVariableSetVariables(int startRecord, int resultSize) throws MDMSDataSourceException {

		// Negative paging values are rejected before the SQL is built, and a resultSize of 0
		// yields an empty list.
		if(startRecord < 0 || resultSize < 0){
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<VsetVariable> variableSetVariableList = new ArrayList<VsetVariable>();

		// The 'REPRESENTATION' and non-'SET' tests sit in the ON clauses of inner joins, so they
		// filter rows just as a WHERE clause would. The column order here fixes the indices 0 to
		// 17 read below.
		queryList = getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select ")
						.append("vs.variable_set_id, ")
						.append("parent_variable_id, ")
						.append("rank_in_vset, ")
						.append("v.variable_id, ")
						.append("v.variable_name, ")
						.append("v.variable_type as variable_type, " )
						.append("v.standard_term_id, ")
						.append("st.term_name, ")
						.append("v.main_scale_id, ")
						.append("vas.scale_name, ")
						.append("v.main_method_id, ")
						.append("vm.method_name, ")
						.append("st.term_abbreviation, ")
						.append("st.term_description, ")
						.append("st.group_name, ")
						.append("vas.scale_type, ")
						.append("vm.method_abbreviation, ")
						.append("vm.method_description ")
						.append("from variable_set vs ")
						.append("INNER JOIN variable_variable vsv ")
						.append("on vs.set_variable_id = vsv.parent_variable_id and vs.vs_type = 'REPRESENTATION' ")
						.append("inner join variable v ")
						.append("on v.variable_id = vsv.child_variable_id and v.variable_type <> 'SET' ")
						.append("inner join standard_term st ")
						.append("on v.standard_term_id = st.standard_term_id ")
						.append("inner join variable_scale vas ")
						.append("on vas.scale_id = v.main_scale_id ")
						.append("inner join variable_method vm ")
						.append("on vm.method_id = v.main_method_id ")
						.append("order by v.variable_name ")
						.append("limit ")
						.append(startRecord)
						.append(", ")
						.append(resultSize).toString());

		Iterator<Object> variableSetIterator = queryList.iterator();
		while (variableSetIterator.hasNext()) {

			Object[] itemArray = (Object[]) variableSetIterator.next();

			// Integer columns default to 0 when null, while the two BigInteger id columns are
			// narrowed to long. Any other Java type returned by the data access layer fails the
			// cast.
			int variableSetId = itemArray[0] != null ? (Integer) itemArray[0] : 0;
			long setVariableId = itemArray[1] != null ? ((BigInteger)itemArray[1]).longValue() : 0;
			int rankInVset = itemArray[2] != null ? (Integer) itemArray[2] : 0;
			long variableId = itemArray[3] != null ? ((BigInteger)itemArray[3]).longValue() : 0;
			String variableName = itemArray[4] != null ? itemArray[4].toString().trim() : "";
			String variableType = itemArray[5] != null ? itemArray[5].toString().trim() : "";
			// The standard term, scale and method ids stay null when missing, rather than
			// defaulting to 0 like the key fields above.
			Integer standardTermId = itemArray[6] != null ? (Integer) itemArray[6] : null;
			// Index 7 holds st.term_name, which is set below as the term name of the StandardTerm.
			String termDescriptionName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			Integer scaleId = itemArray[8] != null ? (Integer) itemArray[8] : null;
			String scaleName = itemArray[9] != null ? itemArray[9].toString().trim() : "";
			Integer methodId = itemArray[10] != null ? (Integer) itemArray[10] : null;
			String methodName = itemArray[11] != null ? itemArray[11].toString().trim() : "";
			String traitDescriptionAbbreviation = itemArray[12] != null ? itemArray[12].toString().trim() : "";
			String traitDescriptionDescription = itemArray[13] != null ? itemArray[13].toString().trim() : "";
			String traitDescriptionGroup = itemArray[14] != null ? itemArray[14].toString().trim() : "";
			String scaleType = itemArray[15] != null ? itemArray[15].toString().trim() : "";
			String methodAbbreviation = itemArray[16] != null ? itemArray[16].toString().trim() : "";
			String methodDescription = itemArray[17] != null ? itemArray[17].toString().trim() : "";
			
			// Every row builds a fresh Variable with its term, scale and method, so no objects are
			// shared between rows, even when they refer to the same term.
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termDescriptionName);
			standardTerm.setTermAbbreviation(traitDescriptionAbbreviation);
			standardTerm.setTermDescription(traitDescriptionDescription);
			standardTerm.setGroupName(traitDescriptionGroup);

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
		
			// The key combines the parent set variable, the member variable and its rank, so one
			// variable can appear in a set more than once at different ranks.
			VsetVariableId vsetVariableId = new VsetVariableId(this.getMDMSDataSource());
			vsetVariableId.setSetVariableId(setVariableId);
			vsetVariableId.setVariableId(variableId);
			vsetVariableId.setRankInVset(rankInVset);
			
			VsetVariable variableSetVariable = new VsetVariable(this.getMDMSDataSource());			
			
			// Each row gets its own VariableSet even when several rows belong to the same set. Its
			// set variable id is the parent_variable_id read from the join.
			VariableSet variableSet = new VariableSet(this.getMDMSDataSource());
			variableSet.setSetVariableId(setVariableId);
			variableSet.setVariableSetId(variableSetId);
			
			variableSetVariable.setId(vsetVariableId);	
			variableSetVariable.setVariable(variable);
			variableSetVariable.setVariableSet(variableSet);
		
			variableSetVariableList.add(variableSetVariable);
		}
		// An empty result set returns an empty list, not null.
		return variableSetVariableList;
	}
	
	public List<VsetVariable> getVsetVariablesBySetVariableID(long setVariableID) throws MDMSDataSourceException {
		// This returns every member of one set from the first row.
		return getVsetVariablesBySetVariableID(setVariableID,0,Integer.MAX_VALUE);
	}
	/**
	 * The set id is a long and is written into the SQL as plain digits. Paging follows the same
	 * rules as getAllVariableSetVariables.
	 */
	public List<VsetVariable> getVsetVariablesBySetVariableID(long setVariableID, int startRecord, int resultSize) throws MDMSDataSourceException {
		if(startRecord < 0 || resultSize < 0){
			throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		}		
		List<Object> queryList = new ArrayList<Object>();
		List<VsetVariable> variableSetVariableList = new ArrayList<VsetVariable>();

		// Adding the set_variable_id test to the first join keeps only rows belonging to that set
		// before the remaining joins run.
		queryList = getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select ")
						.append("vs.variable_set_id, ")
						.append("parent_variable_id, ")
						.append("rank_in_vset, ")
						.append("v.variable_id, ")
						.append("v.variable_name, ")
						.append("v.variable_type as variable_type, " )
						.append("v.standard_term_id, ")
						.append("st.term_name, ")
						.append("v.main_scale_id, ")
						.append("vas.scale_name, ")
						.append("v.main_method_id, " )
						.append("vm.method_name, ")
						.append("st.term_abbreviation, ")
						.append("st.term_description, ")
						.append("st.group_name, ")
						.append("vas.scale_type, ")
						.append("vm.method_abbreviation, ")
						.append("vm.method_description ")
						.append("from variable_set vs ")
						.append("INNER JOIN variable_variable vsv ")
						.append("on vs.set_variable_id = vsv.parent_variable_id and vs.vs_type = 'REPRESENTATION' ")
						.append("and vs.set_variable_id = ").append(setVariableID).append(" ")
						.append("inner join variable v ")
						.append("on v.variable_id = vsv.child_variable_id and v.variable_type <> 'SET' ")
						.append("inner join standard_term st ")
						.append("on v.standard_term_id = st.standard_term_id ")
						.append("inner join variable_scale vas ")
						.append("on vas.scale_id = v.main_scale_id ")
						.append("inner join variable_method vm ")
						.append("on vm.method_id = v.main_method_id ")
						.append("order by v.variable_name ")
						.append("limit ")
						.append(startRecord)
						.append(", ")
						.append(resultSize).toString());
		// This mapping repeats the one in getAllVariableSetVariables, so both must change together
		// with their select lists.
		Iterator<Object> variableSetIterator = queryList.iterator();
		while (variableSetIterator.hasNext()) {

			Object[] itemArray = (Object[]) variableSetIterator.next();

			int variableSetId = itemArray[0] != null ? (Integer) itemArray[0] : 0;
			long setVariableId = itemArray[1] != null ? ((BigInteger)itemArray[1]).longValue() : 0;
			int rankInVset = itemArray[2] != null ? (Integer) itemArray[2] : 0;
			long variableId = itemArray[3] != null ? ((BigInteger)itemArray[3]).longValue() : 0;
			String variableName = itemArray[4] != null ? itemArray[4].toString().trim() : "";
			String variableType = itemArray[5] != null ? itemArray[5].toString().trim() : "";
			Integer standardTermId = itemArray[6] != null ? (Integer) itemArray[6] : null;
			String termDescriptionName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
			Integer scaleId = itemArray[8] != null ? (Integer) itemArray[8] : null;
			String scaleName = itemArray[9] != null ? itemArray[9].toString().trim() : "";
			Integer methodId = itemArray[10] != null ? (Integer) itemArray[10] : null;
			String methodName = itemArray[11] != null ? itemArray[11].toString().trim() : "";
			String traitDescriptionAbbreviation = itemArray[12] != null ? itemArray[12].toString().trim() : "";
			String traitDescriptionDescription = itemArray[13] != null ? itemArray[13].toString().trim() : "";
			String traitDescriptionGroup = itemArray[14] != null ? itemArray[14].toString().trim() : "";
			String scaleType = itemArray[15] != null ? itemArray[15].toString().trim() : "";
			String methodAbbreviation = itemArray[16] != null ? itemArray[16].toString().trim() : "";
			String methodDescription = itemArray[17] != null ? itemArray[17].toString().trim() : "";
			
			Variable variable = new Variable();
			variable.setVariableId(variableId);
			variable.setVariableName(variableName);
			variable.setVariableType(variableType);
			
			StandardTerm standardTerm = new StandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termDescriptionName);
			standardTerm.setTermAbbreviation(traitDescriptionAbbreviation);
			standardTerm.setTermDescription(traitDescriptionDescription);
			standardTerm.setGroupName(traitDescriptionGroup);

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
		
			VsetVariableId vsetVariableId = new VsetVariableId(this.getMDMSDataSource());
			vsetVariableId.setSetVariableId(setVariableId);
			vsetVariableId.setVariableId(variableId);
			vsetVariableId.setRankInVset(rankInVset);
			
			VsetVariable variableSetVariable = new VsetVariable(this.getMDMSDataSource());			
			
			// The two setters run in the opposite order to the unfiltered listing, which gives the
			// same resulting object.
			VariableSet variableSet = new VariableSet(this.getMDMSDataSource());
			variableSet.setVariableSetId(variableSetId);
			variableSet.setSetVariableId(setVariableId);
			
			variableSetVariable.setId(vsetVariableId);	
			variableSetVariable.setVariable(variable);
			variableSetVariable.setVariableSet(variableSet);
		
			variableSetVariableList.add(variableSetVariable);
		}
		return variableSetVariableList;
	}

	/**
	 * The subquery leaves out vs.variable_set_id but keeps the same joins and filters, so the
	 * count equals the unpaged row count of getAllVariableSetVariables.
	 */
	public int getCountAllVariableSetVariables() throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;

		queryList = getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select count(*) from (select ")
						.append("parent_variable_id, ")
						.append("rank_in_vset, ")
						.append("v.variable_id, ")
						.append("v.variable_name, ")
						.append("v.variable_type as variable_type, " )
						.append("v.standard_term_id, ")
						.append("st.term_name, ")
						.append("v.main_scale_id, ")
						.append("vas.scale_name, ")
						.append("v.main_method_id, ")
						.append("vm.method_name, ")
						.append("st.term_abbreviation, ")
						.append("st.term_description, ")
						.append("st.group_name, ")
						.append("vas.scale_type, ")
						.append("vm.method_abbreviation, ")
						.append("vm.method_description ")
						.append("from variable_set vs ")
						.append("INNER JOIN variable_variable vsv ")
						.append("on vs.set_variable_id = vsv.parent_variable_id and vs.vs_type = 'REPRESENTATION' ")
						.append("inner join variable v ")
						.append("on v.variable_id = vsv.child_variable_id and v.variable_type <> 'SET' ")
						.append("inner join standard_term st ")
						.append("on v.standard_term_id = st.standard_term_id ")
						.append("inner join variable_scale vas ")
						.append("on vas.scale_id = v.main_scale_id ")
						.append("inner join variable_method vm ")
						.append("on vm.method_id = v.main_method_id")
						.append(") as x").toString());
		
		// count(*) arrives as a BigInteger, and intValue keeps only its low 32 bits.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}
	
	/**
	 * The id is an int here, whereas getVsetVariablesBySetVariableID takes a long. Otherwise the
	 * joins match that listing, so the result is its unpaged row count.
	 */
	public int getCountAllVariableSetVariablesBySetVariableID(int setVariableID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;

		queryList = getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select count(*) from (select ")
						.append("parent_variable_id, ")
						.append("rank_in_vset, ")
						.append("v.variable_id, ")
						.append("v.variable_name, ")
						.append("v.variable_type as variable_type, " )
						.append("v.standard_term_id, ")
						.append("st.term_name, ")
						.append("v.main_scale_id, ")
						.append("vas.scale_name, ")
						.append("v.main_method_id, " )
						.append("vm.method_name, ")
						.append("st.term_abbreviation, ")
						.append("st.term_description, ")
						.append("st.group_name, ")
						.append("vas.scale_type, ")
						.append("vm.method_abbreviation, ")
						.append("vm.method_description ")
						.append("from variable_set vs ")
						.append("INNER JOIN variable_variable vsv ")
						.append("on vs.set_variable_id = vsv.parent_variable_id and vs.vs_type = 'REPRESENTATION' ")
						.append("and vs.set_variable_id = ").append(setVariableID).append(" ")
						.append("inner join variable v ")
						.append("on v.variable_id = vsv.child_variable_id and v.variable_type <> 'SET' ")
						.append("inner join standard_term st ")
						.append("on v.standard_term_id = st.standard_term_id ")
						.append("inner join variable_scale vas ")
						.append("on vas.scale_id = v.main_scale_id ")
						.append("inner join variable_method vm ")
						.append("on vm.method_id = v.main_method_id")
						.append(") as x").toString());
		
		// The single count(*) value is read from the first element of the result list.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}
}
