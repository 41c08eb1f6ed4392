/*
 * Menu item built from icon and text resource ids; channelId stays 0 unless assigned.
 */
package cn.org.welmevan.data.model;

/**
 * 首页item的Bean
 */
public class MainMenuBo { 
    public int icon;
    public int text;
    public int channelId;


    public MainMenuBo(int icon, int text) {
        this.icon = icon;
        this.text = text;
    }
}
