/*
 * Wraps a ProjectId key object; the no-argument constructor leaves the id null until setId or the
 * one-argument constructor supplies it.
 */
package org.milevia.cril.mdms.gen.pojo;

import java.io.Serializable;

public class Project  implements Serializable {


     private ProjectId id;

    public Project() {
    }

    public Project(ProjectId id) {
       this.id = id;
    }
   
    public ProjectId getId() {
        return this.id;
    }
    
    public void setId(ProjectId id) {
        this.id = id;
    }


}
