/*
 * Tests the value queries of ValueFunctions and the histogram partitions of HistogramFunctions
 * against the sample database, which is opened once for the class. show() renders each result
 * element as "value:frequency" whatever its typed class, and partitions() renders each interval as
 * "level:min-max:frequency", so one expected list checks values, order and frequencies together. A
 * variable is named either by loose arguments (name, kind, value type and ids) or by a Variable
 * plus ids. Most list calls are paired with their count, and some with a paged call taking a start
 * and a size.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.PartitionedValueInterval;
import org.milevia.cril.mdms.gen.pojo.ValueDiscrete;
import org.milevia.cril.mdms.gen.pojo.ValueDouble;
import org.milevia.cril.mdms.gen.pojo.ValueInt;
import org.milevia.cril.mdms.gen.pojo.ValueString;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * Values and histogram partitions on the sample database.
 */
public class ValueFunctionsTest {
	/**
	 * Shared by every test; besides the value queries it also supplies HistogramFunctions.
	 */
	private static MDMSDataSource ds;
	private static ValueFunctions values;

	@BeforeClass
	public static void open() throws Exception {
		ds = SampleDatabase.open();
		values = ds.getValueFunctions();
	}

	/** Each value as "value:frequency". */
	static List<String> show(List<Object> list) {
		List<String> shown = new ArrayList<String>();
		for (Object item : list) {
			// The types are checked in this order; any element that is not a double, int or string
			// is cast to ValueDiscrete, so an unexpected type fails with ClassCastException.
			if (item instanceof ValueDouble) {
				shown.add(((ValueDouble) item).getValue() + ":" + ((ValueDouble) item).getValueFrequency());
			} else if (item instanceof ValueInt) {
				shown.add(((ValueInt) item).getValue() + ":" + ((ValueInt) item).getValueFrequency());
			} else if (item instanceof ValueString) {
				shown.add(((ValueString) item).getValue() + ":" + ((ValueString) item).getValueFrequency());
			} else {
				ValueDiscrete discrete = (ValueDiscrete) item;
				// A discrete value is shown by its scale value, not its symbol.
				shown.add(discrete.getScaleValue().getValue() + ":" + discrete.getValueFrequency());
			}
		}
		return shown;
	}

	/**
	 * Builds a HashSet of ids, so repeats collapse.
	 */
	private static Set<Integer> set(Integer... ids) {
		return new HashSet<Integer>(Arrays.asList(ids));
	}

	@Test
	public void distinctValuesForTheStudyMartOfEachType() throws Exception {
		// Doubles come in numeric order, 98.0 before 100.5, and each occurs once here, so the
		// count is 7.
		assertEquals(Arrays.asList("80.0:1", "85.5:1", "95.0:1", "98.0:1", "100.5:1", "102.0:1", "110.0:1"),
				show(values.getDistinctValuesForStudyMart("Plant Height", "DOUBLE", 1, 1, 1)));
		assertEquals(7, values.getCountDistinctValuesForStudyMart("Plant Height", "DOUBLE", 1, 1, 1));
		// Start 0 with size 2 gives the two smallest values: 8 once, and 9 twice, from units 521
		// and 522.
		assertEquals(Arrays.asList("8:1", "9:2"), show(values.getDistinctValuesForStudyMart("Tiller Count", "INTEGER", 2, 2, 2, 0, 2)));
		List<Object> colors = values.getDistinctValuesForStudyMart("Leaf Color", "DISCRETE", 3, 3, 3);
		assertEquals(Arrays.asList("Green:3", "Yellow:2"), show(colors));
		assertEquals("G", ((ValueDiscrete) colors.get(0)).getScaleValue().getSymbol());
		assertEquals(2, values.getCountDistinctValuesForStudyMart("Leaf Color", "DISCRETE", 3, 3, 3));
		// Strings come in alphabetical order; tall occurs three times, once inside the awned+tall
		// cell of unit 512.
		assertEquals(Arrays.asList("awned:1", "lodged:1", "short:1", "tall:3"), show(values.getDistinctValuesForStudyMart("Notes", "STRING", 4, 4, 4)));
		assertEquals(4, values.getCountDistinctValuesForStudyMart("Notes", "STRING", 4, 4, 4));
	}

	@Test
	public void aVariableNameWithAQuoteIsMatchedAsItIs() throws Exception {
		Variable score = new Variable(null, "Farmer's Score", "MEASURED", "DOUBLE");
		// Each query given the quoted name returns an empty list rather than failing.
		assertTrue(values.getDistinctValuesForStudyMart("Farmer's Score", "DISCRETE", 3, 3, 3).isEmpty());
		assertTrue(values.getDistinctValuesByStudyIDSetAndVariableInfo(set(10, 11), "Farmer's Score", "MEASURED", "STRING", 4, 4, 4).isEmpty());
		assertTrue(values.getDistinctValuesByGermplasmIDAndVariable(1001, score, 1, 1, 1).isEmpty());
		assertTrue(values.getValuesByGermplasmIDAndVariable(1001, score).isEmpty());
	}

	@Test(expected = MDMSDataSourceException.class)
	public void negativePagingIsRefused() throws Exception {
		values.getDistinctValuesForStudyMart("Plant Height", "DOUBLE", 1, 1, 1, -1, -1);
	}

	@Test
	public void sortedRawDoubles() throws Exception {
		// Two units measured 22.5: both values are listed.
		assertEquals(Arrays.asList(20.0, 22.5, 22.5), values.getRawDoubleValuesForStudyMart("Panicle Length", "DOUBLE", 1, 1, 5));
		// Raw values keep repeats and are sorted ascending, so start 1 with size 1 skips 20.0 and
		// returns one of the two 22.5 values.
		assertEquals(Arrays.asList(22.5), values.getRawDoubleValuesForStudyMart("Panicle Length", "DOUBLE", 1, 1, 5, 1, 1));
	}

	@Test
	public void distinctValuesOverASetOfStudies() throws Exception {
		List<Object> list = values.getDistinctValuesByStudyIDSetAndVariableInfo(set(10, 11), "Notes", "MEASURED", "STRING", 4, 4, 4);
		// Over these studies the order differs from the study-mart listing: tall, which occurs
		// three times, comes first.
		assertEquals(Arrays.asList("tall:3", "short:1", "lodged:1", "awned:1"), show(list));
		assertEquals(4, values.getCountDistinctValuesByStudyIDSetAndVariableInfo(set(10, 11), "Notes", "MEASURED", "STRING", 4, 4, 4));
		// Dataset 11 holds a measured and a single-value Plant Height.
		assertEquals(Arrays.asList("100.0:1"), show(values.getDistinctValuesByStudyIDSetAndVariableInfo(set(11), "Plant Height", "SINGLE_VALUE", "DOUBLE", 1, 1, 1)));
	}

	@Test
	public void distinctValuesOfAGermplasm() throws Exception {
		List<Object> list = values.getDistinctValuesByGermplasmIDAndVariableInfo(1001, "Tiller Count", "MEASURED", "INTEGER", 2, 2, 2);
		// The values are ordered as text.
		assertEquals(Arrays.asList("11:1", "12:1", "9:1"), show(list));
		// Each value carries its variable, with the standard term filled in.
		assertEquals("Tiller number", ((ValueInt) list.get(0)).getVariable().getStandardTerm().getTermName());
		assertEquals(3, values.getCountDistinctValuesByGermplasmIDAndVariableInfo(1001, "Tiller Count", "MEASURED", "INTEGER", 2, 2, 2));
		Variable color = new Variable(null, "Leaf Color", "MEASURED", "DISCRETE");
		assertEquals(Arrays.asList("Green:1"), show(values.getDistinctValuesByGermplasmIDAndVariable(1003, color, 3, 3, 3)));
		assertEquals(1, values.getCountDistinctValuesByGermplasmIDAndVariable(1003, color, 3, 3, 3));
	}

	@Test
	public void valuesOfAGermplasm() throws Exception {
		List<Object> list = values.getValuesByGermplasmIDAndVariableInfo(1001, "Plant Height", "MEASURED", "DOUBLE");
		// Non-distinct lists report frequency 0, and the heights of germplasm 1001 come in numeric
		// order.
		assertEquals(Arrays.asList("85.5:0", "98.0:0", "100.5:0"), show(list));
		assertEquals(3, values.getCountValuesByGermplasmIDAndVariableInfo(1001, "Plant Height", "MEASURED", "DOUBLE"));
		List<Object> colors = values.getValuesByGermplasmIDAndVariableInfo(1002, "Leaf Color", "MEASURED", "DISCRETE");
		assertEquals(Arrays.asList("Green:0", "Yellow:0"), show(colors));
		assertEquals(2, values.getCountValuesByGermplasmIDAndVariable(1002, new Variable(null, "Leaf Color", "MEASURED", "DISCRETE")));
		// Start 2 with size 5 skips two of the three heights and returns one.
		assertEquals(1, values.getValuesByGermplasmIDAndVariableInfo(1001, "Plant Height", "MEASURED", "DOUBLE", 2, 5).size());
	}

	@Test
	public void valuesOfAGermplasmPinnedToScaleAndTerm() throws Exception {
		// The list call takes the value type before the kind, while the count call below takes the
		// kind first.
		List<Object> list = values.getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(1002, null, "Tiller Count", "INTEGER", "MEASURED", 2, 2);
		assertEquals(Arrays.asList("10:0", "13:0"), show(list));
		assertEquals(2, values.getCountValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(1002, null, "Tiller Count", "MEASURED", "INTEGER", 2, 2));
		// Both trailing ids must match: 2, 2 finds 10 and 13, while 1, 2 finds nothing.
		assertEquals(0, values.getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(1002, null, "Tiller Count", "INTEGER", "MEASURED", 1, 2).size());
		assertEquals(2, values.getValuesByGermplasmIDAndVariableInfoAndScaleIDAndStandardTermID(1002, null, "Leaf Color", "DISCRETE", "MEASURED", 3, 3).size());
	}

	@Test
	public void valuesInAStudy() throws Exception {
		List<Object> list = values.getValuesByStudyIDAndVariableInfo(11, "Leaf Color", "MEASURED", "DISCRETE");
		assertEquals(Arrays.asList("Green:0", "Yellow:0"), show(list));
		assertEquals(2, values.getCountValuesByStudyIDAndVariableInfo(11, "Leaf Color", "MEASURED", "DISCRETE"));
		assertEquals(Arrays.asList("10:0", "12:0", "15:0"), show(values.getValuesByStudyIDAndVariableInfo(10, "Tiller Count", "MEASURED", "INTEGER")));
		assertEquals(3, values.getCountValuesByStudyIDAndVariable(10, new Variable(null, "Tiller Count", "MEASURED", "INTEGER")));
	}

	@Test
	public void valuesInAStudyPinnedToScaleAndTerm() throws Exception {
		List<Object> list = values.getValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(10, "Leaf Color", "MEASURED", "DISCRETE", 3, 3);
		// Values are not merged: dataset 10 holds Green twice.
		assertEquals(Arrays.asList("Green:0", "Green:0", "Yellow:0"), show(list));
		assertEquals(3, values.getCountValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(10, "Leaf Color", "MEASURED", "DISCRETE", 3, 3));
		assertEquals(2, values.getValuesByStudyIDAndVariableInfoAndScaleIDAndStandardTermID(12, "Plant Height", "MEASURED", "DOUBLE", 1, 1).size());
	}

	@Test
	public void distinctValuesInAProject() throws Exception {
		List<Object> list = values.getDistinctValuesByProjectIDAndVariableInfo(2, "Leaf Color", "MEASURED", "DISCRETE", 3, 3, 3);
		// Project 2's datasets give Yellow twice and Green three times, the same totals as the
		// whole study mart.
		assertEquals(Arrays.asList("Yellow:2", "Green:3"), show(list));
		assertEquals(2, values.getCountDistinctValuesByProjectIDAndVariableInfo(2, "Leaf Color", "MEASURED", "DISCRETE", 3, 3, 3));
		Variable height = new Variable(null, "Plant Height", "MEASURED", "DOUBLE");
		assertEquals(2, values.getDistinctValuesByProjectIDAndVariable(3, height, 1, 1, 1).size());
		assertEquals(2, values.getCountDistinctValuesByProjectIDAndVariable(3, height, 1, 1, 1));
	}

	@Test
	public void distinctValuesOfAGermplasmInASetOfStudies() throws Exception {
		List<Object> list = values.getDistinctValuesByGermplasmIDAndStudyIDSetAndVariableInfo(1001, set(10, 11), "Notes", "MEASURED", "STRING", 4, 4, 4);
		assertEquals(Arrays.asList("lodged:1", "tall:1"), show(list));
		Variable notes = new Variable(null, "Notes", "MEASURED", "STRING");
		assertEquals(2, values.getCountDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(1001, set(10, 11), notes, 4, 4, 4));
		// Restricting the search to study 10 leaves one of the two notes.
		assertEquals(1, values.getDistinctValuesByGermplasmIDAndStudyIDSetAndVariable(1001, set(10), notes, 4, 4, 4).size());
	}

	/**
	 * Bounds print as doubles even for integer values, for example 10.0.
	 */
	private static List<String> partitions(List<PartitionedValueInterval> list) {
		List<String> shown = new ArrayList<String>();
		for (PartitionedValueInterval interval : list) {
			shown.add(interval.getPartitionLevel() + ":" + interval.getMinValue() + "-" + interval.getMaxValue() + ":" + interval.getValueFrequency());
		}
		return shown;
	}

	@Test
	public void histogramPartitions() throws Exception {
		HistogramFunctions histograms = ds.getHistogramFunctions();
		// Study 10's tiller values 10, 12 and 15 fall into two intervals, 10 alone and 12 to 15,
		// and the frequencies add up to the three values.
		assertEquals(Arrays.asList("1:10.0-10.0:1", "2:12.0-15.0:2"), partitions(histograms.getPartitionedContinuousValuesByStudyIDAndVariableID(10, 2)));
		assertEquals(2, histograms.getCountPartitionedContinuousValuesByStudyIDAndVariableID(10, 2));
		Variable tillers = new Variable(null, "Tiller Count", "MEASURED", "INTEGER");
		List<PartitionedValueInterval> project = histograms.getPartitionedContinuousValuesByProjectIDAndVariable(2, tillers);
		// Project 2 covers studies 10 and 11: five values, with 10 and 11 in the first interval
		// and 12, 13 and 15 in the second.
		assertEquals(Arrays.asList("1:10.0-11.0:2", "2:12.0-15.0:3"), partitions(project));
		assertEquals(Integer.valueOf(2), project.get(0).getVariable().getScale().getScaleId());
		assertEquals("Tiller number", project.get(0).getVariable().getStandardTerm().getTermName());
		assertEquals(2, histograms.getCountPartitionedContinuousValuesByProjectIDAndVariable(2, tillers));
		// Germplasm 1001's tillers 9, 11 and 12 split into 9 to 11 and 12 alone.
		assertEquals(Arrays.asList("1:9.0-11.0:2", "2:12.0-12.0:1"), partitions(histograms.getPartitionedContinuousValuesByGermplasmIDAndVariable(1001, tillers)));
		assertEquals(2, histograms.getCountPartitionedContinuousValuesByGermplasmIDAndVariable(1001, tillers));
		// Start 1 with size 5 skips the first of the two intervals.
		assertEquals(1, histograms.getPartitionedContinuousValuesByGermplasmIDAndVariable(1001, tillers, 1, 5).size());
	}
}
