/*
 * Turns a spoken arithmetic request into a calculated result and keeps a history of past results.
 * A button click checks the network, asks for recording permission and starts listening. The
 * recognized text arrives as an EventBus message and is sent on a background thread to a Qianfan
 * chat model, with a prompt asking for JSON. The reply is parsed back on the UI thread: the
 * expression and result are shown in the input text view, stored as a TipBean through
 * TipBeanSqlUtil, and the history list is rebuilt from a full database query. The EventBus
 * subscription lasts from onCreateView to onDestroyView, and search needs mContext to be a
 * MainActivity so it can post results back with runOnUiThread.
 */
package com.cyvidor.xycvoicecounter.Counter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidubce.qianfan.Qianfan;
import com.google.gson.Gson;
import com.yideng168.voicelibrary.VoiceSDK;
import com.yideng168.voicelibrary.VoiceSDKMsg;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.cyvidor.xycvoicecounter.AD.ADSDK;
import com.cyvidor.xycvoicecounter.AD.MyApp;
import com.cyvidor.xycvoicecounter.Activity.MainActivity;
import com.cyvidor.xycvoicecounter.Bean.CountBean;
import com.cyvidor.xycvoicecounter.Bean.TipBean;
import com.cyvidor.xycvoicecounter.Bean.TipBeanSqlUtil;
import com.cyvidor.xycvoicecounter.R;
import com.cyvidor.xycvoicecounter.Util.LogUtil;
import com.cyvidor.xycvoicecounter.Util.TimeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCountFragment extends Fragment implements View.OnClickListener {

    /**
     * Set either by the one-argument constructor or by onAttach; getView, startVoice and search
     * all read it, and search casts it to MainActivity.
     */
    private Context mContext;
    private static final String TAG = "NormalCountFragment";
    private Intent mIntent;

    private TextView mTvInput;
    private LinearLayout mBtVoice;
    private Activity mActivity;
    /**
     * Created lazily on the background thread in search on first use, then reused for every later
     * request from this fragment.
     */
    private Qianfan mQianfan;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;


    /**
     * Fragments are re-created through the public no-argument constructor, which leaves mContext
     * unset until onAttach assigns the activity.
     */
    public VoiceCountFragment() {
    }

    /**
     * Stores the context before attachment; onAttach later overwrites it with the attaching
     * activity.
     */
    public VoiceCountFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_counte_voice, null);
        mTvInput = view.findViewById(R.id.tvInput);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdListview = view.findViewById(R.id.id_listview);
        mBtVoice = view.findViewById(R.id.bt_voice);
        mBtVoice.setOnClickListener(this);
        // The guard matters because onCreateView can run again after onDestroyView for the same
        // fragment, and EventBus rejects registering one subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying again on every resume keeps the list in step with the database, including rows
        // added or removed while the fragment was hidden.
        showListView();
    }

    /**
     * Builds a new adapter over the full result of searchAll on each call, and toggles the empty
     * placeholder and the list so that exactly one of them is visible.
     */
    private void showListView() {
        List<TipBean> tipBeanList = TipBeanSqlUtil.getInstance().searchAll();
        if (tipBeanList != null && tipBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mIdListview.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdListview.setVisibility(View.GONE);
        }
        mIdListview.setAdapter(new MyAdapter(tipBeanList));
    }

    private class MyAdapter extends BaseAdapter {
        private List<TipBean> mList;

        public MyAdapter(List<TipBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every position instead of reusing the recycled view, so
            // each row's delete listener captures its own TipBean.
            View inflate = View.inflate(mContext, R.layout.item_history, null);
            TextView src = inflate.findViewById(R.id.tv_src);
            TextView des = inflate.findViewById(R.id.tv_des);
            ImageView delete = inflate.findViewById(R.id.bt_del);
            TipBean cont = mList.get(i);
            src.setText(cont.getSrc());
            des.setText(cont.getDes());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the delete by tip ID, showListView replaces the adapter, and that is
                    // how the removed row disappears.
                    TipBeanSqlUtil.getInstance().delByID(cont.getTipID());
                    //重新查询
                    showListView();
                }
            });
            return inflate;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onCreateView, so voice results are not delivered to a
        // fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Recognition and the model call both need the network, so without a connection the user
        // gets a warning and nothing is started.
        if (v.getId() == R.id.bt_voice) {
            //语音  先判断网络
            boolean networkConnected = ADSDK.getInstance().isNetworkConnected(MyApp.getContext());
            if (!networkConnected) {
                ToastUtil.warning("请先打开网络");
                return;
            }
            startVoice();
        }
    }

    /**
     * The voice engine is initialized before the permission prompt, and listening starts only once
     * the permission callback reports success; a refusal leaves nothing running.
     */
    private void startVoice() {
        //1.初始化语音
        MyApp.getInstance().initVoice();
        //2.弹窗解释权限
        YYPerUtils.audioThree(mContext, "录音权限申请目的：\n1.使用语音功能\n2.识别语音内容\n3.提供语音输入功能", new OnPerListener() {
            @Override
            public void result(boolean success, String message) {
                if (success) {
                    //立即开始
                    VoiceSDK.getInstance().startListen(mContext);
                }

            }
        });

    }


    //*******************************语音SDK回调***************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceSDK(VoiceSDKMsg cont) {
        // Type 5 carries an error message that is shown as is, and type 1 carries recognized text;
        // any other type is ignored. Empty recognized text only shows a warning, so search never
        // starts with nothing to calculate.
        int type = cont.getType();
        String value = cont.getValue();

        switch (type){
            case 5:
                ToastUtil.err(cont.getValue());
                break;
            case 1:
                //返回识别的真实内容
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.warning("您好像没有说话哦！");
                } else {
                    LogUtil.d(TAG, "语音识别结果：" + value);
                    search(value);
                }
                break;
        }
    }

    private void search( String input) {
        // The loading dialog opened here is closed in both branches posted back to the UI thread,
        // whether or not the model returned text.
        LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "正在计算中...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mQianfan == null) {
                    //初始化
                    mQianfan = new Qianfan("OAuth","YOUR_ACCESS_KEY","YOUR_SECRET_KEY");
                }
                // The prompt asks for a JSON object whose input field holds only digits and
                // operators and whose result field holds only digits. For example, speech meaning
                // two plus three should give input 2+3 and result 5.
                String userPrompt = "计算以下内容计算结果，并返回json，里面有两个字段，input（用来存放提取的表示式，只保留数字和符号，排除中文，如“2+3”）和result（用来存放AI计算的结果，只保留数字，如“5”），result。要计算的内容式："+input;

                Log.d(TAG, "AI计算，开始："+userPrompt);
                String answer = null;
                try {
                    // This is a blocking network call, which is why it runs through
                    // BackgroundExecutor and not on the main thread. The reply format is left to
                    // the model, so getJson does not assume the reply is pure JSON.
                    answer = mQianfan.chatCompletion()
                            .model("ERNIE-Speed-128K")
                            .addMessage("user", userPrompt)
                            .temperature(0.7)
                            .execute()
                            .getResult();
                } catch (Exception e) {
                    // A network, timeout or auth failure is answered like an empty reply.
                }
                String result = answer;
                Log.d(TAG, "AI计算，结果："+result);
                // A failed call leaves answer null, and an empty reply gives an empty string; both
                // end in the same retry warning.
                if (TextUtils.isEmpty(result)){
                    ((MainActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hidden();
                            ToastUtil.warning("识别错误，请重新说出计算内容!");
                        }
                    });
                }else {
                    ((MainActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hidden();
                            // getJson updates views and the history list, so it is called only
                            // inside this UI-thread runnable.
                            getJson(result);
                        }
                    });
                }
            }
        });
    }

    private void getJson(String result) {
        // Any text around the JSON in the reply is dropped, and only the first brace-delimited
        // block is parsed.
        String json = extractJson(result);
        if (TextUtils.isEmpty(json)){
            ToastUtil.warning("识别错误，请重新说出计算内容!");
        }else {
            try {
                Gson gson=new Gson();
                // Malformed JSON makes Gson throw, and the catch below answers it with the same
                // warning as an empty match. A parsed bean is saved with an ID from
                // TimeUtils.createID and the current time.
                CountBean countBean = gson.fromJson(json, CountBean.class);
                if (countBean!=null){
                    //输出
                    mTvInput.setText(countBean.getInput()+"="+countBean.getResult());
                    //保存到数据库
                    TipBeanSqlUtil.getInstance().add(new TipBean(null,
                            TimeUtils.createID(),
                            countBean.getInput(),
                            countBean.getResult(),
                            TimeUtils.getCurrentTime()));
                    // Reloads the list so the saved calculation appears at once, hiding the empty
                    // placeholder if this was the first record.
                    showListView();
                }else {
                    ToastUtil.warning("识别错误，请重新说出计算内容!");
                }

            }catch (Exception e){
                ToastUtil.warning("识别错误，请重新说出计算内容!");
            }

        }
    }

    /**
     * Returns null when the input has no opening brace followed later by a closing one, and
     * getJson treats that like an empty reply.
     */
    public static String extractJson(String input) {
        // Reluctant match from the first { to the nearest following }, with [\s\S] letting it span
        // newlines. For the reply Answer: {"input":"2+3","result":"5"}, it returns just the
        // object.
        String pattern = "\\{[\\s\\S]*?\\}";
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

}
