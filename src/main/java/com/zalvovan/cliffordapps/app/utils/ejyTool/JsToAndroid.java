/*
 * Exposes methods to JavaScript running in a WebView so that a page can start driving navigation
 * in an installed map app. getNavigationCount parses the JSON it is given into an ejyBean, then
 * counts which of two map packages are installed. If exactly one is installed, it launches that
 * app's route through MapUtil; if both are, it shows a SelectMapDialog and routes later, once the
 * user clicks. The Context passed to the constructor is used for every package lookup, for the
 * dialog and for starting activities.
 */
package com.zalvovan.cliffordapps.app.utils.ejyTool;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zalvovan.cliffordapps.app.models.modejy.ejyBean;
import com.zalvovan.cliffordapps.app.widget.ejy.SelectMapDialog;
import com.google.gson.Gson;

public class JsToAndroid {
    private Context context;
    public JsToAndroid(Context context){
        this.context = context;
    }
    @JavascriptInterface
    public int getMapCount() {
        // Returns a fixed 5, whatever is installed.
        return 5;
    }

    @JavascriptInterface
    public int getNavigationCount(String data) {
        // Computed before the try, so the count is still returned when the JSON cannot be parsed
        // or a coordinate bean is null.
        final int isHasMapApp = isHasMapApp();
        try {
            // Final so the dialog listener can write into it; each branch overwrites both entries
            // (latitude, then longitude) before use.
            final double[] location = new double[2];
            Gson gson = new Gson();
            // A null data string makes fromJson return null, and the next line then throws; the
            // catch below absorbs it and no navigation starts.
            final ejyBean bean = gson.fromJson(data, ejyBean.class);
            final ejyBean.BdCoorBean bdCoor = bean.getBdCoor();
            final ejyBean.GdCoorBean gdCoor = bean.getGdCoor();
            final String stationName = bean.getStationName();
            //只安装了一个地图应用
            if (isHasMapApp==1){
                // With a count of 1, exactly one of these two checks is true, since each is true
                // only when its package is installed and the other is not.
                if (isHasBDApp()){
                    location[0] = bdCoor.getLatitude();
                    location[1] = bdCoor.getLongitude();
                    MapUtil.baiDuGuide(context,location,stationName);
                }
                if (isHasGDApp()){
                    location[0] = gdCoor.getLatitude();
                    location[1] = gdCoor.getLongitude();
                    MapUtil.gaoDeGuide(context,location,stationName);
                }
            }
            if (isHasMapApp==2){
                final SelectMapDialog dialog = new SelectMapDialog(context);
                dialog.show();
                // The listener runs after this method has already returned 2. Code 0 uses bdCoor,
                // code 1 uses gdCoor, and any other code only dismisses the dialog.
                dialog.setOnClickListener(new SelectMapDialog.OnMyClickListener() {
                    @Override
                    public void onclick(int code) {
                        dialog.dismiss();
                        switch(code){
                            case 0://百度地图
                                location[0] = bdCoor.getLatitude();
                                location[1] = bdCoor.getLongitude();
                                MapUtil.baiDuGuide(context,location,stationName);
                                break;
                            case 1://高德地图
                                location[0] = gdCoor.getLatitude();
                                location[1] = gdCoor.getLongitude();
                                MapUtil.gaoDeGuide(context,location,stationName);
                                break;

                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHasMapApp;
    }

    /**
     * 判断是否有导航地图
     */
    private int isHasMapApp(){
        // Neither installed gives 0, both give 2, and exactly one gives 1.
        boolean BAIDU = MapUtil.isAvilibleMap(context,"com.baidu.BaiduMap");
        boolean GAODE = MapUtil.isAvilibleMap(context,"com.autonavi.minimap");
        if (!BAIDU && !GAODE){
            return 0;
        }else if (BAIDU && GAODE){
            return 2;
        }else {
            return 1;
        }
    }

    private boolean isHasBDApp(){
        boolean BAIDU = MapUtil.isAvilibleMap(context,"com.baidu.BaiduMap");
        boolean GAODE = MapUtil.isAvilibleMap(context,"com.autonavi.minimap");
        return  BAIDU && !GAODE;
    }

    private boolean isHasGDApp(){
        boolean BAIDU = MapUtil.isAvilibleMap(context,"com.baidu.BaiduMap");
        boolean GAODE = MapUtil.isAvilibleMap(context,"com.autonavi.minimap");
        return  !BAIDU && GAODE;
    }
}
