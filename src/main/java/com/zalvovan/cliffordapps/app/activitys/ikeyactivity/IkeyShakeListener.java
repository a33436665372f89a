/*
 * Detects a hard shake from the accelerometer and reports it through a one-shot callback. The
 * constructor registers this object with the sensor manager at the normal delay. onSensorChanged
 * looks at a reading at most every 500 ms, and calls onShake when any axis is above 17 in
 * magnitude. After it fires, runOne is cleared, so later shakes are ignored until restart() sets
 * it again. stop() and restart() only flip that flag; unregisterListener and registerListener add
 * or remove the sensor subscription itself.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class IkeyShakeListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private Context mContext;
    private OnShakeListener onShakeListener;

    public static final int UPTATE_INTERVAL_SENDDTIME  = 2000;
    private static final int SPEED_SHRESHOLD = 2000;
    /**
     * 两次检测之间的最小间隔时间
     */
    private static final int UPTATE_INTERVAL_TIME = 500;
    /**
     * Gate for the callback: onSensorChanged clears it before calling onShake, so one shake gives
     * one call until restart().
     */
    private boolean runOne = true;
    int i = 0;

    public IkeyShakeListener(Context ctx) {
        mContext = ctx;
        start();
    }

    /**
     * 开始
     */
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            // 注册
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 停止检测
     */
    public void stop() {
        runOne = false;
    }

    /**
     * Uses the sensorManager obtained in start(), which the constructor always calls.
     */
    public void unregisterListener(){
        sensorManager.unregisterListener(this);
    }
    public void registerListener(){
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     * 开启检测
     */
    public void restart() {
        runOne = true;
    }

    /**
     * 设置摇动监听器
     */
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastUpdateTime;

    public long UPTATE_INTERVAL_SENDDTIME2;
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are taken as x, y, z in the first three slots of the event values.
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        long currentUpdateTime = System.currentTimeMillis();
        // Throttle: with the last accepted reading at 700 ms, a reading at 1000 ms is dropped (300
        // < 500), while one at 1200 ms is accepted.
        if (currentUpdateTime - lastUpdateTime < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        // 任一轴加速度超过阈值时，通知监听器
        if (Math.abs(x) > 17 || Math.abs(y) > 17|| Math.abs(z) > 17) {
            //关闭监听
            if (runOne) {
                runOne = false;
                // A listener must be set through setOnShakeListener before the first reading that
                // passes the threshold.
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        public void onShake();
    }
}
