// Stand-in for the Umeng push SDK's PushAgent: no push service is reachable here, so register()
// hands out a device token generated on the device, and the click handler is kept so that a
// stand-in notification click can be passed to it (handleClick); onAppStart only logs.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private String deviceToken;
    private int displayNotificationNumber;
    private boolean pushCheck = true;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        } else {
            // one process has one application; a host that makes a new one (a test run) hands it on
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart");
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }

    public String getRegistrationId() {
        return deviceToken;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public boolean isPushCheck() {
        return pushCheck;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    /**
     * What the SDK does when the user taps one of its notifications: a custom action goes to
     * dealWithCustomAction, anything else launches the app.
     */
    public void handleClick(UMessage msg) {
        UmengNotificationClickHandler handler = notificationClickHandler != null
                ? notificationClickHandler : new UmengNotificationClickHandler();
        if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            handler.dealWithCustomAction(context, msg);
        } else {
            handler.launchApp(context, msg);
        }
    }
}
