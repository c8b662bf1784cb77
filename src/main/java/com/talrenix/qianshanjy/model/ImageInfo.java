/*
 * Describes one image by URL and float width and height.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class ImageInfo implements JsonInterface{
    public String url;
    public float width;
    public float height;

    /**
     * Gives e.g. ImageInfo{url='a.png', width=100.0, height=50.0}, with a null url printed as
     * null.
     */
    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
