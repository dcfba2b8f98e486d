/*
 * JUnit tests for the standard term lookups of an MDMSDataSource. Each test fetches a list of
 * terms: all of them, the paged overload with 5 and 20, or the "VARIATE" type with 5 and 20. It
 * prints each term's fields to standard output. It then prints how many terms came back, the
 * figure from a count method, and the elapsed milliseconds. The tests assert nothing, so a test
 * fails only when a call throws; setUp builds a new data source before every test and tearDown
 * clears it afterwards.
 */
package org.milevia.cril.mdms.test;

import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestStandardTermFunctions {

	/**
	 * Static, so all test methods share one slot, but setUp assigns a new instance before each
	 * test and tearDown nulls it after, so no instance carries over from one test to the next.
	 */
	private static MDMSDataSource mdmsDataSource;

	@Before
	public void setUp() throws Exception {
		mdmsDataSource = new MDMSDataSource();
	}

	@Test
	public void testGetAllStandardTermCategories() {
		long start;
		long end;
		System.out.println("");
		System.out.println("===> testGetAllStandardTermCategories:");
		// The clock starts before the fetch, so the printed time covers the fetch, printing every
		// row and the later count call.
		start = System.currentTimeMillis();
		try {
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTermCategories();
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			// The tally from iteration is printed next to the count method's figure so the two can
			// be compared by eye; nothing checks that they match.
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
			}
			System.out
					.println("Total StandardTermCategories Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// A separate call that goes through getStandardTermFunctions again; its time falls
			// inside the elapsed figure because end is read only after it.
			System.out
					.println("Total StandardTermCategories Count from Count Method: "
							+ mdmsDataSource.getStandardTermFunctions()
									.getCountAllStandardTermCategories());
			end = System.currentTimeMillis();
			System.out.println("===> testGetAllStandardTermCategories OK. ["
					+ (end - start) + " ms]");
		} catch (Exception ex) {
			// Every exception is printed here and rethrown, so JUnit reports this test as failed
			// when the lookup throws.
			try {
				// The one-second pause comes before the stack trace is printed; if the sleep is
				// interrupted, the empty catch swallows that, and the trace is still printed and
				// the exception rethrown.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Test
	public void testGetAllStandardTermCategoriesPaged() {
		long start;
		long end;
		System.out.println("");
		System.out.println("===> testGetAllStandardTermCategoriesPaged:");
		start = System.currentTimeMillis();
		try {
			// The paged overload takes the two int arguments 5 and 20, and the loop below counts
			// how many rows it actually returned.
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTermCategories(5,
							20);
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
				// Paged tests print a second blank line, so each row is followed by an empty line.
				System.out.println("");
			}
			System.out
					.println("Total StandardTermCategories Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// The no-argument count method takes no paging values, so its figure and the page's
			// iteration count need not be equal.
			System.out
					.println("Total StandardTermCategories Count from Count Method: "
							+ mdmsDataSource.getStandardTermFunctions()
									.getCountAllStandardTermCategories());
			end = System.currentTimeMillis();
			System.out
					.println("===> testGetAllStandardTermCategoriesPaged OK. ["
							+ (end - start) + " ms]");
		} catch (Exception ex) {
			try {
				// Same failure path as the first test: pause, print the trace, then rethrow
				// wrapped in RuntimeException so JUnit marks the test failed.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Test
	public void testGetAllStandardTermCategoriesByVariableTypePaged() {
		long start;
		long end;
		System.out.println("");
		System.out
				.println("===> testGetAllStandardTermCategoriesByVariableTypePaged:");
		start = System.currentTimeMillis();
		try {
			// The same type string goes to both the list call and the count call below, so both
			// figures use the same type filter.
			String returnType = "VARIATE";
			// A three-argument overload that takes the type string first, then the same 5 and 20
			// as the other paged tests.
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTermCategories(
							returnType, 5, 20);
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
				System.out.println("");
			}
			System.out
					.println("Total StandardTermCategories Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// Unlike the unfiltered paged test, this count call receives returnType, so it counts
			// only that type.
			System.out
					.println("Total StandardTermCategories Count from Count Method: "
							+ mdmsDataSource
									.getStandardTermFunctions()
									.getCountAllStandardTermCategories(
											returnType));
			end = System.currentTimeMillis();
			System.out
					.println("===> testGetAllStandardTermCategoriesByVariableTypePaged OK. ["
							+ (end - start) + " ms]");
		} catch (Exception ex) {
			try {
				// Failure handling repeats here unchanged: pause, trace, wrapped rethrow.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Test
	public void testGetAllStandardTerms() {
		long start;
		long end;
		System.out.println("");
		System.out.println("===> testGetAllStandardTerms:");
		start = System.currentTimeMillis();
		try {
			// Fetches standard terms rather than categories, with no paging arguments, so the
			// whole result is listed.
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTerms();
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Scale Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
			}
			System.out
					.println("Total StandardTerms Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// The count comes from getCountAllStandardTerms, the term counterpart of the category
			// count used in the first three tests.
			System.out
					.println("Total StandardTerms Count from Count Method: "
							+ mdmsDataSource.getStandardTermFunctions()
									.getCountAllStandardTerms());
			end = System.currentTimeMillis();
			System.out.println("===> testGetAllStandardTerms OK. ["
					+ (end - start) + " ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Test
	public void testGetAllStandardTermsPaged() {
		long start;
		long end;
		System.out.println("");
		System.out.println("===> testGetAllStandardTermsPaged:");
		start = System.currentTimeMillis();
		try {
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTerms(5, 20);
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
				System.out.println("");
			}
			System.out
					.println("Total StandardTerms Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// The unpaged term count, so this figure and the page's tally need not be equal.
			System.out
					.println("Total StandardTerms Count from Count Method: "
							+ mdmsDataSource.getStandardTermFunctions()
									.getCountAllStandardTerms());
			// end is read after the count call, so the elapsed time includes that extra query.
			end = System.currentTimeMillis();
			System.out.println("===> testGetAllStandardTermsPaged OK. ["
					+ (end - start) + " ms]");
		} catch (Exception ex) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Test
	public void testGetAllStandardTermsByVariableTypePaged() {
		long start;
		long end;
		System.out.println("");
		System.out.println("===> testGetAllStandardTermsByVariableTypePaged:");
		start = System.currentTimeMillis();
		try {
			// Called resultType here and returnType in the category test; both hold "VARIATE" and
			// are used the same way.
			String resultType = "VARIATE";
			// The type-filtered, paged term fetch; the loop reports how many rows came back for
			// this type and page.
			List<StandardTerm> standardTermList = mdmsDataSource
					.getStandardTermFunctions().getAllStandardTerms(resultType,
							5, 20);
			Iterator<StandardTerm> standardTermIterator = standardTermList
					.iterator();
			int iteratedStandardTermCount = 0;
			while (standardTermIterator.hasNext()) {
				StandardTerm standardTerm = standardTermIterator.next();
				iteratedStandardTermCount++;
				System.out.print("Standard Term ID: "
						+ standardTerm.getStandardTermId() + ":: ");
				System.out.print("Term Name: " + standardTerm.getTermName()
						+ ":: ");
				System.out.print("Term Abbreviation: "
						+ standardTerm.getTermAbbreviation() + ":: ");
				System.out.print("Term Description: "
						+ standardTerm.getTermDescription() + ":: ");
				System.out.print("Term Group: " + standardTerm.getGroupName()
						+ ":: ");
				System.out.println("");
				System.out.println("");
			}
			System.out
					.println("Total StandardTerms Count from Result Iteration: "
							+ iteratedStandardTermCount);
			// The count is filtered by the same resultType passed to the fetch above.
			System.out.println("Total StandardTerms Count from Count Method: "
					+ mdmsDataSource.getStandardTermFunctions()
							.getCountAllStandardTerms(resultType));
			end = System.currentTimeMillis();
			System.out
					.println("===> testGetAllStandardTermsByVariableTypePaged OK. ["
							+ (end - start) + " ms]");
		} catch (Exception ex) {
			try {
				// As in every test, an interrupt during this pause is ignored and the original
				// exception is still rethrown.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@After
	public void tearDown() throws Exception {
		// Clears the shared static reference after each test; the next test's setUp replaces it
		// before any use.
		mdmsDataSource = null;
	}

}
