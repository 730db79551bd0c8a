package com.dalrira.easybuy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrira.easybuy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QK_EasyBuy";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.10.0100(SL)_VER_32526305243514";
}
