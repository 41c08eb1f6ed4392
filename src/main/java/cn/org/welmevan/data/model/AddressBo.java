/*
 * Holds a map place as four strings that are null until set. Being Serializable, it can travel in
 * an Intent extra or a Bundle; a caller parses the coordinate text before doing any arithmetic
 * with it.
 */
package cn.org.welmevan.data.model;

import java.io.Serializable;

/**
 * A place on the map. Coordinates are decimal strings.
 */
public class AddressBo implements Serializable {
    /**
     * No defaults and no parsing: each getter returns exactly what its setter last stored.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String localName;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
