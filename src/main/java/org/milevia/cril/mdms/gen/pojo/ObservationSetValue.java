/*
 * Wraps a composite ObservationSetValueId as its only state, exposing it through a constructor, a
 * getter and a setter.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class ObservationSetValue implements Serializable {
	
	// composite id class
	private ObservationSetValueId id;

	public ObservationSetValue() {}
	public ObservationSetValue(ObservationSetValueId id) {
		this.id = id;
	}
	
	public ObservationSetValueId getId() {
		return id;
	}
	public void setId(ObservationSetValueId id) {
		this.id = id;
	}

	
}
