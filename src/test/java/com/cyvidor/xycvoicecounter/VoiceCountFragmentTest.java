/*
 * End-to-end Robolectric tests of the voice calculation. Tapping the voice button with audio
 * permission starts the speech recognizer, a result or error is injected into it, and then the
 * toast, input text, history list or loading dialog is checked. The calculation goes over HTTP to
 * a local chat-model process that is started once per class at QIANFAN_BASE_URL, and one test
 * kills and restarts it. Shared statics are cleared around each test, and because answers arrive
 * on other threads, checks poll while idling the main looper.
 */
package com.cyvidor.xycvoicecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.xycvoicecounter.Activity.MainActivity;
import com.cyvidor.xycvoicecounter.Bean.TipBeanSqlUtil;
import com.yideng168.voicelibrary.VoiceSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VoiceCountFragmentTest {

    /**
     * There is one process for the whole class, and unreachableModelWarnsAndHidesDialog replaces
     * it when it restarts the server.
     */
    private static Process server;

    /** Starts the chat-model stand-in where QIANFAN_BASE_URL points. */
    @BeforeClass
    public static void startServer() throws Exception {
        // An unset variable makes URI.create throw NullPointerException. The URL needs an explicit
        // port, because getPort returns -1 otherwise.
        URI base = URI.create(System.getenv("QIANFAN_BASE_URL"));
        // Runs the single source file with the test JVM's own java launcher. The relative path is
        // resolved from the working directory, and output goes to the test's console.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/QianfanServer.java",
                String.valueOf(base.getPort())).inheritIO().start();
        // Tries to connect up to 600 times at 100 ms intervals, about a minute in all. If no
        // connection succeeds it returns anyway, and later tests fail at the HTTP call.
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket(base.getHost(), base.getPort())) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // destroy asks the process to end and doesn't wait for it.
        server.destroy();
    }

    /** Each test is a new process for the app: its singletons and the event bus start afresh. */
    @Before
    @After
    public void forgetProcessState() {
        // With the default instance null, EventBus.getDefault builds a new bus, which drops
        // subscribers from earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(TipBeanSqlUtil.class, "mTipBeanSqlUtil", null);
        // The VoiceSDK singleton outlives the test, so its recognizer, tied to the old
        // application, is dropped so that init creates a new one.
        ReflectionHelpers.setField(VoiceSDK.getInstance(), "mRecognizer", null);
    }

    /**
     * Permission is granted before the activity starts so that the permission check passes on the
     * click.
     */
    private static MainActivity tapVoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bt_voice).performClick();
        return activity;
    }

    private static void hear(String text) {
        Bundle results = new Bundle();
        // The text is the only and top result, and VoiceSDK posts the first entry.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        // Injects into the newest recognizer, so a button tap must already have created one.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds. Each round runs work posted to the main
        // thread, such as toasts and UI updates from the network thread. On timeout it returns
        // quietly and the caller's assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertToastShows(String text) throws InterruptedException {
        // Waits first because the toast is posted to the main looper, sometimes from a background
        // thread.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spokenSumIsShownAndSaved() throws Exception {
        MainActivity activity = tapVoice();
        // The model turns "加" into "+" and answers input "12+30" with result "42", which the
        // screen joins with "=".
        hear("12加30");
        TextView input = activity.findViewById(R.id.tvInput);
        idleUntil(() -> input.getText().length() > 0);
        assertEquals("12+30=42", input.getText().toString());

        ListView list = activity.findViewById(R.id.id_listview);
        // The result is also saved, so the history list gains one row whose result is 42.
        assertEquals(1, list.getAdapter().getCount());
        TextView des = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_des);
        assertEquals("42", des.getText().toString());
    }

    @Test
    public void offlineStopsBeforeListening() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        tapVoice();
        assertToastShows("请先打开网络");
        // A null value here means no recognizer was ever created, so the tap stopped before
        // listening.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void emptySpeechWarns() throws Exception {
        tapVoice();
        hear("");
        assertToastShows("您好像没有说话哦！");
    }

    @Test
    public void recognizerErrorIsShown() throws Exception {
        tapVoice();
        // VoiceSDK posts the error as a type 5 message with the code appended, and that text
        // becomes the toast.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertToastShows("语音识别出错：" + SpeechRecognizer.ERROR_NO_MATCH);
    }

    @Test
    public void speechWithoutSumWarns() throws Exception {
        tapVoice();
        // With no digits, the model replies with a sentence and no JSON, and the app shows this as
        // a recognition error.
        hear("今天天气不错");
        assertToastShows("识别错误，请重新说出计算内容!");
    }

    @Test
    public void unreachableModelWarnsAndHidesDialog() throws Exception {
        // Kills the server and waits for it to exit, so the HTTP call fails to connect.
        server.destroyForcibly().waitFor();
        try {
            tapVoice();
            hear("12加30");
            assertToastShows("识别错误，请重新说出计算内容!");
            // The loading dialog shown during the call must be dismissed when the call fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The server is restarted in finally, so later tests in the class still have one even
            // if an assertion above fails.
            startServer();
        }
    }
}
