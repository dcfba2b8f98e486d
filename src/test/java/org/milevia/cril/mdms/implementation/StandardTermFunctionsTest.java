/*
 * Tests StandardTermFunctions and VariableStandardTermFunctions on the sample database. It covers
 * term categories, terms and traits, each as a full list, a count, a list filtered by a variable
 * set type string, and a paged form taking a start index and a limit. The helpers groups() and
 * names() reduce result lists to one string per row, so whole lists can be compared in their
 * returned order.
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
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.VariableStandardTerm;

/**
 * Standard terms and traits, with their categories, on the sample database.
 */
public class StandardTermFunctionsTest {
	private static MDMSDataSource ds;

	@BeforeClass
	public static void open() throws Exception {
		ds = SampleDatabase.open();
	}

	private static List<String> groups(List<? extends StandardTerm> terms) {
		List<String> groups = new ArrayList<String>();
		for (StandardTerm term : terms) {
			groups.add(term.getGroupName());
		}
		return groups;
	}

	private static List<String> names(List<? extends StandardTerm> terms) {
		List<String> names = new ArrayList<String>();
		for (StandardTerm term : terms) {
			names.add(term.getTermName());
		}
		return names;
	}

	@Test
	public void termCategoriesAllOrByVariableSetType() throws Exception {
		StandardTermFunctions terms = ds.getStandardTermFunctions();
		assertEquals(Arrays.asList("Agronomic", "Design", "Morphological"), groups(terms.getAllStandardTermCategories()));
		assertEquals(3, terms.getCountAllStandardTermCategories());
		// Filtering by REPRESENTATION leaves out Design.
		assertEquals(Arrays.asList("Agronomic", "Morphological"), groups(terms.getAllStandardTermCategories("REPRESENTATION")));
		assertEquals(2, terms.getCountAllStandardTermCategories("REPRESENTATION"));
		// Start 1 returns only Design, so Design is the second VARIATE category.
		assertEquals(Arrays.asList("Design"), groups(terms.getAllStandardTermCategories("VARIATE", 1, 5)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void negativePagingIsRefused() throws Exception {
		// A negative start and limit must raise IllegalArgumentException.
		ds.getStandardTermFunctions().getAllStandardTerms(-1, -1);
	}

	@Test
	public void termsAllOrByVariableSetType() throws Exception {
		StandardTermFunctions terms = ds.getStandardTermFunctions();
		List<StandardTerm> all = terms.getAllStandardTerms();
		assertEquals(Arrays.asList("Check entry", "Leaf color", "Plant height", "Remarks", "Season", "Tiller number"), names(all));
		// Index 1 is Leaf color. The next lines check its abbreviation, description and id 3, the
		// term that SampleFunctionsTest queries.
		assertEquals("LC", all.get(1).getTermAbbreviation());
		assertEquals("Color of the leaf", all.get(1).getTermDescription());
		assertEquals(Integer.valueOf(3), all.get(1).getStandardTermId());
		assertEquals(6, terms.getCountAllStandardTerms());
		// Three of the six terms belong to VARIATE.
		assertEquals(Arrays.asList("Plant height", "Season", "Tiller number"), names(terms.getAllStandardTerms("VARIATE")));
		assertEquals(3, terms.getCountAllStandardTerms("VARIATE"));
	}

	@Test
	public void traitCategories() throws Exception {
		VariableStandardTermFunctions traits = ds.getVariableStandardTermFunctions();
		List<VariableStandardTerm> list = traits.getAllVariableStandardTermCategories();
		assertEquals(Arrays.asList("Agronomic", "Design", "Morphological"), groups(list));
		// A category row reports a study count of -1, while trait rows below carry real counts.
		assertEquals(-1, list.get(0).getStudyCount());
		assertEquals(3, traits.getCountAllVariableStandardTermCategories());
		// Start 2 of the 3 categories leaves 1.
		assertEquals(1, traits.getAllVariableStandardTermCategories(2, 5).size());
	}

	@Test
	public void traitsWithTheirUse() throws Exception {
		VariableStandardTermFunctions traits = ds.getVariableStandardTermFunctions();
		List<VariableStandardTerm> list = traits.getAllVariableStandardTerms();
		// Five traits, one fewer than the six terms: Check entry is absent.
		assertEquals(Arrays.asList("Leaf color", "Plant height", "Remarks", "Season", "Tiller number"), names(list));
		VariableStandardTerm height = list.get(1);
		assertEquals("DOUBLE", height.getMainValueType());
		assertEquals(Integer.valueOf(1), height.getScaleId());
		assertEquals("cm", height.getScaleName());
		// Plant height is used in 3 studies, on 4 germplasm, with 10 observations.
		assertEquals(3, height.getStudyCount());
		assertEquals(4, height.getGermplasmCount());
		assertEquals(10, height.getObservationCount());
		assertEquals(5, traits.getCountAllVariableStandardTerms());
	}
}
