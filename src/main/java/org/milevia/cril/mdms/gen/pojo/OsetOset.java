/*
 * Wraps an OsetOsetId pairing a superset id with a subset id; that key is its only state.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class OsetOset implements Serializable {

	private OsetOsetId id;

	public OsetOset() {}
	public OsetOset(OsetOsetId id) {
		this.id = id;
	}
	
	public OsetOsetId getId() {
		return id;
	}
	public void setId(OsetOsetId id) {
		this.id = id;
	}
	
	
}
