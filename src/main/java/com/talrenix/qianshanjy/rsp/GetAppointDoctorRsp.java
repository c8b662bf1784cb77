package com.talrenix.qianshanjy.rsp;

public class GetAppointDoctorRsp extends Rsp {
	
	public Integer id;
	public String name;
	public Integer roleId;
	public Integer sex;
	public Integer jobNumber;
	public String hospital;
	public String level;
	public String briefIntroduction;
	public String iconUrl;
	public String description;
	public String bigIconUrl;
	public String adeptAt;
	public String praiseRate;
	public String supprotPhone;
	public String supportVideo;
	public Integer serviceNum;
	public float phoneFee;
	public float videoFee;
	
	
	public Integer getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public Integer getRoleId() {
		return roleId;
	}
	public Integer getSex() {
		return sex;
	}
	public Integer getJobNumber() {
		return jobNumber;
	}
	public String getHospital() {
		return hospital;
	}
	public String getLevel() {
		return level;
	}
	public String getBriefIntroduction() {
		return briefIntroduction;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getDescription() {
		return description;
	}
	public String getBigIconUrl() {
		return bigIconUrl;
	}
	public String getAdeptAt() {
		return adeptAt;
	}
	public String getPraiseRate() {
		return praiseRate;
	}
	public String getSupprotPhone() {
		return supprotPhone;
	}
	public String getSupportVideo() {
		return supportVideo;
	}
	public Integer getServiceNum() {
		return serviceNum;
	}
	public float getPhoneFee() {
		return phoneFee;
	}
	public float getVideoFee() {
		return videoFee;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public void setJobNumber(Integer jobNumber) {
		this.jobNumber = jobNumber;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
	}
	public void setAdeptAt(String adeptAt) {
		this.adeptAt = adeptAt;
	}
	public void setPraiseRate(String praiseRate) {
		this.praiseRate = praiseRate;
	}
	public void setSupprotPhone(String supprotPhone) {
		this.supprotPhone = supprotPhone;
	}
	public void setSupportVideo(String supportVideo) {
		this.supportVideo = supportVideo;
	}
	public void setServiceNum(Integer serviceNum) {
		this.serviceNum = serviceNum;
	}
	public void setPhoneFee(float phoneFee) {
		this.phoneFee = phoneFee;
	}
	public void setVideoFee(float videoFee) {
		this.videoFee = videoFee;
	}
	public Integer isSex() {
		return sex;
	}
	
}
