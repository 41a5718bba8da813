/*
 * Stores the running Application in a static field during onCreate, so getInstance and getContext
 * work only after that callback. The toast helper is set up at start, while the voice SDK is set
 * up only when initVoice is called.
 */
package com.cyvidor.xycvoicecounter.AD;

import android.app.Application;
import android.content.Context;

import com.yideng168.voicelibrary.VoiceSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * The application: keeps itself for the static getters and hands its context to the SDKs.
 */
public class MyApp extends Application {

    private static MyApp mMyApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
        ToastUtil.init(this);
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has stored the instance.
        return mMyApp.getApplicationContext();
    }

    //初始化语音
    public void initVoice() {
        VoiceSDK.getInstance().init(this);
    }
}
