/*
 * Holds one string value recorded for a variable, keyed by a variable-value id and a variable id,
 * with optional links to the Variable and VariableValue objects and a frequency count. Equality
 * and hashing use only the two ids and the string, so instances with the same key but different
 * links or frequency compare equal.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ValueString implements Serializable {

    private long variableValueId;

    private long variableId;

    private Variable variable;

    private VariableValue variableValue;

    private String value;

    /**
     * Defaults to 0 and plays no part in equals or hashCode.
     */
    private int valueFrequency;

    public ValueString() {
    }

    public ValueString(long variableValueId, long variableId, String value) {
        this.variableValueId = variableValueId;
        this.variableId = variableId;
        this.value = value;
    }

    public long getVariableValueId() {
        return variableValueId;
    }

    public void setVariableValueId(long setVariableValueId) {
        this.variableValueId = setVariableValueId;
    }

    public long getVariableId() {
        return variableId;
    }

    public void setVariableId(long setVariableId) {
        this.variableId = setVariableId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Two null values count as equal, but a null and a non-null value do not; because the type
     * test is instanceof, a subclass instance with the same key also matches.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof ValueString))
            return false;
        ValueString castOther = (ValueString) other;

        return (this.getVariableValueId() == castOther.getVariableValueId())
                && (this.getVariableId() == castOther.getVariableId())
                && ((this.getValue() == castOther.getValue()) || (this.getValue() != null
                        && castOther.getValue() != null && this.getValue().equals(castOther.getValue())));
    }

    /**
     * Worked example: ids 5 and 2 with a null value give 37*17+5 = 634, then 37*634+2 = 23460,
     * then 37*23460+0 = 868020. The long ids are cast to int, keeping only their low 32 bits, so
     * ids that differ only above that hash alike though equals still separates them.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + (int) this.getVariableValueId();
        result = 37 * result + (int) this.getVariableId();
        result = 37 * result + (getValue() == null ? 0 : this.getValue().hashCode());
        return result;
    }

    public void setVariableValue(VariableValue variableValue) {
        this.variableValue = variableValue;
    }

    public VariableValue getVariableValue() {
        return variableValue;
    }

    public void setVariable(Variable variable) {
        this.variable = variable;
    }

    public Variable getVariable() {
        return variable;
    }

    public void setValueFrequency(int valueFrequency) {
        this.valueFrequency = valueFrequency;
    }

    public int getValueFrequency() {
        return valueFrequency;
    }

}
