package cn.org.welmevan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.org.welmevan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gzgh";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "3.1.2";
}
