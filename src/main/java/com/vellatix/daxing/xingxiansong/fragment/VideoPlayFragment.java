/*
 * Plays one video with the AliVc player inside a fragment, showing a cover image until playback
 * starts. getInstance stores the cover and video paths as arguments. processLogic reads them,
 * loads the cover, and builds and configures the player, whose events reach private handlers
 * through static listener classes that hold the fragment only weakly. Clicks on the buttons, the
 * surface and the overlay drive start, pause, resume, stop and replay, each behind a 500 ms
 * repeat-click filter, while a Handler refreshes the progress views about once a second. The
 * inSeek and isCompleted flags decide when that refresh may overwrite the seek bar, and the
 * lifecycle callbacks pause on stop, resume afterwards and release the player, watchdog and timer
 * on destroy.
 */
package com.vellatix.daxing.xingxiansong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.NetWatchdog;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Player states are compared by number throughout: the inline notes mark 2 as playing and 4 as
 * paused.
 */
public class VideoPlayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in loadViewLayout; every later use reads the activity through get().
     */
    private WeakReference<FragmentActivity> activity;
    private View mainView;

    private SurfaceView mSurfaceView;
    private ImageView img_play;
    private ImageView img_path;
    private Button playBtn;
    private Button stopBtn;
    private Button pauseBtn;
    private Button replayBtn;
    private TextView positionTxt;
    private TextView durationTxt;
    private SeekBar progressBar;

    /**
     * Either a remote address or a local file path; it is passed unchanged to prepareToPlay on
     * every start, and onWifiTo4G treats an existing file as local playback.
     */
    private String videoUrl = null;
    /**
     * Chooses the cover loader in processLogic: text containing Consts.getIMG_URL is loaded as a
     * remote image, anything else as a File.
     */
    private String imgUrl;

    private AliVcMediaPlayer mPlayer;
    /**
     * True from a seek-bar release until the next seek-complete or frame-info callback; while it
     * is true, showVideoProgressInfo leaves the texts and bar untouched so they don't jump back
     * under the user's choice.
     */
    private boolean inSeek = false;
    /**
     * Set by onCompleted and cleared by onPrepared and the replay button; while it is true, a seek
     * does not raise inSeek, so the bar keeps following the player.
     */
    private boolean isCompleted = false;
    /**
     * Records that onStop, not the user, paused the video, so onResume resumes only in that case
     * and leaves a user pause alone.
     */
    private boolean pausedOnStop = false;
    //点击二次
    private long lastClickTime = 0;
    //500毫秒
    private final int SPACE_TIME = 500;

    /**
     * Kept so that a second Wi-Fi-to-4G event does not stack another prompt while one is still
     * showing.
     */
    private AlertDialog netChangeDialog;
    /**
     * Started in initEventAndData and stopped first in onDestroy.
     */
    private NetWatchdog netWatchdog;

    //定时刷新播放进度
    private Handler progressUpdateTimer = new Handler() {
        // Any message triggers a refresh; because showVideoProgressInfo posts message 0 again,
        // this forms a one-second loop that runs until stopUpdateTimer removes the pending
        // message.
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    /**
     * The keys "imaUrl" and "videoUrl" must match the reads in processLogic, which replace any
     * values set earlier through setImgUrl or setVideoUrl.
     */
    public static VideoPlayFragment getInstance(String imaUrl,String videoUrl) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imaUrl",imaUrl);
        bundle.putString("videoUrl",videoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        activity = new WeakReference<>(getActivity());
        mainView = inflater.inflate(R.layout.video_player_layout, null);
        return mainView;
    }

    @Override
    protected void bindViews(View view) {
        // Children are looked up in mainView, the view inflated in loadViewLayout, not in the view
        // parameter.
        mSurfaceView = (SurfaceView) mainView.findViewById(R.id.surfaceView);
        playBtn = (Button) mainView.findViewById(R.id.play);
        stopBtn = (Button) mainView.findViewById(R.id.stop);
        pauseBtn = (Button) mainView.findViewById(R.id.pause);
        replayBtn = (Button) mainView.findViewById(R.id.replay);
        positionTxt = (TextView) mainView.findViewById(R.id.currentPosition);
        durationTxt = (TextView) mainView.findViewById(R.id.totalDuration);
        progressBar = (SeekBar) mainView.findViewById(R.id.progress);
        img_path = (ImageView) mainView.findViewById(R.id.img_path);
        img_play = (ImageView) mainView.findViewById(R.id.img_play);
    }

    @Override
    protected void processLogic() {
        imgUrl = getArguments().getString("imaUrl");
        videoUrl = getArguments().getString("videoUrl");
        // Example: an address containing the configured image prefix goes through the URL
        // overload, while a path such as a file on external storage is wrapped in a File; both
        // calls pass the same 400 by 400 values and the same drawable.
        if(imgUrl.contains(Consts.getIMG_URL(activity.get()))){
            ImageUtil.showPhotoToImageView(activity.get(),400,400,img_path,R.drawable.moren,imgUrl);
        }else {
            ImageUtil.showPhotoToImageView(activity.get(),400,400,img_path,R.drawable.moren,new File(imgUrl));
        }
        //使用SurfaceView的时候，需要SurfaceHolder.Callback。
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int arg0, int arg1, int arg2) {
                if (mPlayer != null) {
                    mPlayer.setSurfaceChanged();
                }
            }

            // The callback is registered before mPlayer is constructed below, so if the surface
            // already exists at that point, the null check skips the hand-over.
            public void surfaceCreated(SurfaceHolder holder) {
                //防止锁屏
                holder.setKeepScreenOn(true);
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
            }
        };
        mSurfaceView.getHolder().addCallback(callback);

        AliVcMediaPlayer.init(activity.get().getApplicationContext());

        //创建播放器实例
        mPlayer = new AliVcMediaPlayer(activity.get(), mSurfaceView);

        //配置播放缓存
        String self_cache_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // Enables the on-disk cache under the external storage directory, with 3600 as the
        // duration and 300 as the size, per the inline labels.
        mPlayer.setPlayingCache(true, self_cache_path, 60 * 60 /*时长*/, 300 /*大小*/);

        //设置是否循环播放
        mPlayer.setCirclePlay(false);

        //点播的准备成功事件
        mPlayer.setPreparedListener(new MyPrepareListener(this));
        //开启PCM数据监听
        mPlayer.setPcmDataListener(new MyPcmDataListener(this));

        mPlayer.setCircleStartListener(new MyCircleStartListener(this));

        // Frame-info events clear inSeek and refresh progress, and that refresh is what first
        // schedules the once-a-second update loop.
        mPlayer.setFrameInfoListener(new MyFrameInfoListener(this));

        // Any error, whatever its code or message, only pauses playback.
        mPlayer.setErrorListener(new MyErrorListener(this));
        // Completion stops the player, does a last refresh, cancels the timer and shows the play
        // overlay.
        mPlayer.setCompletedListener(new MyCompletedListener(this));

        mPlayer.setSeekCompleteListener(new MySeekCompleteListener(this));

        // The stopped callback is forwarded, but its handler does nothing.
        mPlayer.setStoppedListener(new MyPlayerStoppedListener(this));

        mPlayer.setRefer("http://aliyun.com");

        //开启本地打log
        mPlayer.enableNativeLog();

    }



    @Override
    protected void setListener() {
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        img_play.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is issued only when the finger lifts; progress values are in the
                // player's duration units because the bar's max is set from getDuration.
                if (mPlayer != null) {
                    mPlayer.seekTo(seekBar.getProgress()); //seekTo调用后SeekCompletedListener接口返回，则认为seek完成
                    // After completion the player has already been stopped by onCompleted, so
                    // inSeek stays false and the refresh loop keeps redrawing the bar.
                    if (isCompleted) {
                        inSeek = false;
                    } else {
                        inSeek = true;
                    }
                }
            }
        });
    }

    /**
     * The listener is attached before startWatch so that no change reported once watching begins
     * goes unhandled.
     */
    protected void initEventAndData() {
        /** 网络监听器,每次wifi=》4G 4G=》wifi都有跟当前状态不同的回调返回 */
        netWatchdog = new NetWatchdog(activity.get());
        // 网络状态监听
        netWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        netWatchdog.startWatch();
    }

    private void onWifiTo4G() {
        // A videoUrl that names an existing local file needs no mobile data, so no pause or prompt
        // happens.
        if(videoUrl!=null&&new File(videoUrl).exists()){
            return;
        }
        if (mPlayer.isPlaying()) {
            pause();
        }
        // Shows at most one prompt; a switch while the dialog is open is ignored.
        if (netChangeDialog == null || !netChangeDialog.isShowing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity.get());
            dialog.setTitle("网络切换为4G");
            dialog.setMessage("是否继续播放？");
            dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //4: 暂停状态
                    if (mPlayer.getPlayerState() == 4) {
                        resume();
                    } else {
                        stop();
                        mPlayer.seekTo(progressBar.getProgress());
                        start();
                    }
                }
            });
            // "No" leaves the video paused as set above.
            dialog.setNegativeButton("否", null);
            netChangeDialog = dialog.create();
            netChangeDialog.show();
        }
    }

    private void on4GToWifi() {
    }

    private void onNetDisconnected() {
        // Only notifies; playback state is left unchanged.
        ToastUtil.showShort(activity.get(), "网络已断开");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surfaceView:
                if (isDoubleClick()) {
                    return;
                }
                //2: 播放状态
                if (mPlayer.getPlayerState() == 2) {
                    pause();
                    img_play.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_play:
                if (isDoubleClick()) {
                    return;
                }
                // When paused, the overlay just resumes; otherwise it hides the cover and overlay
                // and prepares from the start, and playback begins once onPrepared fires.
                if (mPlayer.getPlayerState() == 4) {
                    img_play.setVisibility(View.GONE);
                    resume();
                } else {
                    img_path.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    start();
                    mPlayer.setPlaySpeed(1.0f);
                }
                break;
            case R.id.play:
                if (isDoubleClick()) {
                    return;
                }
                start();
                mPlayer.setPlaySpeed(1.0f);
                break;
            case R.id.pause:
                if (isDoubleClick()) {
                    return;
                }
                // Toggles between pause and resume and swaps the label; taps in any other state do
                // nothing.
                if (mPlayer.getPlayerState() == 2) {
                    pause();
                    pauseBtn.setText("继续");
                } else if (mPlayer.getPlayerState() == 4) {
                    resume();
                    pauseBtn.setText("暂停");
                }
                break;
            case R.id.stop:
                if (isDoubleClick()) {
                    return;
                }
                stop();
                break;
            case R.id.replay:
                if (isDoubleClick()) {
                    return;
                }
                // Both flags are cleared before restarting so the fresh playback's seeks and
                // refreshes behave as for a first start.
                isCompleted = false;
                inSeek = false;
                replay();
                break;
            default:
                break;
        }
    }

    public boolean isDoubleClick() {
        // Example: taps at 1000 ms and 1400 ms differ by 400 ≤ 500, so the second is a repeat;
        // lastClickTime is updated even for rejected taps, so taps every 300 ms keep being
        // rejected.
        long time = System.currentTimeMillis();
        boolean isDoubleClick = false;
        if (time - lastClickTime <= SPACE_TIME) {
            isDoubleClick = true;
        }
        lastClickTime = time;
        return isDoubleClick;
    }


    /**
     * Only prepares the source; the actual play() call and label change happen in onPrepared.
     */
    private void start() {
        if (mPlayer != null) {
            mPlayer.prepareToPlay(videoUrl);
        }
    }

    /**
     * Also sets the pause button's label to its resume text, so the button stays in step when
     * pausing comes from the surface, the network dialog, an error or onStop.
     */
    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            pauseBtn.setText("继续");
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void resume() {
        if (mPlayer != null) {
            mPlayer.play();
            pauseBtn.setText("暂停");
        }
    }

    /**
     * Releases the native player after stopping it; mPlayer stays assigned after this, so only
     * onDestroy should call it.
     */
    private void destroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
    }

    private void replay() {
        stop();
        start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before resuming so a later onResume without a matching onStop pause
        // does nothing.
        if (pausedOnStop) {
            pausedOnStop = false;
            resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        savePlayerState();
    }

    /**
     * Pauses only if the player is playing, so a video the user had paused is not marked for
     * automatic resume.
     */
    private void savePlayerState() {
        if (mPlayer.isPlaying()) {
            pause();
            pausedOnStop = true;
        }
    }

    @Override
    public void onDestroy() {
        if (netWatchdog != null) {
            netWatchdog.stopWatch();
        }
        stopUpdateTimer();
        stop();
        destroy();
        super.onDestroy();
    }

    /***
     * 播放器事件回调
     */
    private static class MyPrepareListener implements MediaPlayer.MediaPlayerPreparedListener {
        /**
         * Each listener class holds the fragment weakly so the player does not keep it alive; once
         * the fragment is collected, its callbacks are silently dropped.
         */
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPrepareListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onPrepared() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPrepared();
            }
        }
    }

    /**
     * Forwards PCM data to a handler that ignores it.
     */
    private static class MyPcmDataListener implements MediaPlayer.MediaPlayerPcmDataListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPcmDataListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onPcmData(byte[] data, int size) {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPcmData(data, size);
            }
        }
    }

    /**
     * Loop-start events reach an empty handler; circular play is disabled in processLogic anyway.
     */
    private static class MyCircleStartListener implements MediaPlayer.MediaPlayerCircleStartListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyCircleStartListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onCircleStart() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCircleStart();
            }
        }
    }

    private static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyErrorListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onError(int i, String s) {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onError(i, s);
            }
        }
    }

    private static class MyCompletedListener implements MediaPlayer.MediaPlayerCompletedListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyCompletedListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onCompleted() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCompleted();
            }
        }
    }

    /**
     * Seek completion is what ends the inSeek window opened in onStopTrackingTouch.
     */
    private static class MySeekCompleteListener implements MediaPlayer.MediaPlayerSeekCompleteListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MySeekCompleteListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onSeekCompleted() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onSeekCompleted();
            }
        }
    }

    private static class MyPlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyPlayerStoppedListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onStopped() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onStopped();
            }
        }
    }

    private static class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<VideoPlayFragment> vodModeActivityWeakReference;

        public MyFrameInfoListener(VideoPlayFragment vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<VideoPlayFragment>(vodModeActivity);
        }

        @Override
        public void onFrameInfoListener() {
            VideoPlayFragment vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onFrameInfoListener();
            }
        }
    }

    private void onPrepared() {
        // Every prepareToPlay, from play, overlay, replay or the network dialog, ends here, so
        // playback always starts automatically once the source is ready.
        isCompleted = false;
        mPlayer.play();
        pauseBtn.setText("暂停");
    }

    private void onPcmData(byte[] data, int size) {
    }

    private void onCircleStart() {
    }

    private void onError(int code, String msg) {
        pause();
    }

    /**
     * Stops the player and marks completion, then shows the replay overlay. Seeks before the next
     * prepare will not set inSeek.
     */
    private void onCompleted() {
        stop();
        isCompleted = true;
        // Draws the final position, but showVideoProgressInfo also schedules the next tick, so
        // stopUpdateTimer must run after it to cancel that tick.
        showVideoProgressInfo();
        stopUpdateTimer();
        img_play.setVisibility(View.VISIBLE);
    }

    private void onSeekCompleted() {
        inSeek = false;
    }

    private void onStopped() {
    }

    private void onFrameInfoListener() {
        // A rendered frame also ends any pending seek, so a seek whose completion callback never
        // arrives still releases the bar.
        inSeek = false;
        showVideoProgressInfo();
    }

    private void showVideoProgressInfo() {
        if (mPlayer != null) {
            int currentPosition = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            int bufferPosition = mPlayer.getBufferPosition();
            // Example: position 65400 and duration 200000 show as "01:05" and "03:20", with the
            // bar's max at 200000 and its buffered mark at the buffer position.
            if (!inSeek) {
                //防止用户拉动滚轴和播放器更新进度条的冲突
                positionTxt.setText(formatTime(currentPosition));
                durationTxt.setText(formatTime(duration));
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(currentPosition);
            }
        }
        // Runs even when mPlayer is null, so the loop keeps rescheduling itself until
        // stopUpdateTimer is called.
        startUpdateTimer();
    }

    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        /**
         * Weak for the same reason as the player listeners: the watchdog must not keep the
         * fragment alive.
         */
        private WeakReference<VideoPlayFragment> activityWeakReference;

        public MyNetChangeListener(VideoPlayFragment activity) {
            activityWeakReference = new WeakReference<VideoPlayFragment>(activity);
        }

        @Override
        public void onWifiTo4G() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            VideoPlayFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onNetDisconnected();
            }
        }
    }

    private void startUpdateTimer() {
        // Removing first keeps at most one message 0 queued, so repeated calls from frame-info
        // events and the handler do not multiply the refresh rate.
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1 * 1000);
    }

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Portrait leaves fullscreen and gives the surface a 16:9 height from the screen width;
        // for example, a width of 1080 gives 1080 × 9 / 16 = 607.5, truncated to 607.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            params.height = (int) (getWight(activity.get()) * 9.0F / 16.0F);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape turns on window fullscreen, hides the status and navigation bars, and lets
            // the surface fill its parent in both directions.
            activity.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //隐藏导航栏和状态栏
            mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getWight(Context context) {
        // The context is cast to Activity to reach its WindowManager, so callers must pass an
        // Activity.
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;  // 屏幕宽度（像素）
    }

    /**
     * 格式化时间
     *
     * @param time (毫秒单位)
     * @return
     */
    public static String formatTime(int time) {
        // Round to nearest sec.
        int sec = 0;
        int min = 0;
        int hour = 0;
        // Adding 500 before dividing rounds to the nearest second: 59500 ms becomes 60 s, giving
        // "01:00", and 3725000 ms becomes 3725 s, giving 1 h 2 min 5 s.
        int rounded = (time + 500) / 1000;
        sec = rounded % 60;
        rounded /= 60;
        min = rounded % 60;
        rounded /= 60;
        hour = rounded;

        StringBuffer buf = new StringBuffer();
        // Hours appear only when non-zero and are zero-padded below 10, so the result is either
        // "HH:MM:SS" or "MM:SS"; 100 or more hours are printed with as many digits as needed.
        if (hour > 9) {
            buf.append(hour).append(":");
        } else if (hour > 0) {
            buf.append("0").append(hour).append(":");
        }

        // Minutes and seconds are always two digits, with zero written explicitly as "00".
        if (min > 9) {
            buf.append(min).append(":");
        } else if (min > 0) {
            buf.append("0").append(min).append(":");
        } else {
            buf.append("00:");
        }

        if (sec > 9) {
            buf.append(sec);
        } else if (sec > 0) {
            buf.append("0").append(sec);
        } else {
            buf.append("00");
        }
        return buf.toString();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns this for chaining; a value set here before processLogic runs is replaced by the
     * fragment argument.
     */
    public VideoPlayFragment setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public VideoPlayFragment setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

}
