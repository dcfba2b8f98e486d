/*
 * Reads parent observation sets, which are the sets found as parent_os_id in oset_oset, and builds
 * ObservationSet objects that carry their Study. A paged list by study and its matching count
 * support paging. A single lookup by parent set id adds variable, germplasm and value counts from
 * agg_variable_set. Each method appends ids as numbers to a SQL string, runs it through the data
 * source kept by MDMSFunctions and reads each row as an Object array by position.
 */
package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.ObservationSet;
import org.milevia.cril.mdms.gen.pojo.Study;

public class ObservationSetFunctions extends MDMSFunctions {
    public ObservationSetFunctions(MDMSDataSource dataSource) {
        super(dataSource);
    }
    
    public ObservationSetFunctions() {
        
    }

    public List<ObservationSet> getParentObservationSetsByStudyID(int studyID) throws MDMSDataSourceException {
        // Offset 0 with Integer.MAX_VALUE as the page size returns every parent set of the study.
        return getParentObservationSetsByStudyID(studyID, 0, Integer.MAX_VALUE);
    }

    public List<ObservationSet> getParentObservationSetsByStudyID(int studyID, int startRecord, int resultSize) throws MDMSDataSourceException {
        // Rejects the call only when both values are negative. It throws the checked
        // MDMSDataSourceException, where HistogramFunctions throws IllegalArgumentException.
        if (startRecord < 0 && resultSize < 0) {
            throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<>();
        List<ObservationSet> observationSetList = new ArrayList<>();
        StringBuffer queryBuffer = new StringBuffer();
        // Grouping by parent_os_id gives one row per parent set, and count(distinct child_os_id)
        // counts its children. The inner join on oset_oset leaves out sets that have no children. Rows are
        // ordered by os_name, then limited to resultSize rows starting at startRecord.
        queryBuffer.append("select oo.parent_os_id, wvsl.os_name, s.study_id, s.study_name, value_type, os_type, count(distinct child_os_id) from observation_set os inner join oset_oset oo on oo.parent_os_id = os.observation_set_id inner join wh_variable_set_list wvsl on wvsl.observation_set_id = oo.parent_os_id inner join study s on s.study_id = os.study_id where s.study_id = ").append(studyID).append(" group by oo.parent_os_id order by wvsl.os_name limit ").append(startRecord).append(", ").append(resultSize);
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());


        for (Iterator<Object> variableSetIterator = queryList.iterator(); variableSetIterator.hasNext();) {
            Object[] itemArray = (Object[]) variableSetIterator.next();
            // The inner join on parent_os_id keeps this column non-null, so it is cast without a
            // null check.
            Integer observationSetId = (Integer) itemArray[0];
            String osName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            Integer studyId = itemArray[2] != null ? (Integer) itemArray[2] : 0;
            String studyName = itemArray[3] != null ? itemArray[3].toString().trim() : "";
            String valueType = itemArray[4] != null ? itemArray[4].toString().trim() : "";
            String osType =  itemArray[5] != null ? itemArray[5].toString().trim() : "";
            // The distinct child count is expected as a BigInteger and stored as the set's
            // observation count. A listed set always has at least one child, because the inner
            // join drops sets without children.
            Long observationCount =  itemArray[6] != null ? ((BigInteger) itemArray[6]).longValue() : 0;

            ObservationSet observationSet = new ObservationSet();
            observationSet.setObservationSetId(observationSetId);
            observationSet.setOsName(osName);

            Study study = new Study();
            study.setStudyId(studyId);
            study.setStudyName(studyName);

            observationSet.setStudy(study);
            observationSet.setValueType(valueType);
            observationSet.setOsType(osType);
            observationSet.setObservationCount(observationCount);

            observationSetList.add(observationSet);
        }

        // Returns an empty list when the study has no parent sets or the page starts past the last
        // one.
        return observationSetList;
    }

    public ObservationSet getParentObservationSetByDatasetID(int datasetID) throws MDMSDataSourceException {
        return getParentObservationSetByDatasetID(datasetID, 0, Integer.MAX_VALUE);
    }

    public ObservationSet getParentObservationSetByDatasetID(int observationSetID, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new MDMSDataSourceException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<>();
        ObservationSet observationSet = null;
        StringBuffer queryBuffer = new StringBuffer();
        // Filters on one parent_os_id and groups by it, so at most one row comes back. The extra
        // inner join on agg_variable_set means a parent set without an aggregate row yields no
        // row.
        queryBuffer.append("select oo.parent_os_id, wvsl.os_name, s.study_id, s.study_name, value_type, os_type, count(distinct child_os_id), avs.variable_count, avs.germplasm_count, avs.value_count from observation_set os inner join oset_oset oo on oo.parent_os_id = os.observation_set_id inner join wh_variable_set_list wvsl on wvsl.observation_set_id = oo.parent_os_id inner join agg_variable_set avs on avs.observation_set_id = wvsl.observation_set_id inner join study s on s.study_id = os.study_id where oo.parent_os_id = ").append(observationSetID).append(" group by oo.parent_os_id order by wvsl.os_name");
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());


        // With no row the loop does not run and null is returned; with one row it builds the
        // result.
        for (Iterator<Object> variableSetIterator = queryList.iterator(); variableSetIterator.hasNext();) {
            Object[] itemArray = (Object[]) variableSetIterator.next();
            // Unlike the list method, this one reads a null parent id as 0.
            Integer datasetId = itemArray[0] != null ? (Integer) itemArray[0] : 0;
            String osName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            Integer studyId = itemArray[2] != null ? (Integer) itemArray[2] : 0;
            String studyName = itemArray[3] != null ? itemArray[3].toString().trim() : "";
            String valueType = itemArray[4] != null ? itemArray[4].toString().trim() : "";
            String osType =  itemArray[5] != null ? itemArray[5].toString().trim() : "";
            Long observationCount =  itemArray[6] != null ? ((BigInteger) itemArray[6]).longValue() : 0;
            // The aggregate counts are expected as Integer and read as 0 when null.
            Integer variableCount = itemArray[7] != null ? (Integer) itemArray[7] : 0;
            Integer germplasmCount = itemArray[8] != null ? (Integer) itemArray[8] : 0;
            Integer valueCount =  itemArray[9] != null ? (Integer) itemArray[9] : 0;

            observationSet = new ObservationSet();
            observationSet.setObservationSetId(datasetId);
            observationSet.setOsName(osName);

            Study study = new Study();
            study.setStudyId(studyId);
            study.setStudyName(studyName);

            observationSet.setStudy(study);
            observationSet.setValueType(valueType);
            observationSet.setOsType(osType);
            observationSet.setObservationCount(observationCount);
            observationSet.setVariableCount(variableCount);
            observationSet.setGermplasmCount(germplasmCount);
            observationSet.setValueCount(valueCount);
        }

        return observationSet;
    }
    
    public int getCountParentObservationSetsByStudyID(int studyID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<>();
        int count = 0;
        StringBuffer queryBuffer = new StringBuffer();
        // Counts the parent sets that the list returns, through the same oset_oset and
        // wh_variable_set_list joins.
        queryBuffer.append("select count(distinct oo.parent_os_id) from observation_set os inner join oset_oset oo on oo.parent_os_id = os.observation_set_id inner join wh_variable_set_list wvsl on wvsl.observation_set_id = oo.parent_os_id where os.study_id = ").append(studyID);
        queryList = super.getMDMSDataSource().getDataAccess().executeQuery(queryBuffer.toString());
        
        // count(distinct ...) yields one BigInteger, narrowed to an int. For example, 25 parent
        // sets with a page size of 10 give pages at startRecord 0, 10 and 20.
        count = ((BigInteger) queryList.get(0)).intValue();
        
        return count;
    }    
}
