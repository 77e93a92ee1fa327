package ua.com.brivemex.md2genemulator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.emulator.gba.gbcfree.gameboyadvance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gbaGb_mod";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.9";
  public static final String FLAVOR_platforms = "gba";
  public static final String FLAVOR_variants = "gb_mod";
}
