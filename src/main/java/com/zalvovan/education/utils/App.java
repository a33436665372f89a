/*
 * Holds the application in a static field set by setApp; getApp returns null until then.
 */
package com.zalvovan.education.utils;

import com.zalvovan.education.MyApplication;

/**
 * 保存教育模块的Application，供没有Context的工具类使用
 */
public class App {

    private static MyApplication app;

    public static void setApp(MyApplication application) {
        app = application;
    }

    public static MyApplication getApp() {
        return app;
    }
}
