/*
 * Reads standard terms from wh_trait_vars_list by building SQL text, running it through
 * getMDMSDataSource().getDataAccess().executeQuery, and turning each returned row into a
 * VariableStandardTerm. There are two listings: one grouped by group_name, giving one row per
 * category with its counts stubbed as -1, and one giving every term ordered by term_name. Each
 * listing has a no-argument form, a paged form using "limit offset, count", and a count method
 * that wraps the matching select in a subquery so callers can work out page totals. Both listings
 * feed the shared parseStandardTermResults, which depends on the eleven-column order they share.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.VariableStandardTerm;

public class VariableStandardTermFunctions extends MDMSFunctions {

	public VariableStandardTermFunctions(MDMSDataSource dataSource) {
		super(dataSource);
	}

	/**
	 * Get all categories of standard terms from the database
	 */
	public List<VariableStandardTerm> getAllVariableStandardTermCategories()
			throws MDMSDataSourceException {
		// An offset of 0 with Integer.MAX_VALUE as the row count returns every category in one
		// call.
		return getAllVariableStandardTermCategories(0, Integer.MAX_VALUE);
	}

	/**
	 * Get a set of categories of standard terms from the database
	 */
	public List<VariableStandardTerm> getAllVariableStandardTermCategories(int startRecord, int resultSize)
			throws MDMSDataSourceException {

		// Negative values are rejected before any SQL is built, and they would otherwise be
		// written straight into the limit clause. A resultSize of 0 passes the check and produces
		// "limit n, 0", which returns an empty list.
		if (startRecord < 0 || resultSize < 0) {
			throw new IllegalArgumentException(
					"Invalid Parameters for returning Paged Results.");
		}
		List<Object> queryList = new ArrayList<Object>();
		List<VariableStandardTerm> standardTermList = new ArrayList<VariableStandardTerm>();

		// Grouping by group_name gives one row per category, so the per-term columns come from
		// whichever row the database picks for each group. The three -1 literals keep the row at
		// eleven columns, so parseStandardTermResults can read it like a term row.
		queryList = getMDMSDataSource()
				.getDataAccess()
				.executeQuery(
						new StringBuilder(
								"select ")
								.append("standard_term_id, ")
								.append("term_name, ")
								.append("term_abbreviation, ")
								.append("term_description, ")
								.append("group_name, ")
								.append("main_value_type, ")
								.append("main_scale_id, ")
								.append("scale_name, ")
								.append("-1, ") //study_count
								.append("-1, ") //germplasm_count
								.append("-1 ") //observation_count
								.append("from wh_trait_vars_list ")
								.append("group by group_name ")
								.append("order by group_name limit ")
								.append(startRecord).append(", ")
								.append(resultSize).toString());

		// Rows keep the group_name order of the query because the parser appends them in iteration
		// order.
		standardTermList = parseStandardTermResults(queryList);

		return standardTermList;
	}

	/**
	 * Get the number of categories of standard term categories from the database
	 * 
	 */
	public int getCountAllVariableStandardTermCategories()
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;

		// Counting the grouped subquery gives the number of distinct group_name values, which
		// matches the row count of the paged listing. For example, 25 terms spread over 3 groups
		// give 3.
		queryList = getMDMSDataSource()
				.getDataAccess()
				.executeQuery(
						new StringBuilder(
								"select count(*) from (select ")
								.append("standard_term_id, ")
								.append("term_name, ")
								.append("term_abbreviation, ")
								.append("term_description, ")
								.append("group_name, ")
								.append("main_value_type, ")
								.append("main_scale_id, ")
								.append("scale_name ")
								.append("from wh_trait_vars_list ")
								.append("group by group_name")
								.append(") as x").toString());

		// count(*) arrives as a single BigInteger element, and intValue keeps only its low 32
		// bits.
		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}

	/**
	 * Get all standard terms from the database
	 */
	public List<VariableStandardTerm> getAllVariableStandardTerms()
			throws MDMSDataSourceException {
		// This returns every term from the first row, in term_name order.
		return getAllVariableStandardTerms(0, Integer.MAX_VALUE);
	}

	/**
	 * Get a set of standard terms from the database
	 */
	public List<VariableStandardTerm> getAllVariableStandardTerms(int startRecord, int resultSize)
			throws MDMSDataSourceException {

		if (startRecord < 0 || resultSize < 0) {
			throw new IllegalArgumentException(
					"Invalid Parameters for returning Paged Results.");
		}
		List<Object> queryList = new ArrayList<Object>();
		List<VariableStandardTerm> standardTermList = new ArrayList<VariableStandardTerm>();

		// This query has no grouping, so there is one row per line of wh_trait_vars_list with its
		// real count columns. The term_name ordering keeps successive pages consistent with each
		// other.
		queryList = getMDMSDataSource()
				.getDataAccess()
				.executeQuery(
						new StringBuilder(
								"select ")
								.append("standard_term_id, ")
								.append("term_name, ")
								.append("term_abbreviation, ")
								.append("term_description, ")
								.append("group_name, ")
								.append("main_value_type, ")
								.append("main_scale_id, ")
								.append("scale_name, ")
								.append("study_count, ")
								.append("germplasm_count, ")
								.append("observation_count ")
								.append("from wh_trait_vars_list ")
								.append("order by term_name limit ")
								.append(startRecord).append(", ")
								.append(resultSize).toString());

		standardTermList = parseStandardTermResults(queryList);

		return standardTermList;
	}

	/**
	 * Get the number of standard terms from the database
	 * 
	 */
	public int getCountAllVariableStandardTerms()
			throws MDMSDataSourceException {
		List<Object> queryList = new ArrayList<Object>();
		int count = 0;

		// The ungrouped subquery counts every row of wh_trait_vars_list, which matches the total
		// that getAllVariableStandardTerms pages through.
		queryList = getMDMSDataSource()
				.getDataAccess()
				.executeQuery(
						new StringBuilder(
								"select count(*) from (select ")
								.append("standard_term_id, ")
								.append("term_name, ")
								.append("term_abbreviation, ")
								.append("term_description, ")
								.append("group_name, ")
								.append("main_value_type, ")
								.append("main_scale_id, ")
								.append("scale_name, ")
								.append("study_count, ")
								.append("germplasm_count, ")
								.append("observation_count ")
								.append("from wh_trait_vars_list")
								.append(") as x").toString());

		count = ((BigInteger) queryList.get(0)).intValue();

		return count;
	}

	/**
	 * Handles the parsing of the rows of records returned from query done for
	 * standard terms.
	 * 
	 * @param queryList
	 *            - a List of standard term records.
	 */
	private List<VariableStandardTerm> parseStandardTermResults(
			List<Object> queryList) {
		List<VariableStandardTerm> standardTermList = new ArrayList<VariableStandardTerm>();

		// Each element must be an Object[] with the eleven columns in the order both selects list
		// them. A shorter row or a different order fails on an index or a cast.
		Iterator<Object> standardTermIterator = queryList.iterator();
		while (standardTermIterator.hasNext()) {
			Object[] itemArray = (Object[]) standardTermIterator.next();
			
			// The id is cast without a null check, so a null id stays null rather than becoming 0.
			Integer standardTermId = (Integer) itemArray[0];
			// Text columns are trimmed, and a null becomes "" so that callers never receive null
			// strings.
			String termName = itemArray[1] != null ? itemArray[1].toString()
					.trim() : "";
			String termAbbreviation = itemArray[2] != null ? itemArray[2]
					.toString().trim() : "";
			String termDescription = itemArray[3] != null ? itemArray[3]
					.toString().trim() : "";
			String groupName = itemArray[4] != null ? itemArray[4].toString()
					.trim() : "";
			String mainValueType = itemArray[5] != null ? itemArray[5]
					.toString().trim() : "";
			// A missing scale id stays null here, unlike the count columns, which fall back to 0.
			Integer scaleId = itemArray[6] != null ? (Integer) itemArray[6]
					: null;
			String scaleName = itemArray[7] != null ? itemArray[7].toString()
					.trim() : "";

			// Count columns arrive as BigInteger, but the -1 literals of the category query as
			// Integer, so both are read as Number. A null count becomes 0.
			long studyCount = itemArray[8] != null ? ((Number)itemArray[8]).longValue() : 0;
			long germplasmCount = itemArray[9] != null ? ((Number)itemArray[9]).longValue() : 0;
			long observationCount = itemArray[10] != null ? ((Number)itemArray[10]).longValue() : 0;

			VariableStandardTerm standardTerm = new VariableStandardTerm();
			standardTerm.setStandardTermId(standardTermId);
			standardTerm.setTermName(termName);
			standardTerm.setTermAbbreviation(termAbbreviation);
			standardTerm.setTermDescription(termDescription);
			standardTerm.setGroupName(groupName);
			standardTerm.setScaleId(scaleId);
			standardTerm.setScaleName(scaleName);
			standardTerm.setMainValueType(mainValueType);
			standardTerm.setStudyCount(studyCount);
			standardTerm.setGermplasmCount(germplasmCount);
			standardTerm.setObservationCount(observationCount);
			
			standardTermList.add(standardTerm);
		}

		// An empty query result gives an empty list, not null.
		return standardTermList;
	}
}
