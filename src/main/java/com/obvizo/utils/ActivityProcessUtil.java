/*
 * Turns an activity and its per-day schedule into a stored travel with trip rows, and reads them
 * back grouped by day. Every query goes through the instance's FinalDb handle, with where clauses
 * built as quoted string literals passed through escapeSql. SaveUserTravel is the write path: it
 * deletes earlier travels for the activity along with their trips, saves a fresh travel, then
 * saves one trip per day entry. SelectTrip groups by start date in SQL, while
 * SelectTripByTravelList groups an already loaded list in memory.
 */
package com.obvizo.utils;

import android.content.Context;

import com.obvizo.entity.TravelEntry;
import com.obvizo.entity.TravelPojo;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.entity.UserTrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class ActivityProcessUtil {
	
	private String Template_Format_ActPoint = "";
	private FinalDb db;
	
	public ActivityProcessUtil(Context context){
		 // Every instance calls FinalDb.create with the same database name and arguments, so all
		 // instances work on the same tables.
		 db = FinalDb.create(context,"carloongchat.db",false,38,null);
	}
	
	// 转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubling each quote keeps the value inside one SQL string literal, so O'Brien becomes
		// O''Brien; null passes through and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * <b>函数名：</b>GetUserTravel
	 * <p><b>功能说明：</b>活动转换成车酷
	 * @param activity 活动
	 * @param traGuid 车酷GUID
	 * @return 车酷
	 */
	private UserTravel GetUserTravel(Activity activity,String traGuid){
		UserTravel userTravel = new UserTravel();
		userTravel.setAddress(activity.getActDescInfo());
		userTravel.setName(activity.getActNm());
		userTravel.setClubNm(activity.getActClubNm());
		userTravel.setPicPath(activity.getActBgPic());
		userTravel.setTraGuid(traGuid);
		userTravel.setRemark1(activity.getActGuid()); // RDA Activity唯一ID
		return userTravel;
	}
	
	/**
	 * <b>函数名：</b>GetUserTrip
	 * <p><b>功能说明：</b>活动内容转车酷规划
	 * @param actDay 活动每天
	 * @param traGuid 车酷GUID
	 * @return 车酷规划
	 */
	private UserTrip GetUserTrip(ActivityDay actDay,String traGuid){
		UserTrip userTrip = new UserTrip();
		userTrip.setTraGuid(traGuid);
		// Each trip gets its own random tripGuid, so saving the same day twice yields two distinct
		// rows.
		userTrip.setTripGuid(UUID.randomUUID().toString());
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date tripStartTime = null;
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day; if parsing fails,
			// the start time stays null.
			tripStartTime = sdf.parse(AppUtils.getFormatDate(actDay.getBeginTime(),"yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		userTrip.setTripStartTime(tripStartTime);
		
		// Only bean types 4, 5 and 6 get introduce text; any other type leaves it unset. Type 4
		// reads its note from remark1, the others from remark.
		switch(actDay.getBeanType()){
			case 4:
				userTrip.setIntroduce("集结点："+actDay.getApNm()+"\n集结时间："+AppUtils.getFormatDate(actDay.getBeginTime(),"yyyy-MM-dd HH:mm")+" \n备注："+actDay.getRemark1());
				break;
				
			case 5:
				userTrip.setIntroduce("商店名称："+actDay.getShopingName()+"\n开始时间："+AppUtils.getFormatDate(actDay.getBeginTime(),"yyyy-MM-dd HH:mm")+ "\n备注："+actDay.getRemark());
				break;
				
			case 6:
				userTrip.setIntroduce("出发地点："+actDay.getDepartCity()
						+ " " + AppUtils.getFormatDate(actDay.getBeginTime(),"yyyy-MM-dd HH:mm") 
						+ "\n到达地点：" + actDay.getArriveCity() 
						+ " " +  AppUtils.getFormatDate(actDay.getArriveTime(),"yyyy-MM-dd HH:mm")
						+ "\n备注："+actDay.getRemark());
				break;
		}
		return userTrip;
	}

	/**
	 * <b>函数名：</b>deleteTravel
	 * <p><b>功能说明：</b>删除用户车酷
	 * @param traGuid 车酷GUID
	 */
	private void deleteTravel(String traGuid){
		db.deleteByWhere(UserTravel.class, "traGuid='"+escapeSql(traGuid)+"'");
	}
	
	/**
	 * <b>函数名：</b>deleteTrip
	 * <p><b>功能说明：</b>删除车酷的用户规划
	 * @param traGuid 车酷GUID
	 */
	private void deleteTrip(String traGuid){
		db.deleteByWhere(UserTrip.class, "traGuid='"+escapeSql(traGuid)+"'");
	}
	
	/**
	 * Always stores the travel under a fresh traGuid and returns it, with remark1 holding the
	 * activity GUID. Travels saved earlier for that activity (found by remark1) are deleted first
	 * with their trips. Every
	 * ActivityDay in every map list becomes one trip row, and an empty map saves the travel alone.
	 */
	public String SaveUserTravel(Activity activity,Map<String,List<ActivityDay>> activityDay){
		String traGuid = UUID.randomUUID().toString();
		UserTravel userTravel = GetUserTravel(activity,traGuid);
		
		// 先删除已经保存的(及其trip)：保存的车酷remark1为活动ID
		for (UserTravel saved : db.findAllByWhere(UserTravel.class, "remark1='"+escapeSql(activity.getActGuid())+"'")) {
			deleteTrip(saved.getTraGuid());
			deleteTravel(saved.getTraGuid());
		}
		
		// 添加车酷对象
		db.save(userTravel);
		// 添加规划
		Set<String> keys = activityDay.keySet();
		Iterator<String> iterator = keys.iterator();
		// Keys only lead to the lists; trips are saved in the map's iteration order, and each list
		// in its own order.
		while(iterator.hasNext()){
			List<ActivityDay> dayList = activityDay.get(iterator.next());
			for (ActivityDay day : dayList) {
				db.save(GetUserTrip(day,traGuid));
			}
		}
		return traGuid; // 车酷ID
	}
	
	public UserTravel SelectOneTravel(String traGuid){
		// The newest row by id wins if several share the GUID; null comes back when none match.
		List<UserTravel> travelList = db.findAllByWhere(UserTravel.class,"traGuid='"+escapeSql(traGuid)+"'","id desc");
		if(travelList != null && travelList.size()>0)
			return travelList.get(0);
		else
			return null;
	}
	
	public List<UserTrip> SelectTripList(String traGuid,String tripGuid){
		// Both GUIDs must match; rows come newest first by id.
		return db.findAllByWhere(UserTrip.class,"traGuid='"+escapeSql(traGuid)+"' and tripGuid='"+escapeSql(tripGuid)+"'","id desc");
	}
	

	public List<TravelPojo> SelectTrip(String traGuid){
		// 根据开始时间进行分组
		List<DbModel> dbModel = db.findDbModelListBySQL("select tripStartTime from user_trip_cache where traGuid='"+escapeSql(traGuid)+"' group by tripStartTime order by tripStartTime asc");
		
		List<TravelPojo> travelList = new ArrayList<>();
		for (DbModel model : dbModel) {
			// Reparsing with yyyy-MM-dd keeps only the date part; an unparseable value makes
			// DateTime throw IllegalArgumentException.
			String startTime = new DateTime(""+model.get("tripStartTime"),"yyyy-MM-dd").toShortDateString();
			
			// The LIKE prefix picks this travel's trips whose start-time text begins with that
			// date.
			List<UserTrip> tempList = db.findAllByWhere(UserTrip.class,"traGuid='"+escapeSql(traGuid)+"' and tripStartTime like '"+startTime+"%'","tripStartTime asc");
			
			List<TravelEntry> entryList = new ArrayList<>();
			for (UserTrip trip : tempList) {
				entryList.add(new TravelEntry(trip,null));
			}
			travelList.add(new TravelPojo(startTime, entryList));
		}
		return travelList;
	}
	
	/**
	 * <b>函数名：</b>SelectTripByTravelList
	 * <p><b>功能说明：</b>车酷信息分组显示（按天）
	 * @param traEntList 车酷集合
	 * @return 车酷集合
	 */
	public List<TravelPojo> SelectTripByTravelList(List<TravelEntry> traEntList){
		// 根据开始时间进行分组
		List<TravelPojo> travelList = new ArrayList<>();
		// Groups only consecutive entries with the same yyyy-MM-dd day, so the input should be
		// sorted: days A, A, B, A give three groups of 2, 1 and 1. An empty list gives an empty
		// result.
		for (int i = 0; i < traEntList.size(); i++) {
			String startTime = AppUtils.getFormatDate(traEntList.get(i).getUserTrip().getTripStartTime(), "yyyy-MM-dd");
			if(i == 0){
				List<TravelEntry> tempList = new ArrayList<>();
				tempList.add(traEntList.get(i));
				travelList.add(new TravelPojo(startTime, tempList));
			}else{
				String beforeTime = AppUtils.getFormatDate(traEntList.get(i-1).getUserTrip().getTripStartTime(), "yyyy-MM-dd");
				if(startTime.equals(beforeTime)){
					travelList.get(travelList.size()-1).getList().add(traEntList.get(i));
				}else{
					List<TravelEntry> tempList = new ArrayList<>();
					tempList.add(traEntList.get(i));
					travelList.add(new TravelPojo(startTime, tempList));
				}
				
			}
		}
		
		return travelList;
	}
}
