/*
 * Prints a fixed word to standard output and uses nothing else here.
 */
package org.milevia.cril.mdms.connection;

public class MainDummy {
    public static void main(String[] args) {
        System.out.println("Dummy");

    }
}
