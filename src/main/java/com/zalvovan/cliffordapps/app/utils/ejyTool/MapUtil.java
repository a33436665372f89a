/*
 * Starts route planning in an external map app by launching an intent built from a destination
 * array of {latitude, longitude}. Each method first checks that its target package is installed
 * through isAvilibleMap, which scans the full installed-package list, and does nothing when the
 * package is missing. URI parsing errors are printed, not rethrown.
 */
package com.zalvovan.cliffordapps.app.utils.ejyTool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalvovan.cliffordapps.app.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具类
 */

public class MapUtil {
    //高德地图
    public static void gaoDeGuide(Context context,double[] location,String name){
        if (isAvilibleMap(context,"com.autonavi.minimap")){
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // For location {31.2, 121.5} and name "A B", this gives
                // dlat=31.2&dlon=121.5&dname=A%20B; dev and t are always 0.
                intent.setData(Uri.parse("amapuri://route/plan/?sourceApplication="+context.getPackageName()
                        +"&dlat="+location[0]
                        +"&dlon="+location[1]
                        +"&dname="+Uri.encode(name)
                        +"&dev=0&t=0"));
                // The catch covers any Exception, including a failure to find an activity for the
                // URI.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //百度地图
    public static void baiDuGuide(Context context,double[] location,String name){
        // Copies the two values, so the caller's array is only read.
        double[] bd09 =  {location[0], location[1]};
        if (isAvilibleMap(context,"com.baidu.BaiduMap")){
            try {
                // 名称需编码，避免其中的字符改写 intent URI 的目标
                Intent i = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"+bd09[0]+","+bd09[1]+"|name:"+Uri.encode(name)+"&mode=driving&region=" +
                        "&src=EJY Library#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                // Only URISyntaxException is caught here.
                context.startActivity(i);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    //tencent 腾讯地图跳转
    /*
    qq地图才能跳转
    * */
    public static void tencentGuide(Context context, double[] location){
        // The from fields are left empty and the destination is written as "lat,lng"; the referer
        // appended next is the app_name string resource.
        String url = "routeplan?type=drive&from=&fromcoord=&to=&tocoord="+location[0]+","+location[1]+"&policy=1";
        url ="qqmap://map/"+url+"&referer="+context.getResources().getString(R.string.app_name);
        if (isAvilibleMap(context,"com.tencent.map")){
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    //检查用户是否安装了指定包名的应用
    public static boolean isAvilibleMap(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // A null list leaves pName empty, so the method returns false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


}
