/*
 * Composite key pairing an observation unit id with an observation set id. It is embeddable in a
 * persistence entity, so the two columns together identify a row. Equality and hash code use only
 * these two ints, so any two instances with the same pair act as one key in hash-based
 * collections.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable

public class OunitOsetId  implements Serializable {


     private int observationUnitId;
     private int observationSetId;

    public OunitOsetId() {
    }

    public OunitOsetId(int observationUnitId, int observationSetId) {
       this.observationUnitId = observationUnitId;
       this.observationSetId = observationSetId;
    }
   


    /**
     * Both columns are non-nullable, which fits the primitive int fields that cannot hold null.
     */
    @Column(name="observation_unit_id", nullable=false)
    public int getObservationUnitId() {
        return this.observationUnitId;
    }
    
    public void setObservationUnitId(int observationUnitId) {
        this.observationUnitId = observationUnitId;
    }
@Column(name="observation_set_id", nullable=false)

    public int getObservationSetId() {
        return this.observationSetId;
    }
    
    public void setObservationSetId(int observationSetId) {
        this.observationSetId = observationSetId;
    }


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof OunitOsetId) ) return false;
		 OunitOsetId castOther = ( OunitOsetId ) other; 
         
		 return (this.getObservationUnitId()==castOther.getObservationUnitId())
 && (this.getObservationSetId()==castOther.getObservationSetId());
   }
   
   /**
    * Starts at 17 and, for each id, multiplies by 37 and adds it; for unit 1 and set 2 this gives
    * (37*17+1)*37+2 = 23312.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getObservationUnitId();
         result = 37 * result + this.getObservationSetId();
         return result;
   }   


}
