/*
 * Loads the AegisLoc native library; a link failure is printed, not thrown.
 */
package com.obrinor.location;

public class LibraryLoader {
    public static void load() {
        try {
            System.loadLibrary("AegisLoc");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

}
