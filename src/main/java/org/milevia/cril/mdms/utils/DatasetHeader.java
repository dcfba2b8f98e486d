/*
 * Describes one dataset column: a variable's id and name, its term, scale and method ids and
 * names, a value type, a header type and an attached object of any kind. Headers are serializable
 * and sort by a fixed chain of keys in compareTo, in which a null id sorts before a non-null one.
 * equals and hashCode use the same five fields that the sort compares: term id, method id,
 * variable name, value type and scale id. Every other field plays no part in ordering or equality.
 */
package org.milevia.cril.mdms.utils;

import java.io.Serializable;
import java.util.Objects;

public class DatasetHeader implements Serializable, Comparable<DatasetHeader>{
	/**
	 * Set only by the first constructor or its setter, and left out of compareTo, equals and
	 * hashCode.
	 */
	private Long variableId;
	
	
	private String variableName;
	private String termName;
	
	
	private String mainValueType;
	
	private Integer termId;
	private Integer scaleId;
	private Integer methodId;
	
	/**
	 * A primitive, so it stays 0 unless a constructor or setHeaderType supplies it.
	 */
	private int headerType;
	private String scaleName;
	private String methodName;

	/**
	 * Holds any object for the caller and never takes part in comparison, equality or toString.
	 */
	private Object variableObject;
	

	
	public DatasetHeader(){
		
	}
	
	
	/**
	 * Leaves the term, scale and method names null and headerType at 0.
	 */
	public DatasetHeader(final Long variableId, final Integer standardTermID,
			 final Integer mainScaleID, final Integer mainMethodID,
			final String variableName, final String mainValueType ) {
		super();
		this.variableId = variableId;
		this.variableName = variableName;
		
		this.termId = standardTermID;
		this.scaleId = mainScaleID;
		this.methodId = mainMethodID;
		this.mainValueType = mainValueType;
		
	}

	/**
	 * Leaves variableId null, so two headers built this way can differ only in fields outside
	 * equality and still be equal.
	 */
	public DatasetHeader(final String variableName, final String mainValueType, final Integer standardTermID,
			 final Integer mainScaleID, final Integer mainMethodID, final int headerType,
			 final String termName, final String scaleName, final String methodName) {
		super();
		
		this.variableName = variableName;
		this.mainValueType = mainValueType;
		
		this.termId = standardTermID;
		this.scaleId = mainScaleID;
		this.methodId = mainMethodID;
		this.headerType = headerType;
		
		this.termName = termName;
		this.scaleName = scaleName;
		this.methodName = methodName;
		
	}	

	
	/**
	 * Like the constructor above but with the term, scale and method names left null.
	 */
	public DatasetHeader(final String variableName, final String mainValueType, final Integer standardTermID,
			 final Integer mainScaleID, final Integer mainMethodID, final int headerType) {
		super();
		
		this.variableName = variableName;
		this.mainValueType = mainValueType;
		
		this.termId = standardTermID;
		this.scaleId = mainScaleID;
		this.methodId = mainMethodID;
		this.headerType = headerType;	
	}	
	
	
	
	public Object getVariableObject() {
		return variableObject;
	}

	public void setVariableObject(final Object variableObject) {
		this.variableObject = variableObject;
	}

	public String getScaleName() {
		return scaleName;
	}
	
	public void setScaleName(final String scaleName) {
		this.scaleName = scaleName;
	}
	
	
	
	public void setVariableId(final Long variableId) {
		this.variableId = variableId;
	}

	public Long getVariableId() {
		return variableId;
	}

	public void setVariableName(final String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setMainValueType(final String mainValueType) {
		this.mainValueType = mainValueType;
	}

	public String getMainValueType() {
		return mainValueType;
	}

	public void setScaleId(final Integer scaleId) {
		this.scaleId = scaleId;
	}

	public Integer getScaleId() {
		return scaleId;
	}

	/**
	 * Orders headers by term id, then method id, variable name, main value
	 * type and scale id.
	 */
	@Override
	public int compareTo(final DatasetHeader datasetHeader) {
		
		// Objects.equals treats two null term ids as equal, so the comparison moves on to the
		// method id.
		if(Objects.equals(termId, datasetHeader.getTermId())) {
			
			if(Objects.equals(methodId, datasetHeader.getMethodId())) {
				
				// Variable names must be non-null once this branch is reached: a null on either
				// side throws NullPointerException here or in compareTo below.
				if(variableName.equals(datasetHeader.variableName)) {
					
					if(mainValueType.equals(datasetHeader.mainValueType)) {
						
						// The scale id is the last key; for example ids 3 and 7 give a negative
						// result, and null against 7 gives -1.
						if(scaleId==null || datasetHeader.scaleId==null) {
							return compareNull(scaleId,datasetHeader.scaleId);
						}
						return scaleId.compareTo(datasetHeader.scaleId);
						
					} 
						return mainValueType.compareTo(datasetHeader.mainValueType);
					
				} else {
					return variableName.compareTo(datasetHeader.variableName);
				}				
			} 
				
				// Method ids differ here, so at most one of them can be null and compareNull
				// returns -1 or 1.
				if( methodId==null || datasetHeader.methodId==null) {
					
					return compareNull(methodId,datasetHeader.methodId);
					
				}					
				return methodId.compareTo(datasetHeader.methodId);
			
		} else {
			
			// Term ids differ here, so at most one is null; for example a null term against 5
			// gives -1, which puts headers without a term first.
			if( termId==null || datasetHeader.termId==null) {
				
				return compareNull(termId,datasetHeader.termId);
				
			}				
			return termId.compareTo(datasetHeader.termId);
		}


	}

	/**
	 * Returns 0 when both are null, -1 when only the first is null, and 1 otherwise; callers pass
	 * a non-null first only when the second is null.
	 */
	private int compareNull(Integer first, Integer second) {
		int result=0;
		if(first==null) {
			if(second==null) {
				result = 0;
			} else {
				result = -1; // It means that first is equal to null but second is not. In this case NULL is considered as the smaller value
			}
		} else {
			result =  1;
		
		}
		return result ;
	}

	@Override
	public String toString() {
		// Leaves out variableId, methodName and variableObject.
		return "DatasetHeader [variableName=" + variableName + ", termName="
				+ termName + ", mainValueType=" + mainValueType + ", termId="
				+ termId + ", scaleId=" + scaleId + ", methodId=" + methodId
				+ ", headerType=" + headerType + ", scaleName=" + scaleName
				+ "]";
	}


	/**
	 * Combines the same five fields as equals with multiplier 31, counting null as 0, so equal
	 * headers get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mainValueType == null) ? 0 : mainValueType.hashCode());
		result = prime * result
				+ ((methodId == null) ? 0 : methodId.hashCode());
		result = prime * result + ((scaleId == null) ? 0 : scaleId.hashCode());
		result = prime * result + ((termId == null) ? 0 : termId.hashCode());
		result = prime * result
				+ ((variableName == null) ? 0 : variableName.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DatasetHeader other = (DatasetHeader) obj;
		if (mainValueType == null) {
			if (other.mainValueType != null)
				return false;
		} else if (!mainValueType.equals(other.mainValueType))
			return false;
		if (methodId == null) {
			if (other.methodId != null)
				return false;
		} else if (!methodId.equals(other.methodId))
			return false;
		if (scaleId == null) {
			if (other.scaleId != null)
				return false;
		} else if (!scaleId.equals(other.scaleId))
			return false;
		if (termId == null) {
			if (other.termId != null)
				return false;
		} else if (!termId.equals(other.termId))
			return false;
		if (variableName == null) {
			if (other.variableName != null)
				return false;
		} else if (!variableName.equals(other.variableName))
			return false;
		return true;
	}

	public void setTermName(final String termName) {
		this.termName = termName;
	}

	public String getTermName() {
		return termName;
	}

	public void setHeaderType(final int headerType) {
		this.headerType = headerType;
	}

	public int getHeaderType() {
		return headerType;
	}

	public void setTermId(final Integer termId) {
		this.termId = termId;
	}

	public Integer getTermId() {
		return termId;
	}

	public void setMethodId(final Integer methodId) {
		this.methodId = methodId;
	}

	public Integer getMethodId() {
		return methodId;
	}


	public void setMethodName(final String methodName) {
		this.methodName = methodName;
	}


	public String getMethodName() {
		return methodName;
	}

}
