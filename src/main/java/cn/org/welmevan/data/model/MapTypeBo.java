package cn.org.welmevan.data.model;

/**
 * A kind of place shown on the map (MapV2Fragment): its label and the type sent to
 * loadGhMapByType. checked is local only: the item MapTypeAdapter shows selected.
 */
public class MapTypeBo {
    private String title;
    private String type;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
