/*
 * Turns org.json objects into plain HashMaps one level deep. Nested JSONObject or JSONArray values
 * are stored unchanged, and JSON nulls stay as JSONObject.NULL.
 */
package com.zalvovan.cliffordapps.hospital.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
	
	public static ArrayList<HashMap<String,Object>> toArrayList(JSONArray jsonArray)throws JSONException{
		ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every element must be a JSONObject or the cast throws ClassCastException; an empty
            // array gives an empty list.
            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
            HashMap<String,Object> map = new HashMap<String, Object>();
            @SuppressWarnings("unchecked")
			Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                String key = iter.next().toString(); 
                // HashMap keeps no key order, so the object's key order is lost.
                map.put(key, jsonObj.get(key));        
            }
            
            list.add(map);
        }
		return list;
	}
	
	public static HashMap<String,Object> toHashMap(JSONObject jsonObject)throws JSONException{
        HashMap<String,Object> map = new HashMap<String, Object>();
        @SuppressWarnings("unchecked")
		Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next().toString(); 
            // Same copy loop as in toArrayList, applied to a single object.
            map.put(key, jsonObject.get(key));        
        }
		return map;
	}
}
