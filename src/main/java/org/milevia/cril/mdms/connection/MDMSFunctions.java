package org.milevia.cril.mdms.connection;

import java.util.List;

import org.hibernate.Session;
import org.milevia.cril.mdms.datasource.MDMSDataSource;

/**
 * Base for feature classes that reach the database through a shared MDMSDataSource.
 */
public abstract class MDMSFunctions {
    private MDMSDataSource dataSource = null;

    public MDMSFunctions() {}

    public MDMSFunctions(MDMSDataSource dataSource) {
        setMDMSDataSource(dataSource);
    }

    protected void setMDMSDataSource(MDMSDataSource dataSource) {
        this.dataSource = dataSource;
    }

    protected MDMSDataSource getMDMSDataSource() {
        return this.dataSource;
    }

    /**
     * Throws NullPointerException if no data source was set.
     */
    protected Session openSession() {
        return getMDMSDataSource().getDataAccess().openSession();
    }

    protected DataAccess getDataAccess() {
        return getMDMSDataSource().getDataAccess();
    }

    /**
     * Adds a value to the parameters of a query and returns the placeholder that stands for it in
     * the query text.
     */
    protected static String parameter(List<Object> parameters, Object value) {
        parameters.add(value);
        return "?";
    }
}
