/*
 * Constant permission names for push message processing, the push provider and its write access,
 * and message delivery, grouped in the nested Permissions class.
 */
package cn.org.welmevan;

/**
 * Custom permission names for the push channels, each prefixed with the application id
 * cn.org.welmevan.
 */
public final class PushPermissions {
    /**
     * The MESSAGE permission places push.permission after the application id, while the others
     * place permission directly after it.
     */
    public static final class Permissions {
      public static final String PERMISSION_PROCESS_PUSH_MSG = "cn.org.welmevan.permission.PROCESS_PUSH_MSG";
      public static final String PERMISSION_PUSH_PROVIDER = "cn.org.welmevan.permission.PUSH_PROVIDER";
      public static final String PERMISSION_PUSH_WRITE_PROVIDER = "cn.org.welmevan.permission.PUSH_WRITE_PROVIDER";
      public static final String PERMISSION_MESSAGE = "cn.org.welmevan.push.permission.MESSAGE";
      public static final String PERMISSION_C2D_MESSAGE = "cn.org.welmevan.permission.C2D_MESSAGE";
      public static final String PERMISSION_MIPUSH_RECEIVE = "cn.org.welmevan.permission.MIPUSH_RECEIVE";
    }
  }
