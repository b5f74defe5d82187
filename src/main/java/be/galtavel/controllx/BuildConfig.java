package be.galtavel.controllx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "be.galtavel.controllx.threegee";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "threegee";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.32";
}
