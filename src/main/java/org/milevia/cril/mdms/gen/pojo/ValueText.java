/*
 * Wraps a single ValueTextId as its whole identity; the constructors and setter only store or
 * replace that id, which may be null.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ValueText implements Serializable {

    // Id
    private ValueTextId id;

    /** default constructor */
    public ValueText() {
    }

    /** constructor with id */
    public ValueText(ValueTextId id) {
        this.id = id;
    }

    // Property accessors
    public ValueTextId getId() {
        return this.id;
    }

    public void setId(ValueTextId id) {
        this.id = id;
    }

}
