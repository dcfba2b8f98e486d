package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

/**
 * The id held by ValueText. Nothing reads its members yet, so it declares none.
 */
@SuppressWarnings("serial")
public class ValueTextId implements Serializable {

	/** default constructor */
	public ValueTextId() {
	}

}
