/*
 * Checked exception for data source failures; only the constructor taking a non-null cause logs,
 * through formatAndLog.
 */
package org.milevia.cril.mdms.datasource;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MDMSDataSourceException extends java.lang.Exception {
    private static final long serialVersionUID = 1L;
    private static Log log = LogFactory.getLog(MDMSDataSourceException.class);

    public MDMSDataSourceException() {
        super();
    }

    public MDMSDataSourceException(String message) {
        super(message);
    }

    public MDMSDataSourceException(String message, Throwable cause) {
        super(message, cause);
        if (cause != null) {
            formatAndLog(cause, log);
        }
    }

    /**
     * A RuntimeException's stack trace is always logged at error level. Any other throwable's
     * trace is logged at debug level, and only when debug is enabled; for example, an IOException
     * cause with debug off logs nothing.
     */
    public static void formatAndLog(Throwable e, Log otherLog) {
        boolean seriousError = (e instanceof java.lang.RuntimeException);
        if (seriousError || otherLog.isDebugEnabled()) {
            StringWriter sw = new StringWriter(500);

            e.printStackTrace(new PrintWriter(sw));
            if (seriousError) {
                otherLog.error(sw.toString());
            }
            else {
                otherLog.debug(sw.toString());
            }
        }
    }
}
