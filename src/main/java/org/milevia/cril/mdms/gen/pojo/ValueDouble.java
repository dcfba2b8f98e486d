/*
 * Serializable row for a Double value. It refers to its variable both by id and through Variable
 * and VariableValue objects, and also carries a frequency and a scale id. Setting the Variable
 * object does not fill variableId, or the reverse; the caller keeps them in step.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

/**
 * One double value, or one distinct value with its frequency. variableId is boxed, because a caller's
 * Variable may carry no id.
 */
@SuppressWarnings("serial")
public class ValueDouble implements Serializable {

    /**
     * A primitive long, so an unset id reads 0.
     */
    private long variableValueId;

    private Long variableId;

    private Variable variable;

    private VariableValue variableValue;

    private Double value;

    /**
     * Defaults to 0. It matters only when the row stands for a distinct value rather than a single
     * value.
     */
    private int valueFrequency;

    /**
     * Boxed, so null until a scale is set.
     */
    private Integer scaleId;

    public ValueDouble() {
    }

    public long getVariableValueId() {
        return variableValueId;
    }

    public void setVariableValueId(long variableValueId) {
        this.variableValueId = variableValueId;
    }

    public Long getVariableId() {
        return variableId;
    }

    public void setVariableId(Long variableId) {
        this.variableId = variableId;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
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

    public void setScaleId(Integer scaleId) {
        this.scaleId = scaleId;
    }

    public Integer getScaleId() {
        return scaleId;
    }
}
