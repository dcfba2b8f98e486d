/*
 * Command-line example that opens a data source with the no-argument constructor and prints every
 * project, then every dataset, through one getAllStudies call per type constant. It then lists the
 * variables of the first dataset printed. All queries go through the same dataSource, whose data
 * access is closed after the last one.
 */
package org.milevia.cril.mdms.example;

import org.milevia.cril.mdms.datasource.MDMSDataSource;
import org.milevia.cril.mdms.gen.pojo.Study;
import org.milevia.cril.mdms.gen.pojo.Variable;
import org.milevia.cril.mdms.utils.StudyConstants;

/**
 * Opens the data source of datasource.properties and prints its projects, its datasets with their
 * LSIDs and counts, and the variables of the first dataset.
 */
public class ListSampleData {
    public static void main(String[] args) throws Exception {
        MDMSDataSource dataSource = new MDMSDataSource();

        System.out.println("Projects:");
        for (Study project : dataSource.getStudyFunctions().getAllStudies(StudyConstants.PROJECT_TYPE)) {
            System.out.println("  " + project.getStudyId() + " " + project.getStudyName()
                    + " (" + project.getStudyCount() + " datasets)");
        }

        System.out.println("Datasets:");
        // Holds the first dataset in the order getAllStudies returns them. It stays null when
        // there are no datasets, and the variable listing below is then skipped.
        Study first = null;
        for (Study study : dataSource.getStudyFunctions().getAllStudies(StudyConstants.STUDY_TYPE)) {
            if (first == null) {
                first = study;
            }
            System.out.println("  " + study.getStudyLSId() + " " + study.getStudyName() + ": "
                    + study.getVariableCount() + " variables, " + study.getGermplasmCount() + " germplasm, "
                    + study.getValueCount() + " values");
        }

        if (first != null) {
            System.out.println("Variables of " + first.getStudyName() + ":");
            for (Variable variable : dataSource.getVariableFunctions().getVariablesByStudyID(first.getStudyId())) {
                System.out.println("  " + variable.getVariableId() + " " + variable.getVariableName() + " "
                        + variable.getMainValueType());
            }
        }
        // Closed only here, because the variable query above still needs the open data access.
        dataSource.getDataAccess().close();
    }
}
