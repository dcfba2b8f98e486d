/*
 * Key made of a required int parentId and an optional Integer studyId, exposed through
 * getProjectId and getChildId. Equality and hash code cover both parts, and a null studyId is
 * equal only to another null.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ProjectId  implements Serializable {


     private int parentId;
     private Integer studyId;

    public ProjectId() {
    }

    
    /**
     * Leaves studyId null, so this key equals only keys whose child id is also null.
     */
    public ProjectId(int parentId) {
        this.parentId = parentId;
    }
    public ProjectId(int parentId, Integer studyId) {
       this.parentId = parentId;
       this.studyId = studyId;
    }
   
    public int getProjectId() {
        return this.parentId;
    }
    
    public void setProjectId(int parentId) {
        this.parentId = parentId;
    }
    public Integer getChildId() {
        return this.studyId;
    }
    
    public void setChildId(Integer studyId) {
        this.studyId = studyId;
    }


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof ProjectId) ) return false;
		 ProjectId castOther = ( ProjectId ) other; 
         
		 // Child ids match when both are null or the same object, or when both are non-null and
		 // equal by value. Comparing Integer objects with == alone would miss equal values held in
		 // different objects.
		 return (this.getProjectId()==castOther.getProjectId())
 && ( (this.getChildId()==castOther.getChildId()) || ( this.getChildId()!=null && castOther.getChildId()!=null && this.getChildId().equals(castOther.getChildId()) ) );
   }
   
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getProjectId();
         // A null child id adds 0, so parentId 5 with no child hashes to (37*17+5)*37 = 23458.
         result = 37 * result + ( getChildId() == null ? 0 : this.getChildId().hashCode() );
         return result;
   }   


}
