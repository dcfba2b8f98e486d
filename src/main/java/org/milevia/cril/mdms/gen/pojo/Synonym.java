/*
 * Records one alternative name for a field: the table it belongs to, the id of the field within it
 * and the synonym text, plus its own synonym id. No equals or hashCode is defined, so instances
 * compare by identity.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Synonym  implements Serializable {


     private Integer synonymId;
     private String tableName;
     private Long fieldId;
     private String synonym;

    public Synonym() {
    }

	
    /**
     * Leaves synonymId null, to be set later through setSynonymId.
     */
    public Synonym(String tableName, Long fieldId, String synonym) {
        this.tableName = tableName;
        this.fieldId = fieldId;
        this.synonym = synonym;
    }
   
    public Integer getSynonymId() {
        return this.synonymId;
    }
    
    public void setSynonymId(Integer synonymId) {
        this.synonymId = synonymId;
    }
    public String getTableName() {
        return this.tableName;
    }
    
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    public Long getFieldId() {
        return this.fieldId;
    }
    
    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }
    public String getSynonym() {
        return this.synonym;
    }
    
    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }




}
