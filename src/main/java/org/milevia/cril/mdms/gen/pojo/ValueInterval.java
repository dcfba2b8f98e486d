/*
 * Describes a numeric interval taken by a variable value: the value and variable ids, min and max
 * bounds and a scale id. It also carries optional references to the Variable and VariableValue
 * objects. equals and hashCode use the ids, the bounds and the scale id, never the object
 * references.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ValueInterval  implements Serializable {


     private long variableValueId;
     private Variable variable;
     private VariableValue variableValue;
     private long variableId;
     private float minValue;
     private float maxValue;
     private int scaleId;

    public ValueInterval() {
    }

	
    /**
     * Leaves the variable and variableValue references null.
     */
    public ValueInterval(long variableValueId, long variableId, float minValue, float maxValue, int scaleId) {
        this.variableValueId = variableValueId;
        this.variableId = variableId;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.scaleId = scaleId;
    }
   
    public long getVariableValueId() {
        return this.variableValueId;
    }
    
    public void setVariableValueId(long variableValueId) {
        this.variableValueId = variableValueId;
    }
    public long getVariableId() {
        return this.variableId;
    }
    
    public void setVariableId(long variableId) {
        this.variableId = variableId;
    }
    public float getMinValue() {
        return this.minValue;
    }
    
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }
    public float getMaxValue() {
        return this.maxValue;
    }
    
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
    public int getScaleId() {
        return this.scaleId;
    }
    
    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }
    
    public Variable getVariable() {
		return variable;
	}

	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public VariableValue getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(VariableValue variableValue) {
		this.variableValue = variableValue;
	}


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof ValueInterval) ) return false;
		 ValueInterval castOther = ( ValueInterval ) other; 
         
		 // Bounds are compared with ==, so they must match exactly as floats; an interval ending
		 // at 1.0f does not equal one ending at 0.99999994f.
		 return (this.getVariableValueId()==castOther.getVariableValueId())
 && (this.getVariableId()==castOther.getVariableId())
 && (this.getMinValue()==castOther.getMinValue())
 && (this.getMaxValue()==castOther.getMaxValue())
 && (this.getScaleId()==castOther.getScaleId());
   }
   
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + (int) this.getVariableValueId();
         result = 37 * result + (int) this.getVariableId();
         // Float bounds are cast to int, dropping the fraction toward zero: 3.9 adds 3 and -3.9
         // adds -3. Values that are equal under equals still hash alike.
         result = 37 * result + (int) this.getMinValue();
         result = 37 * result + (int) this.getMaxValue();
         result = 37 * result + this.getScaleId();
         return result;
   }   


}
