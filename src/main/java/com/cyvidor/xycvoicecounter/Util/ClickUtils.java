/*
 * Gives short haptic and sound feedback through static Vibrator and MediaPlayer instances that are
 * created lazily and live for the whole process. Each instance is created from the context passed
 * on the first call that needs it and is reused afterwards. showClick, showVoice, Click and
 * longVibrate share one vibrator, onlyVibrate uses its own, and the sounds are split across three
 * players. Every method catches any exception and only prints its stack trace, so a missing
 * service or a failed sound never reaches the caller.
 */
package com.cyvidor.xycvoicecounter.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.cyvidor.xycvoicecounter.R;

public class ClickUtils {

    private static Vibrator vibrator;
    /**
     * Used only by showClick, so its playback is independent of the player shared by showVoice and
     * onlyVoice.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Shared by showVoice and onlyVoice, so both play through the same player instance.
     */
    private static MediaPlayer mediaPlayerVoice;
    private static MediaPlayer mediaPlayerShake;
    private static Vibrator vibratorLong;


    //震动+音效
    public static void showClick(Context context) {
        try {
            //1.震动
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // An 80 ms pulse, here and in showVoice; Click uses a shorter 50 ms pulse.
            vibrator.vibrate(80);
            //2.音效
            if (mediaPlayer == null) {
                // MediaPlayer.create returns null on failure; the start call below then throws,
                // and the catch swallows it.
                mediaPlayer = MediaPlayer.create(context, R.raw.pointsound);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //震动+音效 语音助手
    public static void showVoice(Context context) {
        try {
            //1.震动
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(80);
            //2.音效
            if (mediaPlayerVoice == null) {
                mediaPlayerVoice = MediaPlayer.create(context, R.raw.pointsound);
            }
            mediaPlayerVoice.start();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    //只有音效
    public static void onlyVoice(Context context) {
        try {
            if (mediaPlayerVoice == null) {
                mediaPlayerVoice = MediaPlayer.create(context, R.raw.pointsound);
            }
            mediaPlayerVoice.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //震动一下
    public static void onlyVibrate(Context context, int time) {
        try {
            //1.震动
            if (vibratorLong == null) {
                // Kept apart from vibrator, though it comes from the same system service; time is
                // the pulse length in milliseconds.
                vibratorLong = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibratorLong.vibrate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //震动一下点击
    public static void Click(Context context) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //长震动
    public static void longVibrate(Context context) {

        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Worked timing: 500 ms off, 300 ms on, 500 ms off, 300 ms on, about 1.6 s in total,
            // played once.
            long[] pattern = {500, 300, 500, 300};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);           // 不重复
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //空实现
    public static void onlyVibrate(Context context) {
    }

    //摇一摇 音效
    public static void shakeVoice(Context context) {
        try {

            if (mediaPlayerShake == null) {
                // Uses a different sound resource from the other methods, in its own player.
                mediaPlayerShake = MediaPlayer.create(context, R.raw.yao);
            }
            mediaPlayerShake.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
