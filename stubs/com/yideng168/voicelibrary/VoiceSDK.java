package com.yideng168.voicelibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Stand-in for the voice SDK (microphone and speech service): hands on to Android's own
 * SpeechRecognizer and posts what it hears on EventBus as a VoiceSDKMsg, type 1 the recognized
 * text, type 5 an error message.
 */
public class VoiceSDK implements RecognitionListener {

    private static final VoiceSDK mVoiceSDK = new VoiceSDK();
    private SpeechRecognizer mRecognizer;

    public static VoiceSDK getInstance() {
        return mVoiceSDK;
    }

    public void init(Context context) {
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(context.getApplicationContext());
            mRecognizer.setRecognitionListener(this);
        }
    }

    public void startListen(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        EventBus.getDefault().post(new VoiceSDKMsg(1, texts == null || texts.isEmpty() ? "" : texts.get(0)));
    }

    @Override
    public void onError(int error) {
        EventBus.getDefault().post(new VoiceSDKMsg(5, "语音识别出错：" + error));
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
