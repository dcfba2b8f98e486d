/*
 * Looks up Sample records by building SQL text with string concatenation and running it through
 * getDataAccess().executeQuery, which the MDMSFunctions base class supplies. Each search has short
 * overloads that fill in the operator " = ", offset 0 and size Integer.MAX_VALUE, then delegate to
 * the full version. List methods read each returned row as an Object[] in select-column order and
 * copy it into a new Sample, and paged queries end in a "limit start, size" clause. Count methods
 * wrap a similar select in count(*) and read the single result as a BigInteger. Several joins add
 * a subquery that counts 'Check' variable values per sample name and use that count to set the
 * sample's check flag.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.Sample;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * 
 * Implementation of the straight DB/dynamic sql query mapping functions for the Sample object
 * 
 */

public class SampleFunctions extends MDMSFunctions
		implements SampleUseCaseConstants {

	/**
	 * Hands the data source to the base class, and every query in this class is run through
	 * getDataAccess() on that base.
	 */
	public SampleFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}
	
	// Escapes backslashes and single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// A null value is returned unchanged; StringBuffer.append then writes the text "null", so
		// the query compares against the literal word null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, then quotes are doubled; for example O'Br\en becomes
		// O''Br\\en, which keeps the value inside its surrounding single quotes.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Runs one select on the primary key and builds at most one Sample from the first row
	 * returned.
	 */
	public Sample getSampleBySampleID(int sampleID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The id is an int, so it is appended as bare digits with no quoting; sampleID 42 gives
		// "... where sample_id = 42".
		queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where sample_id = ")
		   .append(sampleID);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		// An unknown sample id gives no sample.
		if (queryList.isEmpty()) {
			return null;
		}
		
		// Only the first row is read, and any further rows are ignored.
		Object[] itemArray = (Object[]) queryList.get(0);
		
		Integer sampleId;
		String sampleName;
		Integer germplasmId;
		
		// A null column becomes 0 instead of failing; the cast expects the driver to return
		// Integer for this column, and intValue() is boxed back into the Integer local.
		sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
		// Names are trimmed of surrounding whitespace, and a null name becomes the empty string.
		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
		
		Sample sample = new Sample();
		
		sample.setSampleId(sampleId);
		sample.setSampleName(sampleName);
		sample.setGermplasmId(germplasmId);
		
		return sample;
	}
	
	/**
	 * The operator strings are matched exactly, spaces included, so " = " is only a label for the
	 * equality branch of the full method.
	 */
	public List<Sample> getSamplesByGermplasmID(int germplasmID) throws MDMSDataSourceException {
		
		return getSamplesByGermplasmID(germplasmID, " = ", 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Takes the operator but returns every matching row by passing offset 0 and size
	 * Integer.MAX_VALUE.
	 */
	public List<Sample> getSamplesByGermplasmID(int germplasmID, String operator) throws MDMSDataSourceException {
		
		return getSamplesByGermplasmID(germplasmID, operator, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Picks a where clause from the operator, appends the limit clause, runs the query and maps
	 * each row into a Sample, returning an empty list when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getSamplesByGermplasmID(int germplasmID, String operator, int startRecord, int resultSize) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The comparison includes the spaces, so "STARTS_WITH" without them falls through to the
		// equality branch; a null operator makes equals throw NullPointerException.
		if (operator.equals(" STARTS_WITH ")) {
			// The numeric id is compared as text with like: germplasmID 12 gives like '12%', which
			// matches 12, 120 and 1234, and grouping by germplasm_id keeps one row per distinct
			// id.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where germplasm_id")
	           .append(" like ").append("'").append(germplasmID).append("%' and germplasm_id is not null group by germplasm_id");
		} else if (operator.equals(" CONTAINS ")) {
			// For a contains search 12 becomes '%12%', which also matches ids such as 312 or 5120.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where germplasm_id")
            .append(" like ").append("'%").append(germplasmID).append("%' and germplasm_id is not null group by germplasm_id");
		} else {
			// Any operator other than the two keywords gives an exact numeric match with no
			// grouping, so every sample of that germplasm is returned.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where germplasm_id = ")
			           .append(germplasmID);
		}
		// The limit is offset then row count: startRecord 20 and resultSize 10 give " limit 20,
		// 10", which returns rows 21 to 30 of the result.
		queryBuffer.append(" limit ").append(startRecord).append(", ").append(resultSize);
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		// Each list element is one row as an Object[] with columns in select order: id, name,
		// germplasm id.
		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Exact name match over all rows.
	 */
	public List<Sample> getSamplesBySampleName(String sampleName) throws MDMSDataSourceException {

		return getSamplesBySampleName(sampleName, " = ", 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Same search with the given operator, over all rows.
	 */
	public List<Sample> getSamplesBySampleName(String sampleName, String operator) throws MDMSDataSourceException {
		
		return getSamplesBySampleName(sampleName, operator, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Same branching as the germplasm search but on sample_name, with the name escaped and placed
	 * in single quotes.
	 */
	public List<Sample> getSamplesBySampleName(String sampleName, String operator, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		if (operator.equals(" STARTS_WITH ")) {
			// For a starts-with search "IR6" becomes like 'IR6%'; escapeSql does not touch % or _,
			// so those characters in the name still act as like wildcards.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where sample_name")
	           .append(" like ").append("'").append(escapeSql(sampleName)).append("%' and sample_name is not null group by sample_name");
		} else if (operator.equals(" CONTAINS ")) {
			// For a contains search the escaped name is wrapped as '%name%', and grouping by
			// sample_name gives one row per distinct non-null name.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where sample_name")
            .append(" like ").append("'%").append(escapeSql(sampleName)).append("%' and sample_name is not null group by sample_name");
		} else {
			// The equality branch quotes the escaped name, so O'Neil is sent as sample_name =
			// 'O''Neil'.
			queryBuffer.append("select sample_id, sample_name, germplasm_id from sample where sample_name = '")
			           .append(escapeSql(sampleName)).append("'");
		}
		queryBuffer.append(" limit ").append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	// The local is named resultSampleName because sampleName is already the parameter, and
        	// Java does not allow a local with the same name in this method.
        	String resultSampleName;
        	Integer germplasmId;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
        	resultSampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(resultSampleName);
    		sample.setGermplasmId(germplasmId);
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Returns every sample linked to the given standard term, from offset 0 with no practical size
	 * limit.
	 */
	public List<Sample> getDistinctSamplesByStandardTermID(int standardTermID) throws MDMSDataSourceException {
		
		return getDistinctSamplesByStandardTermID(standardTermID, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Walks from variables with the given standard term through their values and observation sets
	 * to the samples that hold them.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByStandardTermID(int standardTermID, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// distinct collapses the repeats that arise when one sample has several values for
		// matching variables, and the rows are ordered by sample_name before the limit is applied.
		queryBuffer.append("select distinct sa.sample_id, sample_name, germplasm_id" + 
				" from variable v" + 
				" inner join variable_value vv" + 
				" on v.variable_id = vv.variable_id" + 
				" and v.standard_term_id = ").append(standardTermID).append( 
				" inner join observation_set_value osv" + 
				" on osv.variable_value_id = vv.variable_value_id" + 
				" inner join observation_set os" + 
				" on os.observation_set_id = osv.observation_set_id" +
				" inner join sample sa" + 
				" on sa.sample_id = os.sample_id order by sample_name limit ").append(startRecord).append(", ") 
				 .append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Lists every sample with no grouping, because NO_FIELD matches none of the three grouping
	 * branches of the full method.
	 */
	public List<Sample> getAllSamples() throws MDMSDataSourceException {
		
		return getAllSamples(SampleField.NO_FIELD.getField(), 0, Integer.MAX_VALUE);
	}

	/**
	 * Takes a single int as the grouping field, while the two-int overload below takes paging
	 * values, so the argument count alone decides how an int is read.
	 */
	public List<Sample> getAllSamples(int distinctField) throws MDMSDataSourceException {
		
		return getAllSamples(distinctField, 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Pages through all samples with no grouping.
	 */
	public List<Sample> getAllSamples(int startRecord, int resultSize) throws MDMSDataSourceException {
		
		return getAllSamples(SampleField.NO_FIELD.getField(), startRecord, resultSize);
	}

	/**
	 * Only fires when both startRecord and resultSize are negative; if just one of them is
	 * negative, the check passes and the value goes into the limit clause.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getAllSamples(int distinctField, int startRecord, int resultSize) throws MDMSDataSourceException {
		
	    if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select sample_id, sample_name, germplasm_id from sample ");
		
		// GERMPLASM_ID gives one row per non-null germplasm id, SAMPLE_NAME one row per non-null
		// name, and SAMPLE_ID one row per id; any other value leaves the rows ungrouped.
		if(distinctField == SampleField.GERMPLASM_ID.getField()) {
			queryBuffer.append("where germplasm_id is not null group by germplasm_id ");
		} else if(distinctField == SampleField.SAMPLE_NAME.getField()) {
			queryBuffer.append("where sample_name is not null group by sample_name ");
		} else if(distinctField == SampleField.SAMPLE_ID.getField()) {
			queryBuffer.append("group by sample_id ");
		}
		// Each where or group fragment ends in a space so it stays apart from "order by", and
		// ordering by name comes before the limit so pages follow name order.
		queryBuffer.append("order by sample_name limit ").append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		Iterator<Object> sampleIterator = queryList.iterator();
		
		while(sampleIterator.hasNext()) {
			
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Counts all sample rows, with NO_FIELD falling into the count(*) branch.
	 */
	public int getCountAllSamples() throws MDMSDataSourceException {
		
		return getCountAllSamples(SampleField.NO_FIELD.getField());
	}
	
	/**
	 * The count expressions follow getAllSamples' grouping, so each count equals the number of
	 * rows that list would return without paging.
	 */
	@SuppressWarnings("unchecked")
	public int getCountAllSamples(int distinctField) throws MDMSDataSourceException {
		
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		// count(distinct x) skips nulls, matching the "is not null" filters in getAllSamples,
		// while count(sample_id) counts non-null ids.
		queryBuffer.append("select count(");
		
		if(distinctField == SampleField.GERMPLASM_ID.getField()) {
			queryBuffer.append("distinct germplasm_id) from sample");
		} else if(distinctField == SampleField.SAMPLE_NAME.getField()) {
			queryBuffer.append("distinct sample_name) from sample");
		} else if(distinctField == SampleField.SAMPLE_ID.getField()) {
			queryBuffer.append("sample_id) from sample");
		} else {
			queryBuffer.append("*) from sample");
		}
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		// With a single count column each list element is the scalar itself rather than an
		// Object[]; it is cast to BigInteger, and intValue keeps only the low 32 bits.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Returns all germplasm entries of the study, with their check flags.
	 */
	public List<Sample> getDistinctSamplesByStudyID(int studyID) throws MDMSDataSourceException {
		
		return getDistinctSamplesByStudyID(studyID, 0, Integer.MAX_VALUE);
	}

	/**
	 * Builds one Sample per germplasm name in the study list, taking the name and germplasm id
	 * from wh_germplasm_study_list and only the sample id from sample.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByStudyID(int studyID, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The left-joined subquery counts, per sample name and study, the sample rows that have an
		// int value for the variable named 'Check'; it is matched on germplasm name equal to
		// sample name, and a missing match shows as 0 through the if().
		queryBuffer.append("select sa.sample_id, agsl.germplasm_name, agsl.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" + 
			" from sample sa" + 
			" inner join wh_germplasm_study_list agsl" + 
			" on sa.germplasm_id = agsl.germplasm_id" + 
			" left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
			" FROM study s" +
			" INNER JOIN observation_set os ON s.study_id = os.study_id" +
			" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
			" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
			" INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
			" INNER JOIN variable v ON vi.variable_id = v.variable_id" +
			" WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = agsl.germplasm_name and agsl.study_id = agg_study_id" + 
			" where agsl.study_id = ").append(studyID).append(" group by agsl.germplasm_name order by agsl.germplasm_name limit ")
			 .append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	Integer checkCount;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
    		// The fourth column is a COUNT result, so it is cast to BigInteger, and a null becomes
    		// 0.
    		checkCount = itemArray[3] != null ? ((BigInteger) itemArray[3]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
    		
    		// Any positive count marks the sample as a check: a name with 2 'Check' values gives
    		// 2, so check is true, while a name with no match in the subquery gives 0, so check is
    		// false.
    		if(checkCount>0){
    			sample.setCheck(true);
    		} else {
    			sample.setCheck(false);
    		}
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Wraps the same grouped select with no limit in a subquery, so count(*) gives the number of
	 * distinct germplasm names, which is the total that getDistinctSamplesByStudyID returns over
	 * all its pages.
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctSamplesByStudyID(int studyID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select sa.sample_id, agsl.germplasm_name, agsl.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" + 
			" from sample sa" + 
			" inner join wh_germplasm_study_list agsl" + 
			" on sa.germplasm_id = agsl.germplasm_id" + 
			" left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
			" FROM study s" +
			" INNER JOIN observation_set os ON s.study_id = os.study_id" +
			" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
			" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
			" INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
			" INNER JOIN variable v ON vi.variable_id = v.variable_id" +
			" WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = agsl.germplasm_name and agsl.study_id = agg_study_id" + 
			" where agsl.study_id = ").append(studyID).append(" group by agsl.germplasm_name) as x");
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
	
	/**
	 * Returns all samples linked to the study, from offset 0 with no practical size limit.
	 */
	public List<Sample> getSamplesByStudyID(int studyID) throws MDMSDataSourceException {
		
		return getSamplesByStudyID(studyID, 0, Integer.MAX_VALUE);
	}

	/**
	 * Lists samples of the study by germplasm name without the check subquery, so setCheck is
	 * never called on these Samples.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getSamplesByStudyID(int studyID, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// For an inner join, filtering on study_id in the on clause has the same effect as a where
		// clause; distinct removes repeated id, name and germplasm triples.
		queryBuffer.append("select distinct sa.sample_id, agsl.germplasm_name, agsl.germplasm_id" + 
			" from sample sa" + 
			" inner join wh_germplasm_study_list agsl" + 
			" on sa.germplasm_id = agsl.germplasm_id" + 
			" and agsl.study_id = ").append(studyID).append(" order by agsl.germplasm_name limit ")
			 .append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
            
            sampleList.add(sample);
		}
		return sampleList;
	}
	
	/**
	 * Counts the same distinct triples with no limit, giving the total for getSamplesByStudyID.
	 */
	@SuppressWarnings("unchecked")
	public int getCountSamplesByStudyID(int studyID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select distinct sa.sample_id, agsl.germplasm_name, agsl.germplasm_id" + 
			" from sample sa" + 
			" inner join wh_germplasm_study_list agsl" + 
			" on sa.germplasm_id = agsl.germplasm_id" + 
			" and agsl.study_id = ").append(studyID).append(") as x");
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Counts exact germplasm matches.
	 */
	public int getCountSamplesByGermplasmID(int germplasmID)
			throws MDMSDataSourceException {
		
		return getCountSamplesByGermplasmID(germplasmID, " = ");
	}

	/**
	 * Counts in the same shape as the germplasm list search: the like branches count distinct ids,
	 * matching the grouped rows, while the equality branch counts every row.
	 */
	@SuppressWarnings("unchecked")
	public int getCountSamplesByGermplasmID(int germplasmID, String operator)
			throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		if (operator.equals(" STARTS_WITH ")) {
			// The germplasm id is again compared as text, so 12 counts the distinct ids 12, 120
			// and so on.
			queryBuffer.append("select count(distinct germplasm_id) from sample where germplasm_id")
	           .append(" like ").append("'").append(germplasmID).append("%' and germplasm_id is not null");
		} else if (operator.equals(" CONTAINS ")) {
			queryBuffer.append("select count(distinct germplasm_id) from sample where germplasm_id")
            .append(" like ").append("'%").append(germplasmID).append("%' and germplasm_id is not null");
		} else {
			// Counts the rows of the ungrouped equality select, so several samples that share one
			// germplasm id each add to the total.
			queryBuffer.append("select count(*) from (select sample_id, sample_name, germplasm_id from sample where germplasm_id = ")
			           .append(germplasmID).append(") as x");
		}
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Counts exact name matches.
	 */
	public int getCountSamplesBySampleName(String sampleName)
			throws MDMSDataSourceException {

		return getCountSamplesBySampleName(sampleName, " = ");
	}

	/**
	 * Counts in the same shape as the name list search: the like branches count distinct non-null
	 * names, and the equality branch counts all rows with that exact name.
	 */
	@SuppressWarnings("unchecked")
	public int getCountSamplesBySampleName(String sampleName, String operator)
			throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		if (operator.equals(" STARTS_WITH ")) {
			queryBuffer.append("select count(distinct sample_name) from sample where sample_name")
	           .append(" like ").append("'").append(escapeSql(sampleName)).append("%' and sample_name is not null");
		} else if (operator.equals(" CONTAINS ")) {
			queryBuffer.append("select count(distinct sample_name) from sample where sample_name")
            .append(" like ").append("'%").append(escapeSql(sampleName)).append("%' and sample_name is not null");
		} else {
			// The escaped name is quoted the same way as in the list query, so both count the same
			// rows.
			queryBuffer.append("select count(*) from (select sample_id, sample_name, germplasm_id from sample where sample_name = '")
			           .append(escapeSql(sampleName)).append("') as x");
		}
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Counts the distinct rows returned by getDistinctSamplesByStandardTermID; the inner order by
	 * does not change the count.
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctSamplesByStandardTermID(int standardTermID)
			throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select distinct sa.sample_id, sample_name, germplasm_id" + 
				" from variable v" + 
				" inner join variable_value vv" + 
				" on v.variable_id = vv.variable_id" + 
				" and v.standard_term_id = ").append(standardTermID).append( 
				" inner join observation_set_value osv" + 
				" on osv.variable_value_id = vv.variable_value_id" + 
				" inner join observation_set os" + 
				" on os.observation_set_id = osv.observation_set_id" +
				" inner join sample sa" + 
				" on sa.sample_id = os.sample_id order by sample_name) as x");
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Returns all germplasm entries of the project, with their check flags.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByProjectID(int projectID) throws MDMSDataSourceException {

		return getDistinctSamplesByProjectID(projectID, 0, Integer.MAX_VALUE);
	}

	/**
	 * Works like the study version but joins wh_germplasm_project_list, so the sample name and
	 * germplasm id come from the project list, with one row per germplasm name.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByProjectID(int projectID, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// The check subquery maps each study to its project through wh_study_list and counts
		// 'Check' values per sample name and project, then matches on germplasm name and project
		// id.
		queryBuffer.append("select sa.sample_id, agpl.germplasm_name, agpl.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" + 
			" from sample sa" + 
			" inner join wh_germplasm_project_list agpl" + 
			" on sa.germplasm_id = agpl.germplasm_id" + 
			" left join (SELECT sam.sample_name as agg_sample_name, p.project_id as agg_project_id, COUNT(sam.sample_name) as cnt_sample_name" +
			" FROM study s inner join wh_study_list p on p.study_id = s.study_id" +
			" INNER JOIN observation_set os ON s.study_id = os.study_id" +
			" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
			" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
			" INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
			" INNER JOIN variable v ON vi.variable_id = v.variable_id" +
			" WHERE v.variable_name='Check' group by agg_sample_name, agg_project_id) as asa on asa.agg_sample_name = agpl.germplasm_name and agpl.project_id = agg_project_id" + 
			" where agpl.project_id = ").append(projectID).append(" group by agpl.germplasm_name order by agpl.germplasm_name limit ")
			 .append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
          Object[] itemArray = (Object[]) sampleIterator.next();
          
          Integer sampleId;
      	  String sampleName;
      	  Integer germplasmId;
      	  Integer checkCount;
        	
      	  sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
          sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
          germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
          // A null count becomes 0, and any count above 0 sets check to true.
          checkCount = itemArray[3] != null ? ((BigInteger) itemArray[3]).intValue() : 0 ;
        	
          Sample sample = new Sample();
    		
          sample.setSampleId(sampleId);
          sample.setSampleName(sampleName);
          sample.setGermplasmId(germplasmId);
          
          if(checkCount>0){
    		  sample.setCheck(true);
          } else {
        	  sample.setCheck(false);
          }
            
          sampleList.add(sample);
		}
		return sampleList;
	}

	/**
	 * Counts the grouped germplasm names of the project, which is the total for
	 * getDistinctSamplesByProjectID.
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctSamplesByProjectID(int projectID) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select sa.sample_id, agpl.germplasm_name, agpl.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" + 
				" from sample sa" + 
				" inner join wh_germplasm_project_list agpl" + 
				" on sa.germplasm_id = agpl.germplasm_id" + 
				" left join (SELECT sam.sample_name as agg_sample_name, p.project_id as agg_project_id, COUNT(sam.sample_name) as cnt_sample_name" +
				" FROM study s inner join wh_study_list p on p.study_id = s.study_id" +
				" INNER JOIN observation_set os ON s.study_id = os.study_id" +
				" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
				" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
				" INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
				" INNER JOIN variable v ON vi.variable_id = v.variable_id" +
				" WHERE v.variable_name='Check' group by agg_sample_name, agg_project_id) as asa on asa.agg_sample_name = agpl.germplasm_name and agpl.project_id = agg_project_id" +
				" where agpl.project_id = ").append(projectID).append(" group by agpl.germplasm_name) as x");
			
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Returns all samples that match the variable, with their check flags.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByVariable(Variable variable) throws MDMSDataSourceException {
		
		return getDistinctSamplesByVariable(variable, 0, Integer.MAX_VALUE);
	}

	/**
	 * Finds samples in studies that have a variable matching the given one on name, standard term,
	 * scale, main value type and variable type; getStandardTerm() and getScale() must be non-null,
	 * or the calls below throw NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByVariable(Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// max() is used because grouping by sample name can merge rows from several studies that
		// each carry their own check count, and it keeps the largest of them; the inner join on
		// variable_value keeps only variables that have at least one value.
		queryBuffer.append("select sa.sample_id, sa.sample_name, sa.germplasm_id, max(if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name))" +  
		    " from sample sa inner join observation_set os on os.sample_id = sa.sample_id inner join variable v on v.study_id = os.study_id inner join variable_value vv" + 
		    " on vv.variable_id  = v.variable_id" +
		    " left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
	     	" FROM study s" +
	     	" INNER JOIN observation_set os ON s.study_id = os.study_id" +
	     	" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
	     	" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
		    " INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
		    " INNER JOIN variable v ON vi.variable_id = v.variable_id" +
		    " WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = sa.sample_name and os.study_id = agg_study_id" +
		    " where v.variable_name = '")
			 .append(escapeSql(variable.getVariableName())).append("' and v.standard_term_id ");
		
		// A null term id is written as "is null" because "= null" never matches in SQL; term id 7
		// gives "v.standard_term_id = 7".
		if (variable.getStandardTerm().getStandardTermId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());}
		
		queryBuffer.append(" and v.main_scale_id ");
		
		// The scale id follows the same rule: a null scale id becomes "is null", and otherwise the
		// clause is "= id".
		if (variable.getScale().getScaleId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getScale().getScaleId());}
		
		// String.valueOf turns the value type and variable type into text, and both are escaped
		// before being quoted.
		queryBuffer.append(" and v.main_value_type = '")
		 .append(escapeSql(String.valueOf(variable.getMainValueType()))).append("' and v.variable_type = '")
		 .append(escapeSql(String.valueOf(variable.getVariableType()))).append("' group by sa.sample_name order by sa.sample_name limit ")
		 .append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	Integer checkCount;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
    		checkCount = itemArray[3] != null ? ((BigInteger) itemArray[3]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
    		
    		if(checkCount>0){
    			sample.setCheck(true);
    		} else {
    			sample.setCheck(false);
    		}
            
            sampleList.add(sample);
		}
		return sampleList;
	}

	/**
	 * Counts the groups of the variable search with no limit, where each sample name is one group,
	 * giving the total for getDistinctSamplesByVariable.
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctSamplesByVariable(Variable variable) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select sa.sample_id, sa.sample_name, sa.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" +  
			    " from sample sa inner join observation_set os on os.sample_id = sa.sample_id inner join variable v on v.study_id = os.study_id inner join variable_value vv" + 
			    " on vv.variable_id  = v.variable_id" +
			    " left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
		     	" FROM study s" +
		     	" INNER JOIN observation_set os ON s.study_id = os.study_id" +
		     	" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
		     	" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
			    " INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
			    " INNER JOIN variable v ON vi.variable_id = v.variable_id" +
			    " WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = sa.sample_name and os.study_id = agg_study_id" +
			    " where v.variable_name = '")
				 .append(escapeSql(variable.getVariableName())).append("' and v.standard_term_id ");
			
			// The term and scale clauses are built exactly as in the list query so both count the
			// same groups.
			if (variable.getStandardTerm().getStandardTermId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());}
			
			queryBuffer.append(" and v.main_scale_id ");
			
			if (variable.getScale().getScaleId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getScale().getScaleId());}
			
			queryBuffer.append(" and v.main_value_type = '")
			 .append(escapeSql(String.valueOf(variable.getMainValueType()))).append("' and v.variable_type = '")
			 .append(escapeSql(String.valueOf(variable.getVariableType()))).append("' group by sa.sample_name) as x");
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}

	/**
	 * Returns all samples that match the variable within one study.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByStudyIDAndVariable(int studyID, Variable variable) throws MDMSDataSourceException {
		
		return getDistinctSamplesByStudyIDAndVariable(studyID, variable, 0, Integer.MAX_VALUE);
	}

	/**
	 * Same match as the variable search, limited to observation sets of one study and grouped by
	 * study and name.
	 */
	@SuppressWarnings("unchecked")
	public List<Sample> getDistinctSamplesByStudyIDAndVariable(int studyID, Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
		
		if (startRecord < 0 && resultSize < 0)
	    	throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
		
		List<Object> queryList = new ArrayList<Object>();
		List<Sample> sampleList = new ArrayList<Sample>();
		StringBuffer queryBuffer = new StringBuffer();
		
		// No max() is needed here: with study and name fixed, every row of a group joins the same
		// subquery row, or none, so all rows of a group carry the same count.
		queryBuffer.append("select sa.sample_id, sa.sample_name, sa.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" +  
		    " from sample sa inner join observation_set os on os.sample_id = sa.sample_id inner join variable v on v.study_id = os.study_id inner join variable_value vv" + 
		    " on vv.variable_id  = v.variable_id" +
		    " left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
	     	" FROM study s" +
	     	" INNER JOIN observation_set os ON s.study_id = os.study_id" +
	     	" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
	     	" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
		    " INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
		    " INNER JOIN variable v ON vi.variable_id = v.variable_id" +
		    " WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = sa.sample_name and os.study_id = agg_study_id" +
		    " where v.variable_name = '")
			 .append(escapeSql(variable.getVariableName())).append("' and v.standard_term_id ");
		
		if (variable.getStandardTerm().getStandardTermId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());}
		
		queryBuffer.append(" and v.main_scale_id ");
		
		if (variable.getScale().getScaleId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getScale().getScaleId());}
		
		// The study filter sits between the value-type and variable-type tests, and there is no
		// order by, so the database decides row order before the limit is applied.
		queryBuffer.append(" and v.main_value_type = '")
		 .append(escapeSql(String.valueOf(variable.getMainValueType()))).append("' and os.study_id = ").append(studyID).append(" and v.variable_type = '")
		 .append(escapeSql(String.valueOf(variable.getVariableType()))).append("' group by os.study_id, sa.sample_name limit ")
		 .append(startRecord).append(", ").append(resultSize);
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());

		Iterator<Object> sampleIterator = queryList.iterator();

		while(sampleIterator.hasNext()) {
		
            Object[] itemArray = (Object[]) sampleIterator.next();
            
            Integer sampleId;
        	String sampleName;
        	Integer germplasmId;
        	Integer checkCount;
        	
        	sampleId = itemArray[0] != null ? ((Integer) itemArray[0]).intValue() : 0 ;
    		sampleName = itemArray[1] != null ? itemArray[1].toString().trim() : "" ;
    		germplasmId = itemArray[2] != null ? ((Integer) itemArray[2]).intValue() : 0 ;
    		checkCount = itemArray[3] != null ? ((BigInteger) itemArray[3]).intValue() : 0 ;
        	
    		Sample sample = new Sample();
    		
    		sample.setSampleId(sampleId);
    		sample.setSampleName(sampleName);
    		sample.setGermplasmId(germplasmId);
    		
    		if(checkCount>0){
    			sample.setCheck(true);
    		} else {
    			sample.setCheck(false);
    		}
            
            sampleList.add(sample);
		}
		return sampleList;
	}

	/**
	 * Counts the groups of the study and variable search with no limit, giving the total for
	 * getDistinctSamplesByStudyIDAndVariable.
	 */
	@SuppressWarnings("unchecked")
	public int getCountDistinctSamplesByStudyIDAndVariable(int studyID, Variable variable) throws MDMSDataSourceException {

		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select count(*) from (select sa.sample_id, sa.sample_name, sa.germplasm_id, if(asa.cnt_sample_name is null, 0, asa.cnt_sample_name)" +  
			    " from sample sa inner join observation_set os on os.sample_id = sa.sample_id inner join variable v on v.study_id = os.study_id inner join variable_value vv" + 
			    " on vv.variable_id  = v.variable_id" +
			    " left join (SELECT sam.sample_name as agg_sample_name, os.study_id as agg_study_id, COUNT(sam.sample_name) as cnt_sample_name" +
		     	" FROM study s" +
		     	" INNER JOIN observation_set os ON s.study_id = os.study_id" +
		     	" INNER JOIN sample sam ON os.sample_id=sam.sample_id" +
		     	" INNER JOIN observation_set_value osv ON os.observation_set_id=osv.observation_set_id" +
			    " INNER JOIN value_int vi ON osv.variable_value_id = vi.variable_value_id" +
			    " INNER JOIN variable v ON vi.variable_id = v.variable_id" +
			    " WHERE v.variable_name='Check' group by agg_sample_name, agg_study_id) as asa on asa.agg_sample_name = sa.sample_name and os.study_id = agg_study_id" +
			    " where v.variable_name = '")
				 .append(escapeSql(variable.getVariableName())).append("' and v.standard_term_id ");
			
			if (variable.getStandardTerm().getStandardTermId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getStandardTerm().getStandardTermId());}
			
			queryBuffer.append(" and v.main_scale_id ");
			
			if (variable.getScale().getScaleId()==null){ queryBuffer.append("is null ");} else { queryBuffer.append("= ").append(variable.getScale().getScaleId());}
			
			// The study id is appended as bare digits, and the grouping by study and name matches
			// the list query.
			queryBuffer.append(" and v.main_value_type = '")
			 .append(escapeSql(String.valueOf(variable.getMainValueType()))).append("' and os.study_id = ").append(studyID).append(" and v.variable_type = '")
			 .append(escapeSql(String.valueOf(variable.getVariableType()))).append("' group by os.study_id, sa.sample_name) as x");
		
		queryList = this.getDataAccess().executeQuery(queryBuffer.toString());
		
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
	}
}
