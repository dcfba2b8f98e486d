/*
 * Builds a Hibernate SessionFactory from a datasource configuration and runs native SQL through
 * it. createDataSourceProperties checks the connection settings and turns them into Hibernate
 * properties, and the constructor then checks namespace and authority and builds the factory. Each
 * query method opens its own session and transaction, commits, and closes the session in a finally
 * block; on failure it rolls back and rethrows as MDMSDataSourceException. getLSID builds
 * identifiers from the stored authority and namespace, and close releases the factory.
 */
package org.milevia.cril.mdms.connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Environment;
import org.milevia.cril.mdms.datasource.ExceptionMessages;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.utils.DataSourceConfiguration;

public class DataAccess {
    private static final Log log = LogFactory.getLog(DataAccess.class);

    /**
     * Built in the constructor and set to null by close; every session and query method
     * dereferences it, so none of them works after close.
     */
    private SessionFactory sessionFactory;
    private Properties dataSourceProperties;
    private String nameSpace;
    private String authority;
    private static final int MAXRETRY = 3;


    /**
     * Nothing is built until every check passes. createDataSourceProperties validates host, port,
     * database name and user name first, then namespace and authority are checked. Only then is
     * the factory built, with configure() reading the classpath hibernate.cfg.xml before these
     * properties are applied.
     */
    public DataAccess(DataSourceConfiguration dataSourceConfiguration)
            throws MDMSDataSourceException {

        dataSourceProperties = createDataSourceProperties(dataSourceConfiguration);

        // Null and empty both fail here, but a value made only of spaces passes, and getLSID trims
        // it when building identifiers.
        nameSpace = (dataSourceConfiguration.getNamespace()!=null)?dataSourceConfiguration.getNamespace():"";
        if(nameSpace.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_NAMESPACE_ON_PROPERTIES);

        authority = (dataSourceConfiguration.getAuthority()!=null)?dataSourceConfiguration.getAuthority():"";
        if(authority.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_AUTHORITY_ON_PROPERTIES);

        //create SessionFactory
        sessionFactory = new AnnotationConfiguration().configure().setProperties(dataSourceProperties).buildSessionFactory();
    }


    public Session openSession() {
        return sessionFactory.openSession();
    }

    public Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    /**
     * A second call finds the factory already null and only reassigns null.
     */
    public void close() {
        if(sessionFactory!=null){
            sessionFactory.close();
        }
        sessionFactory=null;
    }

    /**
     * Synchronized on this instance, like both executeQuery overloads, so one DataAccess runs at
     * most one of these queries at a time. On failure only the original message is kept, and
     * because no cause is passed, MDMSDataSourceException logs no stack trace.
     */
    public synchronized List<Integer> executeQueryWithIntResult(String queryString) throws MDMSDataSourceException{
        List<Integer> toreturn=null;

        Session session = sessionFactory.openSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            Query query = session.createSQLQuery(queryString);
            toreturn = query.list();

            tx.commit();
        } catch(RuntimeException e) {
            if(tx!=null) tx.rollback();
            throw new MDMSDataSourceException(e.getMessage());
        } finally {
            session.close();
        }
        return toreturn;
    }

    public synchronized List<Object> executeQuery(String queryString) throws MDMSDataSourceException {
        // Passes an empty list, so the query runs with no placeholders bound.
        return executeQuery(queryString, new ArrayList<Object>());
    }

    /**
     * Same as executeQuery(String), with the values of the query's ? placeholders, in order.
     */
    public synchronized List<Object> executeQuery(String queryString, List<Object> parameters) throws MDMSDataSourceException {
        List<Object> toreturn=null;

        Session session = sessionFactory.openSession();
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            Query query = session.createSQLQuery(queryString);
            // Binds positional placeholders from index 0 in list order: for parameters [7, "x"]
            // the first ? gets 7 and the second gets "x". MDMSFunctions.parameter appends a value
            // and returns "?", which keeps the query text and this list in step.
            for(int i=0; i<parameters.size(); i++) query.setParameter(i, parameters.get(i));
            // A one-column select yields that column's values; a select of several columns yields
            // one Object[] per row.
            toreturn = query.list();

            tx.commit();
        } catch(RuntimeException e) {
            if(tx!=null) tx.rollback();
            throw new MDMSDataSourceException(e.getMessage());
        } finally {
            session.close();
        }

        return toreturn;
    }

    /**
     * Static, so it can be called without a DataAccess. Checks run in the order host, port,
     * database name, user name, and each failure throws MDMSDataSourceException with its own
     * message.
     */
    public static final Properties createDataSourceProperties(DataSourceConfiguration dataSourceConfiguration) throws MDMSDataSourceException{

        //Retrieve connection values from the datasource configuration object
        String host = (dataSourceConfiguration.getServerURL()!=null)?dataSourceConfiguration.getServerURL():"";
        if(host.equals("")){
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_HOST_ON_PROPERTIES);
        }
        Integer port;
        try{
            // A null port defaults to 3306, but an empty or non-numeric string such as "" or "abc"
            // fails parseInt and is reported as an invalid port.
            port = (dataSourceConfiguration.getPort()!=null)?Integer.parseInt(dataSourceConfiguration.getPort()):3306;
        }catch(NumberFormatException e){
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_PORT_ON_PROPERTIES);
        }
        String name = (dataSourceConfiguration.getDatabaseName()!=null)?dataSourceConfiguration.getDatabaseName():"";
        if(name.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_DBNAME_ON_PROPERTIES);
        String username = (dataSourceConfiguration.getUserName()!=null)?dataSourceConfiguration.getUserName():"";
        if(username.equals(""))
            throw new MDMSDataSourceException(ExceptionMessages.MDMS_DATASOURCE_INVALID_USERNAME_ON_PROPERTIES);
        // A null password becomes empty here and is rejected further down.
        String password = (dataSourceConfiguration.getPassword()!=null)?dataSourceConfiguration.getPassword():"";

        //put properties to Properties object
        final Properties databasePropertiesMap = new Properties();

        databasePropertiesMap.put(Environment.TRANSACTION_STRATEGY,"org.hibernate.transaction.JDBCTransactionFactory");
        databasePropertiesMap.put(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread");
        // Host db, a null port and database mdms give a URL ending in
        // db:3306/mdms?autoReconnect=true.
        databasePropertiesMap.put(Environment.URL,
                "jdbc:mysql://" + host + ":" + port + "/" + name + "?autoReconnect=true");
        databasePropertiesMap.put(Environment.DIALECT, "org.milevia.cril.mdms.utils.MySQLCustomDialect");
        databasePropertiesMap.put(Environment.DRIVER,"com.mysql.jdbc.Driver");
        databasePropertiesMap.put(Environment.CONNECTION_PROVIDER,"org.hibernate.connection.C3P0ConnectionProvider");

        // A driver or dialect given in the configuration replaces the default set just above,
        // since Properties.put overwrites an existing key.
        if (dataSourceConfiguration.getDriverClassName() != null) {
            databasePropertiesMap.put(Environment.DRIVER ,dataSourceConfiguration.getDriverClassName());
        }
        if (dataSourceConfiguration.getDialect() != null) {
            databasePropertiesMap.put(Environment.DIALECT ,dataSourceConfiguration.getDialect());

        }
        // The username is already known to be non-empty, but this check also rejects one made only
        // of spaces. It also rejects a password that is empty or only spaces. Both cases throw an
        // unchecked IllegalArgumentException rather than MDMSDataSourceException.
        if (username != null && username.trim().length() > 0) {
            databasePropertiesMap.put(Environment.USER, username);
            if (password != null && password.trim().length() > 0) {
                databasePropertiesMap.put(Environment.PASS, password);
                databasePropertiesMap.put(Environment.SHOW_SQL, "false");
            } else {
                throw new IllegalArgumentException("Database password was not provided.");
            }
        } else {
            throw new IllegalArgumentException("Database username was not provided.");
        }

        return databasePropertiesMap;
    }

    /**
     * With authority auth, namespace ns, a class whose simple name is Foo, value 42 and version 1,
     * the result is urn:lsid:auth:ns.Foo:42:1. Authority and namespace are trimmed; the class name
     * and value are not.
     */
    public String getLSID(Class<? extends Object> classObject, long value , int version) {
        return "urn:lsid:" + this.authority.trim() +":" + this.nameSpace.trim() + "." + classObject.getSimpleName() + ":" + value + ":" + version ;
    }

    /**
     * Same format with a string value: value abc gives urn:lsid:auth:ns.Foo:abc:1 for the same
     * other inputs.
     */
    public String getLSID(Class<? extends Object> classObject, String value , int version) {
        return "urn:lsid:" + this.authority.trim() +":" + this.nameSpace.trim() + "." + classObject.getSimpleName() + ":" + value + ":" + version ;
    }

}
