/*
 * Detects shakes from the accelerometer and gives shake feedback. onSensorChanged fires the
 * listener when any axis exceeds 14 and at least 2 s have passed since the last accepted shake.
 * register, also run by the constructor, attaches the sensor listener and creates the sound pool
 * and vibrator the first time; unregister detaches it. vibrateAndPlay vibrates and plays the shake
 * sound loaded in the background.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.lorletro.buyer.common.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

public class ShakeSensorHelper implements SensorEventListener {
    /**
     * Maps a fixed key to a SoundPool id, 0 for the shake sound and 1 for the match sound; written
     * by the loader thread and read on the caller's thread, so each access locks it.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    private Vibrator vibrator;//震动
    /**
     * Time in ms of the last accepted shake; it starts at 0, so the first strong movement passes
     * the debounce.
     */
    private long lastShakeTime;
    private SoundPool soundPool;
    private Context context;

    public ShakeSensorHelper(Context context) {
        this.context = context;
        register();
    }

    /**
     * 注册监听
     */
    public void register() {
        // The sensor is looked up again on every call, while the sound pool and vibrator are
        // created only once.
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if(accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }else{
            ToastUtils.showToast(context,"该手机不支持传感器操作");
        }

        if(soundPool == null) {
            loadSounds();
        }

        if(vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * 取消监听
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s² and include gravity, about 9.8 on the downward axis
            // at rest, so 14 needs real movement. The debounce runs only after the threshold
            // passes, so small movements never update lastShakeTime. The listener must be set
            // before the first strong movement.
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14) && !isShakeTooSoon()) {
                listener.onShake();
            }
        }
    }

    private void loadSounds() {
        // At most 2 streams play at once on the system stream; the last argument is the
        // sample-rate quality.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Loading from assets runs off the calling thread; an IOException on the first file also
        // stops the second from loading.
        Thread loadSoundThread = new Thread() {
            @Override
            public void run() {
                try {
                    int shakeSoundId = soundPool.load(context.getAssets().openFd("sound/shake_sound_male.mp3"), 1);
                    synchronized (soundIds) {
                        soundIds.put(0, shakeSoundId);
                    }
                    int matchSoundId = soundPool.load(context.getAssets().openFd("sound/shake_match.mp3"), 1);
                    synchronized (soundIds) {
                        soundIds.put(1, matchSoundId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        loadSoundThread.start();
    }

    /**
     * 震动和播放声音
     */
    public void vibrateAndPlay() {
        if (vibrator != null) {
            vibrator.vibrate(400);
        }
        if (soundPool != null) {
            // Plays sound 0 at 1.2x speed with no loop. If loading has not finished or has failed,
            // there is no sound id yet and nothing is played.
            Integer shakeSoundId;
            synchronized (soundIds) {
                shakeSoundId = soundIds.get(0);
            }
            if (shakeSoundId != null) {
                soundPool.play(shakeSoundId, 1, 1, 0, 0, 1.2f);
            }
        }
    }

    private boolean isShakeTooSoon() {
        long curShakeTime = System.currentTimeMillis();
        long span = curShakeTime - lastShakeTime;
        // 两次震动操作的间隔要大于2秒，否则认为是同一次震动操作
        if (span < 0 || span > 2000) {
            // A negative span, e.g. after the clock moves back, is treated as a new shake and
            // resets the timestamp.
            lastShakeTime = curShakeTime;
            return false;
        }
        return true;
    }

    public interface ShakeListener {

        void onShake();
    }
}
