/*
 * Holds only a picture URL and its thumbnail URL, with plain getters and setters.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class AppointmentPics implements JsonInterface {
  public String picUrl;
  public String thumbnail;

  public String getPicUrl() {
    return picUrl;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }
}
