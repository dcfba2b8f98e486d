/*
 * Describes a result table: distinct observation set IDs as rows, dataset headers as columns, plus
 * search filters. The constructor starts all three collections empty and there are no setters, so
 * callers fill them through the getters, which return the live collections. Row and column counts
 * are their current sizes, and equality and hashing compare all three collections by value.
 */
package org.milevia.cril.mdms.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StudyMartSummary implements Serializable {
	
	/**
	 * A set, so adding an ID that is already present adds no row to getRowCount.
	 */
	private Set<Integer> observationSetIDs;
	private List<DatasetHeader> datasetHeaders;
	private List<SearchFilter> searchFilters;
	
	public StudyMartSummary() {
		this.observationSetIDs = new HashSet<Integer>();  
		this.datasetHeaders = new ArrayList<DatasetHeader>();
		this.searchFilters = new ArrayList<SearchFilter>();
	}

	public Set<Integer> getObservationSetIDs() {
		return observationSetIDs;
	}

	public int getRowCount() {
		return observationSetIDs.size();
	}

	public List<DatasetHeader> getDatasetHeaders() {
		return datasetHeaders;
	}

	public int getColumnCount() {
		return datasetHeaders.size();
	}

	public List<SearchFilter> getSearchFilters() {
		return searchFilters;
	}

	/**
	 * Mixes the three fields' hashes with a multiplier of 31. Editing a collection returned by a
	 * getter changes this value, so a summary kept in a hash-based collection should not be
	 * changed.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((datasetHeaders == null) ? 0 : datasetHeaders.hashCode());
		result = prime
				* result
				+ ((observationSetIDs == null) ? 0 : observationSetIDs
						.hashCode());
		result = prime * result
				+ ((searchFilters == null) ? 0 : searchFilters.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StudyMartSummary other = (StudyMartSummary) obj;
		if (datasetHeaders == null) {
			if (other.datasetHeaders != null){
				return false;
			}
		} else if (!datasetHeaders.equals(other.datasetHeaders)){
			return false;
		}
		if (observationSetIDs == null) {
			if (other.observationSetIDs != null){
				return false;
			}
		} else if (!observationSetIDs.equals(other.observationSetIDs)){
			return false;
		}
		if (searchFilters == null) {
			if (other.searchFilters != null){
				return false;
			}
		} else if (!searchFilters.equals(other.searchFilters)){
			return false;
		}
		return true;
	}
	
	
}
