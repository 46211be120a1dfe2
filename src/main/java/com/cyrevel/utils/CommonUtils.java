/*
 * Static helpers shared across screens. They cover default strings for empty text, screen size and
 * package info, date parsing and relative-time text, and toasts. They also handle attachment type
 * checks, URL rewriting, media time formatting and the JSON used to submit attachments. The date
 * helpers build a new SimpleDateFormat on each call, and dateFormat and dateStringFormat fall back
 * to the current time when parsing fails.
 */
package com.cyrevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cyrevel.wisdom.bean.AttachBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	
	private static final String TAG = "commonUtils";
	
	
	/**
	 * Both null and "" come back as "", so callers can call methods on the result without a null
	 * check.
	 */
	public static String nullToString(String charStr){
		if(TextUtils.isEmpty(charStr))
			charStr = "";
		return charStr;
	}
	
	public static String nullToString(String charStr,String defaultStr){
		// Empty text counts as missing, so "" also yields defaultStr.
		if(!TextUtils.isEmpty(charStr)){
			return charStr;
		}else{
			return defaultStr;
		}
	}
	
	/**
	 * 获得屏幕的相关数据
	 * 
	 * @param context
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		// The context must be an Activity; any other Context throws ClassCastException at the
		// cast.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		return metric;
	}
	
	/**
	 * 获取应用版本号
	 * 
	 * @return 版本名
	 */
	public static String getPackageVersion(Context context) {
		// Returns "" when the package lookup fails.
		PackageManager upgradesInfo = context.getPackageManager();
		String localVersion = "";

		try {
			PackageInfo packInfo = upgradesInfo.getPackageInfo(
					context.getPackageName(), 0);
			localVersion = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	
	/**
	 * 获取应用包名
	 * @param mContext
	 * @return
	 */
	public static String getPackageName(Context mContext){
			String packageName = "";
			try {
				packageName = mContext.getPackageName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return packageName;
	}
	
	/**
	 * 时间差
	 * @param dateStart
	 * @return
	 */
	public static String dateDifferent(String dateStart){
		// This fallback is computed first. The month-day time text stays the result when the time
		// is a day or more ago, or when parsing fails.
		String mDateStr = dateFormat(dateStart, "MM-dd HH:mm");
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date cD=new Date();
		try {
			Date pubDate=sdf.parse(dateStart);
			long diff = cD.getTime() - pubDate.getTime();//这样得到的差值是毫秒级别

			// All three units come from the same millisecond difference. Example: 90 minutes ago
			// gives diff 5,400,000, so minutes 90 % 60 = 30, hours 1, days 0, and the text is
			// "1小时前". A time in the future gives a negative diff, which lands in the
			// under-a-minute branch.
			long minutes = diff/(1000 * 60) % 60;
			long hours = diff/(1000* 60 * 60) %24;
			long days = diff/(1000 * 60 * 60 * 24);
			
			if(days<1){
				if(hours<1){
					if(minutes<1){
						//不足一分钟提示
						mDateStr ="刚刚";
					}else {
						mDateStr = minutes+"分钟前";
					}
				}else {
					mDateStr = hours+"小时前";
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mDateStr;
	}
	
	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换为指定格式
	 * @param date
	 * @param formatStr
	 * @return
	 */
	public static String dateFormat(String date,String formatStr){
		DateFormat fmt1 =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts at now, so an unparseable date is formatted as the current time instead of
		// failing.
		Date pubDate=new Date();
		if(TextUtils.isEmpty(date)){
			return "";
		}else{
			try {
				pubDate=fmt1.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
        // A formatStr that is not a valid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        DateFormat fmt =new SimpleDateFormat(formatStr);
		return fmt.format(pubDate);
	}
	
	
	/**
	 * 按指定格式返回当前系统时间
	 * @param formatStr
	 * @return
	 */
	public static String dateFormat(String formatStr){
		DateFormat fmt =new SimpleDateFormat(formatStr);
		String nowDate = fmt.format(new Date());
		return nowDate;
	}
	
	
	/**
	 * 按指定格式解析时间，解析失败返回当前时间
	 * @param fixedTime 传入的固定时间
	 * @param formatStr
	 * @return
	 */
	public static Date dateStringFormat( String fixedTime,String formatStr){
		// A ParseException yields the current time, so this never returns null.
		DateFormat fmt =new SimpleDateFormat(formatStr);
		Date date;
		try {
			date = fmt.parse(fixedTime);
		} catch (ParseException e) {
			e.printStackTrace();
			date=new Date();
		}
		return date;
	}
	
	/**
	 * 判断当前时间属于白天或者晚上
	 * @return
	 */
	public static boolean nowIsLightTheme(){
		final String dateStr="yyyy-MM-dd";
		final String dateTimeStr="yyyy-MM-dd HH:mm:ss";
		// Unpadded values such as 7 still parse against HH:mm:ss, because SimpleDateFormat ignores
		// the letter count when parsing numbers that are separated by delimiters.
		final String startTime="7:00:00";
		final String endTime="19:00:00";
		
		//当前时间作为依赖
		String nowDateString=CommonUtils.dateFormat(dateStr);
		String st=nowDateString+" "+startTime;
		String et=nowDateString+" "+endTime;
		//白天的起止时间
		Date startDate=CommonUtils.dateStringFormat(st, dateTimeStr);
		Date endDate=CommonUtils.dateStringFormat(et, dateTimeStr);
		//当前的时间
		Calendar mCalendar = Calendar.getInstance();
		   //时
		   int hour = mCalendar.get(mCalendar.HOUR_OF_DAY);
		   //分
		   int minute = mCalendar.get(mCalendar.MINUTE);
		   //秒
		   int second=mCalendar.get(mCalendar.SECOND);
		   
		// The current time is rebuilt through the same string form as the two bounds, so all three
		// dates share today's date and go through the same parsing.
		String currentimeStr=nowDateString+ " "+hour+":"+minute+":"+second;
		Date currentimeDate=CommonUtils.dateStringFormat(currentimeStr, dateTimeStr);
		boolean isLightTheme=false;
		// The comparisons are strict, so exactly 07:00:00 and 19:00:00 count as night. Example:
		// 12:30:05 lies between the bounds and gives true.
		if(currentimeDate.getTime()>startDate.getTime()&&currentimeDate.getTime()<endDate.getTime()){
			 LogUtil.v("白天");
			 isLightTheme=true;
		}else{
			 LogUtil.v("夜晚");
		}
		return isLightTheme;
	}

	public static void showShortToast(Context mContext,String msg) {
		// A null context is ignored instead of reaching Toast.makeText.
		if (null != mContext)
			showToast(mContext, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context mContext, String tip, int duration) {
		Toast.makeText(mContext, tip, duration).show();
	}
	
	public static int getScreenWidth(Activity mActivity){
		DisplayMetrics metric = getDisplayMetrics(mActivity);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		return width;
	}
	
	public static int getScreenHeight(Activity mActivity){
		DisplayMetrics metric = getDisplayMetrics(mActivity);
		int height = metric.heightPixels; // 屏幕高度（像素）
		return height;
	}
	
	public static String getAttachFileType(String fileWebUrl){
		// The suffix match is case-insensitive, and null becomes "", which falls through to
		// "file". Example: "A.PNG" gives "image".
		fileWebUrl = nullToString(fileWebUrl).toLowerCase();
		if (fileWebUrl.endsWith(".jpg") || fileWebUrl.endsWith(".png") || fileWebUrl.endsWith(".jpeg")) {
			return "image";
		} else if (fileWebUrl.endsWith(".mp3")) {
			return "sound";
		}else if (fileWebUrl.endsWith(".mp4")) {
			return "video";
		} else {
			return "file";
		}
	}
	
	public static String urlToSmallIcon(AttachBean attachBean){
		String url = attachBean.getBrowFileUrl();
		// Only web URLs are rewritten; local paths come back unchanged.
		if(attachBean.isWebUrl()){
			url =  CommonUtils.urlToSmallIcon(attachBean.getBrowFileUrl());
		}
		return url;
	}
	
	
	public static String urlToSmallIcon(String weburl){
		String[] fileSuffixs =weburl.split("/");
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<fileSuffixs.length;i++){
			if(i==0){
				stringBuffer.append(fileSuffixs[i]+"/");
			}else {
				if(i<fileSuffixs.length-1){
					stringBuffer.append(fileSuffixs[i]+"/");
				}else{
					stringBuffer.append(fileSuffixs[i]);
				}
				if(i==3){
					stringBuffer.append("small/");
				}
			}
		}
		return stringBuffer.toString();
	}
	
	
	public static ArrayList<AttachBean> getAttachBeanTypeList(List<AttachBean> mAttachList,String attachType){
		ArrayList<AttachBean> resultAttachBeanList = new ArrayList<>();
		for(AttachBean mAttachBeanTemp:mAttachList){
			// Exact, case-sensitive match on the type string; the input order is kept.
			if(mAttachBeanTemp.getFileType().equals(attachType)){
				resultAttachBeanList.add(mAttachBeanTemp);
			}
		}
		return resultAttachBeanList;
	}
	
	
	public static int getAttachBeanIndex(List<AttachBean> mAttachList, AttachBean mAttachBean) {
		// A match on either the URL or a non-empty local path counts. No match also returns 0, the
		// same as a match on the first item.
		int resultIndex = 0;
		for(int i=0;i<mAttachList.size();i++){
			// && binds tighter than ||, so the path comparison applies only when the given bean's
			// local path is non-empty, while the URL comparison always applies.
			if(mAttachList.get(i).getUrl().equals(mAttachBean.getUrl())||!mAttachBean.getFileSdCardPath().isEmpty()&&mAttachList.get(i).getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())){
				resultIndex = i;
				break;
			}
		}
		return resultIndex;
	}
	
	public static String stringFormatterTime(int timeMs) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// Example: 3,725,000 ms is 3725 s, giving "1:02:05"; 65,000 ms gives "01:05". Leftover
		// milliseconds are dropped.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter
				.format("%02d:%02d", minutes, seconds).toString();
	}
	
	public static boolean checkPermission(Context context, String permission) {
		// Starts true, and any exception leaves it true. False is returned only when the check
		// completes and the permission is not PERMISSION_GRANTED.
		boolean result = true;
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = getPackageName(context);
			if (pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static ArrayList<String> getFilePathList(List<AttachBean> attachBeanList){
		ArrayList<String> filePathList = new ArrayList<>();
		for(AttachBean attachBean:attachBeanList){
			// Items without a local path are skipped, so the result can be shorter than the input.
			if(!TextUtils.isEmpty(attachBean.getFileSdCardPath())){
				filePathList.add(attachBean.getFileSdCardPath());
			}
		}
		return filePathList;
	}
	
	
	public static boolean hasAttachNotCommit(List<AttachBean> mAttachList){
		boolean hasAttachNotCommit = false;
		for(AttachBean mAttachBean:mAttachList){
			// Stops at the first attachment that is not a web URL.
			if(!mAttachBean.isWebUrl()){
				hasAttachNotCommit = true;
				break;
			}
		}
		return hasAttachNotCommit;
	}
	
	public static String getAttachCommitUrls(List<AttachBean> mAttachList){
		String attachUrl = "";
		// An empty list returns "" rather than "[]". Otherwise each bean becomes one object, for
		// example [{"url":"u","discription":""}], with null fields written as "".
		if (mAttachList.size() > 0) {
			JSONArray attachJsonArray = new JSONArray();
			for (AttachBean mAttachBean : mAttachList) {
				JSONObject attachJsonObject = new JSONObject();
				try {
					String url = CommonUtils.nullToString(mAttachBean.getUrl());
					attachJsonObject.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					String discription = CommonUtils.nullToString(mAttachBean.getDiscription());
					attachJsonObject.put("discription", discription);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				attachJsonArray.put(attachJsonObject);
			}
			attachUrl = attachJsonArray.toString();
		}
		return attachUrl;
		
	}
	

}
