/*
 * Listens to the accelerometer and passes every event's y-axis reading on as gravity. Every 70 ms
 * or more, it also reports a speed computed from how much the summed x+y+z reading changed since
 * the previous sample. start() and stop() register and unregister the listener and track whether
 * it is registered.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器：上报手机竖直方向的重力分量与晃动速度
 */
public class SensorHelper implements SensorEventListener {

    public interface SensorListener {
        /** 沿手机y轴（竖直持握时向上）的重力分量，单位 m/s² */
        void onGravityChanged(float sensorEvent);

        /** 两次采样间加速度变化的速度值 */
        void onSpeedChanged(double sp);
    }

    private static final int UPDATE_INTERVAL = 70;

    private final SensorManager sensorManager;
    private final SensorListener listener;
    private long lastTime;
    private float lastX, lastY, lastZ;
    private boolean started;

    public SensorHelper(Context context, SensorListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /** @return 没有加速度传感器时为false */
    public boolean start() {
        // When already started, this returns true without registering again; without a sensor
        // service it returns false.
        if (started || sensorManager == null) {
            return started;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        // A zero lastTime means there is no baseline yet, so the first event after start only
        // records reference values.
        lastTime = 0;
        started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        return started;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        listener.onGravityChanged(y);
        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        if (lastTime == 0) {
            lastTime = now;
        } else if (diff >= UPDATE_INTERVAL) {
            // Change in the axis sum per millisecond, times 10000. For example, a sum moving from
            // 9.8 to 12.8 over 100 ms gives 3 / 100 * 10000 = 300.
            double speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diff * 10000;
            lastTime = now;
            listener.onSpeedChanged(speed);
        }
        // Reference values are replaced only when a sample was just taken, so the next speed is
        // measured against the readings at the previous sample time.
        if (lastTime == now) {
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
