package pl.pelneno.pelneno;

/**
 * Holds the app-specific permission name used for receiving push messages.
 */
public final class Manifest {
    public static final class permission {
        /** Permission to receive remote notifications from Google Play Services */
        public static final String C2D_MESSAGE = "pl.pelneno.pelneno.permission.C2D_MESSAGE";
    }
}
