/*
 * Response carrying image upload settings: a token, the image domain, a target directory and a
 * file name, each stored as received.
 */
package com.talrenix.qianshanjy.rsp;

public class GetQNConfigRsp extends Rsp {
    /** 七牛token*/
    public String token;
    /** 七牛图片域名*/
    public String imageDomain;
    /** 图片上传目录*/
    public String filePath;
    /** 七牛图片文件名*/
    public String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    /**
     * The token is held as plain text in a public field and returned unchanged.
     */
    public String getToken() {
        return token;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
