/*
 * Runs a prize wheel screen: it shows how many draws are left, spins the wheel to a slot the
 * server picks, and offers a watch-video button that earns more draws when none remain.
 * fetchWheelInfo loads the wheel's coin labels and the draw count. A wheel click calls
 * fetchTaskCoin with task "44", whose reply sets the landing slot and starts the spin; LotteryView
 * later calls onResult to show the reward. The video button calls fetchTaskCoin with task "45",
 * whose success reloads the wheel info. Network replies reach the views through mainActivity on
 * the UI thread, and taskData holds the latest fetchTaskCoin reply until onResult clears it.
 */
package com.ralsalix.wifi.ui;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralsalix.wifi.MainActivity;
import com.ralsalix.wifi.R;
import com.ralsalix.wifi.data.BigWheelResponse;
import com.ralsalix.wifi.data.TaskFetchCoinResponse;
import com.ralsalix.wifi.dialog.CoinRewardDialog;
import com.ralsalix.wifi.network.BigWheelApi;
import com.ralsalix.wifi.network.TaskApi;
import com.ralsalix.wifi.task.TaskFetchCoinData;
import com.ralsalix.wifi.turntable.BigWheelData;
import com.ralsalix.wifi.turntable.BigWheelDataItem;
import com.ralsalix.wifi.util.ClickGuard;
import com.ralsalix.wifi.util.CountdownHelper;
import com.ralsalix.wifi.util.PulseAnimator;
import com.ralsalix.wifi.widget.LotteryView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LotteryFragment extends Fragment implements View.OnClickListener ,LotteryView.LotteryListener{
    private LotteryView lotteryView;
    private TextView countText;
    private TextView watchVideoButton;
    private TaskFetchCoinData taskData;
    private CoinRewardDialog coinRewardDialog;
    private AnimatorSet pulseSet;
    private CountDownTimer countdown;

    /**
     * The "xjm_wifi" settings store is opened in onCreate and supplies token and userId;
     * WifiScanFragment opens the same store.
     */
    private SharedPreferences prefs;
    private String token;
    private String userId;
    /**
     * Formats the remaining milliseconds as minutes and seconds, e.g. 90000 ms shows as 01:30.
     * Hours are not shown. The count is a duration, so it is read in UTC, not the local zone.
     */
    SimpleDateFormat timeFormat =  new  SimpleDateFormat( "mm:ss");

    private MainActivity mainActivity;

    public LotteryFragment(){
        userId = "";
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Converts seconds to milliseconds with one-second ticks, e.g. 120 becomes 120000 ms. The
     * button cannot be clicked until the countdown finishes. A countdown still running is cancelled
     * first, so only the newest one sets the button text.
     */
    private void startCountdown(int seconds){
        try{
            if(countdown != null){
                countdown.cancel();
            }
            countdown = new CountdownHelper(seconds *1000, 1000, new CountdownHelper.TickListener() {
                @Override
                public void onTick(long millis) {
                    watchVideoButton.setClickable(false);
                    String time = timeFormat.format(millis);
                    watchVideoButton.setText(time + "后看视频送3次抽奖");
                }
                @Override
                public void onFinish() {
                    watchVideoButton.setClickable(true);
                    watchVideoButton.setText("看视频送3次抽奖");
                }
            }).start();
        }catch (Exception e){

        }
    }

    private void setWheelLabels( BigWheelData wheelData){
    
        try{
            // Nine labels: the eight items' coin amounts in order, with the draw prompt at index
            // 4, between the fourth and fifth items. If any item is null the call throws, the
            // stack trace is printed and the wheel keeps its previous labels.
            String[] labels ={
                    wheelData.getFirstItem().getCoins() + "金币",
                    wheelData.getSecondItem().getCoins() + "金币",
                    wheelData.getThirdItem().getCoins() + "金币",
                    wheelData.getFourthItem().getCoins() + "金币",
                    "点击抽奖",
                    wheelData.getFifthItem().getCoins() + "金币",
                    wheelData.getSixthItem().getCoins() + "金币",
                    wheelData.getSeventhItem().getCoins() + "金币",
                    wheelData.getEighthItem().getCoins() + "金币"
            };

            lotteryView.setLabels(labels);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void loadAdConfig(){
        String adConfigStr = prefs.getString("ad_config","");


    }

    /**
     * bindViews runs before super.onStart and looks views up through the activity, so the layout
     * from onCreateView must already be in place; onStart comes after onViewCreated, so it is.
     */
    public void onStart() {
        bindViews();
        super.onStart();
    }

    public void bindViews(){
        Activity activity = getActivity();

        lotteryView = activity.findViewById(R.id.lottery_view);
        countText = activity.findViewById(R.id.tv_lottery_count);
        watchVideoButton = activity.findViewById(R.id.tv_watch_video);

        // The fragment is both the wheel's listener, receiving onLotteryClick and onResult, and
        // the video button's click listener.
        lotteryView.setListener(this);
        watchVideoButton.setOnClickListener(this);
    }


    public void fetchTaskCoin(String token,String taskType,String taskId,String isDouble,String position,String steps,String signDay) {
        try{
            // Both callers here pass task type "2" and "-1" for position, steps and sign day; they
            // differ only in the task id, "44" for a draw and "45" for the video reward.
            TaskApi.fetchCoin(token, taskType, taskId, isDouble, position, steps, signDay, new TaskApi.FetchCoinCallback() {
                @Override
                public void onSuccess(final TaskFetchCoinResponse response) {
                    // A null reply, or no host activity captured in onCreate, drops the result
                    // with no change to the screen.
                    if(response == null || mainActivity == null){
                        return;
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if("0".equals(response.getCode())){
                                taskData = response.getData();
                                int seconds = 0;
                                if("44".equals(taskData.getTaskId())){
                                    // The server picks the slot: setChosenIndex sets where the
                                    // wheel stops and setRunning(true) starts it, after which
                                    // LotteryView calls onResult. seconds is read only for a "44"
                                    // reply, so a "45" reply never starts a countdown here.
                                    int wheelPosition = Integer.parseInt(taskData.getWheelPosition());
                                    lotteryView.setChosenIndex(wheelPosition);
                                    lotteryView.setRunning(true);
                                    String secondStr = "";
                                    if(taskData != null){
                                        secondStr = taskData.getSeconds();
                                    }

                                    if(!TextUtils.isEmpty(secondStr)){
                                        seconds = Integer.parseInt(secondStr);
                                    }
                                }

                                // An empty or non-positive count means no draws are left. With
                                // count "0" and seconds 120, the count line hides and the video
                                // button shows, pulses and counts down from 02:00. With count "3",
                                // the line says 3 draws remain and the button hides.
                                if(TextUtils.isEmpty(taskData.getCount()) || Integer.parseInt(taskData.getCount()) <=0){
                                    Log.e("deng","fetchCoin time:" + seconds);
                                    countText.setVisibility(View.GONE);
                                    watchVideoButton.setVisibility(View.VISIBLE);
                                    loadAdConfig();
                                    // The previous pulse is cancelled before a new one starts, so
                                    // only one animator drives the button.
                                    if(pulseSet != null){
                                        pulseSet.cancel();
                                    }
                                    pulseSet = PulseAnimator.pulse(watchVideoButton);
                                    if(seconds > 0){
                                        //返回正数，开始倒数计时
                                        startCountdown(seconds);
                                    }
                                }else{
                                    countText.setText("当前还可以抽奖"+ taskData.getCount() +"次");
                                    countText.setVisibility(View.VISIBLE);
                                    watchVideoButton.setVisibility(View.GONE);
                                }
                                // A video reward changes the draw count, so the wheel info is
                                // reloaded to show it.
                                if("45".equals(taskData.getTaskId())){
                                    fetchWheelInfo();
                                }

                            }else{
                                // Any code other than "0" shows the server's message and leaves
                                // taskData as it was.
                                showToast(response.getMsg());
                            }

                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });
        }catch (Exception e){

        }
    }

    public void fetchWheelInfo(){
        try{
            // Both values are re-read from settings when either is empty, e.g. when they were
            // saved after onCreate ran; only the token is sent.
            if(TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)){
                token = prefs.getString("token","");
                userId = prefs.getString("userId","");
            }
            BigWheelApi.getBigWheel(token, new BigWheelApi.BigWheelCallback() {
                @Override
                public void onSuccess(final BigWheelResponse response) {
                    if(mainActivity == null){
                        return ;
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply without data changes nothing, not even the labels.
                            BigWheelData data = response.getData();
                            if(data == null){
                                return;
                            }
                            int time = 0;
                            // The countdown length comes from the first wheel item's seconds
                            // field; a missing item or an empty field gives 0, so no countdown
                            // starts.
                            BigWheelDataItem item = data.getFirstItem();
                            String timeStr = "";
                            if(item != null){
                                timeStr = item.getSeconds();
                            }

                            if(!TextUtils.isEmpty(timeStr)){
                                time = Integer.parseInt(timeStr);
                            }

                            // Here the count is the reply's own field, not part of data; the same
                            // show-button or show-count rule as in fetchTaskCoin applies.
                            if(TextUtils.isEmpty(response.getCount()) || Integer.parseInt(response.getCount()) <=0){
                                countText.setVisibility(View.GONE);
                                watchVideoButton.setVisibility(View.VISIBLE);
                                loadAdConfig();
                                if(pulseSet != null){
                                    pulseSet.cancel();
                                }
                                pulseSet = PulseAnimator.pulse(watchVideoButton);
                                if(time > 0){
                                    //返回正数，开始倒数计时
                                    startCountdown(time);
                                }
                            }else{
                                countText.setText("当前还可以抽奖"+ response.getCount() +"次");
                                countText.setVisibility(View.VISIBLE);
                                watchVideoButton.setVisibility(View.GONE);
                            }

                            // Labels are refreshed on every reply that has data, whichever branch
                            // ran above.
                            setWheelLabels(data);
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });
        }catch (Exception e){

        }
    }

    public void showToast(String msg){
        // mainActivity serves as the toast's context.
        Toast.makeText(mainActivity,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(int index) {
        // taskData is null when no reply is pending, so a stray call does nothing. Any reply other
        // than a "45" reward, such as a "44" draw, shows the coin dialog, which is created once
        // and then reused. Afterwards the wheel stops and taskData is cleared, so the same reward
        // is not shown twice.
        if(taskData != null){
            if(!"45".equals(taskData.getTaskId())){
                if(coinRewardDialog == null){
                    coinRewardDialog = new CoinRewardDialog();
                }
                coinRewardDialog.showCoinDialog(getActivity(),null);
                coinRewardDialog.showCoinReward(taskData,getActivity());
            }
            lotteryView.setRunning(false);
            taskData = null;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onLotteryClick() {

        // Task id "44" is the draw, as checked in the fetchTaskCoin callback.
        fetchTaskCoin(token,"2","44","0","-1","-1","-1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be MainActivity, or the cast throws. It is kept for the network callbacks,
        // which run their view updates through it.
        mainActivity = (MainActivity) getActivity();
        prefs = getActivity().getSharedPreferences("xjm_wifi",Context.MODE_PRIVATE);
        token = prefs.getString("token","");
        userId = prefs.getString("userId","");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_lottery,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pulse repeats and the countdown ticks until cancelled: both end with the screen.
        if(pulseSet != null){
            pulseSet.cancel();
        }
        if(countdown != null){
            countdown.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_watch_video:
                if(mainActivity == null){
                    return;
                }
                Log.e("deng","goto_watch_video  11");
                // The video itself is an ad service; its reward is task "45", as a draw is "44".
                fetchTaskCoin(token,"2","45","0","-1","-1","-1");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ClickGuard reports a double click, the refresh is skipped for this resume.
        if (ClickGuard.isDoubleClick()) {
            return;
        }
        fetchWheelInfo();
    }
}
