/*
 * Serializable bean holding a study's or project's title, objective and free-text description.
 * Each field starts null and is stored as given, without checks.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

/**
 * The descriptive texts of a study or project.
 */
@SuppressWarnings("serial")
public class StudyDescription implements Serializable {

	private String title;
	private String objective;
	private String description;

	public StudyDescription() {
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getObjective() {
		return this.objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
