/*
 * Static helpers shared across the app: raw byte read and write for audio files, a blank-value
 * check, show and remove pairs for custom dialogs, GPS distance and bounding-box math, package and
 * phone queries, phone-number validation, APK install launch and a four-digit random code. Each
 * dialog kind is held in a static field so that its remove method can later dismiss the instance
 * that its show method created. The show methods replace that field without dismissing any dialog
 * it already held.
 */
package com.obvizo.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.obvizo.customview.InventCodeDialog;
import com.obvizo.customview.SXAlertDialog;
import com.obvizo.customview.SXClubValidateDialog;
import com.obvizo.customview.SXMsgAlertDialog;
import com.obvizo.customview.SXProgressDialog;
import com.obvizo.customview.SXSmallClubValidateDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {
	
	/**
	 * Overwrites fileName with aData in one write and closes the stream in finally; IO errors are
	 * printed and swallowed, so callers get no sign of failure.
	 */
	@SuppressLint("WorldReadableFiles")
	public static void WriteAudio(String fileName,byte[] aData)
	{
		 try {   
	            File file = new File(fileName);
	            FileOutputStream fos = new FileOutputStream(file);
	            try {
	                fos.write(aData);
	                Log.i("Write Audio:",fileName + " 长度: " + aData.length);
	            } finally {
	                fos.close();
	            }
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }    
	}
	
	/**
	 * Reads into a buffer sized by available() with a single read call; returns null when the file
	 * cannot be opened, because errors are caught and only printed.
	 */
	public static byte[] ReadAudio(String fileName){

		byte[] buffer = null; 
		try {   
            File file = new File(fileName);
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available(); 
            buffer = new byte[length]; 
            fin.read(buffer);  
            Log.i("Read Audio:",fileName + " 长度: " + length);
            fin.close(); 
        } catch (Exception e) {   
            e.printStackTrace();   
        }  
		
		return buffer;
	}
	
	
	/**
	 * <b>函数名：</b>NullOrEmpty
	 * <p><b>功能说明：</b>判断值是否为空(null 或者 "")
	 * @param _obj
	 * @return
	 */
	public static boolean NullOrEmpty(Object _obj)
	{
		// Starts true and becomes false only when the object's trimmed toString is non-empty, so
		// null, "" and "   " all count as empty, while "0" does not.
		boolean result = true;
		
		if (_obj != null) 
		{
			if (_obj.toString().trim() != "") 
			{
				if(!_obj.toString().trim().equals(""))
				{
					result = false;
				}
			}
		}
		
		return result;
	}
	

	/****************************AlertDialog Start*************************/
	public static Dialog mdialog;
	/**
	 * Replaces mdialog without dismissing any dialog it already holds, so removeSXAlertDialog can
	 * only close the most recently shown one.
	 */
	public static void showSXAlertDialog(Context context, String message, String positiveText, String negaitiveText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable){

		SXAlertDialog.Builder sxBuilder = new SXAlertDialog.Builder(context);
		sxBuilder.setMessage(message);
		sxBuilder.setPositiveButton(positiveText, positiveButtonListener);
		sxBuilder.setNegativeButton(negaitiveText, negativeButtonListener);
		mdialog = sxBuilder.create();
		mdialog.setCancelable(cancelable);
		mdialog.show();
	}
	
	/**
	 * Does nothing when no dialog was created or it is already hidden; the field keeps its
	 * reference after dismiss.
	 */
	public static void removeSXAlertDialog(){
		if(mdialog !=null){
			if(mdialog.isShowing()){
				mdialog.dismiss();
			}
		}
	}
	
	/**********
	 * 通过加群邀请码注册的//
	 */
	public static Dialog invent_code_dialog;
	/**
	 * Stored in invent_code_dialog for removeSendInventCodeDialog; unlike the other dialogs, its
	 * cancelable flag is not set here.
	 */
	public static void showSendInventCodeDialog(Context context,String inventType,DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener ){
		InventCodeDialog.Builder sxBuilder = new InventCodeDialog.Builder(context);
		sxBuilder.setPositiveButton(positiveButtonListener);
		sxBuilder.setNegativeButton(negativeButtonListener);
		sxBuilder.setInventType(inventType);
		invent_code_dialog = sxBuilder.create();
		invent_code_dialog.show();
	}
	public static void removeSendInventCodeDialog(){
		if(invent_code_dialog!=null){
			if(invent_code_dialog.isShowing()){
				invent_code_dialog.dismiss();
			}
		}
	}
	
	/**
	 * Shared by the normal and small club-validate dialogs, so removeSXClubValidateDialog
	 * dismisses whichever of the two was shown last.
	 */
	public static Dialog cv_dialog;
	public static void showSXClubValidateDialog(Context context, String message, String positiveText, String negaitiveText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable,boolean ved){

		SXClubValidateDialog.Builder sxBuilder = new SXClubValidateDialog.Builder(context);
		sxBuilder.setMessage(message);
		sxBuilder.setPositiveButton(positiveText, positiveButtonListener);
		sxBuilder.setNegativeButton(negaitiveText, negativeButtonListener);
		sxBuilder.setVSrt(ved);
		cv_dialog = sxBuilder.create();
		cv_dialog.setCancelable(cancelable);
		cv_dialog.show();
	}
	
	public static void showSXSmallClubValidateDialog(Context context, String message, String positiveText, String negaitiveText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable,boolean ved){

		SXSmallClubValidateDialog.Builder sxBuilder = new SXSmallClubValidateDialog.Builder(context);
		sxBuilder.setMessage(message);
		sxBuilder.setPositiveButton(positiveText, positiveButtonListener);
		sxBuilder.setNegativeButton(negaitiveText, negativeButtonListener);
		sxBuilder.setVSrt(ved);
		cv_dialog = sxBuilder.create();
		cv_dialog.setCancelable(cancelable);
		cv_dialog.show();
	}
	
	public static void removeSXClubValidateDialog(){
		if(cv_dialog!=null){
			if(cv_dialog.isShowing()){
				cv_dialog.dismiss();
			}
		}
	}
	
	/*******************AlertDialog End**************************/


	/***********************Loading Begin **************************/
	public static SXProgressDialog progressDialog ;
	
	/**
	 * 
	 * @param msg
	 * @param closeable 是否可关闭
	 */
	public static void showProgressDialog(Context context, String msg,boolean closeable,int style){
		// While a progress dialog is showing, further calls are ignored and the first message and
		// style stay; setCancelable(false) keeps the back key from cancelling it.
		if(progressDialog == null || !progressDialog.isShowing()){
			progressDialog = SXProgressDialog.createDialog(context);
			progressDialog.setMessage(msg);
			progressDialog.setCloseable(closeable);
			progressDialog.setCancelable(false);
			progressDialog.setDialogStyle(style); 
			progressDialog.show();
			
		}
		
	}
	
	public static void removeProgressDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
			// Clearing the field lets the next showProgressDialog create a fresh dialog.
			progressDialog = null;
		}
	}
	/***********************Loading End **************************/
	
	/*******************MsgAlertDialog**************************/
	private static SXMsgAlertDialog mdialog2;
	/**
	 * Kept after create so GetSXMsgAlertString can read the builder's content; it stays null until
	 * showSXMsgAlertDialog first runs, so an earlier call to GetSXMsgAlertString throws
	 * NullPointerException.
	 */
	private static SXMsgAlertDialog.Builder sxBuilder;
	public static void showSXMsgAlertDialog(Context context, String message, String title, String positiveText, String negaitiveText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable){

		sxBuilder= new SXMsgAlertDialog.Builder(context);
		sxBuilder.setMessage(message);
		sxBuilder.setTitle(title);
		sxBuilder.setPositiveButton(positiveText, positiveButtonListener);
		sxBuilder.setNegativeButton(negaitiveText, negativeButtonListener);
		mdialog2 = sxBuilder.create();
		mdialog2.setCancelable(cancelable);
		mdialog2.show();
	}
	public static String GetSXMsgAlertString(){
		return  sxBuilder.GetContent();
	}
	public static void removeSXMsgAlertDialog(){
		if(mdialog2!=null&&mdialog2.isShowing()){
			mdialog2.dismiss();
		}
	}
	//**************************MsgAlertDialog*******************************/
	
	/**************************Toast Begin**************************/
	public static void Alert(Context context,
			String message ) {
		// Shows the message as a short toast on the given context.
		Toast.makeText(context,
				message,
				Toast.LENGTH_SHORT).show();
	}
	
	/**************************Toast End**************************/
	

	/********************GPS************************************/

	/**
	 * <b>函数名：</b>isServiceRunning
	 * <p><b>功能说明：</b>判断服务是否已经启动
	 * @param mContext
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		// Scans at most 30 running services, since getRunningServices(30) caps the list, and
		// compares className with each service component's full class name exactly.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
		mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList  
		        = activityManager.getRunningServices(30);
		if (!(serviceList.size()>0)) {
		return false;
		}
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;		      
				break;   
			}  
		}
		return isRunning;
	}
	
	private static final double EARTH_RADIUS = 6378137;
	private static double rad(double d)
	{
	   // Converts degrees to radians, so 180 gives π.
	   return d * Math.PI / 180.0;
	}
	/**
	 * <b>函数名：</b>GetDistance
	 * <p><b>功能说明：</b>计算两个GPS之间的距离
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2){ 
       // Haversine formula with EARTH_RADIUS, taking longitude before latitude for each point,
       // rounded to four decimals. One degree of latitude at equal longitude gives 0.0174533 rad
       // times 6378137, which is 111319.4908.
       double radLat1 = rad(lat1);
	   double radLat2 = rad(lat2);
	   double a = radLat1 - radLat2;
	   double b = rad(lng1) - rad(lng2);
	   double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + 
	    Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	   s = s * EARTH_RADIUS;
	   s = Math.round(s * 10000) / 10000.0;
	   return s;
	}
	
	/**
	 * <b>函数名：</b>GetAround
	 * <p><b>功能说明：</b>获取范围，根据中心坐标和半径，计算四点坐标
	 * @param lat
	 * @param lon
	 * @param raidus
	 * @return
	 */
	public static double[] GetAround(double lat,double lon,int raidus){  
		Double latitude = lat;  
        Double longitude = lon;  
      
        // 24901*1609 is int math giving 40065709; divided by 360.0 that is about 111293.64 meters
        // per degree as used here. A radius of 1000 then spans about 0.0089852 degrees of
        // latitude.
        Double degree = (24901*1609)/360.0;  
        double radiusMeters = raidus;  
      
        Double dpmLat = 1/degree;  
        Double radiusLat = dpmLat*radiusMeters;  
        Double minLat = latitude - radiusLat;  
        Double maxLat = latitude + radiusLat;  
      
        // Longitude degrees shrink with cos(latitude), so the longitude span widens away from the
        // equator: at latitude 60 a 1000 m radius spans about 0.01797 degrees, twice the latitude
        // span.
        Double mpdLng = degree*Math.cos(latitude * (Math.PI/180));  
        Double dpmLng = 1 / mpdLng;  
        Double radiusLng = dpmLng*radiusMeters;  
        Double minLng = longitude - radiusLng;  
        Double maxLng = longitude + radiusLng;  
        
        // Order is minLat, minLng, maxLat, maxLng; the parameters take latitude first, unlike
        // GetDistance.
        return new double[]{minLat,minLng,maxLat,maxLng};  
    }  
	
	/***********************GPS**********************************/
	
	
	/**
	 * <b>函数名：</b>getMobileNumber
	 * <p><b>功能说明：</b>获取手机号码
	 * @return 手机号码
	 */
	public static String getMobileNumber(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever getLine1Number reports, which can be null or empty; the call needs the
		// phone-state permission.
		return tm.getLine1Number();
	}
	
	public static String getVersionName(Context context){
		// Stays null when the package lookup fails.
		String versionName = null;
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo normalPackage = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = normalPackage.versionName;
		}catch(PackageManager.NameNotFoundException e){
			//do nothing
		}
		return versionName;
	}
	
	/**
	 * <b>函数名：</b>validateMobileNumber
	 * <p><b>功能说明：</b>验证手机号是否合法
	 * @param mobileNumber 手机号码
	 * @return true (合法) false(不合法)
	 */
	public static boolean validateMobileNumber(String mobileNumber){
		// A 13x, 15x or 18x prefix and 4 to 8 more digits. For example, 13812345678 matches as
		// 138 plus eight digits.
		String expression = "^(13[0-9]|15[0-9]|18[0-9])\\d{4,8}$";
		// The pattern allows 7 to 11 digits in total, so a 12-digit string, or one with spaces or
		// a leading plus sign, fails.
		return matchingText(expression,mobileNumber);
	}
	
	private static boolean matchingText(String expression, String text){
		Pattern p = Pattern.compile(expression);  
        Matcher m = p.matcher(text); 
		// matches() requires the whole text to fit the pattern, not just a substring; the pattern
		// is compiled anew on every call.
		return m.matches();
	}
	
	/**
	 * <p><b>功能说明：</b>打开安装文件
	 */
	public static void openFile(Context context,File file) {

		// A missing file only shows a toast, and no intent is started.
		if (!file.exists())
			Alert(context, " 安装文件不存在！");
		else {
			Intent intent = new Intent();
			// NEW_TASK lets a non-Activity context start the installer; the file goes in as a file
			// URI with the APK MIME type.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * <b>函数名：</b>getVersionCode
	 * <p><b>功能说明：</b>获取版本号
	 * @param context 上下文概要
	 * @return 版本号
	 */
	public static int getVersionCode(Context context){
		PackageInfo pi;
		// Stays 0 when the lookup fails.
		int version = 0;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * <b>函数名：</b>createCode
	 * <p><b>功能说明：</b>生成4位随机数
	 * @return 随机字符串
	 */
	public static String createCode(){
		Random random = new SecureRandom();  
        StringBuffer checkCode = new StringBuffer();  
        String base = "0123456789";    
        int size = base.length();  
        // Four independent SecureRandom picks from the ten digits, so leading zeros are kept, as
        // in "0472"; the result always has exactly four characters.
        for (int i = 0; i < 4; i++) {  
            int start = random.nextInt(size);  
            String strRand = base.substring(start, start+1);  
            checkCode.append(strRand);  
        }  
  
        return checkCode!=null && checkCode.length()>0 ? checkCode.toString() : "";  
	}
}
