/*
 * Holds a table of values as a map from column position to that column's values, plus a header
 * list, an id and row and column counts. Callers fill each part through setters, and nothing here
 * checks that the parts agree with each other. Equality and hashing cover all five fields.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.milevia.cril.mdms.utils.DatasetHeader;

public class Dataset implements Serializable{
    private int datasetId;
    private List<DatasetHeader> columnsHeaders; // the list contains  the header for a column as a DatasetHeader object
    private Map<Integer, List<Object>> dataSetMap; // the integer key would be the column number(position, not id) and the value would contain the data as objects
    /**
     * Stored apart from the map and never recomputed, so it matches the data only if callers set
     * it to match.
     */
    private int rowCount;
    private int columnCount;
    
    public int getDatasetId() {
        return datasetId;
    }
    public void setDatasetId(int datasetId) {
        this.datasetId = datasetId;
    }
    public void setDataSetMap(Map<Integer, List<Object>> dataSetMap) {
        this.dataSetMap = dataSetMap;
    }
    public Map<Integer, List<Object>> getDataSetMap() {
        return dataSetMap;
    }
    
    public void setColumnsHeaders(List<DatasetHeader> columnsHeaders) {
        this.columnsHeaders = columnsHeaders;
    }
    public List<DatasetHeader> getColumnsHeaders() {
        return columnsHeaders;
    }
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
    public int getRowCount() {
        return rowCount;
    }
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
    public int getColumnCount() {
        return columnCount;
    }
    
    /**
     * Folds all five fields in with multiplier 31, counting a null list or map as 0, so objects
     * that are equal also hash equal. Every field is mutable, so changing one after using a
     * Dataset as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + columnCount;
        result = prime * result + ((columnsHeaders == null) ? 0 : columnsHeaders.hashCode());
        result = prime * result + ((dataSetMap == null) ? 0 : dataSetMap.hashCode());
        result = prime * result + datasetId;
        result = prime * result + rowCount;
        return result;
    }
    
    /**
     * Requires the same runtime class, so a subclass instance never equals a plain Dataset. It
     * then compares the counts and id by value, and the header list and column map with their own
     * equals; two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Dataset other = (Dataset) obj;
        if (columnCount != other.columnCount)
            return false;
        if (columnsHeaders == null) {
            if (other.columnsHeaders != null)
                return false;
        } else if (!columnsHeaders.equals(other.columnsHeaders))
            return false;
        if (dataSetMap == null) {
            if (other.dataSetMap != null)
                return false;
        } else if (!dataSetMap.equals(other.dataSetMap))
            return false;
        if (datasetId != other.datasetId)
            return false;
        if (rowCount != other.rowCount)
            return false;
        return true;
    }
}
