package cn.org.welmevan.data.model;

/**
 * One choice of a ticket list filter: its label and the code sent as the filter (null: no filter).
 */
public class TicketFilter {
    private String code;
    private String name;

    public TicketFilter(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
