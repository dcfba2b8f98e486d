/*
 * Reads partitioned value intervals for one continuous variable from three aggregate views,
 * filtered by study, by project or by germplasm. Each row becomes a PartitionedValueInterval
 * holding a Variable with its StandardTerm, VariableScale and VariableMethod. Each filter has a
 * paged list method, an overload that asks for every row, and a count method whose subquery uses
 * the same filter, so its total matches the full list. Queries are built as SQL strings and run
 * through the data access object of the data source kept by MDMSFunctions. Rows come back as
 * Object arrays that are read by position.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.PartitionedValueInterval;
import org.milevia.cril.mdms.gen.pojo.StandardTerm;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.gen.pojo.VariableMethod;
import org.milevia.cril.mdms.gen.pojo.VariableScale;

public class HistogramFunctions extends MDMSFunctions {
    public HistogramFunctions(MDMSDataSource dataSource) {
        super(dataSource);
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSqlLiteral(Object value) {
        // Backslashes are doubled and each single quote becomes two, so a\b'c becomes a\\b''c. A
        // null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    public List<PartitionedValueInterval> getPartitionedContinuousValuesByStudyIDAndVariableID(int studyID, long variableID) throws MDMSDataSourceException {
        // Passes offset 0 and Integer.MAX_VALUE as the page size, which asks for every row of the
        // study and variable.
        return getPartitionedContinuousValuesByStudyIDAndVariableID(studyID, variableID, 0, Integer.MAX_VALUE);
    }

    public List<PartitionedValueInterval> getPartitionedContinuousValuesByStudyIDAndVariableID(int studyID, long variableID, int startRecord, int resultSize) throws MDMSDataSourceException {
        // Throws only when startRecord and resultSize are both negative.
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }
        
        List<Object> queryList = new ArrayList<>();
        List<PartitionedValueInterval> valueList = new ArrayList<>();
        // Filters the view by study id and variable id, appended as numbers, then sorts by
        // partition_level and pages with a MySQL-style "limit offset, count". For example,
        // startRecord 20 and resultSize 10 return the 21st to 30th rows. This query does not
        // select variable_id, so every column index below is one less than in the project and
        // germplasm queries.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_study_variable_partition_min_max where study_id = ").append(studyID).append(" and variable_id = ").append(variableID).append(" order by partition_level limit ").append(startRecord).append(", ").append(resultSize).toString());

        for (Iterator<Object> variableIterator = queryList.iterator(); variableIterator.hasNext();) {
            // Indexes follow the select list order, so any change to the select list must be
            // matched in every index below.
            Object[] itemArray = (Object[]) variableIterator.next();
            // Null text columns become an empty string; other values are trimmed.
            String variableName = itemArray[0] != null ? itemArray[0].toString().trim() : "";
            String variableType = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            // The casts expect the driver to return Integer for these columns. A null gives 0, and
            // any other Java type throws ClassCastException.
            int standardTermID =  itemArray[2] != null ? (Integer) itemArray[2] : 0;
            int scaleID =  itemArray[3] != null ? (Integer) itemArray[3] : 0;
            int methodID =  itemArray[4] != null ? (Integer) itemArray[4] : 0;
            String termName = itemArray[5] != null ? itemArray[5].toString().trim() : "";
            String scaleName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
            String methodName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            // variable_value_id is expected as a BigInteger and is narrowed to a long.
            long variableValueId =  itemArray[8] != null ? ((BigInteger) itemArray[8]).longValue() : 0;
            int valueFrequency =  itemArray[9] != null ? (Integer) itemArray[9] : 0;
            int partitionLevel =  itemArray[10] != null ? (Integer) itemArray[10] : 0;
            // The boxed Float is unboxed. A null bound becomes 0, so an interval with both bounds
            // missing reads as 0 to 0.
            float minValue =  itemArray[11] != null ? (Float) itemArray[11] : 0;
            float maxValue =  itemArray[12] != null ? (Float) itemArray[12] : 0;
            
            Variable variable = new Variable();
            // The id comes from the argument because this query does not return variable_id. Every
            // interval in the list therefore carries the requested id.
            variable.setVariableId(variableID);
            variable.setVariableName(variableName);
            variable.setVariableType(variableType);
            
            StandardTerm standardTerm = new StandardTerm();
            standardTerm.setStandardTermId(standardTermID);
            standardTerm.setTermName(termName);
            
            VariableScale variableScale = new VariableScale();
            variableScale.setScaleId(scaleID);
            variableScale.setScaleName(scaleName);
            
            VariableMethod variableMethod = new VariableMethod();
            variableMethod.setMethodId(methodID);
            variableMethod.setMethodName(methodName);
            
            variable.setScale(variableScale);
            variable.setMethod(variableMethod);
            variable.setStandardTerm(standardTerm);            

            // One interval is built per row and appended in query order, so the list follows
            // ascending partition_level.
            PartitionedValueInterval partitionedValueInterval = new PartitionedValueInterval();
            partitionedValueInterval.setVariableId(variableID);
            partitionedValueInterval.setVariable(variable);
            partitionedValueInterval.setVariableValueId(variableValueId);
            partitionedValueInterval.setMinValue(minValue);
            partitionedValueInterval.setMaxValue(maxValue);
            partitionedValueInterval.setValueFrequency(valueFrequency);
            partitionedValueInterval.setPartitionLevel(partitionLevel);

            valueList.add(partitionedValueInterval);
        }

        // Returns an empty list, not null, when nothing matches or the page starts past the last
        // row.
        return valueList;
    }

    public int getCountPartitionedContinuousValuesByStudyIDAndVariableID(int studyID, long variableID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<>();
        int count = 0;
        // Counts the rows that match the same filter, with no sort or limit, which gives the total
        // a caller pages through. With a count of 25 and resultSize 10, the pages start at 0, 10
        // and 20.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select variable_id, variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_study_variable_partition_min_max where study_id = ").append(studyID).append(" and variable_id = ").append(variableID).append(") as x").toString());
        
        // count(*) yields one row with a single value, cast here to BigInteger. intValue keeps
        // only the low 32 bits of a total above Integer.MAX_VALUE.
        count = ((BigInteger) queryList.get(0)).intValue();
        
        return count;
    }
    
    public List<PartitionedValueInterval> getPartitionedContinuousValuesByProjectIDAndVariable(int projectID, Variable variable) throws MDMSDataSourceException {
        // Offset 0 with Integer.MAX_VALUE as the page size returns every matching row.
        return getPartitionedContinuousValuesByProjectIDAndVariable(projectID, variable, 0, Integer.MAX_VALUE);
    }

    /**
     * Matches the project view on the variable's name and type text, not its id. Every variable in
     * the project with that name and type is returned, and each interval carries the variable_id
     * of its own row. The variable must not be null, since its getters are called while the query
     * is built.
     */
    public List<PartitionedValueInterval> getPartitionedContinuousValuesByProjectIDAndVariable(int projectID, Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }
        List<Object> queryList = new ArrayList<>();
        List<PartitionedValueInterval> valueList = new ArrayList<>();
        // Name and type are placed inside single-quoted literals after escapeSqlLiteral; the
        // project id is appended as a number. Ordering and paging work as in the study query.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select variable_id, variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_project_variable_partition_min_max where project_id = ").append(projectID).append(" and variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' order by partition_level limit ").append(startRecord).append(", ").append(resultSize).toString());

        for (Iterator<Object> variableIterator = queryList.iterator(); variableIterator.hasNext();) {
            Object[] itemArray = (Object[]) variableIterator.next();
            // This column is read without a null check, so a null variable_id throws
            // NullPointerException. The other columns fall back to empty text or 0.
            long variableId = ((BigInteger) itemArray[0]).longValue();
            String variableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            String variableType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
            int standardTermID =  itemArray[3] != null ? (Integer) itemArray[3] : 0;
            int scaleID =  itemArray[4] != null ? (Integer) itemArray[4] : 0;
            int methodID =  itemArray[5] != null ? (Integer) itemArray[5] : 0;
            String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
            String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
            long variableValueId =  itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0;
            int valueFrequency =  itemArray[10] != null ? (Integer) itemArray[10] : 0;
            int partitionLevel =  itemArray[11] != null ? (Integer) itemArray[11] : 0;
            float minValue =  itemArray[12] != null ? (Float) itemArray[12] : 0;
            float maxValue =  itemArray[13] != null ? (Float) itemArray[13] : 0;

            // Reassigns the parameter, so the caller's Variable is only read, and each interval
            // gets a fresh Variable built from its row.
            variable = new Variable();
            variable.setVariableId(variableId);
            variable.setVariableName(variableName);
            variable.setVariableType(variableType);

            StandardTerm standardTerm = new StandardTerm();
            standardTerm.setStandardTermId(standardTermID);
            standardTerm.setTermName(termName);

            VariableScale variableScale = new VariableScale();
            variableScale.setScaleId(scaleID);
            variableScale.setScaleName(scaleName);
            
            VariableMethod variableMethod = new VariableMethod();
            variableMethod.setMethodId(methodID);
            variableMethod.setMethodName(methodName);            

            variable.setScale(variableScale);
            variable.setMethod(variableMethod);
            variable.setStandardTerm(standardTerm);
            
            PartitionedValueInterval partitionedValueInterval = new PartitionedValueInterval();
            partitionedValueInterval.setVariableId(variableId);
            partitionedValueInterval.setVariable(variable);
            partitionedValueInterval.setVariableValueId(variableValueId);
            partitionedValueInterval.setMinValue(minValue);
            partitionedValueInterval.setMaxValue(maxValue);
            partitionedValueInterval.setValueFrequency(valueFrequency);
            partitionedValueInterval.setPartitionLevel(partitionLevel);

            valueList.add(partitionedValueInterval);        
        }

        // Returns an empty list when no variable with that name and type has rows in the project.
        return valueList;
    }

    public int getCountPartitionedContinuousValuesByProjectIDAndVariable(int projectID, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<>();
        int count = 0;
        // Uses the same name, type and project filter as the list method, so the total agrees with
        // it. A null variable throws here as well.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select variable_id, variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_project_variable_partition_min_max where project_id = ").append(projectID).append(" and variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("') as x").toString());
        
        // One row with a BigInteger count, narrowed to an int.
        count = ((BigInteger) queryList.get(0)).intValue();
        
        return count;
    }

    public List<PartitionedValueInterval> getPartitionedContinuousValuesByGermplasmIDAndVariable(int germplasmID, Variable variable) throws MDMSDataSourceException {
        // Offset 0 with Integer.MAX_VALUE as the page size returns every matching row.
        return getPartitionedContinuousValuesByGermplasmIDAndVariable(germplasmID, variable, 0, Integer.MAX_VALUE);
    }    

    /**
     * Follows the same steps as the project method, against the germplasm view filtered by
     * germplasm_id and the variable's name and type.
     */
    public List<PartitionedValueInterval> getPartitionedContinuousValuesByGermplasmIDAndVariable(int germplasmID, Variable variable, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }
        List<Object> queryList = new ArrayList<>();
        List<PartitionedValueInterval> valueList = new ArrayList<>();
        // Orders by partition_level and applies "limit startRecord, resultSize" as the other list
        // queries do.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select variable_id, variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_germplasm_variable_partition_min_max where germplasm_id = ").append(germplasmID).append(" and variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("' order by partition_level limit ").append(startRecord).append(", ").append(resultSize).toString());

        for (Iterator<Object> variableIterator = queryList.iterator(); variableIterator.hasNext();) {
            Object[] itemArray = (Object[]) variableIterator.next();
            // No null check here either; a null variable_id throws NullPointerException.
            long variableId = ((BigInteger) itemArray[0]).longValue();
            String variableName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            String variableType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
            int standardTermID =  itemArray[3] != null ? (Integer) itemArray[3] : 0;
            int scaleID =  itemArray[4] != null ? (Integer) itemArray[4] : 0;
            int methodID =  itemArray[5] != null ? (Integer) itemArray[5] : 0;
            String termName = itemArray[6] != null ? itemArray[6].toString().trim() : "";
            String scaleName = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            String methodName = itemArray[8] != null ? itemArray[8].toString().trim() : "";
            long variableValueId =  itemArray[9] != null ? ((BigInteger) itemArray[9]).longValue() : 0;
            int valueFrequency =  itemArray[10] != null ? (Integer) itemArray[10] : 0;
            int partitionLevel =  itemArray[11] != null ? (Integer) itemArray[11] : 0;
            float minValue =  itemArray[12] != null ? (Float) itemArray[12] : 0;
            float maxValue =  itemArray[13] != null ? (Float) itemArray[13] : 0;

            // Replaces the parameter with a new Variable per row, leaving the caller's object
            // unchanged.
            variable = new Variable();
            variable.setVariableId(variableId);
            variable.setVariableName(variableName);
            variable.setVariableType(variableType);

            StandardTerm standardTerm = new StandardTerm();
            standardTerm.setStandardTermId(standardTermID);
            standardTerm.setTermName(termName);

            VariableScale variableScale = new VariableScale();
            variableScale.setScaleId(scaleID);
            variableScale.setScaleName(scaleName);

            VariableMethod variableMethod = new VariableMethod();
            variableMethod.setMethodId(methodID);
            variableMethod.setMethodName(methodName);            

            variable.setScale(variableScale);
            variable.setMethod(variableMethod);
            variable.setStandardTerm(standardTerm);
            
            PartitionedValueInterval partitionedValueInterval = new PartitionedValueInterval();
            partitionedValueInterval.setVariableId(variableId);
            partitionedValueInterval.setVariable(variable);
            partitionedValueInterval.setVariableValueId(variableValueId);
            partitionedValueInterval.setMinValue(minValue);
            partitionedValueInterval.setMaxValue(maxValue);
            partitionedValueInterval.setValueFrequency(valueFrequency);
            partitionedValueInterval.setPartitionLevel(partitionLevel);

            valueList.add(partitionedValueInterval);        
        }

        return valueList;
    }

    public int getCountPartitionedContinuousValuesByGermplasmIDAndVariable(int germplasmID, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<>();
        int count = 0;
        // Applies the germplasm list filter without sort or limit, so its total matches what the
        // list method returns across all pages.
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select variable_id, variable_name, variable_type, trait_description_id, scale_id, method_id, trait_name, scale_name, method_name, variable_value_id, value_frequency, partition_level, min_value, max_value from agg_values_by_germplasm_variable_partition_min_max where germplasm_id = ").append(germplasmID).append(" and variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and variable_type = '").append(escapeSqlLiteral(variable.getVariableType())).append("') as x").toString());
        
        // The single BigInteger count is narrowed to an int.
        count = ((BigInteger) queryList.get(0)).intValue();
        
        return count;
    }

}
