/*
 * Checks per-study summaries of a variable chosen by name, type and value type, optionally pinned
 * to a scale and term. Each query returns Study objects, and the test casts them to
 * NumericVariableStudy or CharacterVariableStudy to read the summary values. It uses the ids
 * helper from StudyFunctionsTest and the variable builder from SampleFunctionsTest in the same
 * package. The query object is opened once and shared, so tests only read data.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.gen.pojo.CharacterVariableStudy;
import org.milevia.cril.mdms.gen.pojo.NumericVariableStudy;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * Variable summaries per study on the sample database.
 */
public class VariableStudyFunctionsTest {
	private static VariableStudyFunctions variableStudies;

	@BeforeClass
	public static void open() throws Exception {
		// Opened once before all tests.
		variableStudies = SampleDatabase.open().getVariableStudyFunctions();
	}

	@Test
	public void numericSummariesPerStudy() throws Exception {
		// The first argument is left null, and the studies are matched by name, variable type and
		// value type.
		List<Study> list = variableStudies.getDistinctVariableStudiesByVariableInfo(null, "Plant Height", "MEASURED", "DOUBLE");
		assertEquals(Arrays.asList(10, 11, 12), StudyFunctionsTest.ids(list));
		// The study is found by id, so the cast reads study 10's numeric summary.
		NumericVariableStudy dry = (NumericVariableStudy) list.get(StudyFunctionsTest.ids(list).indexOf(10));
		assertEquals(95.0, dry.getMinValue(), 1e-9);
		assertEquals(110.0, dry.getMaxValue(), 1e-9);
		// The average of about 101.83 lies between the minimum 95 and the maximum 110.
		assertEquals(101.8333, dry.getAverageValue(), 1e-3);
		assertEquals(3, dry.getObservationSetCountByVariable());
		assertEquals(3, variableStudies.getCountDistinctVariableStudiesByVariableInfo(null, "Plant Height", "MEASURED", "DOUBLE"));

		// A Variable built with a null first argument carries the same filter as the info call.
		Variable tillers = new Variable(null, "Tiller Count", "MEASURED", "INTEGER");
		assertEquals(3, variableStudies.getDistinctVariableStudiesByVariable(tillers).size());
		// Start 2 over 3 studies leaves 1.
		assertEquals(1, variableStudies.getDistinctVariableStudiesByVariable(tillers, 2, 5).size());
		assertEquals(3, variableStudies.getCountDistinctVariableStudiesByVariable(tillers));

		// Leaf Color is observed only in studies 10 and 11.
		Variable color = new Variable(null, "Leaf Color", "MEASURED", "DISCRETE");
		List<Study> colors = variableStudies.getDistinctVariableStudiesByVariable(color);
		assertEquals(Arrays.asList(10, 11), StudyFunctionsTest.ids(colors));
		assertEquals(2, variableStudies.getCountDistinctVariableStudiesByVariable(color));
	}

	@Test
	public void summariesPinnedToScaleAndTerm() throws Exception {
		List<Study> list = variableStudies.getDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "MEASURED", "INTEGER", 2, 2);
		assertEquals(Arrays.asList(10, 11, 12), StudyFunctionsTest.ids(list));
		NumericVariableStudy wet = (NumericVariableStudy) list.get(StudyFunctionsTest.ids(list).indexOf(11));
		assertEquals(11.0, wet.getMinValue(), 1e-9);
		assertEquals(13.0, wet.getMaxValue(), 1e-9);
		assertEquals(3, variableStudies.getCountDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "MEASURED", "INTEGER", 2, 2));
		// Changing the first id from 2 to 1 matches nothing, so both ids take part in the filter.
		assertEquals(0, variableStudies.getDistinctVariableStudiesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "MEASURED", "INTEGER", 1, 2).size());

		// The built Notes variable has value type STRING, so its summaries come back as
		// CharacterVariableStudy.
		Variable notes = SampleFunctionsTest.variable("Notes", "STRING", 4, 4);
		List<Study> noted = variableStudies.getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(notes);
		assertEquals(Arrays.asList(10, 11), StudyFunctionsTest.ids(noted));
		CharacterVariableStudy wetNotes = (CharacterVariableStudy) noted.get(StudyFunctionsTest.ids(noted).indexOf(11));
		assertEquals(3, wetNotes.getObservationSetCountByVariable());
		// Start 1 over 2 studies leaves 1.
		assertEquals(1, variableStudies.getDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(notes, 1, 5).size());
		assertEquals(2, variableStudies.getCountDistinctVariableStudiesByVariableAndScaleIdAndStandardTermId(notes));
	}

	@Test
	public void datasetsByValueTypeTermAndScale() throws Exception {
		// The last two arguments are start 0 and size 10, which here covers all 3 matches.
		List<Study> list = variableStudies.getDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId(
				"DOUBLE", 1, 1, 0, 10);
		assertEquals(3, list.size());
		assertEquals("Dry Season 2010", list.get(0).getStudyName());
		assertEquals("Wet season trial", list.get(1).getStudyDescription().getTitle());
		assertEquals(3, variableStudies.getCountDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId("DOUBLE", 1, 1));
		// This overload also takes the variable type and, without paging arguments, returns both
		// matching studies.
		assertEquals(2, variableStudies.getDistinctVariableStudiesByMainValueTypeAndScaleIdAndStandardTermId(
				"MEASURED", "DISCRETE", 3, 3).size());
	}
}
