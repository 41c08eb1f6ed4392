package cn.org.welmevan.data.model;

import java.util.List;

/**
 * A named group of entries on the "more entries" page.
 */
public class EntryMoreBo {
    private String group;
    private List<DynamicEntryBo> list;

    public String getGroup() {
        return group;
    }

    public List<DynamicEntryBo> getList() {
        return list;
    }
}
