/*
 * Serializable holder for three NewsBo lists: focus images, news items and notices. Setters keep
 * the caller's list reference and getters hand it back unchanged, so each list is shared and stays
 * null until it is set.
 */
package cn.org.welmevan.data.model;

import java.io.Serializable;
import java.util.List;

public class IndexBo implements Serializable {
    private static final long serialVersionUID = 4186822407898127814L;
    private List<NewsBo> focusImg;
    private List<NewsBo> newsLibs;
    private List<NewsBo> notices;

    public List<NewsBo> getFocusImg() {
        return focusImg;
    }

    public List<NewsBo> getNewsLibs() {
        return newsLibs;
    }

    public List<NewsBo> getNotices() {
        return notices;
    }

    public void setFocusImg(List<NewsBo> focusImg) {
        this.focusImg = focusImg;
    }

    public void setNewsLibs(List<NewsBo> newsLibs) {
        this.newsLibs = newsLibs;
    }

    public void setNotices(List<NewsBo> notices) {
        this.notices = notices;
    }

}
