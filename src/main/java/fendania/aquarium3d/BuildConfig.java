package fendania.aquarium3d;

/**
 * BuildConfig file auto created by the build gradle
 */
public final class BuildConfig {
    // This field is defined by the build type used to build this app.
    public static final boolean DEBUG = true;
}
