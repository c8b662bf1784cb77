/*
 * Plain holder for a group's id and display name; only the name has a getter.
 */
package com.talrenix.third.tim.entry;

/**
 * IM 群组：群号和群名
 */
public class GroupInfo {
    public String id;
    public String name;

    public String getName() {
        return name;
    }
}
