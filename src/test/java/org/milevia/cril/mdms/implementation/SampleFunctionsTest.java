/*
 * Tests SampleFunctions and VariableSampleFunctions against the fixed rows of the sample database,
 * using the data source that open() takes once before all tests. Most tests check a list query,
 * its count query and a paged form. The paged form takes a start index, then a limit. Expected
 * lists are given in the order the queries return them, rendered by names(), which marks check
 * entries with an asterisk. Variables are built in memory by variable(), with no id.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.CharacterVariableSample;
import org.milevia.cril.mdms.gen.pojo.NumericVariableSample;
import org.milevia.cril.mdms.gen.pojo.Sample;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableScale;
import org.milevia.cril.mdms.implementation.SampleUseCaseConstants.SampleField;
import org.milevia.cril.mdms.utils.Operator;

/**
 * Samples and their per-germplasm value summaries on the sample database.
 */
public class SampleFunctionsTest {
	private static MDMSDataSource ds;
	private static SampleFunctions samples;

	@BeforeClass
	public static void open() throws Exception {
		ds = SampleDatabase.open();
		samples = ds.getSampleFunctions();
	}

	private static List<String> names(List<Sample> list) {
		List<String> names = new ArrayList<String>();
		for (Sample sample : list) {
			// Boolean.TRUE.equals treats a null check flag like false instead of failing on
			// unboxing.
			names.add(sample.getSampleName() + (Boolean.TRUE.equals(sample.getCheck()) ? "*" : ""));
		}
		return names;
	}

	static Variable variable(String name, String type, int term, int scale) {
		// The first argument is null, so the variable has no id. The same four values, in the same
		// order, are passed to the VariableInfo queries below.
		Variable variable = new Variable(null, name, "MEASURED", type);
		StandardTerm standardTerm = new StandardTerm();
		// Only the ids are set on the term and scale objects.
		standardTerm.setStandardTermId(term);
		VariableScale variableScale = new VariableScale();
		variableScale.setScaleId(scale);
		variable.setStandardTerm(standardTerm);
		variable.setScale(variableScale);
		return variable;
	}

	@Test
	public void oneSample() throws Exception {
		Sample sample = samples.getSampleBySampleID(104);
		assertEquals("Azucena", sample.getSampleName());
		assertEquals(1003, sample.getGermplasmId());
		// An unknown sample id gives null, not an exception.
		assertNull(samples.getSampleBySampleID(999));
	}

	@Test
	public void samplesByGermplasmIdWithEachOperator() throws Exception {
		List<Sample> equal = samples.getSamplesByGermplasmID(1001);
		assertEquals(Arrays.asList(101, 102), Arrays.asList(equal.get(0).getSampleId(), equal.get(1).getSampleId()));
		assertEquals(2, samples.getCountSamplesByGermplasmID(1001));
		// Start 0 with limit 1 keeps one of germplasm 1001's two samples.
		assertEquals(1, samples.getSamplesByGermplasmID(1001, Operator.EQUALS, 0, 1).size());
		// One row per germplasm id: 1001 and 10010
		assertEquals(2, samples.getSamplesByGermplasmID(1001, Operator.STARTS_WITH).size());
		assertEquals(2, samples.getCountSamplesByGermplasmID(1001, Operator.STARTS_WITH));
		// CONTAINS 100 matches four rows.
		assertEquals(4, samples.getSamplesByGermplasmID(100, Operator.CONTAINS).size());
		assertEquals(4, samples.getCountSamplesByGermplasmID(100, Operator.CONTAINS));
		// Start 3 of those 4 rows leaves 1, well under the limit of 5.
		assertEquals(1, samples.getSamplesByGermplasmID(100, Operator.CONTAINS, 3, 5).size());
	}

	@Test
	public void samplesByNameWithEachOperator() throws Exception {
		// Two samples share the name IR64, so it appears twice.
		assertEquals(Arrays.asList("IR64", "IR64"), names(samples.getSamplesBySampleName("IR64")));
		assertEquals(2, samples.getCountSamplesBySampleName("IR64"));
		// Start 1 with limit 1 returns only the second IR64.
		assertEquals(1, samples.getSamplesBySampleName("IR64", Operator.EQUALS, 1, 1).size());
		List<Sample> prefixed = samples.getSamplesBySampleName("IR", Operator.STARTS_WITH);
		// IR64 appears once here although two samples carry it, and the count below agrees with 3.
		// IR8 follows IR72, as in text order.
		assertEquals(Arrays.asList("IR64", "IR72", "IR8"), names(prefixed));
		assertEquals(3, samples.getCountSamplesBySampleName("IR", Operator.STARTS_WITH));
		// "zu" lies inside Azucena only.
		assertEquals(Arrays.asList("Azucena"), names(samples.getSamplesBySampleName("zu", Operator.CONTAINS)));
		assertEquals(1, samples.getCountSamplesBySampleName("zu", Operator.CONTAINS));
	}

	@Test
	public void samplesWithValuesUnderAStandardTerm() throws Exception {
		// Term 3 is Leaf color, as StandardTermFunctionsTest checks. IR64 is listed twice because
		// two samples share that name.
		assertEquals(Arrays.asList("Azucena", "IR64", "IR64", "IR72"), names(samples.getDistinctSamplesByStandardTermID(3)));
		assertEquals(4, samples.getCountDistinctSamplesByStandardTermID(3));
		// Start 2 of the 4 rows leaves 2.
		assertEquals(2, samples.getDistinctSamplesByStandardTermID(3, 2, 5).size());
	}

	@Test
	public void allSamplesOrOnePerField() throws Exception {
		// Five samples in all.
		assertEquals(5, samples.getAllSamples().size());
		assertEquals(5, samples.getCountAllSamples());
		// One row per germplasm id gives 4, because the two IR64 samples share germplasm 1001.
		assertEquals(Arrays.asList("Azucena", "IR64", "IR72", "IR8"), names(samples.getAllSamples(SampleField.GERMPLASM_ID.getField())));
		assertEquals(4, samples.getCountAllSamples(SampleField.GERMPLASM_ID.getField()));
		assertEquals(4, samples.getAllSamples(SampleField.SAMPLE_NAME.getField()).size());
		assertEquals(4, samples.getCountAllSamples(SampleField.SAMPLE_NAME.getField()));
		// Sample ids are unique, so this field keeps all 5.
		assertEquals(5, samples.getAllSamples(SampleField.SAMPLE_ID.getField()).size());
		assertEquals(5, samples.getCountAllSamples(SampleField.SAMPLE_ID.getField()));
		// Start 3 of 5 leaves 2.
		assertEquals(2, samples.getAllSamples(3, 10).size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void negativePagingIsRefused() throws Exception {
		// A negative start and limit must raise IllegalArgumentException.
		samples.getAllSamples(-1, -1);
	}

	@Test
	public void germplasmOfAStudyWithTheCheckFlag() throws Exception {
		List<Sample> list = samples.getDistinctSamplesByStudyID(10);
		// IR72 is the only check entry of study 10.
		assertEquals(Arrays.asList("Azucena", "IR64", "IR72*"), names(list));
		// Index 2 is IR72, so this checks that it carries germplasm 1002.
		assertEquals(1002, list.get(2).getGermplasmId());
		assertEquals(3, samples.getCountDistinctSamplesByStudyID(10));
		// Start 2 of 3 leaves 1.
		assertEquals(1, samples.getDistinctSamplesByStudyID(10, 2, 5).size());
	}

	@Test
	public void samplesOfAStudy() throws Exception {
		// This plain study query keeps both IR64 samples, and IR72 carries no asterisk here,
		// unlike in the distinct query above.
		assertEquals(Arrays.asList("Azucena", "IR64", "IR64", "IR72"), names(samples.getSamplesByStudyID(10)));
		assertEquals(4, samples.getCountSamplesByStudyID(10));
		assertEquals(2, samples.getSamplesByStudyID(10, 2, 5).size());
	}

	@Test
	public void germplasmOfAProjectWithTheCheckFlag() throws Exception {
		assertEquals(Arrays.asList("Azucena", "IR64*", "IR72*"), names(samples.getDistinctSamplesByProjectID(2)));
		assertEquals(3, samples.getCountDistinctSamplesByProjectID(2));
		// Project 1 holds the datasets of its sub-project 2.
		assertEquals(Arrays.asList("Azucena", "IR64*", "IR72*"), names(samples.getDistinctSamplesByProjectID(1)));
		// Project 3 has no check entries.
		assertEquals(Arrays.asList("IR64", "IR8"), names(samples.getDistinctSamplesByProjectID(3)));
	}

	@Test
	public void samplesInStudiesUsingAVariable() throws Exception {
		Variable tillers = variable("Tiller Count", "INTEGER", 2, 2);
		// IR64 is a check entry in dataset 11 only.
		assertEquals(Arrays.asList("Azucena", "IR64*", "IR72*", "IR8"), names(samples.getDistinctSamplesByVariable(tillers)));
		assertEquals(4, samples.getCountDistinctSamplesByVariable(tillers));
		// Dataset 11 holds only IR64 and IR72, both marked as checks.
		assertEquals(Arrays.asList("IR64*", "IR72*"), names(samples.getDistinctSamplesByStudyIDAndVariable(11, tillers)));
		assertEquals(2, samples.getCountDistinctSamplesByStudyIDAndVariable(11, tillers));
		// Start 1 of 2 leaves 1.
		assertEquals(1, samples.getDistinctSamplesByStudyIDAndVariable(11, tillers, 1, 5).size());
	}

	@Test
	public void valueSummariesPerGermplasm() throws Exception {
		VariableSampleFunctions variableSamples = ds.getVariableSampleFunctions();
		// Plant Height with type DOUBLE gives one summary per germplasm, four in all.
		List<Sample> list = variableSamples.getDistinctVariableSamplesByVariableInfo(null, "Plant Height", "MEASURED", "DOUBLE");
		assertEquals(4, list.size());
		// Cast to NumericVariableSample for the min, max and average. Index 1 is IR64.
		NumericVariableSample ir64 = (NumericVariableSample) list.get(1);
		assertEquals(1001, ir64.getGermplasmId());
		assertEquals(85.5, ir64.getMinValue(), 1e-9);
		assertEquals(100.5, ir64.getMaxValue(), 1e-9);
		// Checked only to 1e-3, because the expected average is written to three decimals. The min
		// and max use 1e-9.
		assertEquals(94.667, ir64.getAverageValue(), 1e-3);
		assertEquals(3, ir64.getObservationSetCount());
		assertEquals(4, variableSamples.getCountDistinctVariableSamplesByVariableInfo(null, "Plant Height", "MEASURED", "DOUBLE"));
		Variable color = new Variable(null, "Leaf Color", "MEASURED", "DISCRETE");
		List<Sample> colors = variableSamples.getDistinctVariableSamplesByVariable(color);
		// One row per germplasm and color
		assertEquals(5, colors.size());
		assertEquals(5, variableSamples.getCountDistinctVariableSamplesByVariable(color));
		// Start 2 of 5 rows leaves 3.
		assertEquals(3, variableSamples.getDistinctVariableSamplesByVariable(color, 2, 5).size());
	}

	@Test
	public void valueSummariesPinnedToScaleAndTerm() throws Exception {
		VariableSampleFunctions variableSamples = ds.getVariableSampleFunctions();
		// IR64 (germplasm 1001) is noted 'tall' in one dataset and 'lodged' in another.
		List<Sample> notes = variableSamples.getDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(
				variable("Notes", "STRING", 4, 4));
		List<String> values = new ArrayList<String>();
		for (Sample sample : notes) {
			// Every row is cast, so a row of another Sample subtype fails the test.
			CharacterVariableSample s = (CharacterVariableSample) sample;
			values.add(s.getGermplasmId() + ":" + s.getCharacterValue() + ":" + s.getObservationSetCount());
		}
		// Compared as sets, so the row order is not checked. Germplasm 1002 carries three
		// different notes.
		assertEquals(new java.util.HashSet<String>(Arrays.asList("1003:tall:1", "1001:tall:1", "1001:lodged:1", "1002:short:1",
				"1002:tall:1", "1002:awned:1")), new java.util.HashSet<String>(values));
		assertEquals(6, variableSamples.getCountDistinctVariableSamplesByVariableAndScaleIdAndStandardTermId(
				variable("Notes", "STRING", 4, 4)));
		// This form takes the name, type, term id and scale id directly, without building a
		// Variable.
		List<Sample> tillers = variableSamples.getDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "INTEGER", 2, 2);
		assertEquals(4, tillers.size());
		assertEquals(4, variableSamples.getCountDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "INTEGER", 2, 2));
		// Start 3 of 4 rows leaves 1.
		assertEquals(1, variableSamples.getDistinctVariableSamplesByVariableInfoAndScaleIdAndStandardTermId(
				null, "Tiller Count", "INTEGER", 2, 2, 3, 5).size());
	}
}
