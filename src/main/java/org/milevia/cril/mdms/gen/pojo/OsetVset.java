/*
 * Wraps an OsetVsetId linking a variable set to an observation set; that key is its only state.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class OsetVset implements Serializable {

	// composite id
	private OsetVsetId id;

	public OsetVset() {}
	public OsetVset(OsetVsetId id) {
		this.id = id;
	}
	
	public OsetVsetId getId() {
		return id;
	}
	public void setId(OsetVsetId id) {
		this.id = id;
	}
}
