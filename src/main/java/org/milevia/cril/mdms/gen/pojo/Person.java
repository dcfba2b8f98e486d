/*
 * Serializable holder for a single nullable person id, read and set through one getter and setter
 * pair.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Person  implements Serializable {

	 // Fields    
    private Integer personId;
   
   
	public Integer getPersonId() {
		return this.personId;
	}

	public void setPersonId(Integer personId) {
		this.personId = personId;
	}
}
