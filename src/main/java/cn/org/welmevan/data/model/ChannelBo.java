/*
 * Carries a channel's id and name across a Parcel: writeToParcel writes the int, then the string,
 * and the Parcel constructor reads them back in that same order, which both must keep if a field
 * is added.
 */
package cn.org.welmevan.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news channel: one tab of MultipleChannelFragment, passed in its arguments as a Parcelable list.
 */
public class ChannelBo implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected ChannelBo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * The static field Android looks up to rebuild single instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<ChannelBo> CREATOR = new Creator<ChannelBo>() {
        @Override
        public ChannelBo createFromParcel(Parcel source) {
            return new ChannelBo(source);
        }

        @Override
        public ChannelBo[] newArray(int size) {
            return new ChannelBo[size];
        }
    };
}
