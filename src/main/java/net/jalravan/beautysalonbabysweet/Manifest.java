package net.jalravan.beautysalonbabysweet;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name is built from the application id, so it must change whenever the package
     * does.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="net.jalravan.beautysalonbabysweet.permission.C2D_MESSAGE";
    }
}
