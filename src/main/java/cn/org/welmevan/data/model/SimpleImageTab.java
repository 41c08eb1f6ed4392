/*
 * Pairs a drawable resource id with a string resource id. The @SerializedName keys equal the field
 * names, and the boxed Integer fields may be null.
 */
package cn.org.welmevan.data.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

public class SimpleImageTab {
    @SerializedName("icon")
    public Integer icon;
    @SerializedName("title")
    public Integer title;

    public SimpleImageTab(@DrawableRes Integer icon,@StringRes Integer title) {
        this.icon = icon;
        this.title = title;
    }
}
