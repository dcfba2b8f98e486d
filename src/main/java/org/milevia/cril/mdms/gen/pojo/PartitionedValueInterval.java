/*
 * Holds one numeric value interval of a variable, given by min and max bounds and a scale id, plus
 * a partition level and a count of how often the value occurs. Identity for equals and hashCode
 * rests on the two ids, the bounds and the scale id. The linked Variable, the partition level and
 * the frequency are carried along but never compared, so intervals differing only in those count
 * as equal.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class PartitionedValueInterval  implements Serializable {


     private long variableValueId;
     private Variable variable;
     private long variableId;
     /**
      * Set only through setPartitionLevel; no constructor fills it, so it reads 0 until set.
      */
     private int partitionLevel;
     private int valueFrequency;
     private float minValue;
     private float maxValue;
     private int scaleId;

    public PartitionedValueInterval() {
    }

	
    /**
     * Sets the ids, bounds and scale id; variable stays null and partitionLevel and valueFrequency
     * stay 0.
     */
    public PartitionedValueInterval(long variableValueId, long variableId, float minValue, float maxValue, int scaleId) {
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

	public void setPartitionLevel(int partitionLevel) {
		this.partitionLevel = partitionLevel;
	}

	public int getPartitionLevel() {
		return partitionLevel;
	}


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof PartitionedValueInterval) ) return false;
		 PartitionedValueInterval castOther = ( PartitionedValueInterval ) other; 
         
		 // Bounds are compared with ==, so they must match exactly as floats.
		 return (this.getVariableValueId()==castOther.getVariableValueId())
 && (this.getVariableId()==castOther.getVariableId())
 && (this.getMinValue()==castOther.getMinValue())
 && (this.getMaxValue()==castOther.getMaxValue())
 && (this.getScaleId()==castOther.getScaleId());
   }
   
   /**
    * Longs are cast to int, keeping only their low 32 bits, and float bounds are cast with
    * truncation toward zero, so bounds of 2.7 and 2.2 both add 2. Objects that are equal still get
    * equal hashes, keeping the contract with equals.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + (int) this.getVariableValueId();
         result = 37 * result + (int) this.getVariableId();
         result = 37 * result + (int) this.getMinValue();
         result = 37 * result + (int) this.getMaxValue();
         result = 37 * result + this.getScaleId();
         return result;
   }


	public void setValueFrequency(int valueFrequency) {
		this.valueFrequency = valueFrequency;
	}


	public int getValueFrequency() {
		return valueFrequency;
	}   


}
