/*
 * Represents one configured database. It validates its identifying settings, opens a DataAccess
 * and confirms that the database reports a supported schema version. It then creates one function
 * object per data area, each holding a reference back to this instance. Settings come from the
 * caller or, through the no-argument constructor, from the datasource properties file read via
 * Config, after which the query cache is cleared. Callers reach the queries through the getters,
 * and the function objects reach the database through getDataAccess, so the data access is set
 * before they are created.
 */
package org.milevia.cril.mdms.datasource;

import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.CacheManager;

import org.milevia.cril.mdms.connection.DataAccess;
import org.milevia.cril.mdms.implementation.DataSetFunctions;
import org.milevia.cril.mdms.implementation.HistogramFunctions;
import org.milevia.cril.mdms.implementation.ObservationSetFunctions;
import org.milevia.cril.mdms.implementation.SampleFunctions;
import org.milevia.cril.mdms.implementation.StandardTermFunctions;
import org.milevia.cril.mdms.implementation.StudyFunctions;
import org.milevia.cril.mdms.implementation.StudyMartFunctions;
import org.milevia.cril.mdms.implementation.ValueFunctions;
import org.milevia.cril.mdms.implementation.VariableFunctions;
import org.milevia.cril.mdms.implementation.VariableSampleFunctions;
import org.milevia.cril.mdms.implementation.VariableSetFunctions;
import org.milevia.cril.mdms.implementation.VariableStandardTermFunctions;
import org.milevia.cril.mdms.implementation.VariableStudyFunctions;
import org.milevia.cril.mdms.implementation.VsetVariableFunctions;
import org.milevia.cril.mdms.utils.Config;
import org.milevia.cril.mdms.utils.DataSourceConfiguration;

/**
 * Implementing DataSourceConstants lets the code below use QUERY_META, the property keys and the
 * properties file name without qualification.
 */
public class MDMSDataSource implements DataSourceConstants   {
    /**
     * Assigned only in the constructor, before the schema check, and never replaced; the function
     * objects reach the database through getDataAccess.
     */
    private DataAccess dataAccess;
    private String filePath;

    /**
     * Fixed by the constructor. Id and name must be non-empty, while a null description is stored
     * as an empty string.
     */
    private final String dataSourceUniqueIdentifier;
    private final String dataSourceName;
    private final String dataSourceDescription;

    private StudyFunctions studyFunctions;
    private VariableStudyFunctions variableStudyFunctions;
    private VariableFunctions variableFunctions;
    private VariableSetFunctions variableSetFunctions;
    private SampleFunctions sampleFunctions;
    private VariableSampleFunctions variableSampleFunctions;
    private VsetVariableFunctions variableSetVariableFunctions;
    private ValueFunctions valueFunctions;
    private HistogramFunctions histogramFunctions;
    private StandardTermFunctions standardTermFunctions;
    private VariableStandardTermFunctions variableStandardTermFunctions;
    private DataSetFunctions dataSetFunctions;
    private StudyMartFunctions studyMartFunctions;
    private ObservationSetFunctions observationSetFunctions;

    /**
     * Reads the settings from the properties file, then runs the full constructor. The cache steps
     * below are reached only if that constructor returns, since any exception leaves before them.
     */
    public MDMSDataSource() throws MDMSDataSourceException, FileNotFoundException {
        this(createDataSourceConfiguration());

        //Clear Query Cache
        CacheManager.getInstance().clearAll();

        // Follows the clearAll on the singleton CacheManager, which empties every cache it holds.
        // create() then yields that singleton, and its result is not kept.
        CacheManager.create();
    }

    /**
     * Checks run in a fixed order: datasource id, name, then the connection settings inside
     * DataAccess, then the schema version. The first failure throws, so no function objects are
     * created.
     */
    public MDMSDataSource(DataSourceConfiguration dataSourceConfiguration) throws MDMSDataSourceException {
        boolean isCompatible = false;

        // Null and empty are rejected, but a value made only of spaces passes.
        dataSourceUniqueIdentifier = (dataSourceConfiguration.getDatasourceID()!=null)?dataSourceConfiguration.getDatasourceID():"";
        if(dataSourceUniqueIdentifier.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_DATASOURCE_ID_ON_PROPERTIES);

        dataSourceName = (dataSourceConfiguration.getName()!=null)?dataSourceConfiguration.getName():"";
        if(dataSourceName.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_DATASOURCE_NAME_ON_PROPERTIES);

        dataSourceDescription = (dataSourceConfiguration.getDescription()!=null)?dataSourceConfiguration.getDescription():"";
        // Not validated: a missing path becomes an empty string and is handed as is to
        // DataSetFunctions and StudyMartFunctions.
        filePath = (dataSourceConfiguration.getFilePath()!=null)?dataSourceConfiguration.getFilePath():"";

        dataAccess = new DataAccess(dataSourceConfiguration);
        // Runs a real query, so an unreachable database or rejected credentials also surface here,
        // as the MDMSDataSourceException thrown by executeQuery.
        isCompatible = checkSchemaCompatibility(dataAccess);
        if(!isCompatible)
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INCOMPATIBLE_SCHEMA_VERSION);

        // Must follow the assignment of dataAccess. Each function object receives this, and
        // MDMSFunctions reaches the database through getMDMSDataSource().getDataAccess(), which
        // would still be null before that line.
        initializeMDMSFunctions();
    }

    public final DataAccess getDataAccess(){
        return this.dataAccess;
    }

    /**
     * Creates one object per area, each holding this instance. Only DataSetFunctions and
     * StudyMartFunctions also receive the file path, read through the private getter.
     */
    private void initializeMDMSFunctions(){
        this.setStudyFunctions(new StudyFunctions(this));
        this.setVariableStudyFunctions(new VariableStudyFunctions(this));
        this.setVariableFunctions(new VariableFunctions(this));
        this.setVariableSetFunctions(new VariableSetFunctions(this));
        this.setObservationSetFunctions(new ObservationSetFunctions(this));
        this.setSampleFunctions(new SampleFunctions(this));
        this.setVariableSampleFunctions(new VariableSampleFunctions(this));
        this.setVariableSetVariableFunctions(new VsetVariableFunctions(this));
        this.setValueFunctions(new ValueFunctions(this));
        this.setHistogramFunctions(new HistogramFunctions(this));
        this.setStandardTermFunctions(new StandardTermFunctions(this));
        this.setVariableStandardTermFunctions(new VariableStandardTermFunctions(this));
        this.setDataSetFunctions(new DataSetFunctions(this, this.getFilePath()));
        this.setStudyMartFunctions(new StudyMartFunctions(this, this.getFilePath()));
    }

    /**
     * Counts meta rows whose schema_version equals the supported version; the SQL becomes select
     * count(*) from meta where schema_version = '0.7.0'. The list holds one row with the count. A
     * count of 1 or more means compatible, 0 means not, and a null value counts as 0.
     */
    private static boolean checkSchemaCompatibility(DataAccess dataAccess) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        queryList = dataAccess.executeQuery(QUERY_META + MDMS_SCHEMA_COMPATIBILITY_VERSION);

        // The cast expects the count column to arrive as a BigInteger.
        if((queryList.get(0)!=null?((BigInteger)queryList.get(0)).intValue():0)>0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Called only by the no-argument constructor; keys absent from the file are read as null.
     */
    private static DataSourceConfiguration createDataSourceConfiguration() throws FileNotFoundException {
        DataSourceConfiguration dataSourceConfiguration = new DataSourceConfiguration();

        // A missing file raises FileNotFoundException rather than MDMSDataSourceException, so
        // callers of the no-argument constructor handle both.
        if(Config.isConfigFileAvailable(MDMS_DATASOURCE_PROPERTIES_FILE)){
            Config.addConfigPropertyFile(MDMS_DATASOURCE_PROPERTIES_FILE);
            //Read connection values from the properties file into the datasource configuration object
            dataSourceConfiguration.setName(Config.getString(DS_NAME_PROP_NAME,null));
            // Null values are rejected later: by the constructors for id, name, namespace and
            // authority, and by createDataSourceProperties for host, database name and user name.
            // A null port falls back to 3306, and a null password ends in
            // IllegalArgumentException.
            dataSourceConfiguration.setDatasourceID(Config.getString(DS_ID_PROP_NAME,null));
            dataSourceConfiguration.setDescription(Config.getString(DS_DESCRIPTION_PROP_NAME,null));
            dataSourceConfiguration.setServerURL(Config.getString(HOST_PROP_NAME, null));
            dataSourceConfiguration.setPort(Config.getString(PORT_PROP_NAME, null));
            dataSourceConfiguration.setDatabaseName(Config.getString(DBNAME_PROP_NAME, null));
            dataSourceConfiguration.setAuthority(Config.getString(AUTHORITY_PROP_NAME, null));
            dataSourceConfiguration.setUserName(Config.getString(USERNAME_PROP_NAME, null));
            dataSourceConfiguration.setPassword(Config.getString(PASSWORD_PROP_NAME, null));
            dataSourceConfiguration.setNamespace(Config.getString(NAMESPACE_PROP_NAME,null));
            dataSourceConfiguration.setFilePath(Config.getString(FILEPATH_PROP_NAME,null));
        }else{
            throw new FileNotFoundException(ExceptionMessages.MDMS_DATASOURCE_MISSING_DATASOURCE_PROPERTIES);
        }
        return dataSourceConfiguration;
    }

    public String getDataSourceUniqueIdentifier() {
        return dataSourceUniqueIdentifier;
    }

    public String getDataSourceDescription() {
        return dataSourceDescription;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public StudyFunctions getStudyFunctions() {
        return studyFunctions;
    }

    private void setStudyFunctions(StudyFunctions studyFunctions) {
        this.studyFunctions = studyFunctions;
    }

    public VariableFunctions getVariableFunctions() {
        return variableFunctions;
    }

    private void setVariableFunctions(VariableFunctions variableFunctions) {
        this.variableFunctions = variableFunctions;
    }

    public SampleFunctions getSampleFunctions() {
        return sampleFunctions;
    }

    private void setSampleFunctions(SampleFunctions sampleFunctions) {
        this.sampleFunctions = sampleFunctions;
    }

    private void setVariableSetFunctions(VariableSetFunctions variableSetFunctions) {
        this.variableSetFunctions = variableSetFunctions;
    }

    public VariableSetFunctions getVariableSetFunctions() {
        return variableSetFunctions;
    }

    private void setVariableSetVariableFunctions(VsetVariableFunctions variableSetVariableFunctions) {
        this.variableSetVariableFunctions = variableSetVariableFunctions;
    }

    public VsetVariableFunctions getVariableSetVariableFunctions() {
        return this.variableSetVariableFunctions;
    }

    private void setValueFunctions(ValueFunctions valueFunctions) {
        this.valueFunctions = valueFunctions;
    }

    public ValueFunctions getValueFunctions() {
        return valueFunctions;
    }

    private void setHistogramFunctions(HistogramFunctions histogramFunctions) {
        this.histogramFunctions = histogramFunctions;
    }

    public HistogramFunctions getHistogramFunctions() {
        return histogramFunctions;
    }

    private void setStandardTermFunctions(StandardTermFunctions standardTermFunctions) {
        this.standardTermFunctions = standardTermFunctions;
    }

    public StandardTermFunctions getStandardTermFunctions() {
        return standardTermFunctions;
    }

    private void setDataSetFunctions(DataSetFunctions dataSetFunctions) {
        this.dataSetFunctions = dataSetFunctions;
    }

    public DataSetFunctions getDataSetFunctions() {
        return dataSetFunctions;
    }

    /**
     * Changes only this field. DataSetFunctions and StudyMartFunctions keep the value they
     * received when built, and nothing here reads the field after construction.
     */
    protected void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return filePath;
    }

    private void setVariableSampleFunctions(VariableSampleFunctions variableSampleFunctions) {
        this.variableSampleFunctions = variableSampleFunctions;
    }

    public VariableSampleFunctions getVariableSampleFunctions() {
        return variableSampleFunctions;
    }

    private void setVariableStudyFunctions(VariableStudyFunctions variableStudyFunctions) {
        this.variableStudyFunctions = variableStudyFunctions;
    }

    public VariableStudyFunctions getVariableStudyFunctions() {
        return variableStudyFunctions;
    }

    private void setStudyMartFunctions(StudyMartFunctions studyMartFunctions) {
        this.studyMartFunctions = studyMartFunctions;
    }

    public StudyMartFunctions getStudyMartFunctions() {
        return studyMartFunctions;
    }

    private void setVariableStandardTermFunctions(VariableStandardTermFunctions variableStandardTermFunctions) {
        this.variableStandardTermFunctions = variableStandardTermFunctions;
    }

    public VariableStandardTermFunctions getVariableStandardTermFunctions() {
        return variableStandardTermFunctions;
    }

    private void setObservationSetFunctions(ObservationSetFunctions observationSetFunctions) {
        this.observationSetFunctions = observationSetFunctions;
    }

    public ObservationSetFunctions getObservationSetFunctions() {
        return observationSetFunctions;
    }
}
