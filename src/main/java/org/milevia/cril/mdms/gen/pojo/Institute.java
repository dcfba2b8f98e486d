/*
 * Holds only a nullable institute id, read and written through a getter and setter.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Institute implements Serializable {

	// Attributes
	private Integer instituteId;

	public Integer getInstituteId() {
		return instituteId;
	}

	public void setInstituteId(Integer instituteId) {
		this.instituteId = instituteId;
	}
	
	
}
