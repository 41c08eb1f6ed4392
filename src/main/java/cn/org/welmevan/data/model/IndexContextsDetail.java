package cn.org.welmevan.data.model;

import java.util.List;

/**
 * A column of the home page with its news items. colType "-1" is a column shown without a header
 * (ApiUrlsV2.flattenIndexContexts).
 */
public class IndexContextsDetail {
    private int colId;
    private String colName;
    private String colType;
    private List<NewsBo> contextList;

    public int getColId() {
        return colId;
    }

    public String getColName() {
        return colName;
    }

    public String getColType() {
        return colType;
    }

    public List<NewsBo> getContextList() {
        return contextList;
    }
}
