/*
 * A Cordova plugin that answers the "time" action by showing a 24-hour TimePickerDialog on the UI
 * thread. The dialog is preset from an "HH:mm" argument or the current time, and the chosen hour
 * and minute are returned to JavaScript as JSON.
 */
package com.zalvovan.cliffordapps.apps;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerPlugin extends CordovaPlugin {

	private static final String ACTION_DATE = "time";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_DATE)) {
			timePicker(args.getString(0), callbackContext);
			return true;
		}
		// Any action other than "time" returns false, so this plugin does not handle it.
		return false;
	}

	public synchronized void timePicker(String message,
			final CallbackContext callbackContext) {
		Log.d("TestPlugin echo message", message);
		int hour, minute;
		if(message!=null && !"".equals(message)){
			// Expects two digits at positions 0-1 and 3-4, so "09:30" gives 9 and 30. Shorter or
			// non-numeric text throws here.
			hour = Integer.parseInt(message.substring(0, 2));
			minute = Integer.parseInt(message.substring(3, 5));
		}else{
			Calendar cal = Calendar.getInstance();
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
		}
		
		final int hour_temp = hour;
		final int minute_temp = minute;

		final CordovaInterface cordova = this.cordova;

		// Create the runnable
		final Runnable runnable = new Runnable() {
			public void run() {
				// Initiate UI implementation
				TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						JSONObject jsonObj = new JSONObject();
						try {
							// 小于10时补零为字符串，否则为数字
							Object hour = hourOfDay < 10 ? "0" + hourOfDay
									: hourOfDay;
							jsonObj.put("hour", hour);
							Object minuter = minute < 10 ? "0" + minute
									: minute;
							jsonObj.put("minute", minuter);
						} catch (JSONException e) {
							Log.e("showDatePicker",
									"Got JSON Exception " + e.getMessage());
							callbackContext
									.sendPluginResult(new PluginResult(
											PluginResult.Status.JSON_EXCEPTION));
							callbackContext
									.error("Expectedone non-empty string argument.");
						}
						PluginResult pluginResult = new PluginResult(
								PluginResult.Status.OK, jsonObj);
						callbackContext.sendPluginResult(pluginResult);
						callbackContext.success(message);
					}
				};
				TimePickerDialog timer = new TimePickerDialog(
						cordova.getActivity(), time, hour_temp, minute_temp,true);
				timer.show();

			}
		};
		// The dialog is built inside a runnable posted to the activity's UI thread, since execute
		// is not guaranteed to run there.
		this.cordova.getActivity().runOnUiThread(runnable);
		return;
	}
}
