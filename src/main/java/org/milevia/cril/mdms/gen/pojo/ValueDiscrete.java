/*
 * Links a variable value to one discrete scale value. It holds the value and variable ids, the
 * scale value id and a frequency, with optional references to the Variable, VariableValue and
 * ScaleValue objects. equals and hashCode rely only on the three ids; the object references and
 * the frequency play no part.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ValueDiscrete  implements Serializable {


     private long variableValueId;
     private long variableId;
     private Variable variable;
     private VariableValue variableValue;
     /**
      * The scaleValue reference and scaleValueId are set by separate setters, so each holds
      * whatever was last given to it.
      */
     private ScaleValue scaleValue;
     private int scaleValueId;
     private int valueFrequency;

    public ValueDiscrete() {
    }

	
    /**
     * Sets only the three ids; the object references stay null and valueFrequency stays 0.
     */
    public ValueDiscrete(long variableValueId, long variableId, int scaleValueId) {
        this.variableValueId = variableValueId;
        this.variableId = variableId;
        this.scaleValueId = scaleValueId;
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
    
    /**
     * A null id, from a Variable that carries none, leaves the unset value 0.
     */
    public void setVariableId(Long variableId) {
        this.variableId = (variableId != null) ? variableId : 0L;
    }
    public int getScaleValueId() {
        return this.scaleValueId;
    }
    
    public void setScaleValueId(int scaleValueId) {
        this.scaleValueId = scaleValueId;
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
		 if ( !(other instanceof ValueDiscrete) ) return false;
		 ValueDiscrete castOther = ( ValueDiscrete ) other; 
         
		 return (this.getVariableValueId()==castOther.getVariableValueId())
 && (this.getVariableId()==castOther.getVariableId())
 && (this.getScaleValueId()==castOther.getScaleValueId());
   }
   
   public int hashCode() {
         int result = 17;
         
         // Casting a long id to int keeps its low 32 bits, so an id of 4294967297 adds 1, the same
         // as id 1; equals still tells such pairs apart.
         result = 37 * result + (int) this.getVariableValueId();
         result = 37 * result + (int) this.getVariableId();
         result = 37 * result + this.getScaleValueId();
         return result;
   }   

	public void setScaleValue(ScaleValue scaleValue) {
		this.scaleValue = scaleValue;
	}


	public ScaleValue getScaleValue() {
		return scaleValue;
	}


	public void setValueFrequency(int valueFrequency) {
		this.valueFrequency = valueFrequency;
	}


	public int getValueFrequency() {
		return valueFrequency;
	}   


}
