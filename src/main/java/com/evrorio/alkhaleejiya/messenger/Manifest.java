/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.evrorio.alkhaleejiya.messenger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evrorio.alkhaleejiya.messenger.permission.C2D_MESSAGE";
    }
}
