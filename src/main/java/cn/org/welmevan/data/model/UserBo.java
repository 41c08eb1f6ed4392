/*
 * Holds a user's profile and account bindings and derives real-name verification state from the
 * nested RealNameInfo. getRealNameStatus, getRealNameStatusText and isCertified all read
 * realNameInfo.getUserStatus(), and each treats a missing realNameInfo as unverified. getUserName
 * falls back to the phone number. The integer certification field is stored separately, and none
 * of these methods read it.
 */
package cn.org.welmevan.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBo implements Serializable {
    private int userid;

    private String sign;//签名
    private String userPhoto;//图像
    private String userName;//昵称

    private String qqId;
    private String wxOpenid;
    private String weiboId;
    private int certification;
    private String userPhone;//手机号

    private RealNameInfo realNameInfo;

    /**
     * Returns the raw status string, or an empty string when no RealNameInfo is attached.
     */
    public String getRealNameStatus() {
        if (realNameInfo == null) {
            return "";
        }
        return realNameInfo.getUserStatus();
    }

    /**
     * 1: 审核中 2：已实名认证
     */
    public String getRealNameStatusText() {
        if (realNameInfo == null) {
            return "未实名";
        }
        // "2" gives 已实名 and "1" gives 审核中. Any other value, including null, falls through to 未实名,
        // because the literal is the receiver of equals.
        if ("2".equals(realNameInfo.getUserStatus())) {
            return "已实名";
        } else if ("1".equals(realNameInfo.getUserStatus())) {
            return "审核中";
        } else {
            return "未实名";
        }
    }

    public int getCertification() {
        return certification;
    }

    public String getQqId() {
        return qqId;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        // TextUtils.isEmpty covers both null and "", so a user with no nickname shows the phone
        // number, which may itself be null.
        return TextUtils.isEmpty(userName) ? getUserPhone() : userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getUserid() {
        return userid;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public boolean isCertified() {
        if (realNameInfo == null) {
            return false;
        }
        return "2".equals(realNameInfo.getUserStatus());
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setRealNameInfo(RealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

}
