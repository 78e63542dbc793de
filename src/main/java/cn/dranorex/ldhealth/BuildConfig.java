package cn.dranorex.ldhealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.dranorex.ldhealth";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "production";
  public static final int LOG_LEVEL = 4;
  public static final boolean isDebuggable = Boolean.parseBoolean("false");
  public static final String BASE_HOST = "api.health-service.example";
  public static final String BASE_SCHEME = "https";
  public static final int BASE_PORT = 5000;
  public static final String DATA_PATH = "GGLib";
  public static final boolean isStage = Boolean.parseBoolean("false");
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "1.2.12";
}
