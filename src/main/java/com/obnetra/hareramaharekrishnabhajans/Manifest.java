/*
 * Declares the app's C2D_MESSAGE permission name as a constant for code references.
 */
package com.obnetra.hareramaharekrishnabhajans;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.obnetra.hareramaharekrishnabhajans.permission.C2D_MESSAGE";
    }
}
