/*
 * Key for one variable's membership in a variable set, holding the set id, the variable id and an
 * optional rank within the set.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;

@SuppressWarnings("serial")
public class VsetVariableId extends MDMSFunctions implements Serializable {

    private long setVariableId;

    private long variableId;

    /**
     * Boxed, so it stays null unless given to the three-argument constructor or the setter.
     */
    private Integer rankInVset;

    public VsetVariableId() {
    }

    /**
     * Only this constructor passes a data source up to MDMSFunctions.
     */
    public VsetVariableId(MDMSDataSource MDMSDataSource) {
        super(MDMSDataSource);
    }

    /**
     * The int set id is widened to long through the setter, and the rank stays null.
     */
    public VsetVariableId(int setVariableId, long variableId) {
        setSetVariableId(setVariableId);
        this.variableId = variableId;
    }

    public VsetVariableId(int setVariableId, long variableId, Integer rankInVset) {
        setSetVariableId(setVariableId);
        this.variableId = variableId;
        this.rankInVset = rankInVset;
    }

    public long getVariableId() {
        return this.variableId;
    }

    public void setVariableId(long variableId) {
        this.variableId = variableId;
    }

    public Integer getRankInVset() {
        return this.rankInVset;
    }

    public void setRankInVset(Integer rankInVset) {
        this.rankInVset = rankInVset;
    }

    public void setSetVariableId(long setVariableId) {
        this.setVariableId = setVariableId;
    }

    public long getSetVariableId() {
        return setVariableId;
    }

}
