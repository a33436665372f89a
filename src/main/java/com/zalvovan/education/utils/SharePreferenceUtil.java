package com.zalvovan.education.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * init must be called before any other method, or sp is null and every call throws.
 */
public class SharePreferenceUtil {

    private SharedPreferences sp = null;

    /**
     * 初始化设置
     * @param context 需要上下文
     * @param table 需要保存的文件名
     */
    public void init(Context context, String table) {
        // MODE_PRIVATE keeps the file to this app. Instances given the same table name read and
        // write the same data.
        sp = context.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    /**
     * 清空设置
     */
    public void clear() {
        // commit writes to disk on the calling thread, and its success result is ignored. The same
        // holds for every put method here.
        sp.edit().clear().commit();
    }

    /**
     * 以布尔值保存数据
     * @param name 键值
     * @param b 布尔型数据
     */
    public void putBool(String name, boolean b) {
        sp.edit().putBoolean(name, b).commit();
    }

    /**
     * 获取保存的布尔型数据
     * @param name 键值，保存时传入的键值必须与需要获取的键值一致
     * @param def 默认值
     * @return 读取到的值
     */
    public boolean getBool(String name, boolean def) {
        // Reading a key that was saved under a different type throws ClassCastException instead of
        // returning def.
        return sp.getBoolean(name, def);
    }

    /**
     * 以int值保存数据
     * @param name 键值
     * @param i int型数据
     */
    public void putInt(String name, int i) {
        sp.edit().putInt(name, i).commit();
    }

    /**
     * 获取保存的int型数据
     * @param name 键值
     * @param def 默认值
     * @return 读取到的值
     */
    public int getInt(String name, int def) {
        return sp.getInt(name, def);
    }

    /**
     * 以Float值保存数据
     * @param name 键值
     * @param f float型数据
     */
    public void putFloat(String name, float f) {
        sp.edit().putFloat(name, f).commit();
    }

    /**
     * 获取保存的float型数据
     * @param name 键值
     * @param f 默认值
     * @return 读取到的值
     */
    public float getFloat(String name, float f){
        return sp.getFloat(name,f);
    }

    /**
     * 以Long值保存数据
     * @param name 键值
     * @param l long型数据
     */
    public void putLong(String name, long l) {
        sp.edit().putLong(name, l).commit();
    }

    /**
     * 获取保存的long型数据
     * @param name 键值
     * @param def 默认值
     * @return 读取到的值
     */
    public long getLong(String name, long def) {
        return sp.getLong(name, def);
    }

    /**
     * 以String值保存数据
     * @param name 键值
     * @param s String型数据
     */
    public void putString(String name, String s) {
        sp.edit().putString(name, s).commit();
    }

    /**
     * 获取保存的String型数据
     * @param name 键值
     * @param def 默认值
     * @return 读取到的值
     */
    public String getString(String name, String def){
        return sp.getString(name, def);
    }

}
