package cn.org.welmevan.data.model.response;

/**
 * A live broadcast of the union. status 0 not started, 1 live, 2 ended.
 */
public class UnionLiveBo {
    public String id;
    public String title;
    public String image;
    public int status;
}
