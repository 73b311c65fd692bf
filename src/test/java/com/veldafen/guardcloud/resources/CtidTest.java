/*
 * Drives the app end to end under Robolectric to test three areas: the face liveness check started
 * from the person form, the version update from settings, and the MP3 recorder's storage and
 * incoming-call handling. Robolectric does not launch started activities, so each test builds the
 * next activity from the intent the previous one queued and hands its result back with
 * receiveResult. The HeldCamera shadow records the camera the app opens, so the test can push
 * synthetic NV21 frames made by face(). Each test gets a new driver whose server store it reads
 * and writes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face liveness check from the person form, the audio recorder and the version update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CtidTest.HeldCamera.class)
public class CtidTest {
    /**
     * Created fresh in setUp and stopped in tearDown. Its server's store receives the app's
     * requests, such as the "ctid_checks" records, and holds the files and versions the test
     * publishes.
     */
    private AppDriver driver;

    /** The device camera: keeps the camera the app opened, so the test can hand it frames. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Static and overwritten on every open, so it holds the most recently opened camera across
         * all tests. It stays null until the app opens a camera, so the frame loops rely on the
         * detect activity opening one during setup().
         */
        static Camera last;

        @Implementation
        protected static Camera open(int cameraId) {
            // Delegates to the normal shadow behaviour and only records the result.
            last = ShadowCamera.open(cameraId);
            return last;
        }
    }

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Registers camera id 0 as back-facing and mounted at 90 degrees, so the app has a camera
        // to find and open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The raw prompts (ctid*) play for half a second each.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Sets a duration of 500 ms and no preparation delay, so every prompt completes on
                // its own.
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void livenessFromPersonForm() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        PersonnelCollectActivity.startSimple(home);
        PersonnelCollectActivity person = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(person, R.id.live_personnel_photo);
        // Clicking the photo starts the entry screen for a result. toMain is kept so the result
        // can later be delivered to the person form against the same intent.
        Intent toMain = shadowOf(person).getNextStartedActivityForResult().intent;
        Activity main = Robolectric.buildActivity(CTIDMainActivity.class, toMain).setup().get();
        AppDriver.click(main, R.id.btn_start);
        Intent toDetect = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity detect = Robolectric.buildActivity(
                com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity.class, toDetect).setup().get();
        AppDriver.picture(detect, "ctid-detect");
        // Takes the preview size the app itself configured, so each frame is the size its preview
        // callback expects.
        Camera.Size size = HeldCamera.last.getParameters().getPreviewSize();
        int frame = 0;
        long end = System.currentTimeMillis() + 20000;
        // Stops once the detect activity finishes, or after 20 s of real time.
        while (!detect.isFinishing() && System.currentTimeMillis() < end) {
            // Keeps the block centred for the first five frames (0 to 4), then moves it: frame 5
            // gives -1, frames 6 and 7 give +1, frames 8 and 9 give -1, and so on in pairs. This
            // gives the detector movement to react to.
            int dx = frame < 5 ? 0 : ((frame / 2) % 2 == 0 ? -1 : 1);
            shadowOf(HeldCamera.last).invokePreviewCallback(face(size.width, size.height, dx));
            frame++;
            AppDriver.run(60);
        }
        assertTrue("the check ended", detect.isFinishing());
        // The result goes back through the CTID entry to the person form.
        Intent result = shadowOf(detect).getResultIntent();
        // The outcome is a boolean "check_pass" inside the "result" bundle extra.
        assertTrue(result.getBundleExtra("result").getBoolean("check_pass"));
        shadowOf(main).receiveResult(toDetect, Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
        // Passes on the entry screen's own result code and intent, as the system would after the
        // entry screen finished.
        shadowOf(person).receiveResult(toMain, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        AppDriver.run(300);
        assertEquals("照片采集成功", ShadowToast.getTextOfLatestToast());
        // Saving now first checks the identity with the stand-in, with the live picture.
        AppDriver.type(person, R.id.idcard_number, "11010519491231002X");
        AppDriver.type(person, R.id.person_name, "张三");
        AppDriver.click(person, R.id.cache_btn);
        // Polls up to 40 times until the server stores the check request; the extra run afterwards
        // gives the form time to react to the reply.
        for (int i = 0; i < 40 && driver.server.store().all("ctid_checks").isEmpty(); i++) {
            AppDriver.run(100);
        }
        AppDriver.run(500);
        // The assertions read the first stored check.
        com.google.gson.JsonObject check = driver.server.store().all("ctid_checks").get(0);
        assertEquals("00", check.get("authenResult").getAsString());
        assertEquals("张三", check.get("username").getAsString());
        // Passed, the form goes on to its own checks: no card photo yet.
        assertEquals(person.getString(R.string.please_input_sex), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livenessTimesOutWithoutFace() throws Exception {
        Activity home = AppDriver.login("guard", "123456");
        PersonnelCollectActivity.startSimple(home);
        PersonnelCollectActivity person = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(person, R.id.live_personnel_photo);
        Intent toMain = shadowOf(person).getNextStartedActivityForResult().intent;
        Activity main = Robolectric.buildActivity(CTIDMainActivity.class, toMain).setup().get();
        AppDriver.click(main, R.id.btn_start);
        Intent toDetect = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity detect = Robolectric.buildActivity(
                com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity.class, toDetect).setup().get();
        // The camera shows an empty wall: no face in any frame.
        byte[] wall = face(640, 480, 0);
        // Overwrites the whole luma plane (640 × 480 bytes) with level 90, which erases the bright
        // block and leaves a flat grey frame. The chroma stays at 128.
        java.util.Arrays.fill(wall, 0, 640 * 480, (byte) 90);
        // Feeds at most 60 frames with 20 ms between them, stopping early if the activity finishes
        // on its own.
        for (int i = 0; i < 60 && !detect.isFinishing(); i++) {
            shadowOf(HeldCamera.last).invokePreviewCallback(wall);
            AppDriver.run(20);
        }
        Intent result = shadowOf(detect).getResultIntent();
        // The failure reason comes back as the string "mBadReason" in the same "result" bundle.
        assertEquals("001", result.getBundleExtra("result").getString("mBadReason"));
        shadowOf(main).receiveResult(toDetect, Activity.RESULT_OK, result);
        // The entry screen shows the message for this reason in its infotest view.
        assertEquals("抱歉！请确保人脸始终在屏幕中", ((android.widget.TextView) main.findViewById(R.id.infotest)).getText().toString());
    }


    @Test
    public void versionUpdateCheckedAndDownloaded() throws Exception {
        // No newer version: the silent check after login says nothing; from settings it says so.
        Activity home = AppDriver.login("guard", "123456");
        AppDriver.run(1500);
        // Passes if no toast was shown at all, or if the latest toast is not this exact text.
        assertTrue(ShadowToast.shownToastCount() == 0
                || !"更新服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.click(home, R.id.rl_setting);
        Activity settings = AppDriver.launch(AppDriver.nextStarted(3000));
        AppDriver.click(settings, R.id.rl_app_setting_version);
        AppDriver.run(1500);
        // Checks the texts CollectTest.texts2 gathers from the newest dialog.
        assertTrue(CollectTest.texts2(ShadowDialog.getLatestDialog()).contains("当前已是最新版本"));
        // A newer apk published on the stand-in: the check offers it, and it downloads.
        byte[] apk = new byte[30000];
        // The fixed seed makes the apk bytes the same on every run.
        new java.util.Random(7).nextBytes(apk);
        // Creates a file record with a name, MIME type, length and owner; its contents are written
        // on the next line.
        standin.server.Store.StoredFile file = driver.server.store().createFile("qdn.apk",
                "application/vnd.android.package-archive", apk.length, "admin");
        file.data.write(apk);
        // An older one than the app's 1.0 is not offered.
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        standin.server.CtidPart.publish(driver.server.store(), "0.0.1", "旧版", file.id);
        AppDriver.click(settings, R.id.rl_app_setting_version);
        AppDriver.run(1500);
        assertTrue(latest != ShadowDialog.getLatestDialog()
                && CollectTest.texts2(ShadowDialog.getLatestDialog()).contains("当前已是最新版本"));
        // A version above the app's, with its release notes, which must appear in the offer text.
        standin.server.CtidPart.publish(driver.server.store(), "9.1", "修复若干问题", file.id);
        AppDriver.click(settings, R.id.rl_app_setting_version);
        AppDriver.run(1500);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        java.util.List<String> shown = CollectTest.texts2(offer);
        assertTrue(shown.toString(), shown.contains("检测到新版本(9.1)，更新内容:\n修复若干问题\n请立即更新？"));
        // Presses the view in the offer dialog whose text matches the update string.
        CollectTest.viewWithText(offer.getWindow().getDecorView(), settings.getString(R.string.update)).performClick();
        Intent install = null;
        // Polls up to 60 × 100 ms and discards any started intent whose action is not ACTION_VIEW.
        for (int i = 0; i < 60 && install == null; i++) {
            AppDriver.run(100);
            install = shadowOf(settings).getNextStartedActivity();
            if (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
                install = null;
            }
        }
        assertNotNull("the downloaded apk is opened", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path names a local file, which must equal the published bytes
        // exactly.
        byte[] got = java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath());
        assertTrue(java.util.Arrays.equals(apk, got));
    }

    @Test
    public void recorderEncodesMicrophoneAndStopsForCall() throws Exception {
        // Records the listener callbacks in order; volume updates are ignored.
        final java.util.List<String> events = new java.util.ArrayList<String>();
        com.prirorex.lame.RecordListener listener = new com.prirorex.lame.RecordListener() {
            public void onStart() { events.add("start"); }
            public void onStop(String path) { events.add("stop"); }
            public void onError(int code, String path) { events.add("error " + code); }
            public void onVolume(double volume) { }
        };
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File mp3 = new java.io.File(app.getExternalFilesDir(null), "rec.mp3");
        // The harmless mistake: no room on the card, so the recording is refused.
        com.prirorex.lame.AudioRecorder recorder = new com.prirorex.lame.AudioRecorder(app);
        recorder.setCallback(listener);
        recorder.startRecording(mp3.getPath());
        AppDriver.run(200);
        // With no storage stats registered, the first start reports only error 5 and never reaches
        // onStart.
        assertEquals("[error 5]", events.toString());
        events.clear();
        // Registers 100000 total blocks, with 50000 free and 50000 available, for the external
        // storage directory, so the second start has room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                100000, 50000, 50000);
        // The microphone hears a 440 Hz tone, in real time.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads so the sine wave continues without phase jumps between buffers.
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples (low byte first) with an amplitude of 8000.
                // An odd final byte in the buffer is left untouched.
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 22050.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    // Sleeps for as long as the buffer would take to record: for example, 4410
                    // bytes are 2205 samples, which take 100 ms at 22050 Hz.
                    Thread.sleep(size * 1000L / 2 / 22050);
                } catch (InterruptedException e) {
                    // Returns 0 bytes read if interrupted.
                    return 0;
                }
                return size;
            }
        });
        recorder.startRecording(mp3.getPath());
        AppDriver.run(1500);
        // A call comes in: the system tells of the phone state, then the phone rings.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppDriver.run(200);
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(
                android.content.Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        // Waits up to 40 × 100 ms for onStop.
        for (int i = 0; i < 40 && !events.contains("stop"); i++) {
            AppDriver.run(100);
        }
        AppDriver.run(500);
        // Removed so later AudioRecord reads elsewhere do not get the tone.
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        // Expects error 7 between start and stop, with no other callbacks.
        assertEquals("[start, error 7, stop]", events.toString());
        // The recording is over: a later call rings without a word to the listener.
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        AppDriver.run(200);
        assertEquals("[start, error 7, stop]", events.toString());
        // About 1.5 s of sound as MPEG audio frames (LAME's encoder): far smaller than the PCM.
        byte[] bytes = java.nio.file.Files.readAllBytes(mp3.toPath());
        // The upper bound, 1500 × 44 = 66000 bytes, is about the size of 1.5 s of raw 22050 Hz
        // 16-bit mono PCM (66150 bytes).
        assertTrue("mp3 of " + bytes.length, bytes.length > 2000 && bytes.length < 1500 * 44);
        // Checks the 11-bit MPEG frame sync: 0xFF, then the top three bits of the next byte set.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xE0, bytes[1] & 0xE0);
    }

    /** An NV21 preview frame: a bright block (the face) on a darker ground, moved by dx/4 of the frame. */
    static byte[] face(int w, int h, int dx) {
        // NV21 holds the w*h luma bytes first, then w*h/2 interleaved chroma bytes. At 640 × 480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // dx moves the centre both across and down. At 640 × 480, dx = 1 puts it at (480, 360) and
        // dx = -1 at (160, 120).
        int cx = w / 2 + dx * w / 4;
        int cy = h / 2 + dx * h / 4;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The half-sizes are w/8 and h/6, so at 640 × 480 the block is 159 × 159 pixels,
                // at luma 200 on a ground of 70.
                boolean in = Math.abs(x - cx) < w / 8 && Math.abs(y - cy) < h / 6;
                nv21[y * w + x] = (byte) (in ? 200 : 70);
            }
        }
        // Sets chroma to 128, the neutral value, so the frame has no colour.
        for (int i = w * h; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
