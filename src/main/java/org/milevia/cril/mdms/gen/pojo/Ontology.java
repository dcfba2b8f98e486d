/*
 * Links a standard ontology term to an object, identified by a table name and an object id, plus a
 * nullable ontologyId of its own.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Ontology implements Serializable {

	// Attributes
	private Integer ontologyId;
	private String tableName;
	private Long objectId;
	private String standardOntologyTerm;
	
	public Ontology() { }
	/**
	 * Sets the table name, object id and term, but leaves ontologyId null until setOntologyId is
	 * called.
	 */
	public Ontology(String tableName, Long objectId,
			String standardOntologyTerm) {
		super();
		this.tableName = tableName;
		this.objectId = objectId;
		this.standardOntologyTerm = standardOntologyTerm;
	}


	public Integer getOntologyId() {
		return ontologyId;
	}
	public void setOntologyId(Integer ontologyId) {
		this.ontologyId = ontologyId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public Long getObjectId() {
		return objectId;
	}
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}
	public String getStandardOntologyTerm() {
		return standardOntologyTerm;
	}
	public void setStandardOntologyTerm(String standardOntologyTerm) {
		this.standardOntologyTerm = standardOntologyTerm;
	}
	
	
}
