/*
 * Serves as the common base for requests that send files or images as multipart form parts.
 * Subclasses add parts through addFile or addImage, and every part goes into the one entity this
 * object owns, which getMultiPartEntity hands out when the request is sent.
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import java.io.File;

import app.request.MultipartFormEntity;

import app.util.ImageUtils;

public abstract class UploadReq extends Req {

	/**
	 * The field initializer runs before any subclass constructor body, so the entity already
	 * exists when subclass constructors call addImage. transient keeps it out of Java
	 * serialization.
	 */
	public transient MultipartFormEntity multipartEntity = new MultipartFormEntity();

    public MultipartFormEntity getMultiPartEntity() {
        return multipartEntity;
    }

	public void addFile(String key, String filePath) {
		addFile(key, new File(filePath));
	}

    public void addFile(String key, File file) {
    	if (file != null && key != null) {
    		getMultiPartEntity().addFilePart(key, file);
    	}
	}

    /**
     * filePath must be non-null: new File throws NullPointerException on a null path before the
     * null check in the File overload is reached. The same holds for addFile with a String.
     */
    public void addImage(String key, String filePath) {
        addImage(key, new File(filePath));
    }

    public void addImage(String key, File imgFile) {
    	if (imgFile != null && key != null) {
    	    // 压缩图片
    		getMultiPartEntity().addJpegPart(key, ImageUtils.compressFile(imgFile, 100));
    	}
	}

    public void addImage(String key, Bitmap bm) {
        if (bm != null && key != null) {
            // 压缩图片
            getMultiPartEntity().addJpegPart(key, ImageUtils.compressBitmap(bm, 100));
        }
    }
}
