package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * Reminder setting for one relative: name, avatar and whether reminders are on (state 0 is
 * off, any other value on).
 */
public class RelativesSetting implements JsonInterface {
    public String name;
    public String iconUrl;
    /**
     * Any nonzero state, 2 or -1 included, counts as on. Test state != 0 rather than state == 1.
     */
    public int state;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setState(int state) {
        this.state = state;
    }
}
