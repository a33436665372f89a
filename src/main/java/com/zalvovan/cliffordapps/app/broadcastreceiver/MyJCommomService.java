package com.zalvovan.cliffordapps.app.broadcastreceiver;

import cn.jpush.android.service.JCommonService;

/**
 * 该类需要在AndroidManifest.xml进行注册
 */
public class MyJCommomService extends JCommonService {

}
