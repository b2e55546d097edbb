package com.jalratra.vouchers;

/**
 * Build constants, as the Android build would generate them (there is no Gradle here): a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
