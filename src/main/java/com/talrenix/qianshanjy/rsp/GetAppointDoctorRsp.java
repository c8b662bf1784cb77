/*
 * Holds a doctor's profile, fees and contact options as public fields with getters and setters,
 * and flattens them into a Parcel and back. writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order, with matching read and write calls, because a Parcel stores no
 * field names. A new field must be added at the same position in both. CREATOR is the entry point
 * Android uses to rebuild the object.
 */
package com.talrenix.qianshanjy.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor, as one reply and as the entry of doctor lists; Parcelable, so a screen can hand it to
 * the next in a Bundle.
 */
public class GetAppointDoctorRsp extends Rsp implements Parcelable {
	
	/**
	 * The boxed Integer fields may be null, while the float fees are primitive and default to 0.
	 */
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
	/**
	 * Returns the same value as getSex despite the is prefix.
	 */
	public Integer isSex() {
		return sex;
	}
	
	public GetAppointDoctorRsp() {
	}

	/**
	 * Reads in the order writeToParcel writes. Integer fields go through readValue, which restores
	 * null as null, while the fees use readFloat. Nothing from Rsp is read, so values held there
	 * are not carried across a parcel round trip.
	 */
	public GetAppointDoctorRsp(Parcel in) {
		id = (Integer) in.readValue(Integer.class.getClassLoader());
		name = in.readString();
		roleId = (Integer) in.readValue(Integer.class.getClassLoader());
		sex = (Integer) in.readValue(Integer.class.getClassLoader());
		jobNumber = (Integer) in.readValue(Integer.class.getClassLoader());
		hospital = in.readString();
		level = in.readString();
		briefIntroduction = in.readString();
		iconUrl = in.readString();
		description = in.readString();
		bigIconUrl = in.readString();
		adeptAt = in.readString();
		praiseRate = in.readString();
		supprotPhone = in.readString();
		supportVideo = in.readString();
		serviceNum = (Integer) in.readValue(Integer.class.getClassLoader());
		phoneFee = in.readFloat();
		videoFee = in.readFloat();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue stores a type tag with each value, which lets a null Integer survive;
		// readValue in the constructor depends on this.
		dest.writeValue(id);
		dest.writeString(name);
		dest.writeValue(roleId);
		dest.writeValue(sex);
		dest.writeValue(jobNumber);
		dest.writeString(hospital);
		dest.writeString(level);
		dest.writeString(briefIntroduction);
		dest.writeString(iconUrl);
		dest.writeString(description);
		dest.writeString(bigIconUrl);
		dest.writeString(adeptAt);
		dest.writeString(praiseRate);
		dest.writeString(supprotPhone);
		dest.writeString(supportVideo);
		dest.writeValue(serviceNum);
		dest.writeFloat(phoneFee);
		dest.writeFloat(videoFee);
	}

	/**
	 * Used by the Parcel and Bundle machinery to rebuild instances; newArray only allocates an
	 * empty array of the given size.
	 */
	public static final Parcelable.Creator<GetAppointDoctorRsp> CREATOR = new Parcelable.Creator<GetAppointDoctorRsp>() {
		@Override
		public GetAppointDoctorRsp createFromParcel(Parcel in) {
			return new GetAppointDoctorRsp(in);
		}

		@Override
		public GetAppointDoctorRsp[] newArray(int size) {
			return new GetAppointDoctorRsp[size];
		}
	};
}
