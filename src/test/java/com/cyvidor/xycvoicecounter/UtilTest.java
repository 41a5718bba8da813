/*
 * Robolectric tests of helpers the app uses. They check the vibration lengths, the vibration
 * pattern and the click sound of ClickUtils, that every ToolType icon resolves to a drawable, and
 * that the file provider for crash logs gives content URIs that serve files from the app's files
 * directory.
 */
package com.cyvidor.xycvoicecounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;

import com.cyvidor.xycvoicecounter.Util.ClickUtils;
import com.cyvidor.xycvoicecounter.Util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Robolectric gives each test a fresh application, so this field belongs to the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clickUtilsVibratesAndPlays() {
        // Robolectric's MediaPlayer shadow needs media info for a data source before it can
        // prepare and play. Here that is a 120 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(120, 0));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        ClickUtils.showClick(app);
        // The shadow records the last one-shot duration, and showClick uses 80 ms.
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
        // The player is read from a static field of ClickUtils, so the test depends on that
        // field's name.
        MediaPlayer player = ReflectionHelpers.getStaticField(ClickUtils.class, "mediaPlayer");
        assertTrue(player.isPlaying());

        ClickUtils.onlyVibrate(app, 300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        ClickUtils.longVibrate(app);
        // A vibration pattern alternates off and on times: wait 500, buzz 300, and then the same
        // again.
        assertArrayEquals(new long[]{500, 300, 500, 300}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void everyToolTypeIconIsADrawable() {
        for (Constants.ToolType type : Constants.ToolType.values()) {
            // The type's name is the failure message, so a missing icon names its ToolType.
            assertNotNull(type.name(), app.getDrawable(type.getImg()));
        }
    }

    @Test
    public void fileProviderServesAppFiles() throws Exception {
        File file = new File(app.getFilesDir(), "crash.log");
        Files.write(file.toPath(), "日志".getBytes("UTF-8"));
        // The authority must match a provider in the manifest whose paths cover filesDir,
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(app, "com.cyvidor.xycvoicecounter.buglyfileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // The bytes read back through the resolver must equal the file's bytes, including the
            // multi-byte UTF-8 text.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
