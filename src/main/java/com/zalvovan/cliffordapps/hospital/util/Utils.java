/*
 * Stateless Android helpers, called through a Utils instance. They cover an exit confirmation
 * dialog, string resource lookup, private SharedPreferences string reads and writes, long and
 * short toasts, and WebView zoom setup by screen density.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class Utils {
	/**
	 * 显示确定框
	 * @param context
	 */
    public void quit(Context context){
    	//创建退出对话框，设置标题、消息和按钮后显示
    	new AlertDialog.Builder(context).setTitle("退出").setMessage("是否退出")
    			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				//"确定"按钮退出程序
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// The positive button hands off to the exit method of the ExitApplication
    					// singleton; the negative button's empty handler just lets the dialog
    					// close.
    					ExitApplication.getInstance().exit();
    				}
    			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    				//"取消"按钮只关闭对话框
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			}).show();
     }
	
	/**
	 * 根据string-id，得到string
	 * @param context
	 * @param id
	 * @return
	 */
	public String getStringByStringId(Context context, int id){
		// Throws Resources.NotFoundException if no string has this id.
		return context.getResources().getString(id);
	}
    /**
     * 获得SharedPreferences信息方法
     * @param context
     * @param name
     * @param key
     * @return
     */
    public String getPrefString(Context context, String name, String key)
    {
        final SharedPreferences settings = context.getSharedPreferences(
        		name, Context.MODE_PRIVATE);
        // A missing key, or a preferences file that does not exist yet, yields "" rather than
        // null.
        return settings.getString(key, "");
    }
    /**
     * 保存SharedPreferences
     * @param context
     * @param name
     * @param key
     * @param value
     */
    public void setPrefString(final Context context, final String name, 
    		final String key, final String value)
    {
        final SharedPreferences settings = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // ignored here.
        settings.edit().putString(key, value).commit();
    }
    /**
     * 弹出时间长的toast信息
     */
    public void toastMsgLong(Context context, String message) {
		// Like any Toast, this must be called from a thread with a Looper, usually the UI thread.
		Toast.makeText(context, message,Toast.LENGTH_LONG).show();
	}
    /**
     * 弹出时间较短toast信息
     */
    public void toastMsgShort(Context context, String message) {
		Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
	}
    /**
     * 设置webview适应手机
     * @param context
     * @param mWebView
     */
    public void setZoom(Context context, WebView mWebView)
    {
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	// MEDIUM is the fallback, so a density outside the three cases, for example 320 dpi, keeps
    	// MEDIUM.
    	WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
    	switch(dm.densityDpi){
    		case DisplayMetrics.DENSITY_LOW:
    			zoomDensity = WebSettings.ZoomDensity.CLOSE; //120
    			break;
    		case DisplayMetrics.DENSITY_MEDIUM:
    			zoomDensity = WebSettings.ZoomDensity.MEDIUM; //160
    			break;
    		case DisplayMetrics.DENSITY_HIGH:
    			zoomDensity = WebSettings.ZoomDensity.FAR; //240
    			break;
    	}
    	// Zoom controls and zoom support are turned on whatever the density; only the starting
    	// zoom level depends on it.
    	mWebView.getSettings().setBuiltInZoomControls(true);
    	mWebView.getSettings().setSupportZoom(true);
    	mWebView.getSettings().setDefaultZoom(zoomDensity) ;
    	
    }
    public SQLiteDatabase getBookmarkDB(Context context,DBHelper databaseHelper) {
		return null;
    
	}
}
