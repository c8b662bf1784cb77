/*
 * Reply listing devices, plus static helpers over a JSON device list kept in shared preferences
 * under the key smart_devices. addDevice appends to that stored list, while getDevice and
 * getBPMUserFlag read it. The getCode overloads search a list passed in, either as JSON or as
 * objects. Lookups return the first device whose type matches, so when a type is stored twice the
 * later entry is never found.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Device;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import util.JsonUtils;

public class FindDeviceRsp extends Rsp {

	public List<Device> devList;
	/**
	 * Device type strings compared against Device.getDevType.
	 */
	public static final String TYPE_BPM = "1";
	public static final String TYPE_GPRS_BPM = "3";
	public static final String TYPE_WATCH = "2";
	
	public List<Device> getDevList() {
		return devList;
	}
	
	/**
	 * Returns 0 when no device of type TYPE_BPM is stored.
	 */
	public static final int getBPMUserFlag(){
		Device bmpDevice = getDevice(TYPE_BPM);
		if(bmpDevice != null)
			return bmpDevice.getNumbers();
		return 0;
	}
	
	public static void addDevice(Device dev){
		if(dev == null)
			return;
		// Reads the list, appends to it and writes it back with apply, which commits in the
		// background. No duplicate check is made.
		String storedDevString = BaseActivity.preferences.getString("smart_devices", "[]");
		List<Device> dLists = JsonUtils.fromJson(storedDevString, new TypeToken<List<Device>>(){}.getType());
		if(dLists != null)
			dLists.add(dev);
		BaseActivity.preferences.edit().putString("smart_devices", JsonUtils.toJson(dLists)).apply();
	}
	
	public static final String getCode(String deviceType,String devicesString){
		if(deviceType == null || devicesString == null)
			return null;
		List<Device> devices = JsonUtils.fromJson(devicesString, new TypeToken<List<Device>>(){}.getType());
		if(devices == null)
			return null;
		return getCode(deviceType,devices);
		
	}
	
	public static final Device getDevice(String deviceType){
		if(deviceType == null)
			return null;
		String storedDevString = BaseActivity.preferences.getString("smart_devices", "[]");
		List<Device> dLists = JsonUtils.fromJson(storedDevString, new TypeToken<List<Device>>(){}.getType());
		for(int i=0;i<dLists.size();i++)
			if(deviceType.equals(dLists.get(i).getDevType()))
				return dLists.get(i);
		
		return null;
	}
	
	public static final String getCode(String deviceType,List<Device> devices){
		if(deviceType == null || devices == null)
			return null;
		
		for(int i=0;i<devices.size();i++){
			if(deviceType.equals(devices.get(i).getDevType())){
				return devices.get(i).getCode();
			}
		}
		
		return null;
	}

	public void setDevList(List<Device> devList) {
		this.devList = devList;
	}
}
