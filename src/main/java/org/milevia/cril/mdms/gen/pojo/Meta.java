/*
 * Holds a schema version string and a nullable id. The one-argument constructor sets only the
 * version, leaving metaId null until setMetaId is called.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Meta implements Serializable {

	private Integer metaId;
	private String schemaVersion;
	
	public Meta() {}
	public Meta(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
	
	
	public Integer getMetaId() {
		return metaId;
	}
	public void setMetaId(Integer metaId) {
		this.metaId = metaId;
	}
	public String getSchemaVersion() {
		return schemaVersion;
	}
	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
	
	
	
}
