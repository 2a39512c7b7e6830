/*
 * Wraps android.util.Log so that each verbose, debug, info, warn and error call is written only
 * while the shared static flag isDebug is true; otherwise nothing is logged. Setting the flag once
 * changes logging for every caller.
 */
package cn.zenvolin.stats.app.ui.util;

import android.util.Log;

/**
 * 有条件地打印Log
 * 
 */
public abstract class LogUtils {
	/**
	 * Starts false, so nothing is logged until some code sets it to true.
	 */
	public static boolean isDebug =false;

	public static void v(String tag, String msg) {
		if(isDebug){
			Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if(isDebug){
			Log.v(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if(isDebug){
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if(isDebug){
			Log.d(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if(isDebug){
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if(isDebug){
			Log.i(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if(isDebug){
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if(isDebug){
			Log.w(tag, msg, tr);
		}
	}
	
	
	public static void e(String tag, String msg) {
		try {
			if(isDebug){
				Log.e(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void e(String tag, String msg, Throwable tr) {
		if(isDebug){
			Log.e(tag, msg, tr);
		}
	}
}
