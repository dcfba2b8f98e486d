/*
 * Checks the study and project queries of StudyFunctions against known ids and counts in the
 * sample database, which is opened once for the class. ids() reduces each result to sorted study
 * ids, so the tests check which studies come back but not the order a query returns them in. Most
 * list queries are paired with their count query. Paged variants take a start offset and a maximum
 * size: start 1 with size 5 over three datasets leaves two.
 */
package org.milevia.cril.mdms.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * Studies and projects on the sample database.
 */
public class StudyFunctionsTest {
	/**
	 * Set once by open() before the first test and shared by every test in the class.
	 */
	private static StudyFunctions studies;

	@BeforeClass
	public static void open() throws Exception {
		studies = SampleDatabase.open().getStudyFunctions();
	}

	/**
	 * Keeps only each study's id and sorts the ids ascending, so an expected list such as 10, 11,
	 * 12 matches whatever order the query used; repeats are kept, so a study listed twice would
	 * fail the comparison.
	 */
	static List<Integer> ids(List<? extends Study> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Study study : list) {
			ids.add(study.getStudyId());
		}
		Collections.sort(ids);
		return ids;
	}

	/**
	 * Builds a new Variable on each call with the name Season, SINGLE_VALUE and STRING, leaving
	 * the first constructor argument null.
	 */
	private static Variable season() {
		return new Variable(null, "Season", "SINGLE_VALUE", "STRING");
	}

	@Test
	public void allDatasetsAndAllProjects() throws Exception {
		assertEquals(Arrays.asList(10, 11, 12), ids(studies.getAllStudies("STUDY")));
		assertEquals(3, studies.getCountAllStudies("STUDY"));
		// Start 1 skips the first of the three datasets, so only two remain although up to five
		// are asked for.
		assertEquals(2, studies.getAllStudies("STUDY", 1, 5).size());
		List<Study> projects = studies.getAllStudies("PROJECT");
		assertEquals(Arrays.asList(1, 2, 3, 4), ids(projects));
		assertEquals(4, studies.getCountAllStudies("PROJECT"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void negativePagingIsRefused() throws Exception {
		// Negative start and size must be refused with IllegalArgumentException, unlike the value
		// queries, whose test expects MDMSDataSourceException.
		studies.getAllStudies("STUDY", -1, -1);
	}

	@Test
	public void oneDatasetWithItsDescriptionAndCounts() throws Exception {
		Study study = studies.getStudyByStudyID(10).get(0);
		assertEquals("Dry Season 2010", study.getStudyName());
		assertEquals("STUDY", study.getStudyType());
		assertEquals(Integer.valueOf(20100115), study.getStartDate());
		assertEquals("Dry season trial", study.getStudyDescription().getTitle());
		assertEquals("Yield in the dry season", study.getStudyDescription().getObjective());
		assertEquals("Dry season 2010 trial", study.getStudyDescription().getDescription());
		assertEquals(Integer.valueOf(5), study.getVariableCount());
		assertEquals(Integer.valueOf(3), study.getGermplasmCount());
		assertEquals(Integer.valueOf(17), study.getValueCount());
		assertEquals(Integer.valueOf(4), study.getObservationSetCount());
		assertEquals(Integer.valueOf(2), study.getVariableSetCount());
	}

	@Test
	public void oneProjectWithItsCounts() throws Exception {
		Study project = studies.getProjectByProjectID(1).get(0);
		assertEquals("Rice Program", project.getStudyName());
		assertEquals("urn:lsid:milevia.org:mdms.Study:1:1", project.getStudyLSId());
		assertEquals(Integer.valueOf(2), project.getStudyCount());
		assertEquals(Integer.valueOf(2), project.getSubProjectCount());
	}

	@Test
	public void datasetsByStandardTermComeOnceEach() throws Exception {
		// Dataset 10 holds two variables of term 1.
		assertEquals(Arrays.asList(10, 11, 12), ids(studies.getStudiesByStandardTermID(1)));
		// The count agrees with the three distinct datasets, not with the number of matching
		// variables.
		assertEquals(3, studies.getCountStudiesByStandardTermID(1));
		assertEquals(1, studies.getStudiesByStandardTermID(1, 0, 1).size());
	}

	@Test
	public void parentProjectsOfADataset() throws Exception {
		assertEquals(Arrays.asList(2, 4), ids(studies.getParentProjectByStudyID(10)));
		assertEquals(2, studies.getCountParentProjectByStudyID(10));
	}

	@Test
	public void datasetsListedUnderAProject() throws Exception {
		List<Study> children = studies.getChildrenStudiesByProjectID(2);
		assertEquals(Arrays.asList(10, 11), ids(children));
		// Titles are compared as sets so the check does not depend on which child comes first.
		assertEquals(new HashSet<String>(Arrays.asList("Dry season trial", "Wet season trial")),
				new HashSet<String>(Arrays.asList(children.get(0).getStudyDescription().getTitle(),
						children.get(1).getStudyDescription().getTitle())));
		assertEquals(2, studies.getCountChildrenStudiesByProjectID(2));
		assertEquals(1, studies.getChildrenStudiesByProjectID(2, 1, 1).size());
	}

	@Test
	public void subProjects() throws Exception {
		assertEquals(Arrays.asList(2, 4), ids(studies.getFirstLevelSubProjectsByProjectID(1)));
		assertEquals(2, studies.getCountFirstLevelSubProjectsByProjectID(1));
		assertEquals(1, studies.getFirstLevelSubProjectsByProjectID(1, 0, 1).size());
		// The whole sub-project tree of project 1 equals its first level here; project 2 at least
		// has no sub-projects of its own, as hasSubProjects(2) shows below.
		assertEquals(Arrays.asList(2, 4), ids(studies.getSubProjectsByProjectID(1)));
		assertEquals(2, studies.getCountSubProjectsByProjectID(1));
		assertEquals(1, studies.getSubProjectsByProjectID(1, 1, 1).size());
	}

	@Test
	public void rootProjects() throws Exception {
		// Projects 2 and 4 sit under project 1, so the roots are 1 and 3.
		assertEquals(Arrays.asList(1, 3), ids(studies.getRootProjects()));
		assertEquals(2, studies.getCountRootProjects());
	}

	@Test
	public void datasetsByGermplasmAndVariable() throws Exception {
		assertEquals(Arrays.asList(10, 11), ids(studies.getStudiesByGermplasmIDAndVariable(1001, season())));
		assertEquals(2, studies.getCountStudiesByGermplasmIDAndVariable(1001, season()));
		// Germplasm 1003 has a Season value only in dataset 10, while 1001 has one in datasets 10
		// and 11.
		assertEquals(Arrays.asList(10), ids(studies.getStudiesByGermplasmIDAndVariable(1003, season())));
	}

	@Test
	public void datasetsByGermplasmSetAndVariable() throws Exception {
		HashSet<Integer> germplasm = new HashSet<Integer>(Arrays.asList(1002, 1003));
		// A dataset counts if any germplasm of the set matches: 1003 alone gives only dataset 10,
		// so dataset 11 here comes through 1002.
		assertEquals(Arrays.asList(10, 11), ids(studies.getStudiesByGermplasmIDSetAndVariable(germplasm, season())));
		assertEquals(2, studies.getCountStudiesByGermplasmIDSetAndVariable(germplasm, season()));
	}

	@Test
	public void datasetsHoldingAVariableCountAsListed() throws Exception {
		// Dataset 12 measures a variable of the same name, which is no single value.
		assertEquals(Arrays.asList(10, 11), ids(studies.getStudiesByVariable(season())));
		assertEquals(2, studies.getCountStudiesByVariable(season()));
	}

	@Test
	public void childrenAndSubProjectsOfAProject() throws Exception {
		assertTrue(studies.hasChildrenStudies(2));
		// Project 1 has sub-projects but no child datasets, and project 2 is the reverse, so the
		// two checks follow different links.
		assertFalse(studies.hasChildrenStudies(1));
		assertTrue(studies.hasSubProjects(1));
		assertFalse(studies.hasSubProjects(2));
	}

	@Test
	public void whatAnIdIs() throws Exception {
		assertEquals(1, studies.getCountByID(10));
		// An unknown id gives a count of 0 rather than an exception.
		assertEquals(0, studies.getCountByID(99));
		assertTrue(studies.isProject(1));
		assertFalse(studies.isProject(10));
	}
}
