package cn.org.welmevan.data.model;

/**
 * An entry of the menus the server configures (home grids, matrix, mine, services, more entries).
 * Colours are "#RRGGBB" strings. type picks the row kind in the mine menu (6099 big divider, 6097
 * version row, none a thin divider). url is the click target: a web address opens in H5Activity;
 * a "ghapp://action?..." address names a screen of the app, the scheme its web pages already use
 * (H5Fragment).
 */
public class DynamicEntryBo {
    private String title;
    private String subTitle;
    private String icon;
    private String textColor;
    private String bgColor;
    private Integer type;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
