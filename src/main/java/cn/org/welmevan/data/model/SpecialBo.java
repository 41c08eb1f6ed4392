/*
 * Serializable holder for banner and specials strings, one main NewsBo, and a map from string keys
 * to NewsBo lists. Getters return the stored references, not copies. Serializing an instance also
 * serializes the NewsBo values and the map, so each must be serializable at runtime or the write
 * fails.
 */
package cn.org.welmevan.data.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpecialBo implements Serializable {
    private static final long serialVersionUID = -2216264610577528763L;

    private String banner;
    private String specials;

    private NewsBo mainContexts;

    private Map<String, List<NewsBo>> bodyContexts;

    public String getBanner() {
        return banner;
    }

    public Map<String, List<NewsBo>> getBodyContexts() {
        return bodyContexts;
    }

    public NewsBo getMainContexts() {
        return mainContexts;
    }

    public String getSpecials() {
        return specials;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBodyContexts(Map<String, List<NewsBo>> bodyContexts) {
        this.bodyContexts = bodyContexts;
    }

    public void setMainContexts(NewsBo mainContexts) {
        this.mainContexts = mainContexts;
    }

    public void setSpecials(String specials) {
        this.specials = specials;
    }
}
