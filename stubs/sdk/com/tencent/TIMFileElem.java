// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a file element; getFile hands back the bytes it
// holds (there is no file server).
package com.tencent;

import java.util.UUID;

public class TIMFileElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private byte[] data;
    private String fileName;
    private String path;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void getFile(TIMValueCallBack<byte[]> cb) {
        if (data == null) {
            cb.onError(6004, "file has no data");
        } else {
            cb.onSuccess(data);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return data == null ? 0 : data.length;
    }
}
