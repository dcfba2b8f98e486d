/*
 * Tests that the MDMSDataSource constructor refuses a bad setting before connecting. Each test
 * takes a fresh valid() configuration, breaks one field and expects the matching ExceptionMessages
 * constant as the exception message. Some fields are broken with null and others with an empty
 * string, so both forms are covered.
 */
package org.milevia.cril.mdms.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.milevia.cril.mdms.utils.DataSourceConfiguration;

/**
 * The settings checks that refuse a data source before any connection is made.
 */
public class DataSourceSettingsTest {

	/**
	 * Builds a new object on every call, so one test's change never reaches another. The broken
	 * field is then the only one out of place.
	 */
	private static DataSourceConfiguration valid() {
		DataSourceConfiguration c = new DataSourceConfiguration();
		c.setDatasourceID("test");
		c.setName("Test");
		c.setServerURL("localhost");
		c.setPort("3306");
		c.setDatabaseName("mdms");
		c.setUserName("mdms");
		c.setPassword("mdms_pass");
		c.setNamespace("mdms");
		c.setAuthority("milevia.org");
		return c;
	}

	private static void assertRefused(DataSourceConfiguration c, String message) {
		try {
			// fail sits inside the try, so it runs only when the constructor returns normally.
			new MDMSDataSource(c);
			fail("accepted: expected " + message);
		} catch (MDMSDataSourceException e) {
			// The message must match exactly, which shows which check refused the configuration.
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void missingIdIsRefused() {
		DataSourceConfiguration c = valid();
		c.setDatasourceID(null);
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_DATASOURCE_ID_ON_PROPERTIES);
	}

	@Test
	public void missingNameIsRefused() {
		DataSourceConfiguration c = valid();
		// Empty rather than null, so the name check is shown to catch empty strings too.
		c.setName("");
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_DATASOURCE_NAME_ON_PROPERTIES);
	}

	@Test
	public void missingHostIsRefused() {
		DataSourceConfiguration c = valid();
		c.setServerURL(null);
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_HOST_ON_PROPERTIES);
	}

	@Test
	public void portThatIsNotANumberIsRefused() {
		DataSourceConfiguration c = valid();
		// "33o6" has a letter o in place of a zero, so it looks like a port but does not parse as
		// a number.
		c.setPort("33o6");
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_PORT_ON_PROPERTIES);
	}

	@Test
	public void missingDatabaseNameIsRefused() {
		DataSourceConfiguration c = valid();
		c.setDatabaseName(null);
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_DBNAME_ON_PROPERTIES);
	}

	@Test
	public void missingUserNameIsRefused() {
		DataSourceConfiguration c = valid();
		// Empty rather than null, like the authority case below.
		c.setUserName("");
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_USERNAME_ON_PROPERTIES);
	}

	@Test
	public void missingNamespaceIsRefused() {
		DataSourceConfiguration c = valid();
		c.setNamespace(null);
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_NAMESPACE_ON_PROPERTIES);
	}

	@Test
	public void missingAuthorityIsRefused() {
		DataSourceConfiguration c = valid();
		c.setAuthority("");
		assertRefused(c, ExceptionMessages.MDMS_DATASOURCE_INVALID_AUTHORITY_ON_PROPERTIES);
	}
}
