/*
 * Maps to the ounit_oset table in the new_icis_phenotype catalog as a JPA entity whose only state
 * is an embedded composite id linking an observation unit to an observation set.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ounit_oset", catalog = "new_icis_phenotype")
public class OunitOset implements Serializable {
	private OunitOsetId id;

	public OunitOset() {
	}

	public OunitOset(OunitOsetId id) {
		this.id = id;
	}

	/**
	 * Maps the embedded id's two properties to non-null columns. Because the annotation is on the
	 * getter, JPA uses property access, so any further mappings belong on getters too.
	 */
	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "observationUnitId", column = @Column(name = "observation_unit_id", nullable = false)),
			@AttributeOverride(name = "observationSetId", column = @Column(name = "observation_set_id", nullable = false)) })
	public OunitOsetId getId() {
		return this.id;
	}

	public void setId(OunitOsetId id) {
		this.id = id;
	}
}
