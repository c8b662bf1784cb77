/*
 * Holds one nearby hospital for listing: name, picture, level, address, phone, coordinates and
 * distance. All are public fields with plain accessors and no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A nearby hospital: where it is (lat, lng), how far (metres) and how to call it.
 */
public class Hospital implements JsonInterface {
    public String name;
    public String picture;
    public String level;
    public String address;
    public String telephone;
    /**
     * Latitude and longitude are kept as strings, so any code that plots or measures must parse
     * them first, and a blank or malformed value only fails at that point.
     */
    public String lat;
    public String lng;
    /**
     * An int, so the distance is whole metres with no fraction; it reads 0 when unset.
     */
    public int distance;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getLevel() {
        return level;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
