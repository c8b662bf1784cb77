/*
 * Holds a stored picture's path, name and suffix as separate public fields with plain accessors;
 * nothing here joins them.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * A stored picture; its URL is path + name + suffix.
 */
public class Picture implements JsonInterface {
    public String path;
    public String name;
    /**
     * Example: path "a/", name "b" and suffix ".jpg" join to "a/b.jpg"; plain concatenation adds
     * no separator.
     */
    public String suffix;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
