package cyvavia.alarmapplication;

/**
 * Holds the custom permission name cyvavia.alarmapplication.permission.C2D_MESSAGE.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "cyvavia.alarmapplication.permission.C2D_MESSAGE";
    }
}
