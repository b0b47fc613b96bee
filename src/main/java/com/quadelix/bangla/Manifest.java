/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quadelix.bangla;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quadelix.bangla.permission.C2D_MESSAGE";
    }
}
