package cn.org.welmevan.data.model;

/**
 * Detail of an article for the signed-in user: the page address and whether it is collected
 * (collectStaus 1).
 */
public class ContextDetailBo {
    private int collectStaus;
    private String url;

    public int getCollectStaus() {
        return collectStaus;
    }

    public String getUrl() {
        return url;
    }
}
