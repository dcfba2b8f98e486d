/*
 * Declares an empty factory class with no fields, constructors or methods.
 */
package org.milevia.cril.mdms.datasource.factory;

public class MDMSDataSourceFactory {

}
