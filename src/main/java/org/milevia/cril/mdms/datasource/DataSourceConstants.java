/*
 * Shared constants for data source setup: the schema version check query, the properties file name
 * and the keys read from it, and the temporary directory. It also holds a Mode enum that maps
 * integer codes to values. Implementing classes use these names unqualified.
 */
package org.milevia.cril.mdms.datasource;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface DataSourceConstants {
    /**
     * The single quotes belong to the value, so appending it to QUERY_META forms a complete SQL
     * string comparison.
     */
    public static final String MDMS_SCHEMA_COMPATIBILITY_VERSION = "'0.7.0'";
    public static final String QUERY_META = "select count(*) from meta where schema_version = ";

    public static final String MDMS_DATASOURCE_PROPERTIES_FILE = "datasource.properties";

    /**
     * Read once from the system property when the interface is initialized.
     */
    public static final String TEMP_DIR = System.getProperty("java.io.tmpdir");

    //Property names in the datasource properties file
    public static final String DS_NAME_PROP_NAME = "name";
    public static final String DS_ID_PROP_NAME ="id";
    public static final String DS_DESCRIPTION_PROP_NAME = "description";
    public static final String HOST_PROP_NAME = "server";
    public static final String PORT_PROP_NAME ="port";
    public static final String DBNAME_PROP_NAME = "dbname";
    public static final String USERNAME_PROP_NAME = "dbusername";
    public static final String PASSWORD_PROP_NAME = "dbpassword";
    public static final String AUTHORITY_PROP_NAME = "authority";
    public static final String NAMESPACE_PROP_NAME = "namespace";
    public static final String DBSYSTEM_PROP_NAME = "dbsystem";
    public static final String FILEPATH_PROP_NAME = "filepath";

    /**
     * get(1) returns EAGER through the lookup map filled when the enum class loads, while an
     * unknown code such as 2 returns null.
     */
    public enum Mode {
        LAZY(0), EAGER(1);
        private static final Map<Integer, Mode> lookup = new HashMap<Integer, Mode>();

        static {
            for (Mode s : EnumSet.allOf(Mode.class))
                lookup.put(s.getCode(), s);
        }

        private int code;

        private Mode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Mode get(int code) {
            return lookup.get(code);
        }
    }
}
