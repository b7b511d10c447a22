/*
 * Tests the shake-for-prizes screen by registering an accelerometer with Robolectric's
 * SensorManager in setUp and sending it one strong event per shake. The screen shows the remaining
 * shakes in tv_count as text ending in ": n", read from the server; each shake waits until that
 * text changes, so the prize check after it sees the server's answer. Three shakes use up the
 * starting count of 3, and the last prize is bought from its dialog, which puts spec 2007 in the
 * server cart and starts the cart.
 */
package com.lorletro.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lorletro.buyer.AppDriver;
import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.CartActivity;
import com.lorletro.buyer.ui.activity.activity.ShakeActActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Shake for prizes. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private ShopFlow flow;
    private Sensor accelerometer;
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        flow = new ShopFlow(app);
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added in setUp, before the shake screen starts, so the screen finds it
        // when it registers.
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** A shake, until the server's answer changes the count. */
    private void shake(Activity a) throws Exception {
        // shakes closer than 2 s count as one
        app.run(2100);
        String before = count(a);
        // The vector (3, 18, 9.8) has length about 20.7, about twice the 9.8 of gravity alone.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{3f, 18f, 9.8f}).setTimestamp(System.nanoTime()).build());
        // Waiting for a change rather than a value means a shake the app ignores runs the wait out
        // to 10 s, and the assertion after it then fails.
        flow.pumpUntil(() -> !count(a).equals(before));
    }

    private String count(Activity a) {
        return ((android.widget.TextView) a.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void shakesGivePrizesUntilTheDayIsUsed() throws Exception {
        flow.login();
        flow.launch();
        Activity shake = app.start(ShakeActActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActActivity.class));
        // The count reads 3 once the server's first answer arrives.
        flow.pumpUntil(() -> count(shake).endsWith(": 3"));
        assertTrue(count(shake), count(shake).endsWith(": 3"));

        shake(shake);                       // nothing this time
        assertTrue(count(shake), count(shake).endsWith(": 2"));
        shake(shake);                       // shells
        assertTrue(count(shake), count(shake).endsWith(": 1"));
        // The prize is read from the dialog shown last.
        ShopFlow.assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜: 获得贝壳", "20贝壳");

        shake(shake);                       // a discounted product, bought from the dialog
        assertTrue(count(shake), count(shake).endsWith(": 0"));
        // clickDialog fails unless that dialog is still showing.
        ShopFlow.clickDialog(R.id.btn_usenow);
        // The server cart line and the start of the cart screen are awaited together.
        flow.pumpUntil(() -> flow.serverQuantity(2007) == 1 && shadowOf(shake).peekNextStartedActivity() != null);
        assertEquals(1, flow.serverQuantity(2007));
        // getNextStartedActivity takes the intent that the wait only peeked at.
        assertEquals(CartActivity.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
    }
}
