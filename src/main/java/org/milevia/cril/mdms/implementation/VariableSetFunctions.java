/*
 * Lists variable sets together with their aggregate counts from agg_variable_set: all sets, the
 * sets of one study, or the sets of one project. Each listing has a form without paging that
 * delegates with start 0 and Integer.MAX_VALUE. The paged form builds a distinct SQL query with a
 * LIMIT clause and maps each eight-column row into a VariableSet that carries this object's data
 * source. Each count method wraps the same distinct selection, with no ordering or limit, in
 * count(*), giving the total a caller can page through. All queries go through
 * getMDMSDataSource().getDataAccess().
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.VariableSet;

public class VariableSetFunctions extends MDMSFunctions {
	
	/* BEGIN CONSTRUCTOR FUNCTIONS */
	public VariableSetFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}
	
	/**
	 * Takes no data source. Every query method here reads getMDMSDataSource(), so a data source
	 * must be in place before those methods run.
	 */
	public VariableSetFunctions(){
		
	}
	/* END CONSTRUCTOR FUNCTIONS */
	
	
	/* BEGIN VARIABLE SET LIST FUNCTIONS */
	/*This function returns all variable set details..*/
	public List<VariableSet> getAllVariableSets() throws MDMSDataSourceException{
		// Start 0 with Integer.MAX_VALUE as the row count returns every set.
		return getAllVariableSets(0, Integer.MAX_VALUE);
	}
	
	public List<VariableSet> getAllVariableSets(int startRecord, int resultSize) throws MDMSDataSourceException{
		
		// The call is rejected only when startRecord and resultSize are both negative; other
		// values go into the LIMIT clause unchanged.
		if (startRecord < 0 && resultSize < 0){
			throw new IllegalArgumentException ("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<VariableSet> variableSetList = new ArrayList<VariableSet>();
		
		// The inner join with agg_variable_set leaves out sets with no aggregate row, and distinct
		// collapses identical joined rows. Sets are sorted by vs_name, so for example startRecord
		// 0 and resultSize 25 return the first 25 names.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select distinct vs.variable_set_id, vs.set_variable_id, vs_name, " +
						"description, variable_count, germplasm_count, value_count, observation_set_count " +
						"from variable_set vs " +
						"INNER JOIN agg_variable_set avs on vs.set_variable_id = avs.set_variable_id " +
						"order by vs_name limit ")
						.append(startRecord).append(", ").append(resultSize).toString());
		
		Iterator<Object> variableSetIterator = queryList.iterator();
        while (variableSetIterator.hasNext()) 
        {
        	Object[] itemArray = (Object[])variableSetIterator.next();
        	
        	Integer variableSetId = (Integer)itemArray[0];
        	// set_variable_id arrives as a BigInteger and is narrowed to long. There is no null
        	// default here, unlike columns 2 to 7, so a null would throw NullPointerException.
        	Long setVariableId = ((BigInteger)itemArray[1]).longValue();
        	
        	String vsName = itemArray[2] != null ? itemArray[2].toString().trim(): "";
	        String description = itemArray[3] != null ? itemArray[3].toString().trim(): "";
	        
	        // Null counts become 0 and null text becomes an empty string, so these VariableSet
	        // fields are never left null.
	        Integer variableCount = itemArray[4] != null ? ((Integer)itemArray[4]).intValue(): 0;
	        Integer germplasmCount = itemArray[5] != null ? ((Integer)itemArray[5]).intValue(): 0;
	        Integer valueCount = itemArray[6] != null ? ((Integer)itemArray[6]).intValue(): 0;
	        Integer observationSetCount = itemArray[7] != null ? ((Integer)itemArray[7]).intValue(): 0;
        	
        	// Each VariableSet receives this object's data source, so it works against the same
        	// source as the listing.
        	VariableSet variableSet = new VariableSet(this.getMDMSDataSource());
        	variableSet.setVariableSetId(variableSetId);
	        variableSet.setSetVariableId(setVariableId);
	        variableSet.setVsName(vsName);
	        variableSet.setDescription(description);
	        variableSet.setVariableCount(variableCount);
	        variableSet.setGermplasmCount(germplasmCount);
	        // The setters run in a different order from the columns, but each reads its own index:
	        // 6 for the value count, 7 for the observation set count.
	        variableSet.setObservationSetCount(observationSetCount);
	        variableSet.setValueCount(valueCount);
        	
	        variableSetList.add(variableSet);
    	}
		return variableSetList;
	}
	
	public int getCountAllVariableSets()throws MDMSDataSourceException{
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		// The inner selection is the listing query without ORDER BY and LIMIT, so the count equals
		// the number of rows all pages of getAllVariableSets can return.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				"select count(*) from (select distinct vs.variable_set_id, vs.set_variable_id, vs_name, " +
				"description, variable_count," +
					"germplasm_count, value_count, observation_set_count from variable_set vs " +
						"INNER JOIN agg_variable_set avs on vs.set_variable_id = avs.set_variable_id) as x");
		
		// count(*) comes back as a BigInteger in the first row and is narrowed with intValue.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/*This function retrieves the list of variable sets of a study.*/
	public List<VariableSet> getVariableSetsByStudyID(int studyID) throws MDMSDataSourceException{
		// Start 0 with Integer.MAX_VALUE returns every set of the study.
		return getVariableSetsByStudyID(studyID, 0, Integer.MAX_VALUE);
	}
	
	public List<VariableSet> getVariableSetsByStudyID(int studyID, int startRecord, int resultSize) throws MDMSDataSourceException{
		
		if (startRecord < 0 && resultSize < 0){
			throw new IllegalArgumentException ("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<VariableSet> variableSetList = new ArrayList<VariableSet>();
		
		// The join to variable_variable keeps only sets that are the parent of at least one
		// variable. The join to variable matches the set's own variable row, which must have
		// variable_type 'SET' and the given study_id; studyID is an int, so it is appended without
		// quotes. For example, a set with 4 child links gives 4 joined rows, and distinct reduces
		// them to 1.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select distinct vs.variable_set_id, vs.set_variable_id, vs_name, description, " +
						"variable_count, germplasm_count, value_count, observation_set_count from variable_set vs " +
							"inner join variable_variable vva on vva.parent_variable_id = vs.set_variable_id " +
							"inner join variable v " +
								"on v.variable_id = vs.set_variable_id " +
									"and v.variable_type = 'SET' and v.study_id = ").append(studyID).append(" " +
						"INNER JOIN agg_variable_set avs on vs.set_variable_id = avs.set_variable_id " +
						"order by vs_name limit ").append(startRecord).append(", ").append(resultSize).toString());
		
		Iterator<Object> variableSetIterator = queryList.iterator();
        while (variableSetIterator.hasNext()) 
        {
        	// The rows are mapped by column position exactly as in getAllVariableSets, so all
        	// three listings must keep their select lists in this order.
        	Object[] itemArray = (Object[])variableSetIterator.next();
        	
        	Integer variableSetId = (Integer)itemArray[0];
        	Long setVariableId = ((BigInteger)itemArray[1]).longValue();
        	String vsName = itemArray[2] != null ? itemArray[2].toString().trim(): "";
	        String description = itemArray[3] != null ? itemArray[3].toString().trim(): "";
	        
	        Integer variableCount = itemArray[4] != null ? ((Integer)itemArray[4]).intValue(): 0;
	        Integer germplasmCount = itemArray[5] != null ? ((Integer)itemArray[5]).intValue(): 0;
	        Integer valueCount = itemArray[6] != null ? ((Integer)itemArray[6]).intValue(): 0;
	        Integer observationSetCount = itemArray[7] != null ? ((Integer)itemArray[7]).intValue(): 0;
        	
        	VariableSet variableSet = new VariableSet(this.getMDMSDataSource());
	        variableSet.setVariableSetId(variableSetId);
	        variableSet.setSetVariableId(setVariableId);
	        variableSet.setVsName(vsName);
	        variableSet.setDescription(description);
	        variableSet.setVariableCount(variableCount);
	        variableSet.setGermplasmCount(germplasmCount);
	        variableSet.setObservationSetCount(observationSetCount);
	        variableSet.setValueCount(valueCount);
        	
	        variableSetList.add(variableSet);
    	}
		return variableSetList;
	}
	
	public int getCountVariableSetsByStudyID(int studyID) throws MDMSDataSourceException{
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		// Uses the same joins and distinct selection as getVariableSetsByStudyID, so the count
		// matches the rows that listing can page through for the same studyID.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select count(*) from (select distinct vs.variable_set_id, vs.set_variable_id, vs_name, " +
					"description, " +
					"variable_count,germplasm_count, value_count, observation_set_count from variable_set vs " +
						"inner join variable_variable vva on vva.parent_variable_id = vs.set_variable_id " +
						" inner join variable v on v.variable_id = vs.set_variable_id and " +
							"v.variable_type = 'SET' and v.study_id = ").append(studyID)
						.append(" " +
						"INNER JOIN agg_variable_set avs on vs.set_variable_id = avs.set_variable_id) as x").toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/*This function retrieves the list of variable sets of a project.*/
	public List<VariableSet> getVariableSetsByProjectID(int projectID) throws MDMSDataSourceException{
		// Start 0 with Integer.MAX_VALUE returns every set of the project.
		return getVariableSetsByProjectID(projectID, 0, Integer.MAX_VALUE);
	}
	
	public List<VariableSet> getVariableSetsByProjectID(int projectID, int startRecord, int resultSize) throws MDMSDataSourceException{
		
		if (startRecord < 0 && resultSize < 0){
			throw new IllegalArgumentException ("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<VariableSet> variableSetList = new ArrayList<VariableSet>();
		
		// The project filter sits in the join condition with agg_variable_set. Rows are matched on
		// variable_set_id here, not on set_variable_id as in the other listings, and the first two
		// columns come from wh_variable_set_list.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select distinct avsl.variable_set_id, avsl.set_variable_id, vs_name, description, variable_count, germplasm_count, value_count, observation_set_count from wh_variable_set_list avsl " +
				"inner join agg_variable_set avs on avsl.project_id = ")
				.append(projectID)
				.append(" and avsl.variable_set_id = avs.variable_set_id " + 
				"order by vs_name limit ")
				.append(startRecord)
				.append(", ")
				.append(resultSize)
				.toString());
		
		Iterator<Object> variableSetIterator = queryList.iterator();
        while (variableSetIterator.hasNext()) 
        {
        	// Uses the same positional mapping and null defaults as the other listings; column 1
        	// must still arrive as a BigInteger.
        	Object[] itemArray = (Object[])variableSetIterator.next();
        	
        	Integer variableSetId = (Integer)itemArray[0];
        	Long setVariableId = ((BigInteger)itemArray[1]).longValue();
        	String vsName = itemArray[2] != null ? itemArray[2].toString().trim(): "";
	        String description = itemArray[3] != null ? itemArray[3].toString().trim(): "";
	        
	        Integer variableCount = itemArray[4] != null ? ((Integer)itemArray[4]).intValue(): 0;
	        Integer germplasmCount = itemArray[5] != null ? ((Integer)itemArray[5]).intValue(): 0;
	        Integer valueCount = itemArray[6] != null ? ((Integer)itemArray[6]).intValue(): 0;
	        Integer observationSetCount = itemArray[7] != null ? ((Integer)itemArray[7]).intValue(): 0;
        	
        	VariableSet variableSet = new VariableSet(this.getMDMSDataSource());
	        variableSet.setVariableSetId(variableSetId);
	        variableSet.setSetVariableId(setVariableId);
	        variableSet.setVsName(vsName);
	        variableSet.setDescription(description);
	        variableSet.setVariableCount(variableCount);
	        variableSet.setGermplasmCount(germplasmCount);
	        variableSet.setObservationSetCount(observationSetCount);
	        variableSet.setValueCount(valueCount);
        	
	        variableSetList.add(variableSet);
    	}
		return variableSetList;
	}
	
	public int getCountVariableSetsByProjectID(int projectID) throws MDMSDataSourceException{
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		// Counts the rows of the list: the project's sets in wh_variable_set_list that have an
		// agg_variable_set row.
		queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
				new StringBuilder("select count(*) from (select distinct avsl.variable_set_id, avsl.set_variable_id, vs_name, description, variable_count, germplasm_count, value_count, observation_set_count from wh_variable_set_list avsl inner join agg_variable_set avs on avsl.project_id = ")
							.append(projectID).append(" and avsl.variable_set_id = avs.variable_set_id) as x").toString());
		
		// The first row holds the BigInteger result of count(*).
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	/* END VARIABLE SET LIST FUNCTIONS */
}
