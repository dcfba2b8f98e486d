/*
 * Holds numeric results for one study and variable: average, minimum and maximum (all nullable),
 * the number of observation sets containing the variable, and a list of raw values. Construction
 * requires a data source, which is passed to Study. The lookup methods either query that data
 * source in lazy mode or return the list stored here.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.milevia.cril.mdms.datasource.DataSourceConstants;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;

public class NumericVariableStudy extends Study implements Serializable {
	
	// Derived Attributes
	private Double averageValue;
	/**
	 * Like the average, these are only stored; nothing here computes them from values.
	 */
	private Double minValue;
	private Double maxValue;
	
	// Inherited Attributes not in schema
	private Variable variable;
	
	// Properties
	/** number of observation sets where a particular variable is part */
	private int observationSetCountByVariable;
	/**
	 * Initialised empty, so non-lazy lookups return an empty list until setValues supplies data.
	 */
	private List<Object> values = new ArrayList<Object>();
	
	public NumericVariableStudy(MDMSDataSource dataSource){
	    super(dataSource);
	}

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

	public void setValues(List<Object> values){
		this.values = values;
	}
	
	public List<Object> getValues() throws MDMSDataSourceException{
		return values;
	}

	/**
	 * In lazy mode, queries the data source by study id and variable and skips the stored list.
	 * The study id is unboxed with intValue, so it has to be non-null in that mode. Other modes
	 * return the stored list.
	 */
	public List<Object> getValuesByStudyIDAndVariable(int mode) throws MDMSDataSourceException{
        if(mode == DataSourceConstants.Mode.LAZY.getCode()) {
            return getMDMSDataSource().getValueFunctions()
                    .getValuesByStudyIDAndVariable(getStudyId().intValue(), getVariable());
        }
        
		return getValues();
	}
	
	/**
	 * Same switch as the previous method, but the lazy lookup uses the data source's
	 * scale-and-standard-term query. The study id still has to be non-null in lazy mode.
	 */
	public List<Object> getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(int mode) throws MDMSDataSourceException{
        if(mode == DataSourceConstants.Mode.LAZY.getCode()) {
            return getMDMSDataSource().getValueFunctions()
                    .getValuesByStudyIDAndVariableAndScaleIDAndStandardTermID(getStudyId().intValue(), getVariable());
        }
        
        return getValues();
	}
	

	public void setObservationSetCountByVariable(int observationSetCountByVariable){
		this.observationSetCountByVariable = observationSetCountByVariable;
	}
	public int getObservationSetCountByVariable(){
		return observationSetCountByVariable;
	}	
}
