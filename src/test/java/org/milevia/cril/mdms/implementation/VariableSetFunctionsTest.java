/*
 * Checks variable sets, their member variables and parent observation sets read from the sample
 * database. A single data source is opened before all tests, and each test takes from it the
 * functions object it needs. Each test compares list contents, the matching count query and a
 * paged call, and the expected page sizes follow start index then page size. Observation set
 * paging with negative values must fail with MDMSDataSourceException.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.ObservationSet;
import org.milevia.cril.mdms.gen.pojo.VariableSet;
import org.milevia.cril.mdms.gen.pojo.VsetVariable;

/**
 * Variable sets, their members and parent observation sets on the sample database.
 */
public class VariableSetFunctionsTest {
	/**
	 * Shared by every test and opened once in open, so tests must not change the data.
	 */
	private static MDMSDataSource ds;

	@BeforeClass
	public static void open() throws Exception {
		ds = SampleDatabase.open();
	}

	/**
	 * Reduces sets to their names in result order, so one assertion covers both membership and
	 * sorting.
	 */
	private static List<String> names(List<VariableSet> sets) {
		List<String> names = new ArrayList<String>();
		for (VariableSet set : sets) {
			names.add(set.getVsName());
		}
		return names;
	}

	@Test
	public void allVariableSets() throws Exception {
		VariableSetFunctions sets = ds.getVariableSetFunctions();
		List<VariableSet> all = sets.getAllVariableSets();
		// Sets come back sorted by name.
		assertEquals(Arrays.asList("Dry Season Set", "Dry Season Traits", "Wet Season Set", "Wheat Set"), names(all));
		VariableSet dry = all.get(0);
		assertEquals(Integer.valueOf(1), dry.getVariableSetId());
		assertEquals(Long.valueOf(9), dry.getSetVariableId());
		assertEquals("Variables of the dry season trial", dry.getDescription());
		assertEquals(5, dry.getVariableCount());
		assertEquals(3, dry.getGermplasmCount());
		// The dry set's 15 values equal its 5 variables times its 3 germplasm.
		assertEquals(15, dry.getValueCount());
		assertEquals(3, dry.getObservationSetCount());
		assertEquals(4, sets.getCountAllVariableSets());
		// Start 3 over 4 sets leaves 1.
		assertEquals(1, sets.getAllVariableSets(3, 10).size());
	}

	@Test
	public void variableSetsOfAStudy() throws Exception {
		VariableSetFunctions sets = ds.getVariableSetFunctions();
		assertEquals(Arrays.asList("Dry Season Set", "Dry Season Traits"), names(sets.getVariableSetsByStudyID(10)));
		assertEquals(2, sets.getCountVariableSetsByStudyID(10));
		// Study 11 holds only the wet season set, so a page starting at 0 returns just that set.
		assertEquals(Arrays.asList("Wet Season Set"), names(sets.getVariableSetsByStudyID(11, 0, 5)));
	}

	@Test
	public void variableSetsOfAProject() throws Exception {
		VariableSetFunctions sets = ds.getVariableSetFunctions();
		List<VariableSet> list = sets.getVariableSetsByProjectID(2);
		// Project 2 spans studies 10 and 11, so it holds their three sets but not the Wheat Set.
		assertEquals(Arrays.asList("Dry Season Set", "Dry Season Traits", "Wet Season Set"), names(list));
		assertEquals(Integer.valueOf(2), list.get(2).getVariableSetId());
		// The wet set, id 2, has 4 variables.
		assertEquals(4, list.get(2).getVariableCount());
		assertEquals(3, sets.getCountVariableSetsByProjectID(2));
	}

	@Test
	public void membersOfAllRepresentationSets() throws Exception {
		VsetVariableFunctions members = ds.getVariableSetVariableFunctions();
		// Lists every member of every set, 11 rows in total, each joined to its variable, scale,
		// method and term.
		List<VsetVariable> all = members.getAllVariableSetVariables();
		assertEquals(11, all.size());
		assertEquals(11, members.getCountAllVariableSetVariables());
		VsetVariable first = all.get(0);
		assertEquals("Leaf Color", first.getVariable().getVariableName());
		assertEquals("Color scale", first.getVariable().getScale().getScaleName());
		assertEquals("Visual", first.getVariable().getMethod().getMethodName());
		assertEquals("Morphological", first.getVariable().getStandardTerm().getGroupName());
		// Start 8 over 11 members leaves 3.
		assertEquals(3, members.getAllVariableSetVariables(8, 10).size());
	}

	@Test
	public void membersOfOneSetInRankOrder() throws Exception {
		VsetVariableFunctions members = ds.getVariableSetVariableFunctions();
		List<VsetVariable> list = members.getVsetVariablesBySetVariableID(8);
		assertEquals(2, list.size());
		assertEquals(2, members.getCountAllVariableSetVariablesBySetVariableID(8));
		// Members are checked by variable id rather than by position: variable 2, Tiller Count,
		// must rank 1 and the other member must rank 2.
		for (VsetVariable member : list) {
			assertEquals(8, member.getId().getSetVariableId());
			if (member.getId().getVariableId() == 2) {
				assertEquals(Integer.valueOf(1), member.getId().getRankInVset());
				assertEquals("Tiller Count", member.getVariable().getVariableName());
			} else {
				assertEquals(Integer.valueOf(2), member.getId().getRankInVset());
			}
		}
		// Start 1 over the set's 2 members leaves 1.
		assertEquals(1, members.getVsetVariablesBySetVariableID(8, 1, 5).size());
	}

	@Test
	public void parentObservationSetsOfAStudyCountEachChildOnce() throws Exception {
		ObservationSetFunctions osets = ds.getObservationSetFunctions();
		// Study 10 has two parent sets, returned with 505 before 500, and each carries its own
		// observation count of 2 and 3.
		List<ObservationSet> list = osets.getParentObservationSetsByStudyID(10);
		assertEquals(2, list.size());
		assertEquals(Integer.valueOf(505), list.get(0).getObservationSetId());
		assertEquals("Dry Season 2010 harvest", list.get(0).getOsName());
		assertEquals(Long.valueOf(2), list.get(0).getObservationCount());
		assertEquals(Integer.valueOf(500), list.get(1).getObservationSetId());
		assertEquals(Long.valueOf(3), list.get(1).getObservationCount());
		assertEquals("DATASET", list.get(1).getOsType());
		assertEquals("Dry Season 2010", list.get(1).getStudy().getStudyName());
		assertEquals(2, osets.getCountParentObservationSetsByStudyID(10));
	}

	@Test
	public void oneParentObservationSetWithItsCounts() throws Exception {
		ObservationSetFunctions osets = ds.getObservationSetFunctions();
		ObservationSet harvest = osets.getParentObservationSetByDatasetID(505);
		assertEquals("Dry Season 2010 harvest", harvest.getOsName());
		assertEquals(Long.valueOf(2), harvest.getObservationCount());
		assertEquals(2, harvest.getVariableCount());
		assertEquals(2, harvest.getGermplasmCount());
		// The harvest set's 4 values equal its 2 variables times its 2 germplasm.
		assertEquals(4, harvest.getValueCount());
		// A second lookup on the other parent set gives its count of 3.
		assertEquals(Long.valueOf(3), osets.getParentObservationSetByDatasetID(500).getObservationCount());
	}

	@Test(expected = MDMSDataSourceException.class)
	public void negativePagingIsRefused() throws Exception {
		// Negative paging on this call must raise MDMSDataSourceException.
		ds.getObservationSetFunctions().getParentObservationSetByDatasetID(500, -1, -1);
	}
}
