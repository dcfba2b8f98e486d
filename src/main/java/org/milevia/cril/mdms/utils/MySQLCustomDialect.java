/*
 * Hibernate MySQL InnoDB dialect that resolves JDBC CHAR and VARCHAR result columns to the
 * Hibernate string type.
 */
package org.milevia.cril.mdms.utils;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.MySQL5InnoDBDialect;

public class MySQLCustomDialect extends MySQL5InnoDBDialect {

	public MySQLCustomDialect() {
		super();
		registerHibernateType(Types.CHAR, Hibernate.STRING.getName());
		// Entries for lengths 1, 64 and 255 make those CHAR sizes resolve to string as well.
		registerHibernateType(Types.CHAR, 1, Hibernate.STRING.getName());
		registerHibernateType(Types.CHAR,64, Hibernate.STRING.getName());
		registerHibernateType(Types.CHAR,255, Hibernate.STRING.getName());
		registerHibernateType(Types.VARCHAR, Hibernate.STRING.getName());
		
	}
}
