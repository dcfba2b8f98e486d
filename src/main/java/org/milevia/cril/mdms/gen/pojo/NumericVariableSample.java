/*
 * Holds numeric results for one sample and variable: average, minimum and maximum (all nullable),
 * an observation-set count, and a list of raw values. Construction requires a data source, which
 * is passed to Sample. The two lookup methods either ask that data source for fresh values (lazy
 * mode) or return the list stored here.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.milevia.cril.mdms.datasource.DataSourceConstants;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;

public class NumericVariableSample extends Sample implements Serializable {
	
	// Derived Attributes
	private Double averageValue;
	private Double minValue;
	private Double maxValue;
	
	private Variable variable;
	
	private int observationSetCount;
	
	public NumericVariableSample(MDMSDataSource dataSource){
	    super(dataSource);
	}
	
	/**
	 * Starts as an empty list, so getValues returns an empty list rather than null unless
	 * setValues(null) is called.
	 */
	private List<Object> values = new ArrayList<Object>();

	public void setAverageValue(Double averageValue) {
		this.averageValue = averageValue;
	}
	
	public Double getAverageValue() {
		return averageValue;
	}

	public void setMinValue(Double minValue){
		this.minValue = minValue;
	}
	
	public Double getMinValue(){
		return minValue;
	}

	public void setMaxValue(Double maxValue){
		this.maxValue = maxValue;
	}
	
	public Double getMaxValue(){
		return maxValue;
	}
	
	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public Variable getVariable() {
		return variable;
	}

	public void setObservationSetCount(int observationSetCount){
		this.observationSetCount = observationSetCount;
	}
	public int getObservationSetCount(){
		return observationSetCount;
	}

	public void setValues(List<Object> values){
		this.values = values;
	}
	
	public List<Object> getValues() throws MDMSDataSourceException{
		return values;
	}
	
	/**
	 * In lazy mode, fetches values from the data source using this sample's germplasm id and
	 * variable, and ignores the stored list. Any other mode returns the stored list, which stays
	 * empty unless setValues was called.
	 */
	public List<Object> getValuesByGermplasmIDAndVariable(int mode) throws MDMSDataSourceException{
        if(mode == DataSourceConstants.Mode.LAZY.getCode()) {
            return getMDMSDataSource().getValueFunctions()
                    .getValuesByGermplasmIDAndVariable(getGermplasmId(), getVariable());
        }
        
		return getValues();
	}
	
	/**
	 * Same mode switch as the previous method, but the lazy lookup goes through the data source's
	 * scale-and-standard-term query for the same germplasm id and variable.
	 */
	public List<Object> getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(int mode) throws MDMSDataSourceException{
        if(mode == DataSourceConstants.Mode.LAZY.getCode()) {
            return getMDMSDataSource().getValueFunctions()
                    .getValuesByGermplasmIDAndVariableAndScaleIDAndStandardTermID(getGermplasmId(), getVariable());
        }
        
        return getValues();
	}
}
