package org.milevia.cril.mdms.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One filter of the study mart: a list of conditions.
 */
@SuppressWarnings("serial")
public class SearchFilter implements Serializable {
	private List<Condition> conditionList = new ArrayList<Condition>();

	public SearchFilter() {
	}

	public List<Condition> getConditionList() {
		return conditionList;
	}

	public void setConditionList(List<Condition> conditionList) {
		this.conditionList = conditionList;
	}
}
