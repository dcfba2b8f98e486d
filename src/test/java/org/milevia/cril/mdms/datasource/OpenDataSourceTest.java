/*
 * Tests opening data sources on the sample database. The shared source from SampleDatabase must
 * report its id and name, return an object from every feature accessor, and build a study LSID. A
 * second configuration, pointing at mdms_old, must be refused for its schema version.
 */
package org.milevia.cril.mdms.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.milevia.cril.mdms.SampleDatabase;
import org.milevia.cril.mdms.utils.DataSourceConfiguration;

/**
 * Opening a data source on the sample database.
 */
public class OpenDataSourceTest {

	@Test
	public void opensFromPropertiesWithEveryFeatureReady() throws Exception {
		MDMSDataSource ds = SampleDatabase.open();
		assertEquals("mdms-sample", ds.getDataSourceUniqueIdentifier());
		assertEquals("MDMS sample", ds.getDataSourceName());
		// Collecting every accessor in one array lets a single loop assert that none returns null.
		Object[] features = { ds.getStudyFunctions(), ds.getVariableStudyFunctions(), ds.getVariableFunctions(),
				ds.getVariableSetFunctions(), ds.getVariableSetVariableFunctions(), ds.getObservationSetFunctions(),
				ds.getSampleFunctions(), ds.getVariableSampleFunctions(), ds.getValueFunctions(),
				ds.getHistogramFunctions(), ds.getStandardTermFunctions(), ds.getVariableStandardTermFunctions(),
				ds.getDataSetFunctions(), ds.getStudyMartFunctions() };
		for (Object feature : features) {
			assertNotNull(feature);
		}
		// getStudyByStudyID returns a list, and study 10 is expected as its first element.
		assertEquals("urn:lsid:milevia.org:mdms.Study:10:1",
				ds.getStudyFunctions().getStudyByStudyID(10).get(0).getStudyLSId());
	}

	@Test
	public void olderSchemaVersionIsRefused() {
		// No port is set here, yet the expected error is the schema error, not the port error.
		DataSourceConfiguration c = new DataSourceConfiguration();
		c.setDatasourceID("old");
		c.setName("Old");
		c.setServerURL("localhost");
		c.setDatabaseName("mdms_old");
		c.setUserName("mdms");
		c.setPassword("mdms_pass");
		c.setNamespace("mdms");
		c.setAuthority("milevia.org");
		try {
			new MDMSDataSource(c);
			fail("a database without schema 0.7.0 was accepted");
		} catch (MDMSDataSourceException e) {
			assertEquals(ExceptionMessages.MDMS_DATASOURCE_INCOMPATIBLE_SCHEMA_VERSION, e.getMessage());
		}
	}
}
