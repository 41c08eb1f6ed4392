/*
 * Carries app version data for both Android and iOS: version strings, a description, download
 * links, and two lists of extra entries held as AppSettingExtraBean. It is a plain holder with no
 * logic. Every getter returns the stored reference and every setter replaces it, so the lists are
 * shared with whoever set them.
 */
package cn.org.welmevan.data.model;

import java.util.List;

public class VersionBo {

    private String app_android_version;
    private String app_ios_version;
    private String app_des;
    private String app_android_url;
    private String app_ios_url;
    /**
     * Both lists use the same entry type and stay null until set.
     */
    private List<AppSettingExtraBean> app_setting_extra;
    private List<AppSettingExtraBean> app_usercenter_extra;

    public String getApp_android_version() {
        return app_android_version;
    }

    public void setApp_android_version(String app_android_version) {
        this.app_android_version = app_android_version;
    }

    public String getApp_ios_version() {
        return app_ios_version;
    }

    public void setApp_ios_version(String app_ios_version) {
        this.app_ios_version = app_ios_version;
    }

    public String getApp_des() {
        return app_des;
    }

    public void setApp_des(String app_des) {
        this.app_des = app_des;
    }

    public String getApp_android_url() {
        return app_android_url;
    }

    public void setApp_android_url(String app_android_url) {
        this.app_android_url = app_android_url;
    }

    public String getApp_ios_url() {
        return app_ios_url;
    }

    public void setApp_ios_url(String app_ios_url) {
        this.app_ios_url = app_ios_url;
    }

    public List<AppSettingExtraBean> getApp_setting_extra() {
        return app_setting_extra;
    }

    public void setApp_setting_extra(List<AppSettingExtraBean> app_setting_extra) {
        this.app_setting_extra = app_setting_extra;
    }

    public List<AppSettingExtraBean> getApp_usercenter_extra() {
        return app_usercenter_extra;
    }

    public void setApp_usercenter_extra(List<AppSettingExtraBean> app_usercenter_extra) {
        this.app_usercenter_extra = app_usercenter_extra;
    }

    /**
     * One extra entry with a name, a link, an image link and two flags kept as strings. Nothing
     * here interprets open or canShare, so callers decide which string values mean enabled.
     */
    public static class AppSettingExtraBean { 
        private String open;
        private String name;
        private String url;
        private String imageurl;

        private String canShare;

        public String getCanShare() {
            return canShare;
        }

        public void setCanShare(String canShare) {
            this.canShare = canShare;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }
}
