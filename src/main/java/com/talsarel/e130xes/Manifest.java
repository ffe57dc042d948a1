package com.talsarel.e130xes;

public final class Manifest {
    /**
     * GCM needs this C2D_MESSAGE permission, named with the package as its prefix.
     */
    public static final class permission {
        /**
         * Permission to register and receive messages for GCM.
         */
        public static final String C2D_MESSAGE="com.talsarel.e130xes.permission.C2D_MESSAGE";
    }
}
