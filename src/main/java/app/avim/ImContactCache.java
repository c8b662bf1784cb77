/*
 * Holds a lazily created, process-wide IM contact cache: a user-id-to-UserInfo map, a group map
 * and the current user's id. Both maps are handed out by reference, so callers fill and read them
 * directly.
 */
package app.avim;

import com.talrenix.third.tim.entry.GroupInfo;
import com.talrenix.third.tim.entry.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImContactCache {
	public static ImContactCache instance;
	
	public Map<String, UserInfo> userInfoMap = new HashMap<String, UserInfo>();			//用户信息列表
	public Map<String, GroupInfo> groupInfoMap;		//群组信息列表

	public String currentUserId = null;

	public ImContactCache() {
		new ArrayList<String>();
		groupInfoMap = new HashMap<String, GroupInfo>();
		new HashMap<String, String>();
		new HashMap<String, String>();
		new HashMap<String, String>();
		new HashMap<String, String>();
		new HashMap<String, String>();
	}

	public static ImContactCache getInstance(){
		if(instance==null){
			instance = new ImContactCache();
		}
		return instance;
	}

	public Map<String, UserInfo> getUserInfoMap() {
		return userInfoMap;
	}

	public Map<String, GroupInfo> getGroupInfoMap() {
		return groupInfoMap;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * Falls back to the id itself when no UserInfo is cached for it.
	 */
	public String getDisplayName(String userId){
		UserInfo userInfo = userInfoMap.get(userId);
		if (userInfo != null) {
			return userInfo.getDisplayUserName();
		} else {
			return userId;
		}
	}
}
