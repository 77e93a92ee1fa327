package com.dordazo.emulators.play;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.emulator.gba.gbcfree.gameboyadvance";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "gbaGba_mod";
    public static final String FLAVOR_platforms = "gba";
    public static final String FLAVOR_variants = "gba_mod";
    public static final int VERSION_CODE = 75;
    public static final String VERSION_NAME = "1.2.75";
}
