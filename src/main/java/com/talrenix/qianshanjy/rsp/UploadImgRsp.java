/*
 * Returns the result of an image upload: the stored URL, a thumbnail address and two Integer ids.
 * Either id can be null, since both are boxed and unset by default.
 */
package com.talrenix.qianshanjy.rsp;

public class UploadImgRsp extends Rsp {

	public String url;
	public Integer medicalExaminationId;
	public Integer topicPictureId;
	// 缩略图地址
	public String thumbnail;

	public Integer getMedicalExaminationId() {
		return medicalExaminationId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public Integer getTopicPictureId() {
		return topicPictureId;
	}

	public String getUrl() {
		return url;
	}

	public void setMedicalExaminationId(Integer medicalExaminationId) {
		this.medicalExaminationId = medicalExaminationId;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTopicPictureId(Integer topicPictureId) {
		this.topicPictureId = topicPictureId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
