/*
 * Reads standard terms and their categories (one row per group_name) through the data access of
 * the inherited data source, returning them as StandardTerm lists or as counts. Each listing
 * overload delegates to a four-argument form that takes a variable set type, a start record and a
 * result size. The type "ALL VARIABLE SETS" reads the standard_term table alone. Any other type
 * joins through variable, variable_variable and variable_set, keeping only terms used in sets
 * whose vs_type equals that text. Listings pass the type through escapeSqlLiteral, append the
 * paging values as a LIMIT clause and turn the rows into objects in parseStandardTermResults. Each
 * count method wraps the same filter and grouping as its listing in count(*).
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

public class StandardTermFunctions extends MDMSFunctions {
	public StandardTermFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}
	
	/* This function checks all  Standard Term Categories */
	public List<StandardTerm> getAllStandardTermCategories() throws MDMSDataSourceException {
		// With start 0 and Integer.MAX_VALUE as the row count, every category comes back in a
		// single page.
		return getAllStandardTermCategories ("ALL VARIABLE SETS", 0, Integer.MAX_VALUE);
	}
	
	/* This function checks all Standard Term Categories by Variable Set Type.*/
	public List<StandardTerm> getAllStandardTermCategories(String returnType) throws MDMSDataSourceException{
		return getAllStandardTermCategories (returnType, 0, Integer.MAX_VALUE);
	}
	
	/*This function checks all  Standard Term Categories with Paged Result*/
	public List<StandardTerm> getAllStandardTermCategories(int startRecord, int resultSize) throws MDMSDataSourceException{
		return getAllStandardTermCategories ("ALL VARIABLE SETS", startRecord, resultSize);
	}
	
	/*This function checks all  Standard Term Categories by Variable Set Type with Paged Result*/
	public List<StandardTerm> getAllStandardTermCategories(String returnType, int startRecord, int resultSize) throws MDMSDataSourceException{
		// The call is rejected only when startRecord and resultSize are both negative; any other
		// pair goes into the LIMIT clause unchanged.
		if (startRecord < 0 && resultSize < 0){
			throw new IllegalArgumentException ("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<StandardTerm> standardTermList = new ArrayList<StandardTerm>();
		
		// returnType must not be null, because equals is called on it. Only the exact text "ALL
		// VARIABLE SETS" selects the unfiltered query; any other value is compared with
		// vse.vs_type.
		if (!returnType.equals("ALL VARIABLE SETS")){
			// Grouping by group_name gives one row per category, and the term columns are taken
			// from one row of that group. In "limit start, size", start rows are skipped and up to
			// size rows follow, so startRecord 20 and resultSize 10 give the 21st to 30th
			// categories by group name.
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select v.standard_term_id, term_name, term_abbreviation, " +
							"term_description, group_name from standard_term st " +
							"inner join variable v inner join variable_variable vva on vva.child_variable_id = v.variable_id " +
								"inner join variable_set vse " +
								"on vse.set_variable_id = vva.parent_variable_id " +
								"on v.standard_term_id = st.standard_term_id and vse.vs_type = '")
								.append(escapeSqlLiteral(returnType)).append("' group by group_name order by group_name limit ").append(startRecord).append(", ").append(resultSize).toString());
		}else{
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select standard_term_id, term_name, term_abbreviation, term_description, " +
							"group_name from standard_term group by group_name order by group_name limit ")
							.append(startRecord).append(", ").append(resultSize).toString());
		}
		
		// The rows must keep the five-column order of the select lists above, because the parser
		// reads them by position.
		standardTermList = parseStandardTermResults(queryList);
		
		return standardTermList;

	}
	
	/*This function counts all Standard Term Categories*/
	public int getCountAllStandardTermCategories() throws MDMSDataSourceException{
		return getCountAllStandardTermCategories("ALL VARIABLE SETS");
	}
	
	/*This function counts all Standard Term Categories by Variable Set Type*/
	public int getCountAllStandardTermCategories(String returnType) throws MDMSDataSourceException{
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		// The same type rule applies as in the listing. The inner query groups by group_name, so
		// the outer count(*) counts categories, not terms.
		if (!returnType.equals("ALL VARIABLE SETS")){
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select count(*) from (select v.standard_term_id, " +
							"term_name, term_abbreviation, term_description, group_name from " +
							"standard_term st " +
							"inner join variable v on v.standard_term_id = st.standard_term_id " +
								"inner join variable_variable vva on vva.child_variable_id = v.variable_id inner join variable_set vse on vse.set_variable_id = vva.parent_variable_id and vse.vs_type = '")
								.append(escapeSqlLiteral(returnType)).append("' group by group_name) as x").toString());
		}else{
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					"select count(*) from (select standard_term_id, term_name, term_abbreviation, " +
					"term_description, group_name from standard_term group by group_name) as x");
		}
		
		// The single result row holds the count(*) value, which the data access returns as a
		// BigInteger; intValue narrows it to int. For example, 12 terms spread over 3 group_name
		// values give 3.
		count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
		
	}
	
	/*This function gets All Standard Terms*/
	public List<StandardTerm> getAllStandardTerms() throws MDMSDataSourceException{
		return getAllStandardTerms("ALL VARIABLE SETS", 0, Integer.MAX_VALUE);
	}
	
	/*This function gets All Standard Terms by Variable Set Type*/
	public List<StandardTerm> getAllStandardTerms(String returnType) throws MDMSDataSourceException{
		return getAllStandardTerms(returnType, 0, Integer.MAX_VALUE);
	}
	
	/*This function gets All Standard Terms with Paged Result*/
	public List<StandardTerm> getAllStandardTerms(int startRecord, int resultSize) throws MDMSDataSourceException{
		return getAllStandardTerms("ALL VARIABLE SETS", startRecord, resultSize);
	}
	
	/*This function gets All Standard Terms by Variable Set Type with Paged Result*/
	public List<StandardTerm> getAllStandardTerms(String returnType, int startRecord, int resultSize) 
		throws MDMSDataSourceException{
		// The call is rejected only when both paging values are negative.
		if (startRecord < 0 && resultSize < 0){
			throw new IllegalArgumentException ("Invalid Parameters for returning Paged Results.");
		}
		
		List<Object> queryList = new ArrayList<Object>();
		List<StandardTerm> standardTermList = new ArrayList<StandardTerm>();
		
		// Grouping by standard_term_id collapses a term that matches through several variables or
		// sets into one row. Terms are sorted by term_name before the LIMIT window is applied.
		if (!returnType.equals("ALL VARIABLE SETS")){
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select v.standard_term_id, term_name, term_abbreviation, " +
							"term_description, group_name from standard_term st " +
							"inner join variable v on v.standard_term_id = st.standard_term_id " +
							"inner join variable_variable vva on vva.child_variable_id = v.variable_id " +
							"inner join variable_set vse on vse.set_variable_id = vva.parent_variable_id and " +
							"vse.vs_type = '")
								.append(escapeSqlLiteral(returnType)).append("' group by standard_term_id order by " +
										"term_name limit ").append(startRecord).append(", ")
										.append(resultSize).toString());
		}else{
			// With no type filter, every standard_term row is listed without grouping, sorted by
			// term_name.
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select standard_term_id, term_name, term_abbreviation, " +
							"term_description, group_name from standard_term " +
							"order by term_name limit ").append(startRecord).append(", ").append(resultSize)
							.toString());
		}

		standardTermList = parseStandardTermResults(queryList);
		
		return standardTermList;

	}
	
	/*This function counts all Standard Terms*/
	public int getCountAllStandardTerms() throws MDMSDataSourceException{
		return getCountAllStandardTerms("ALL VARIABLE SETS");
	}
	
	/*This function counts all Standard Terms by Variable Set Type.*/
	public int getCountAllStandardTerms(String returnType) throws MDMSDataSourceException{
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;
		
		if (!returnType.equals("ALL VARIABLE SETS")){
			// The inner query groups by standard_term_id, so a term linked to several matching
			// sets is counted once, as in the matching listing.
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery(
					new StringBuilder("select count(*) from (select v.standard_term_id, " +
							"term_name, term_abbreviation, term_description, group_name from " +
							"standard_term st inner join variable v on v.standard_term_id = " +
							"st.standard_term_id inner join variable_variable vva on vva.child_variable_id = " +
							"v.variable_id inner join variable_set vse on vse.set_variable_id = " +
							"vva.parent_variable_id and vse.vs_type = '")
                        .append(escapeSqlLiteral(returnType)).append("' group by standard_term_id) as x").toString());
		}else{
			queryList = this.getMDMSDataSource().getDataAccess().executeQuery("select count(*) from " +
					"(select standard_term_id, term_name, term_abbreviation, term_description, group_name " +
					"from standard_term) as x");
		}
		
        // The count arrives as a BigInteger in the first and only row.
        count = ((BigInteger)queryList.get(0)).intValue();
		
		return count;
		
	}
	
	/* Escapes a value for use inside a single-quoted SQL string literal. */
	private static String escapeSqlLiteral(String value){
		// Each backslash is doubled first, then each single quote, to fit the value inside the
		// '...' literal that the callers build. For example, a'b\c becomes a''b\\c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Each result row is an Object[] holding id, name, abbreviation, description and group name in
	 * that order, and each becomes one StandardTerm. An empty query result gives an empty list.
	 */
	private List<StandardTerm> parseStandardTermResults(List<Object> queryList){
		
		List<StandardTerm> standardTermList = new ArrayList<StandardTerm>();
		Iterator<Object> standardTermIterator = queryList.iterator();
		
		while (standardTermIterator.hasNext()){
			Object[] itemArray = (Object[])standardTermIterator.next();
			
        	// The id is cast without a null check: a null stays null, and a value of another type
        	// throws ClassCastException.
        	Integer standardTermId = (Integer)itemArray[0];
        	
        	// Text columns are trimmed, and a null column becomes an empty string, so these four
        	// fields are never null.
        	String termName = itemArray[1] != null ? itemArray[1].toString().trim(): "";
	        String termAbbreviation = itemArray[2] != null ? itemArray[2].toString().trim(): "";
	        String termDescription = itemArray[3] != null ? itemArray[3].toString().trim(): "";
	        String groupName = itemArray[4] != null ? itemArray[4].toString().trim(): "";
        	
        	StandardTerm standardTerm = new StandardTerm();
        	standardTerm.setStandardTermId(standardTermId);
        	standardTerm.setTermName(termName);
        	standardTerm.setTermAbbreviation(termAbbreviation);
        	standardTerm.setTermDescription(termDescription);
        	standardTerm.setGroupName(groupName);
        	
        	standardTermList.add(standardTerm);
    	}
		
		return standardTermList;
	}
}
