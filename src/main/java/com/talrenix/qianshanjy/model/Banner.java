/*
 * Holds one banner entry: an order number, an image URL and a target URL.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class Banner implements JsonInterface {
  /**
   * A primitive int, so it is 0 when it is never set.
   */
  public int no;
  public String picUrl;
  public String url;

  public int getNo() {
    return no;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setNo(int no) {
    this.no = no;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
