/*
 * Turns accelerometer readings into two tilt offsets, each held between -1 and 1. registerSensors
 * zeroes the offsets, reports them to the observer, and starts listening only when the parallax
 * state is nonzero. The listener only stores a copy of the newest sample. The caller must call
 * run() repeatedly: each call smooths that sample, takes its change since the previous call, adds
 * a scaled share to the offsets and notifies the observer. unregisterSensors stops listening and
 * reports zeros again.
 */
package com.cylatra.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SurfaceParallax {

    private SensorManager mSensorManager;
    private Sensor mSensorAccelerometer;
    /**
     * Previous smoothed x (index 0) and z (index 1), used to turn each reading into a change.
     */
    private float[] mLastGravity = new float[2];
    /**
     * Low-pass filter state, updated in place by filterData.
     */
    private float[] mAccelFilter = new float[3];
    /**
     * Zero keeps registerSensors from attaching the listener.
     */
    private int mParallaxState;
    private float mSensorX, mSensorY;
    /**
     * Newest raw sample. If no event arrives between run() calls, the same sample is filtered
     * again and the smoothed value moves closer to it.
     */
    private float[] mEventData;
    private OnParallaxDataChangeListener mObserver;

    public void registerSensors(Context context){
        if (context == null) return;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager == null) return;
        if (mSensorAccelerometer == null) {
            mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (mSensorAccelerometer == null) return;
        if(mParallaxState == 0)return;

        mSensorX = 0;
        mSensorY = 0;
        if(mObserver != null){
            mObserver.onDataChanged(mSensorX,mSensorY);
        }

        mSensorManager.registerListener(mSensorListener,mSensorAccelerometer,SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensors(Context context){
        if (context == null) return;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager == null) return;
        mSensorManager.unregisterListener(mSensorListener);
        mSensorX = 0;
        mSensorY = 0;
        if(mObserver != null){
            mObserver.onDataChanged(mSensorX,mSensorY);
        }
    }

    public SensorEventListener mSensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy){
        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                // Cloned so the stored sample does not share the event's array.
                mEventData = event.values.clone();
            }
        }
    };

    /**
     * Exponential smoothing with factor 0.13: with output 0 and input 10 the output becomes 1.3,
     * then 2.431 on the next call. The output array is changed in place and returned; a null
     * output returns the input unchanged.
     */
    private float[] filterData(float[] input, float[] output){
        if (output == null) return input;
        final float ALPHA = 0.13f;
        for (int i = 0; i < input.length; i++) {
            output[i] += ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    public void run() {
        updateSensorData(mEventData);
    }

    private void updateSensorData(float[] event){
        if (event == null) return;
        float accelX,accelZ,rX,rZ;
        event = filterData(event,mAccelFilter);
        mAccelFilter = event;
        accelX = event[0];
        accelZ = event[2];
        rX = accelX - mLastGravity[0];
        rZ = accelZ - mLastGravity[1];
        mLastGravity[0] = accelX;
        mLastGravity[1] = accelZ;
        float nX,nZ;
        // A change above 1 counts as a jolt and one below 0.01 as noise; both become zero.
        nX = Math.abs(rX) > 1f || Math.abs(rX) < 0.01 ? 0 : rX;
        nZ = Math.abs(rZ) > 1f || Math.abs(rZ) < 0.01 ? 0 : rZ;
        // X moves by half the change and Y by a fifth, so rX 0.4 and rZ 0.5 add 0.2 and 0.1.
        nX = nX / 2;
        nZ = nZ / 5;
        mSensorX += nX;
        mSensorY += nZ;
        if (mSensorX < -1) mSensorX = -1;
        if (mSensorX > 1) mSensorX = 1;
        if (mSensorY < -1) mSensorY = -1;
        if (mSensorY > 1) mSensorY = 1;
        if(mObserver != null){
            mObserver.onDataChanged(mSensorX,mSensorY);
        }
    }

    public float getSensorX(){
        return mSensorX;
    }
    public float getSensorY(){
        return mSensorY;
    }

    public void registerObserver(OnParallaxDataChangeListener l){
        mObserver = l;
    }

    public SurfaceParallax setParallaxState(int value){
        mParallaxState = value;
        return this;
    }

    public interface OnParallaxDataChangeListener{
        void onDataChanged(float x,float y);
    }

}
