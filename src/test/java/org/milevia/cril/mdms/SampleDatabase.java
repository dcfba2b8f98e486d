package org.milevia.cril.mdms;

import org.milevia.cril.mdms.datasource.MDMSDataSource;

/**
 * The one data source of the tests, opened from datasource.properties on the sample database
 * that db/setup.sh loads.
 */
public final class SampleDatabase {
	private static MDMSDataSource dataSource;

	private SampleDatabase() {
	}

	public static synchronized MDMSDataSource open() throws Exception {
		if (dataSource == null) {
			dataSource = new MDMSDataSource();
		}
		return dataSource;
	}
}
