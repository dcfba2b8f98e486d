/*
 * Mutable holder of one data source's identity and connection settings. It is filled by setters
 * and passed to the MDMSDataSource constructor, which checks it before any connection is made.
 * DataSourceSettingsTest shows one refusal for each field it breaks. OpenDataSourceTest opens a
 * configuration with no port set and still gets the schema error rather than a port error.
 */
package org.milevia.cril.mdms.utils;

/**
 * The settings of one data source. Every value is a string, the port included, so that an invalid
 * port is reported by the data source rather than here. driverClassName and dialect are optional
 * and replace the MySQL defaults when set.
 */
public class DataSourceConfiguration {
	/**
	 * An empty name is refused by the data source.
	 */
	private String name;
	/**
	 * A null id is refused.
	 */
	private String datasourceID;
	private String description;
	/**
	 * A null host is refused.
	 */
	private String serverURL;
	/**
	 * A value that is not a number, such as "33o6", is refused by the data source.
	 */
	private String port;
	/**
	 * A null database name is refused.
	 */
	private String databaseName;
	/**
	 * An empty user name is refused.
	 */
	private String userName;
	private String password;
	/**
	 * An empty authority is refused.
	 */
	private String authority;
	/**
	 * A null namespace is refused.
	 */
	private String namespace;
	private String filePath;
	/**
	 * Left null, the MySQL default driver and dialect are used.
	 */
	private String driverClassName;
	private String dialect;

	public DataSourceConfiguration() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatasourceID() {
		return datasourceID;
	}

	public void setDatasourceID(String datasourceID) {
		this.datasourceID = datasourceID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
}
