package me.galrivel.abyty;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.galrivel.abyty";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 2111803200;
  public static final String VERSION_NAME = "2.2.6";
}
