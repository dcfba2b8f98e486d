/*
 * Pairs each sample field with an integer code and looks a field up from its code through a map
 * built once when the enum loads.
 */
package org.milevia.cril.mdms.implementation;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines constant values for sample use case queries.
 */
public interface SampleUseCaseConstants {
    public enum SampleField {
        NO_FIELD(0), SAMPLE_ID(1), SAMPLE_NAME(2), GERMPLASM_ID(3);

        private SampleField(int code) {
            this.code = code;
        }

        private static final Map<Integer,SampleField> lookup
            = new HashMap<Integer,SampleField>();

        static {
            for(SampleField s : EnumSet.allOf(SampleField.class))
                 lookup.put(s.getField(), s);
        }

        private int code;

        public int getField() {
            return code;
        }

        /**
         * Reads from the map filled in the static block: get(2) returns SAMPLE_NAME, and a code
         * with no field, such as 7, returns null.
         */
        public static SampleField get(int code) {
            return lookup.get(code);
        }
    };
}
