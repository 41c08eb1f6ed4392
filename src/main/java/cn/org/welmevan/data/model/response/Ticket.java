package cn.org.welmevan.data.model.response;

/**
 * A ticket offer of the ticket list. tId is the paging cursor (lastid); tUrl the page that takes
 * the ticket.
 */
public class Ticket {
    private String aName;
    private int remainNum;
    private int soldCount;
    private int allCount;
    private String tUrl;
    private String tId;

    public String getAName() {
        return aName;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getTUrl() {
        return tUrl;
    }

    public String getTId() {
        return tId;
    }
}
