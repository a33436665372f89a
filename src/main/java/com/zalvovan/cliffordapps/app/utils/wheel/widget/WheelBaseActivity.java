/*
 * initProvinceDatas parses the asset with SAX into a tree of Area objects, then flattens it into
 * name and areaid arrays and maps, and picks the first province, city and district as current.
 * Subclasses call it before using the arrays; until it succeeds they stay null. Each names array
 * and its areaid array share indexes, so a wheel's index picks the same place in both.
 */
package com.zalvovan.cliffordapps.app.utils.wheel.widget;

import android.app.Activity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区三级滚轮的数据：initProvinceDatas() 读 assets/province_data.xml
 * （province/city/district 三层，属性 name、areaid），填好下面的数组和表，当前选中项为第一个省、市、区。
 * 市按省名（名称表）或省 areaid（areaid 表）查，区按市名或市 areaid 查，两张表同一位置是同一地方。
 */
public class WheelBaseActivity extends Activity {

    /** 所有省 */
    protected String[] mProvinceDatas;
    /**
     * Same index as mProvinceDatas: the areaid of that province.
     */
    protected String[] mProvinceDatasAreaid;
    /** key - 省 value - 市 */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Key is a province areaid, value its city areaids, in the same order as the names in
     * mCitisDatasMap.
     */
    protected Map<String, String[]> mCitisDatasAreaidMap = new HashMap<String, String[]>();
    /** key - 市 values - 区 */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Key is a city areaid, value its district areaids, in the same order as the names in
     * mDistrictDatasMap.
     */
    protected Map<String, String[]> mDistrictDatasareaidMap = new HashMap<String, String[]>();

    /** 当前省的名称 */
    protected String mCurrentProviceName;
    protected String mCurrentProviceAreaid;
    /** 当前市的名称 */
    protected String mCurrentCityName;
    protected String mCurrentCityAreaid;
    /** 当前区的名称 */
    protected String mCurrentDistrictName = "";
    protected String mCurrentDistrictAreaid = "";

    /**
     * 解析省市区的 XML 数据
     */
    protected void initProvinceDatas() {
        List<Area> provinceList;
        try {
            InputStream input = getAssets().open("province_data.xml");
            try {
                SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                AreaHandler handler = new AreaHandler();
                parser.parse(input, handler);
                provinceList = handler.provinces;
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read or parse failure the error is printed and all data is left as it was; on
            // a first call the arrays stay null.
            return;
        }
        // Cleared so a second call keeps no entries from the first.
        mCitisDatasMap.clear();
        mCitisDatasAreaidMap.clear();
        mDistrictDatasMap.clear();
        mDistrictDatasareaidMap.clear();
        // 初始选中第一个省、市、区
        if (!provinceList.isEmpty()) {
            Area province = provinceList.get(0);
            mCurrentProviceName = province.name;
            mCurrentProviceAreaid = province.areaid;
            if (!province.children.isEmpty()) {
                Area city = province.children.get(0);
                mCurrentCityName = city.name;
                mCurrentCityAreaid = city.areaid;
                if (!city.children.isEmpty()) {
                    mCurrentDistrictName = city.children.get(0).name;
                    mCurrentDistrictAreaid = city.children.get(0).areaid;
                }
            }
        }
        // With 34 provinces both arrays get length 34, and index 5 holds the name and areaid of
        // the sixth province in file order.
        mProvinceDatas = new String[provinceList.size()];
        mProvinceDatasAreaid = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            Area province = provinceList.get(i);
            mProvinceDatas[i] = province.name;
            mProvinceDatasAreaid[i] = province.areaid;
            List<Area> cityList = province.children;
            String[] cityNames = new String[cityList.size()];
            String[] cityAreaids = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                Area city = cityList.get(j);
                cityNames[j] = city.name;
                cityAreaids[j] = city.areaid;
                List<Area> districtList = city.children;
                String[] districtNames = new String[districtList.size()];
                String[] districtAreaids = new String[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    districtNames[k] = districtList.get(k).name;
                    districtAreaids[k] = districtList.get(k).areaid;
                }
                // Keyed by city name, so two cities of the same name share one entry and the later
                // one wins; the areaid map keeps both when their areaids differ.
                mDistrictDatasMap.put(city.name, districtNames);
                mDistrictDatasareaidMap.put(city.areaid, districtAreaids);
            }
            mCitisDatasMap.put(province.name, cityNames);
            mCitisDatasAreaidMap.put(province.areaid, cityAreaids);
        }
    }

    private static class Area {
        final String name;
        final String areaid;
        final List<Area> children = new ArrayList<Area>();

        /**
         * getValue gives null for a missing attribute, so name or areaid can be null.
         */
        Area(Attributes attributes) {
            name = attributes.getValue("name");
            areaid = attributes.getValue("areaid");
        }
    }

    /**
     * Builds the tree from start tags only: each city joins the last province seen and each
     * district the last city seen. A city before any province, or a district before any city, is
     * dropped. Elements are matched by qName.
     */
    private static class AreaHandler extends DefaultHandler {
        final List<Area> provinces = new ArrayList<Area>();
        private Area province;
        private Area city;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if ("province".equals(qName)) {
                province = new Area(attributes);
                provinces.add(province);
            } else if ("city".equals(qName) && province != null) {
                city = new Area(attributes);
                province.children.add(city);
            } else if ("district".equals(qName) && city != null) {
                city.children.add(new Area(attributes));
            }
        }
    }
}
