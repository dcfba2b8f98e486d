/*
 * Fixed message texts passed to exceptions for data source configuration and query failures. Each
 * is a compile-time constant referred to by name.
 */
package org.milevia.cril.mdms.datasource;

public interface ExceptionMessages {
    /**
     * Thrown by createDataSourceProperties and by the DataAccess and MDMSDataSource constructors
     * when the matching setting is null or empty. The port message also covers a value that
     * parseInt rejects.
     */
    public static final String MDMS_DATASOURCE_INVALID_HOST_ON_PROPERTIES = "Host Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_PORT_ON_PROPERTIES = "Port Number Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_USERNAME_ON_PROPERTIES = "Username Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_DBNAME_ON_PROPERTIES = "Database Name Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_NAMESPACE_ON_PROPERTIES = "Namespace Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_AUTHORITY_ON_PROPERTIES = "Authority Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_DATASOURCE_ID_ON_PROPERTIES = "DataSource Identifier Entered is Invalid. Please check the datasource properties file.";
    public static final String MDMS_DATASOURCE_INVALID_DATASOURCE_NAME_ON_PROPERTIES = "DataSource Name Entered is Invalid. Please check the datasource properties file.";

    /**
     * Used as the text of a FileNotFoundException, not an MDMSDataSourceException, by
     * createDataSourceConfiguration.
     */
    public static final String MDMS_DATASOURCE_MISSING_DATASOURCE_PROPERTIES = "The DataSource Properties Configuration File is Not Found.";
    /**
     * Thrown when checkSchemaCompatibility finds no meta row with the expected schema_version.
     */
    public static final String MDMS_DATASOURCE_INCOMPATIBLE_SCHEMA_VERSION = "The schema version of the current database that this datasource is trying to connect to is not supported.";
    /**
     * Query failure texts, one per area, each naming the kind of information that was being
     * queried.
     */
    public static final String MDMS_DATASOURCE_STUDY_USE_CASE_ERROR = "Study information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_VALUE_USE_CASE_ERROR = "Value information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_HISTOGRAM_USE_CASE_ERROR = "Histogram information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_VARIABLE_USE_CASE_ERROR = "Variable information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_VARIABLE_SET_USE_CASE_ERROR = "VariableSet information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_SAMPLE_USE_CASE_ERROR = "Sample information: Cannot execute the specified query.";
    public static final String MDMS_DATASOURCE_STUDY_MART_USE_CASE_NO_RESULT = "The following query has no equivalent result. Please try other conditions.";

    /**
     * Covers failure to run the compatibility query itself, as opposed to finding an unsupported
     * version.
     */
    public static final String MDMS_DATASOURCE_COMPATIBILITY_ERROR = "DataSource Compatibility: Cannot execute query to check datasource compatibility.";

    public static final String MDMS_DATASOURCE_INVALID_PAGE_PARAMETER_INPUT = "Invalid Parameters for returning Paged Results.";
}
