package cn.org.welmevan.data.model;

import java.io.Serializable;

/**
 * Real-name check of a user, kept inside the Serializable UserBo. userStatus "1" pending, "2"
 * verified.
 */
public class RealNameInfo implements Serializable {
    private String userStatus;

    public String getUserStatus() {
        return userStatus;
    }
}
