/*
 * One value on a scale, identified by a scale value id and tied to a scale, with a text value,
 * optional symbol, position within the scale and description. Equality compares all six fields,
 * treating two nulls as equal, and hashCode mixes the same six fields. Because both methods use
 * the same fields, equal values always hash alike.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ScaleValue  implements Serializable {


     private int scaleValueId;
     private Integer scaleId;
     private String value;
     private String symbol;
     private Integer orderInScale;
     private String description;

    public ScaleValue() {
    }

	
    /**
     * The int scaleId is boxed into the Integer field; symbol, orderInScale and description stay
     * null.
     */
    public ScaleValue(int scaleValueId, int scaleId, String value) {
        this.scaleValueId = scaleValueId;
        this.scaleId = scaleId;
        this.value = value;
    }
    public ScaleValue(int scaleValueId, int scaleId, String value, String symbol, Integer orderInScale, String description) {
       this.scaleValueId = scaleValueId;
       this.scaleId = scaleId;
       this.value = value;
       this.symbol = symbol;
       this.orderInScale = orderInScale;
       this.description = description;
    }
   
    public int getScaleValueId() {
        return this.scaleValueId;
    }
    
    public void setScaleValueId(int scaleValueId) {
        this.scaleValueId = scaleValueId;
    }
    public Integer getScaleId() {
        return this.scaleId;
    }
    
    public void setScaleId(Integer scaleId) {
        this.scaleId = scaleId;
    }
    public String getValue() {
        return this.value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    public String getSymbol() {
        return this.symbol;
    }
    
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public Integer getOrderInScale() {
        return this.orderInScale;
    }
    
    public void setOrderInScale(Integer orderInScale) {
        this.orderInScale = orderInScale;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof ScaleValue) ) return false;
		 ScaleValue castOther = ( ScaleValue ) other; 
         
		 // Each nullable field matches when both sides are null or the same object, or when both
		 // are non-null and equals() agrees; scaleValueId is a primitive and is compared directly.
		 return (this.getScaleValueId()==castOther.getScaleValueId())
 && ( (this.getScaleId()==castOther.getScaleId()) || ( this.getScaleId()!=null && castOther.getScaleId()!=null && this.getScaleId().equals(castOther.getScaleId()) ) )
 && ( (this.getValue()==castOther.getValue()) || ( this.getValue()!=null && castOther.getValue()!=null && this.getValue().equals(castOther.getValue()) ) )
 && ( (this.getSymbol()==castOther.getSymbol()) || ( this.getSymbol()!=null && castOther.getSymbol()!=null && this.getSymbol().equals(castOther.getSymbol()) ) )
 && ( (this.getOrderInScale()==castOther.getOrderInScale()) || ( this.getOrderInScale()!=null && castOther.getOrderInScale()!=null && this.getOrderInScale().equals(castOther.getOrderInScale()) ) )
 && ( (this.getDescription()==castOther.getDescription()) || ( this.getDescription()!=null && castOther.getDescription()!=null && this.getDescription().equals(castOther.getDescription()) ) );
   }
   
   /**
    * Starts at 17 and, for each of the six fields in order, multiplies by 37 and adds that field's
    * hash, with 0 for a null field. With several fields the products soon exceed the int range and
    * wrap around.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getScaleValueId();
         // Adds the Integer's int value rather than its hashCode; for Integer these are the same
         // number, so the mix is unchanged.
         result = 37 * result + ( getScaleId() == null ? 0 : this.getScaleId().intValue() );
         result = 37 * result + ( getValue() == null ? 0 : this.getValue().hashCode() );
         result = 37 * result + ( getSymbol() == null ? 0 : this.getSymbol().hashCode() );
         result = 37 * result + ( getOrderInScale() == null ? 0 : this.getOrderInScale().hashCode() );
         result = 37 * result + ( getDescription() == null ? 0 : this.getDescription().hashCode() );
         return result;
   }   


}
