package org.milevia.cril.mdms.implementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.milevia.cril.mdms.connection.MDMSFunctions;
import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.datasource.MDMSDataSourceException;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.StudyDescription;
import org.milevia.cril.mdms.gen.pojo.Variable;

/**
 * A class that returns study-related data.
 * Study functions return {@link org.milevia.cril.mdms.gen.pojo.Study}.
 *
 */
public class StudyFunctions extends MDMSFunctions {

    /**
     * Class Constructor.
     * @param dataSource A connected MDMSDataSource object via the respective data source connection functions.
     */
    public StudyFunctions(MDMSDataSource dataSource) {
        super(dataSource);
    }

    /**
     * Gets all studies and projects under this DB
     *
     * @param returnType Define whether to return a PROJECT or a DATASET
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getAllStudies(String returnType) throws MDMSDataSourceException {
        // Offset 0 with Integer.MAX_VALUE as the row count returns every row. MySQL LIMIT always
        // needs a count, so this pair stands in for no paging. The other unpaged overloads use the
        // same pair.
        return this.getAllStudies(returnType, 0, Integer.MAX_VALUE);
    }

    /**
     * Gets all studies and projects under this DB
     *
     * @param returnType Define whether to return a PROJECT or a DATASET
     * @param startRecord Initial result record to return
     * @param resultSize Number of records to return from the start record, must be positive
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getAllStudies(String returnType, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<Object>();
        List<Study> studyList = new ArrayList<Study>();

        // Only the exact, case-sensitive text PROJECT selects projects. Any other value, such as
        // DATASET or project in lower case, returns datasets. A null returnType throws
        // NullPointerException here.
        if (!returnType.equals("PROJECT")) {
            // Return datasets.
            queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id order by s.study_name limit ").append(startRecord).append(", ").append(resultSize).toString());
            // Dataset rows carry 15 columns and project rows carry 17, so each query must be
            // paired with the parser that matches its column list.
            studyList = parseStudyResults(queryList);
        } else {
            // Return projects.
            queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join agg_project ap on s.study_id = ap.project_id order by s.study_name limit ").append(startRecord).append(", ").append(resultSize).toString());
            // Project rows add study_count and sub_project_count at positions 10 and 11, which
            // parseProjectResults reads before the shared count columns.
            studyList = parseProjectResults(queryList);
        }

        return studyList;
    }

    /**
     * Gets the study information given a study ID.
     *
     * @param studyID Study ID to retrieve information from
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Note that since study ID is assumed to be unique, list size is expected to be 1.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudyByStudyID(int studyID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // The study_type filter excludes projects, so a project ID returns an empty list.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id where s.study_id = ").append(studyID).toString());

        return parseStudyResults(queryList);
    }

    /**
     * Gets all studies that contain the specified variable
     *
     * @param standardTermID standardTermID of the measured variable to find
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudiesByStandardTermID(int standardTermID) throws MDMSDataSourceException {
        return this.getStudiesByStandardTermID(standardTermID, 0, Integer.MAX_VALUE);
    }

    /**
     * Gets all studies that contain the specified variable
     *
     * @param standardTermID standardTermID of the measured variable to find
     * @param startRecord Initial result record to return
     * @param resultSize Number of records to return from the start record, must be positive
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudiesByStandardTermID(int standardTermID, int startRecord, int resultSize) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // Projects are excluded, and rows are matched through the variable table on
        // standard_term_id.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id where v.standard_term_id = ").append(standardTermID).append(" limit ").append(startRecord).append(", ").append(resultSize).toString());

        return parseStudyResults(queryList);
    }

    /**
     * Gets parent project/s of specified dataset.
     *
     * @param studyID ID of dataset to look for parent
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. List can contain 1 or more projects.
     * @throws MDMSDataSourceException
     */
    public List<Study> getParentProjectByStudyID(int studyID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // A dataset can appear in project_tree under several parents, so this may return more than
        // one project.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join project_tree p on p.parent_id = s.study_id and p.study_id = ").append(studyID).append(" inner join agg_project `ap` on p.parent_id = ap.project_id").toString());

        return parseProjectResults(queryList);
    }

    /**
     * Gets all the direct descendant studies of the specified project
     *
     * @param projectID ID of project to retrieve children
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getChildrenStudiesByProjectID(int projectID) throws MDMSDataSourceException {
        return this.getChildrenStudiesByProjectID(projectID, 0, Integer.MAX_VALUE);
    }

    /**
     * Gets all the direct descendant studies of the specified project
     *
     * @param projectID ID of project to retrieve children
     * @param startRecord Initial result record to return
     * @param resultSize Number of records to return from the start record, must be positive
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getChildrenStudiesByProjectID(int projectID, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<Object>();

        // Rows come from wh_study_list for the given project. No order by is applied, so page
        // boundaries follow whatever row order the database returns.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select asl.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from wh_study_list `asl` inner join study_description sd on asl.study_id = asl.study_id and asl.project_id = ").append(projectID).append(" inner join study s on asl.study_id  = s.study_id and s.study_id = sd.study_id inner join agg_study `as` on asl.study_id = as.study_id and sd.study_id = as.study_id and s.study_id = as.study_id limit ").append(startRecord).append(", ").append(resultSize).toString());

        return parseStudyResults(queryList);
    }

    /**
     * Gets all the sub projects one level below the specified project
     *
     * @param projectID ID of project to retrieve one-level-below subprojects
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getFirstLevelSubProjectsByProjectID(int projectID) throws MDMSDataSourceException {
        return this.getFirstLevelSubProjectsByProjectID(projectID, 0, Integer.MAX_VALUE);
    }

    /**
     * Gets all the sub projects one level below the specified project
     *
     * @param projectID ID of project to retrieve one-level-below subprojects
     * @param startRecord Initial result record to return
     * @param resultSize Number of records to return from the start record, must be positive
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getFirstLevelSubProjectsByProjectID(int projectID, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<Object>();

        // Direct sub-projects only: project_tree rows whose parent_id is the given project. Rows
        // are sorted by name, so pages follow name order.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join project_tree p on p.study_id = s.study_id and s.study_type = 'PROJECT' and p.parent_id = ").append(projectID).append(" inner join study_description sd on s.study_id = sd.study_id inner join agg_project ap on s.study_id = ap.project_id order by s.study_name limit ").append(startRecord).append(", ").append(resultSize).toString());

        return parseProjectResults(queryList);
    }

    /**
     * Gets all the sub projects recursively navigating down from the specified project. Uses Warehoused data (direct relational join).
     *
     * @param projectID ID of project to retrieve subprojects
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getSubProjectsByProjectID(int projectID) throws MDMSDataSourceException {
        return this.getSubProjectsByProjectID(projectID, 0, Integer.MAX_VALUE);
    }

    /**
     * Gets all the sub projects recursively navigating down from the specified project. Uses Warehoused data (direct relational join).
     *
     * @param projectID ID of project to retrieve subprojects
     * @param startRecord Initial result record to return
     * @param resultSize Number of records to return from the start record, must be positive
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more datasets.
     * @throws MDMSDataSourceException
     */
    public List<Study> getSubProjectsByProjectID(int projectID, int startRecord, int resultSize) throws MDMSDataSourceException {
        if (startRecord < 0 && resultSize < 0) {
            throw new IllegalArgumentException("Invalid Parameters for returning Paged Results.");
        }

        List<Object> queryList = new ArrayList<Object>();

        // Sub-projects come from wh_sub_project_list in a single join, with no walk of
        // project_tree, so one query covers every level below the project.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from wh_sub_project_list aspl inner join study s on s.study_id = aspl.sub_project_id and s.study_type = 'PROJECT' and aspl.project_id = ").append(projectID).append(" inner join study_description sd on aspl.sub_project_id = sd.study_id inner join agg_project ap on aspl.sub_project_id = ap.project_id order by s.study_name limit ").append(startRecord).append(", ").append(resultSize).toString());

        return parseProjectResults(queryList);
    }


    /**
     * Gets the project information given a project ID.
     *
     * @param projectID Project ID to retrieve information from
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}. Could return zero or more projects.
     * @throws MDMSDataSourceException
     */
    public List<Study> getProjectByProjectID(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // Only a study of type PROJECT matches, so a dataset ID returns an empty list.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join agg_project ap on s.study_id = ap.project_id and ap.project_id = ").append(projectID).append(" order by study_name").toString());

        return parseProjectResults(queryList);
    }

    /**
     * Get all studies with observations of the given germplasm for the specified measured variable
     *
     * @param germplasmID ID of individual germplasm
     * @param variable Measured variable to identify studies
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudiesByGermplasmIDAndVariable(int germplasmID, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // distinct collapses the repeated rows that the joins through observation_set and sample
        // produce, one for each matching observation set of a study.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join observation_set os on os.study_id = s.study_id inner join sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("'").toString());

        return parseStudyResults(queryList);
    }

    /**
     * Get all studies with observations of any germplasm in the set for the specified measured variable
     *
     * @param germplasmIDSet Set of germplasm IDs
     * @param variable Measured variable to identify studies
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudiesByGermplasmIDSetAndVariable(Set<Integer> germplasmIDSet, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        StringBuffer queryString = new StringBuffer();
        boolean isFirstIteration = true;

        // The variable name is escaped because it sits inside quotes. The germplasm IDs are
        // integers and are appended as plain numbers.
        queryString.append(new StringBuilder("select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join observation_set os on os.study_id = s.study_id inner join sample sa on sa.sample_id = os.sample_id and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and sa.germplasm_id in(").toString());

        // Builds a comma-separated list inside in( ... ). For the set {3, 7, 9} the text becomes
        // in(3, 7, 9), in the set's iteration order, which has no effect on the result. The set
        // must hold at least one ID, because an empty set leaves in(), which MySQL rejects as a
        // syntax error.
        Iterator<Integer> germplasmIDIterator = germplasmIDSet.iterator();
        while (germplasmIDIterator.hasNext()) {
            if (isFirstIteration) {
                queryString.append(germplasmIDIterator.next());
                isFirstIteration = false;
            } else {
                queryString.append(new StringBuilder(", ").append(germplasmIDIterator.next()).toString());
            }
        }
        queryString.append(")");

        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(queryString.toString());

        return parseStudyResults(queryList);
    }

    /**
     * Get all studies with observed values for the specified measured variable
     *
     * @param variable Measured variable to identify studies
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getStudiesByVariable(Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // distinct is needed because the variable_value join produces one row per stored value of
        // the variable.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join variable_value vv on vv.variable_id = v.variable_id and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("'").toString());

        return parseStudyResults(queryList);
    }

    /**
     * Gets all root projects
     *
     * @return List of {@link org.milevia.cril.mdms.gen.pojo.Study}.
     * @throws MDMSDataSourceException
     */
    public List<Study> getRootProjects() throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // Root projects are those whose project_tree entry has parent_id -1.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery("select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join agg_project ap on s.study_id = ap.project_id inner join  project_tree p on ap.project_id = p.study_id and p.parent_id = -1 order by study_name");

        return parseProjectResults(queryList);
    }

    /**
     * Get the count of parent projects of study
     *
     * @param studyID ID of study to find parent projects
     * @return Integer value for count of parent projects
     * @throws MDMSDataSourceException
     */
    public int getCountParentProjectByStudyID(int studyID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Wrapping the list query in a derived table counts the same joined rows that
        // getParentProjectByStudyID returns. MySQL requires every derived table to have an alias,
        // hence as x.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join project_tree p on p.parent_id = s.study_id and p.study_id = ").append(studyID).append(" inner join agg_project `ap` on p.parent_id = ap.project_id) as x").toString());
        // The count(*) value is expected from the data access layer as a BigInteger; any other
        // numeric type throws ClassCastException. count(*) yields exactly one row even when
        // nothing matches, so zero comes back as a count rather than as an empty result.
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the count of root projects
     *
     * @return Integer value for count of root projects
     * @throws MDMSDataSourceException
     */
    public int getCountRootProjects() throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Uses the same joins and the same parent_id -1 filter as getRootProjects. Only the row
        // count matters here, so the select list inside the derived table has no effect on the
        // result.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery("select count(*) from (select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type = 'PROJECT' inner join agg_project ap on s.study_id = ap.project_id inner join  project_tree p on ap.project_id = p.study_id and p.parent_id = -1) as x");
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the count of studies given the study or project ID
     *
     * @param ID ID
     * @return Integer value for count of studies or projects with specified ID, which should only be zero or one
     * @throws MDMSDataSourceException
     */
    public int getCountByID(int ID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Counts the study table alone, so both datasets and projects are counted. Zero means no
        // study row has this ID.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(study_id) from study where study_id = ").append(ID).toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the count of studies given the germplasm id and specific variable
     *
     * @param germplasmID Germplasm ID
     * @param variable Variable of interest
     * @return Integer value for count of studies
     * @throws MDMSDataSourceException
     */
    public int getCountStudiesByGermplasmIDAndVariable(int germplasmID, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join observation_set os on os.study_id = s.study_id inner join sample sa on sa.sample_id = os.sample_id and sa.germplasm_id = ").append(germplasmID).append(" and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("')as x").toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the count of studies given the set of germplasm IDs and specific variable
     *
     * @param germplasmIDSet Set of Germplasm ID
     * @param variable Variable of interest
     * @return Integer value for count of studies shared among germplasm in set
     * @throws MDMSDataSourceException
     */
    public int getCountStudiesByGermplasmIDSetAndVariable(Set<Integer> germplasmIDSet, Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;
        StringBuffer queryString = new StringBuffer();
        boolean isFirstIteration = true;

        queryString.append(new StringBuilder("select count(*) from (select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join observation_set os on os.study_id = s.study_id inner join sample sa on sa.sample_id = os.sample_id and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("' and sa.germplasm_id in(").toString());

        // Same list building as in getStudiesByGermplasmIDSetAndVariable, with the same rule that
        // the set must not be empty.
        Iterator<Integer> germplasmIDIterator = germplasmIDSet.iterator();
        while (germplasmIDIterator.hasNext()) {
            if (isFirstIteration) {
                queryString.append(germplasmIDIterator.next());
                isFirstIteration = false;
            } else {
                queryString.append(new StringBuilder(", ").append(germplasmIDIterator.next()).toString());
            }
        }
        // Closes the in list and then the derived table, which needs the alias x.
        queryString.append(")) as x");

        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(queryString.toString());

        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the count of studies with the specified variable
     *
     * @param variable Variable of interest
     * @return Integer value for count of studies
     * @throws MDMSDataSourceException
     */
    public int getCountStudiesByVariable(Variable variable) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Counts the distinct studies that getStudiesByVariable lists.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, sd.description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id and variable_type = 'SINGLE_VALUE' inner join variable_value vv on vv.variable_id = v.variable_id and v.variable_name = '").append(escapeSqlLiteral(variable.getVariableName())).append("') as x").toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get count of all studies and projects under this DB
     *
     * @param returnType Type of study to return; DATASET or PROJECT
     * @return An integer count of returned studies or projects
     */
    public int getCountAllStudies(String returnType) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        if (!returnType.equals("PROJECT")) {
            // Same rule as getAllStudies: only the exact text PROJECT counts projects, and a null
            // returnType throws NullPointerException.
            queryList = this.getMDMSDataSource().getDataAccess().executeQuery("select count(*) from study where study_type <> 'PROJECT'");
        } else {
            queryList = this.getMDMSDataSource().getDataAccess().executeQuery("select count(*) from study where study_type = 'PROJECT'");
        }
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get count of studies containing the specified measured variable
     *
     * @param standardTermID standardTermID of the measured variable to find
     * @return An integer count of returned studies or projects
     */
    public int getCountStudiesByStandardTermID(int standardTermID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select distinct s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join study_description sd on s.study_id = sd.study_id and s.study_type <> 'PROJECT' inner join agg_study `as` on s.study_id = as.study_id inner join variable v on v.study_id = s.study_id where v.standard_term_id = ").append(standardTermID).append(") as x").toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the number of descendant studies based on a given project ID
     *
     * @param projectID Integer ID of project to get descendant study count
     * @return An integer value
     * @throws MDMSDataSourceException
     */
    public int getCountChildrenStudiesByProjectID(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Counts wh_study_list rows for the project directly, with no further joins.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(study_id) from wh_study_list where project_id = ").append(projectID).toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the number of subprojects recursively navigating down from the specified project.
     * Uses Warehoused data (direct relational join).
     *
     * @param projectID Integer ID of project to get subprojects count
     * @return An integer value
     * @throws MDMSDataSourceException
     */
    public int getCountSubProjectsByProjectID(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Uses the same joins as getSubProjectsByProjectID without the limit, so it counts every
        // level below the project.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, sub_project_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from wh_sub_project_list aspl inner join study s on s.study_id = aspl.sub_project_id and s.study_type = 'PROJECT' and aspl.project_id = ").append(projectID).append(" inner join study_description sd on aspl.sub_project_id = sd.study_id inner join agg_project ap on aspl.sub_project_id = ap.project_id) as x").toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Get the number of subprojects one level below the specified project
     *
     * @param projectID Integer ID of project to get subprojects count
     * @return An integer value
     * @throws MDMSDataSourceException
     */
    public int getCountFirstLevelSubProjectsByProjectID(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();
        int count = 0;

        // Uses the same project_tree filter as getFirstLevelSubProjectsByProjectID, so only direct
        // sub-projects are counted.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(*) from (select s.study_id, study_name, study_type, investigator_id, start_date, end_date, study_status, title, objective, description, study_count, variable_count, germplasm_count, value_count, observation_set_count, variable_set_count from study s inner join project_tree p on p.study_id = s.study_id and s.study_type = 'PROJECT' and p.parent_id = ").append(projectID).append(" inner join study_description sd on s.study_id = sd.study_id inner join agg_project ap on s.study_id = ap.project_id) as x").toString());
        count = ((BigInteger) queryList.get(0)).intValue();

        return count;
    }

    /**
     * Check if project has children studies
     *
     * @param projectID Integer ID of project to check
     * @return boolean 'true' if project has one or more children studies, 'false' otherwise
     * @throws MDMSDataSourceException
     */
    public boolean hasChildrenStudies(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // Only direct children are counted: project_tree rows whose parent_id is the project,
        // limited to studies whose type is not PROJECT.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(study_id) from study where study_type <> 'PROJECT' and study_id in (select distinct study_id from project_tree where parent_id = ").append(projectID).append(")").toString());

        // A null first element counts as 0 instead of failing on the cast. Any count above zero
        // means the project has at least one direct child dataset.
        int count = queryList.get(0) != null ? ((BigInteger) queryList.get(0)).intValue() : 0;

        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * Check if project has sub projects
     *
     * @param projectID Integer ID of project to check
     * @return boolean 'true' if project has one or more sub projects, 'false' otherwise
     * @throws MDMSDataSourceException
     */
    public boolean hasSubProjects(int projectID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        // Same check as hasChildrenStudies, but limited to studies whose type is PROJECT.
        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select count(study_id) from study where study_type = 'PROJECT' and study_id in (select distinct study_id from project_tree where parent_id = ").append(projectID).append(")").toString());

        int count = queryList.get(0) != null ? ((BigInteger) queryList.get(0)).intValue() : 0;

        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * Checks if the study or project ID is a Project or not
     *
     * @param ID ID
     * @return Boolean value for true if project, false otherwise
     * @throws MDMSDataSourceException
     */
    public boolean isProject(int ID) throws MDMSDataSourceException {
        List<Object> queryList = new ArrayList<Object>();

        queryList = this.getMDMSDataSource().getDataAccess().executeQuery(new StringBuilder("select study_type from study where study_id = ").append(ID).toString());

        // The first row's study_type is trimmed before the exact comparison with PROJECT. If the
        // result list is empty, get(0) throws IndexOutOfBoundsException.
        return queryList.get(0).toString().trim().equals("PROJECT");
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     *
     * @param value raw value
     * @return escaped value, or null if the value is null
     */
    private static String escapeSqlLiteral(String value) {
        // A null value is passed through unchanged rather than escaped.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled as well as quotes because MySQL treats a backslash inside a
        // string literal as an escape by default. For example, O'Brien\A becomes O''Brien\\A,
        // which the server reads back as the original text. Neither replacement introduces the
        // other's character, so the two steps give the same result in either order.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Parses the query result into a List of class type Study
     *
     * @param queryList query result
     * @return List of studies
     */
    private List<Study> parseStudyResults(List<Object> queryList) {
        List<Study> studyList = new ArrayList<Study>();

        Iterator<Object> studyIterator = queryList.iterator();
        while (studyIterator.hasNext()) {
            Object[] itemArray = (Object[]) studyIterator.next();

            // Column positions must match the select list of the dataset queries exactly:
            // study_id, name, type, investigator, start date, end date, status, title, objective,
            // description, and then the five aggregate counts. study_id gets no null default, so a
            // null there stays null and is passed to getLSID.
            Integer studyId = (Integer) itemArray[0];
            String studyName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            String studyType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
            // Every other column maps a SQL NULL to 0 or to an empty string, and text is trimmed,
            // so callers see no null fields apart from the ID. Each non-null numeric column must
            // arrive as an Integer; any other numeric type throws ClassCastException.
            Integer investigatorId = itemArray[3] != null ? (Integer) itemArray[3] : 0;
            Integer startDate = itemArray[4] != null ? (Integer) itemArray[4] : 0;
            Integer endDate = itemArray[5] != null ? (Integer) itemArray[5] : 0;
            Integer studyStatus = itemArray[6] != null ? (Integer) itemArray[6] : 0;
            String title = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            String objective = itemArray[8] != null ? itemArray[8].toString().trim() : "";
            String description = itemArray[9] != null ? itemArray[9].toString().trim() : "";
            Integer variableCount = itemArray[10] != null ? (Integer) itemArray[10] : 0;
            Integer germplasmCount = itemArray[11] != null ? (Integer) itemArray[11] : 0;
            Integer valueCount = itemArray[12] != null ? (Integer) itemArray[12] : 0;
            Integer observationSetCount = itemArray[13] != null ? (Integer) itemArray[13] : 0;
            Integer variableSetCount = itemArray[14] != null ? (Integer) itemArray[14] : 0;

            Study study = new Study();
            StudyDescription studyDescription = new StudyDescription();

            study.setStudyId(studyId);
            // getLSID runs once per row, so its cost grows with the size of the result.
            study.setStudyLSId(this.getMDMSDataSource().getDataAccess().getLSID(Study.class, studyId, 1));
            study.setStudyName(studyName);
            study.setStudyType(studyType);
            study.setInvestigatorId(investigatorId);
            study.setStartDate(startDate);
            study.setEndDate(endDate);
            study.setStudyStatus(studyStatus);
            // Dataset queries select no study or sub-project counts, so both are fixed at 0 for
            // datasets.
            study.setStudyCount(0);
            study.setSubProjectCount(0);
            study.setVariableCount(variableCount);
            study.setGermplasmCount(germplasmCount);
            study.setValueCount(valueCount);
            study.setVariableSetCount(variableSetCount);
            study.setObservationSetCount(observationSetCount);

            studyDescription.setTitle(title);
            studyDescription.setObjective(objective);
            studyDescription.setDescription(description);

            study.setStudyDescription(studyDescription);

            studyList.add(study);
        }

        return studyList;
    }

    /**
     * Parses the query result into a List of class type Study
     *
     * @param queryList query result
     * @return List of projects
     */
    private List<Study> parseProjectResults(List<Object> queryList) {
        List<Study> studyList = new ArrayList<Study>();

        Iterator<Object> projectIterator = queryList.iterator();
        while (projectIterator.hasNext()) {
            Object[] itemArray = (Object[]) projectIterator.next();

            // Positions follow the project select list, which has study_count and
            // sub_project_count at 10 and 11. The remaining counts sit two places later than in
            // parseStudyResults.
            Integer studyId = (Integer) itemArray[0];
            String studyName = itemArray[1] != null ? itemArray[1].toString().trim() : "";
            String studyType = itemArray[2] != null ? itemArray[2].toString().trim() : "";
            Integer investigatorId = itemArray[3] != null ? (Integer) itemArray[3] : 0;
            Integer startDate = itemArray[4] != null ? (Integer) itemArray[4] : 0;
            Integer endDate = itemArray[5] != null ? (Integer) itemArray[5] : 0;
            Integer studyStatus = itemArray[6] != null ? (Integer) itemArray[6] : 0;
            String title = itemArray[7] != null ? itemArray[7].toString().trim() : "";
            String objective = itemArray[8] != null ? itemArray[8].toString().trim() : "";
            String description = itemArray[9] != null ? itemArray[9].toString().trim() : "";
            Integer studyCount = itemArray[10] != null ? (Integer) itemArray[10] : 0;
            Integer subProjectCount = itemArray[11] != null ? (Integer) itemArray[11] : 0;
            Integer variableCount = itemArray[12] != null ? (Integer) itemArray[12] : 0;
            Integer germplasmCount = itemArray[13] != null ? (Integer) itemArray[13] : 0;
            Integer valueCount = itemArray[14] != null ? (Integer) itemArray[14] : 0;
            Integer observationSetCount = itemArray[15] != null ? (Integer) itemArray[15] : 0;
            Integer variableSetCount = itemArray[16] != null ? (Integer) itemArray[16] : 0;

            Study study = new Study();
            StudyDescription studyDescription = new StudyDescription();

            study.setStudyId(studyId);
            study.setStudyLSId(this.getMDMSDataSource().getDataAccess().getLSID(Study.class, studyId, 1));
            study.setStudyName(studyName);
            study.setStudyType(studyType);
            study.setInvestigatorId(investigatorId);
            study.setStartDate(startDate);
            study.setEndDate(endDate);
            study.setStudyStatus(studyStatus);
            study.setStudyCount(studyCount);
            study.setSubProjectCount(subProjectCount);
            study.setVariableCount(variableCount);
            study.setGermplasmCount(germplasmCount);
            study.setValueCount(valueCount);
            study.setVariableSetCount(variableSetCount);
            study.setObservationSetCount(observationSetCount);

            studyDescription.setTitle(title);
            studyDescription.setObjective(objective);
            studyDescription.setDescription(description);

            study.setStudyDescription(studyDescription);

            studyList.add(study);
        }

        return studyList;
    }
}
