/*
 * Joins a VariableSet and a Variable under a VsetVariableId key; these are the member entries a
 * VariableSet holds in its list or fetches from its data source.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;

@SuppressWarnings("serial")
public class VsetVariable extends MDMSFunctions implements Serializable {

    // Id
    private VsetVariableId id;

    private VariableSet variableSet;

    private Variable variable;
    
    /** default constructor */
    public VsetVariable() {
    }

    /**
     * Only this constructor passes a data source up to MDMSFunctions; the other two go through the
     * superclass's no-argument constructor instead.
     */
    public VsetVariable(MDMSDataSource MDMSDataSource) {
        super(MDMSDataSource);
    }

    /** constructor with id */
    public VsetVariable(VsetVariableId id) {
        this.id = id;
    }

    // Property accessors
    public VsetVariableId getId() {
        return this.id;
    }

    public void setId(VsetVariableId id) {
        this.id = id;
    }

    public Variable getVariable() {
        return variable;
    }

    public void setVariable(Variable variable) {
        this.variable = variable;
    }

    public VariableSet getVariableSet() {
        return variableSet;
    }

    public void setVariableSet(VariableSet variableSet) {
        this.variableSet = variableSet;
    }

}
