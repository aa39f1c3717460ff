/*
 * Robolectric tests of binding the phone to a TV by scanning its QR code, and of what the bound
 * shell then sends to a stub TV. setUp starts the stub server and a TvServer. tearDown disconnects
 * the shared SocketIOClient. scan draws a code into the scanner's camera preview and hands the
 * scanner's result back to the activity that started it. bind chains the home page's scan button,
 * scan and the launch of MainActivity. Each test then reads what the TV received through sent,
 * which flattens each message to its msg field and, optionally, one other field.
 */
package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorreto.booksdkmodule.zxing.google.zxing.activity.CaptureDetailActivity;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.HomePage.activity.IntentTvActivity;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.utils.SocketIOClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.tv.TvServer;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    /**
     * A stub TV started afresh in each setUp; messages(uuid) gives what the app sent to the TV
     * bound under that uuid.
     */
    private TvServer tv;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        tv = TvServer.start();
    }

    @After
    public void tearDown() {
        // The client is a process-wide singleton, so it is disconnected here; otherwise the next
        // test would begin still connected to this test's TV.
        SocketIOClient.getInstance().disconnect();
    }

    /** Shows the code to the scanner the activity started, and hands its result back. */
    static void scan(Activity from, String code) throws Exception {
        // The caller must have just started the scanner, because its intent is taken as the next
        // started one. The same intent is later given to receiveResult, so the result answers that
        // request.
        Intent scanner = nextStarted();
        CaptureDetailActivity capture = launch(scanner);
        // The scanner's camera is a private field named camera and is read by reflection, so
        // renaming it breaks every test that scans.
        Field field = CaptureDetailActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square as tall as the preview, so it fits whatever the width is;
        // with a 640x480 preview it is 480 by 480, and columns 480 to 639 stay white.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height);
        // a YUV420 frame: the luminance plane shows the code, the colour planes stay grey
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral value for the chroma bytes that follow the luminance plane; the loop
        // below overwrites only the first width times height bytes.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luminance 0 and everything else 255; the x bound keeps reads
                // inside the matrix, whose width equals the preview height.
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
            }
        }
        // The callback runs synchronously, so the scanner must already have decoded the frame and
        // finished when the assertion below runs.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // Delivers the scanner's result code and intent to the launching activity, as
        // onActivityResult would receive them.
        shadowOf(from).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Builds the JSON text a TV's code carries: the area is what binding looks up (9999 fails
     * further down), uuid names the TV in the stub TvServer, and smart is fixed at 186.
     */
    static String code(String area, String uuid) {
        JSONObject code = new JSONObject();
        code.put("area", area);
        code.put("smart", "186");
        code.put("uuid", uuid);
        code.put("aaa", "1");
        return code.toJSONString();
    }

    /**
     * A field missing from a message reads as null after concatenation. For example,
     * {"msg":"104","nowFragment":"3"} gives 104:3 with key nowFragment and gives 104 with key
     * null.
     */
    private List<String> sent(String uuid, String key) {
        List<String> sent = new ArrayList<>();
        for (JSONObject message : tv.messages(uuid)) {
            sent.add(message.getString("msg") + (key == null ? "" : ":" + message.getString(key)));
        }
        return sent;
    }

    /** Binds through the home page's scan button and returns the shell it opens. */
    private MainActivity bind(String uuid) throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Clicking the title bar's scan icon starts the scanner that scan then drives.
        home.findViewById(com.lorreto.ibookapp.R.id.hometitle_tv_iv).performClick();
        scan(home, code("022", uuid));
        Intent shell = nextStarted();
        // Other activities may be started before the shell, so intents are skipped until one names
        // MainActivity.
        while (shell.getComponent() == null || !shell.getComponent().getClassName().equals(MainActivity.class.getName())) {
            shell = nextStarted();
        }
        // Binding counts as successful only if this toast was the latest one shown.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        return launch(shell);
    }

    @Test
    public void scanningTheTvCodeOnTheHomePageBindsTheTv() throws Exception {
        bind("tv-bind");
        // Message 100 is what the TV receives on binding; waitFor polls because the message
        // arrives asynchronously.
        waitFor(() -> sent("tv-bind", null).contains("100"));
    }

    @Test
    public void tabChangesAndOneTabPerTiltGoToTheTv() throws Exception {
        // The accelerometer is registered with the shadow sensor service before bind creates the
        // shell, so the shell can find it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity shell = bind("tv-tabs");
        waitFor(() -> sent("tv-tabs", null).contains("100"));

        // Each tab change sends 104 with the tab's number: 3 for xuexi and 4 for shudian. The
        // right tilt then adds 5 (duoping), and the left tilt adds 4 again.
        shell.findViewById(R.id.xuexi).performClick();
        shell.findViewById(R.id.shudian).performClick();
        // held tilted to the right: events 2, 32 and 62 are read, only the first moves
        tilt(sensors, accelerometer, 6f, 62);
        assertEquals(Color.RED, ((TextView) shell.findViewById(R.id.tv_duoping)).getCurrentTextColor());
        // held level (event 92), then tilted to the left (event 122): back from the fifth tab
        tilt(sensors, accelerometer, 0f, 30);
        tilt(sensors, accelerometer, -6f, 30);
        assertEquals(Color.RED, ((TextView) shell.findViewById(R.id.tv_shudian)).getCurrentTextColor());
        // Four 104 messages are expected, two from clicks and two from tilts: one per tilt, even
        // though the tilted reading is sent many times.
        waitFor(() -> sent("tv-tabs", "nowFragment").stream().filter(t -> t.startsWith("104")).count() == 4);
        List<String> tabs = sent("tv-tabs", "nowFragment");
        // The bind messages are dropped so that only the tab changes remain.
        tabs.removeIf(t -> t.startsWith("100"));
        // a socket.io client may send over polling and websocket while it upgrades: order is not kept
        java.util.Collections.sort(tabs);
        assertEquals("[104:3, 104:4, 104:4, 104:5]", tabs.toString());
    }

    private static void tilt(SensorManager sensors, Sensor accelerometer, float x, int events) {
        // Sends the same reading events times; x sets the sideways tilt, while y stays 0 and z
        // stays 8.
        for (int i = 0; i < events; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0f, 8f}).build());
        }
    }

    @Test
    public void multiScreenTabShowsTheBoundTv() throws Exception {
        MainActivity shell = bind("tv-duoping");
        shell.findViewById(R.id.duoping).performClick();
        // Runs the pending fragment transaction so the multi-screen tab's views exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(shell.findViewById(R.id.frgment)).contains("已绑定电视：tv-duoping"));
    }

    @Test
    public void aCodeThatIsNoTvCodeIsRefused() throws Exception {
        QuickMarkActivity quickMark = Robolectric.buildActivity(QuickMarkActivity.class).setup().get();
        quickMark.findViewById(R.id.bt).performClick();
        // A plain URL, not the JSON that code() builds, must be refused with a toast and must open
        // nothing.
        scan(quickMark, "http://example.org/not-a-tv");
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnknownAreaBindsNothing() throws Exception {
        QuickMarkActivity quickMark = Robolectric.buildActivity(QuickMarkActivity.class).setup().get();
        quickMark.findViewById(R.id.bt).performClick();
        // Area 9999 is unknown, so the lookup fails; waitFor polls because the failure toast comes
        // only after the request returns.
        scan(quickMark, code("9999", "tv-nowhere"));
        waitFor(() -> "网络读取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theTvHintExplainsTheBindingAndCloses() throws Exception {
        IntentTvActivity hint = Robolectric.buildActivity(IntentTvActivity.class).setup().get();
        // Idling lets the activity show its dialog, which the test then reads as the latest
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("扫描电视上的二维码"));
        // Pressing the positive button must dismiss the dialog and finish the hint activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hint.isFinishing());
    }
}
