package cn.org.welmevan.data.model;

/**
 * Reply of the head photo upload (not wrapped in BaseResponse): rtnObject is the stored photo
 * address.
 */
public class UploadPhoto {
    private boolean isSuccess;
    private String rtnObject;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getRtnObject() {
        return rtnObject;
    }
}
