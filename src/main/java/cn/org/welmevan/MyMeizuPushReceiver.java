/*
 * Subclass of the agoo MeizuPushReceiver that adds no behaviour of its own.
 */
package cn.org.welmevan;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MyMeizuPushReceiver extends MeizuPushReceiver {
}
