/*
 * Groups the three lists of filter choices as read from the reply; with no constructor arguments
 * or setters, a list that the reply leaves out stays null.
 */
package cn.org.welmevan.data.model;

import java.util.List;

/**
 * The choices of the three ticket list filters (HuodongApi.getTicketFilterList).
 */
public class TicketFilterList {
    private List<TicketFilter> location;
    private List<TicketFilter> showtime;
    private List<TicketFilter> showType;

    public List<TicketFilter> getLocation() {
        return location;
    }

    public List<TicketFilter> getShowtime() {
        return showtime;
    }

    public List<TicketFilter> getShowType() {
        return showType;
    }
}
