/*
 * Checks the variable queries of one sample database against known rows. Each test calls a list
 * query and compares the variable names in order through names, then spot-checks the joined
 * method, scale and standard term. It then checks the matching count query and a paged call. One
 * VariableFunctions instance is opened before all tests and shared by them, so the tests only read
 * data. Every paged call here behaves as start index then page size, as the expected sizes show.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * Variables on the sample database.
 */
public class VariableFunctionsTest {
	/**
	 * Assigned only in open, so every test depends on that setup having run first.
	 */
	private static VariableFunctions variables;

	/**
	 * Runs once before any test in the class, so the sample database is opened a single time for
	 * the whole class.
	 */
	@BeforeClass
	public static void open() throws Exception {
		variables = SampleDatabase.open().getVariableFunctions();
	}

	/**
	 * Keeps the result order, so one assertEquals checks both which variables came back and in
	 * what order; an empty result gives an empty list.
	 */
	static List<String> names(List<Variable> list) {
		List<String> names = new ArrayList<String>();
		for (Variable variable : list) {
			names.add(variable.getVariableName());
		}
		return names;
	}

	@Test
	public void studyMartColumnsStartWithTheFixedOnes() throws Exception {
		// The three fixed columns Main GID, Germplasm Name and Study come first, then the real
		// variables sorted by name.
		List<Variable> list = variables.getAllDistinctVariablesForStudyMart();
		assertEquals(Arrays.asList("Main GID", "Germplasm Name", "Study", "Leaf Color", "Notes", "Panicle Length",
				"Plant Height", "Season", "Tiller Count"), names(list));
		// Even the fixed Main GID column carries a germplasm count, and it is expected with a
		// scale id of -1.
		assertEquals(4, list.get(0).getGermplasmCount());
		assertEquals(Integer.valueOf(-1), list.get(0).getScale().getScaleId());
		// Index 6 is Plant Height: three fixed columns plus Leaf Color, Notes and Panicle Length
		// come before it.
		Variable height = list.get(6);
		assertEquals(Long.valueOf(1), height.getVariableId());
		assertEquals("Ruler", height.getMethod().getMethodName());
		assertEquals("Agronomic", height.getStandardTerm().getGroupName());
		assertEquals(80.0, height.getMinValue(), 1e-9);
		assertEquals(110.0, height.getMaxValue(), 1e-9);
		// Over the 7 observations the values average about 95.857, so they sum to about 671,
		// between the minimum 80 and maximum 110.
		assertEquals(95.857, height.getAverageValue(), 1e-3);
		assertEquals(9.437, height.getStdValue(), 1e-3);
		assertEquals(3, height.getStudyCount());
		assertEquals(4, height.getGermplasmCount());
		assertEquals(7, height.getObservationCount());
		// The count of 9 includes the three fixed columns, matching the list size above.
		assertEquals(9, variables.getCountAllDistinctVariablesForStudyMart());
		// Paging applies only after the fixed columns: start 1 with size 2 skips Leaf Color and
		// takes Notes and Panicle Length, while the three fixed columns stay.
		assertEquals(Arrays.asList("Main GID", "Germplasm Name", "Study", "Notes", "Panicle Length"),
				names(variables.getAllDistinctVariablesForStudyMart(1, 2)));
	}

	/**
	 * A negative start and size must fail with IllegalArgumentException here, whereas observation
	 * set paging reports MDMSDataSourceException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void negativePagingIsRefused() throws Exception {
		variables.getAllDistinctVariablesForStudyMart(-1, -1);
	}

	@Test
	public void variablesOfAStandardTerm() throws Exception {
		List<Variable> list = variables.getDistinctVariablesByStandardTermID(1);
		// Dataset 11 holds a measured and a single-value Plant Height.
		assertEquals(Arrays.asList("Panicle Length", "Plant Height", "Plant Height"), names(list));
		assertEquals("Caliper", list.get(0).getMethod().getMethodName());
		assertEquals("cm", list.get(1).getScale().getScaleName());
		// The count includes both Plant Height rows, so it counts variable rows rather than names.
		assertEquals(3, variables.getCountDistinctVariablesByStandardTermID(1));
		// Start 1 with size 5 drops Panicle Length and leaves the two Plant Height rows.
		assertEquals(Arrays.asList("Plant Height", "Plant Height"), names(variables.getDistinctVariablesByStandardTermID(1, 1, 5)));
	}

	@Test
	public void measuredVariablesByTermScaleAndTypeWithTheirUse() throws Exception {
		List<Variable> list = variables.getVariablesByVariableStandardTermIDAndScaleIDAndValueType(1, 1, "DOUBLE");
		assertEquals(Arrays.asList("Panicle Length", "Plant Height"), names(list));
		// Plant Height is used in 3 studies with 7 observations, while Panicle Length appears in
		// only 1 study.
		assertEquals(3, list.get(1).getStudyCount());
		assertEquals(7, list.get(1).getObservationCount());
		assertEquals(1, list.get(0).getStudyCount());
		assertEquals(2, variables.getCountVariablesByVariableStandardTermIDAndScaleIDAndValueType(1, 1, "DOUBLE"));
		// A scale that matches nothing gives an empty list, not an exception.
		assertEquals(0, variables.getVariablesByVariableStandardTermIDAndScaleIDAndValueType(1, 2, "DOUBLE").size());
	}

	@Test
	public void variablesOfAStudy() throws Exception {
		// Study 10 also lists Check, a variable that the study mart list does not include.
		List<Variable> list = variables.getVariablesByStudyID(10);
		assertEquals(Arrays.asList("Check", "Leaf Color", "Notes", "Panicle Length", "Plant Height", "Season", "Tiller Count"),
				names(list));
		// Index 5 is Season, the one single-value variable of the study.
		assertEquals("SINGLE_VALUE", list.get(5).getVariableType());
		assertEquals(7, variables.getCountVariablesByStudyID(10));
		// Start 5 over 7 variables leaves only 2.
		assertEquals(2, variables.getVariablesByStudyID(10, 5, 5).size());
	}

	@Test
	public void oneVariable() throws Exception {
		// One lookup by id returns the variable with its term, scale and method already filled in.
		Variable color = variables.getVariableByID(13);
		assertEquals("Leaf Color", color.getVariableName());
		assertEquals("DISCRETE", color.getMainValueType());
		assertEquals("MEASURED", color.getVariableType());
		assertEquals("Leaf color", color.getStandardTerm().getTermName());
		assertEquals("Color scale", color.getScale().getScaleName());
		assertEquals("NOMINAL", color.getScale().getScaleType());
		assertEquals("Scored by eye", color.getMethod().getMethodDescription());
	}

	@Test
	public void variablesOfAProject() throws Exception {
		List<Variable> list = variables.getDistinctVariablesByProjectID(3);
		assertEquals(Arrays.asList("Plant Height", "Season", "Tiller Count"), names(list));
		// Season has id 26 in project 3.
		assertEquals(Long.valueOf(26), list.get(1).getVariableId());
		assertEquals("Field notes", list.get(1).getMethod().getMethodName());
		assertEquals(3, variables.getCountDistinctVariablesByProjectID(3));
		assertEquals(14, variables.getCountDistinctVariablesByProjectID(2));
		// Project 2 has 14 variables, so a page starting at 10 returns only the remaining 4.
		assertEquals(4, variables.getDistinctVariablesByProjectID(2, 10, 10).size());
	}

	@Test
	public void projectVariablesMatchingTheirInfo() throws Exception {
		// Season has term 6 and scale 4.
		List<Variable> list = variables.getDistinctVariablesByProjectIDAndVariableInfo(3, "Season", "MEASURED", "STRING", 4, 6);
		assertEquals(1, list.size());
		assertEquals(Long.valueOf(26), list.get(0).getVariableId());
		assertEquals("Season", list.get(0).getStandardTerm().getTermName());
		assertEquals(1, variables.getCountDistinctVariablesByProjectIDAndVariableInfo(3, "Season", "MEASURED", "STRING", 6, 4));
		List<Variable> heights = variables.getDistinctVariablesByProjectIDAndVariableInfo(2, "Plant Height", "MEASURED", "DOUBLE", 1, 1);
		// Variables 1 and 11 are compared as a set, so the test does not depend on their order.
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 11L)),
				new HashSet<Long>(Arrays.asList(heights.get(0).getVariableId(), heights.get(1).getVariableId())));
		assertEquals(2, variables.getCountDistinctVariablesByProjectIDAndVariableInfo(2, "Plant Height", "MEASURED", "DOUBLE", 1, 1));
	}

	@Test
	public void variablesObservedOnGermplasm() throws Exception {
		List<Variable> list = variables.getDistinctVariablesByGermplasmID(1003);
		assertEquals(Arrays.asList("Leaf Color", "Notes", "Panicle Length", "Plant Height", "Tiller Count"), names(list));
		assertEquals(5, variables.getCountDistinctVariablesByGermplasmID(1003));
		// Start 4 over germplasm 1003's 5 variables leaves 1.
		assertEquals(1, variables.getDistinctVariablesByGermplasmID(1003, 4, 5).size());
		// The result is the union of the variables observed on both germplasm and is sorted by
		// name, so the set's iteration order does not matter.
		HashSet<Integer> germplasm = new HashSet<Integer>(Arrays.asList(10010, 1002));
		assertEquals(Arrays.asList("Check", "Leaf Color", "Notes", "Panicle Length", "Plant Height", "Tiller Count"),
				names(variables.getDistinctVariablesByGermplasmIDSet(germplasm)));
		assertEquals(6, variables.getCountDistinctVariablesByGermplasmIDSet(germplasm));
	}

	@Test
	public void measuredVariablesOfATermGroup() throws Exception {
		// Only the group name is filled in on this term, and the query is expected to select by
		// it.
		StandardTerm group = new StandardTerm();
		group.setGroupName("Morphological");
		List<Variable> list = variables.getDistinctVariablesByTermCategory(group);
		assertEquals(Arrays.asList("Leaf Color", "Notes"), names(list));
		// Notes belongs to the Morphological group through its Remarks term.
		assertEquals("Remarks", list.get(1).getStandardTerm().getTermName());
		assertEquals(2, variables.getCountDistinctVariablesByTermCategory(group));
		// Start 1 with size 1 returns Notes alone.
		assertEquals(1, variables.getDistinctVariablesByTermCategory(group, 1, 1).size());
	}
}
