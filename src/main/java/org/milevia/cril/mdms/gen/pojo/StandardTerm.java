/*
 * Plain record for a standard term: its name, abbreviation, description and group name, and the
 * ids of the ontology and synonym it relates to. It defines no equals or hashCode, so two
 * instances compare by identity in collections.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class StandardTerm  implements Serializable {


    private Integer standardTermId;
    private String termName;
    private String termAbbreviation;
    private String termDescription;
    private String groupName;
    private Integer ontologyId;
    /**
     * Filled only by setSynonymId; no constructor sets it, so it is null until then.
     */
    private Integer synonymId;
    
    public StandardTerm() {
    }
	
    /**
     * Copies the name, abbreviation, description, group name and ontology id. standardTermId and
     * synonymId stay null until their setters run.
     */
    public StandardTerm(Integer groupNameId, String termName, String termAbbreviation, String termDescription, String groupName,Integer ontologyId) {
    	this.termName = termName;
    	this.termAbbreviation = termAbbreviation;
    	this.termDescription = termDescription;
    	this.groupName = groupName;
    	this.ontologyId = ontologyId;
    }
    public Integer getStandardTermId() {
        return this.standardTermId;
    }
    
    public void setStandardTermId(Integer standardTermId) {
        this.standardTermId = standardTermId;
    }
    public String getTermName() {
        return this.termName;
    }
    
    public void setTermName(String termName) {
        this.termName = termName;
    }
    public String getTermAbbreviation() {
        return this.termAbbreviation;
    }
    
    public void setTermAbbreviation(String termAbbreviation) {
        this.termAbbreviation = termAbbreviation;
    }
    public String getTermDescription() {
        return this.termDescription;
    }
    
    public void setTermDescription(String termDescription) {
        this.termDescription = termDescription;
    }
    public String getGroupName() {
        return this.groupName;
    }
    
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public Integer getOntologyId() {
        return this.ontologyId;
    }
    
    public void setOntologyId(Integer ontologyId) {
        this.ontologyId = ontologyId;
    }
    public void setSynonymId(Integer synonymId) {
        this.synonymId = synonymId;
    }
    public Integer getSynonymId() {
        return synonymId;
    }       
}
