/*
 * Declares one string constant naming a package-scoped C2D_MESSAGE permission.
 */
package com.torsatix.eruduyuru.eruduyuru;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.torsatix.eruduyuru.eruduyuru.permission.C2D_MESSAGE";
    }

}
