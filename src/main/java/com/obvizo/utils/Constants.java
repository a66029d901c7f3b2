/*
 * Keeps a lazily created user DAO in a static field, built from the first context passed in, and
 * uses it to read the latest stored user or to insert or update one. Two helpers write and read
 * the sender's profile as chat message attributes.
 */
package com.obvizo.utils;

import android.content.Context;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

/**	
 * <b>类名称：     </b>Constants.java<br/>
 * <b>类描述：     </b>获取当前登录用户<br/>
 */
public class Constants {
	
	private static UserInfo curUser;
	private static UserInfoDaoImpl userInfoSqllite;
	
	public static UserInfo getUserInfo(Context context){
		if(userInfoSqllite == null){
			userInfoSqllite = new UserInfoDaoImpl(context);
		}
		// Reads the database on every call; curUser only holds the last result.
		curUser = userInfoSqllite.getLatestUser();
		
		return curUser;
	}
	
	public static void updateUserInfoOrInsert(Context context,UserInfo userInfo){
		if(userInfoSqllite == null){
			userInfoSqllite = new UserInfoDaoImpl(context);
		}
		userInfoSqllite.InsertOrUpdate(userInfo);
		
	}
	
	/**
	 * <b>函数名：</b>sendChatExtInfo
	 * <p><b>功能说明：</b>发送消息的时候带一些参数过去，主要解析显示头部信息等
	 * @param message
	 * @param user
	 * @return
	 */
	public static EMMessage sendChatExtInfo(EMMessage message,UserInfo user){
		// These four keys are the ones saveChatUserExtInfo reads back; userClid is sent as text.
		message.setAttribute("userNickName", user.getUserNickNm());
		message.setAttribute("userClid", user.getUserClid()+"");
		message.setAttribute("userGuid", user.getUserGuid());
		message.setAttribute("userHeader", user.getUserHeadPic());
		return message;
	}
	
	/**
	 * <b>函数名：</b>saveChatUserExtInfo
	 * <p><b>功能说明：</b>聊天解析
	 * @param message
	 * @return
	 */
	public static UserInfo saveChatUserExtInfo(EMMessage message){
		UserInfo friendInfo = new UserInfo();
		try {
			
			friendInfo.setUserNickNm(message.getStringAttribute("userNickName"));
			// A non-numeric userClid throws NumberFormatException, which the catch below does not
			// handle; an EaseMobException from any read returns null.
			friendInfo.setUserClid(Long.valueOf(message.getStringAttribute("userClid")));
			friendInfo.setUserGuid(message.getStringAttribute("userGuid"));
			friendInfo.setUserHeadPic(message.getStringAttribute("userHeader"));
			
		} catch (EaseMobException e) {
			e.printStackTrace();
			friendInfo = null;
		}
		return friendInfo;
	}

}
