package cn.org.welmevan.data.model;

import java.io.Serializable;

/**
 * One picture of a gallery (NewsBo.galleryList) with its caption.
 */
public class PicsContentBo implements Serializable {
    private String fileUrl;
    private String memo;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMemo() {
        return memo;
    }
}
