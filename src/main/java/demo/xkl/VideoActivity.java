package demo.xkl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnovex.xjljjzl.R;

import demo.MainActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放视频
 * 播放视频时画面范围不能使用video的大小，而且surfaceview。调用onSizeChange时处理view的大小
 */

public class VideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private String mVideoName = "";
    private Timer mTimer;
    public static VideoActivity instance;
    public final String TAG = "VideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mVideoName = intent.getStringExtra("videoname");
        // Static handle lets the timer task reach this instance; close() clears it, so a later
        // tick does nothing.
        instance = this;
        setContentView(R.layout.activity_video);
        initButton();
        initSurfaceView();
        // Closes the activity after 12000 ms whether or not the video has finished.
        delayFinish(12000);
    }

    private void delayFinish(int delayMs) {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mTimer = null;
                // Null when the skip button already ran close(), so onVideoClose is not reported
                // twice.
                if (VideoActivity.instance != null) {
                    VideoActivity.instance.close();
                }
            }
        };
        mTimer.schedule(timerTask, delayMs);
    }

    private void initButton() {
        Button btn = findViewById(R.id.video_skip1);
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "font/layabox.ttf");
        btn.setTypeface(iconfont);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity.this.close();
            }
        });
    }

    private void initSurfaceView() {
        //get the SurfaceView from the layout file
        mSurfaceView = findViewById(R.id.video_view1);
        //get the holder
        SurfaceHolder holder = mSurfaceView.getHolder();
        //set the callback
        holder.addCallback(this);
    }

    /**
     * 用MediaPlayer播放视频
     *
     * @param filePath 视频路径
     */
    private void playVideo(String filePath) {
        try {
            //设置视频文件
            mPlayer.setDataSource(this, Uri.parse(filePath));
            //准备播放
            mPlayer.prepare();
            //开始播放
            mPlayer.start();
        } catch (IOException e) {
            // On failure the error is only printed; the activity stays open until skip or the
            // timer closes it.
            e.printStackTrace();
        }
    }

    /**
     * Callback of the VideoSize, get the width and the height of the
     * video, then, adjust the SurfaceView, make it show normal
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: ");
        changeVideoSize();
    }


    /**
     * change the SurfaceView size
     */
    public void changeVideoSize() {

        int vWidth = mPlayer.getVideoWidth();
        int vHeight = mPlayer.getVideoHeight();

        //根据视频的属性调整SurfaceView的大小
        float scale;
        // The larger ratio is used so the whole video fits inside the view. With a 1280x720 video
        // on a 1080x1920 portrait view, scale = max(1.185, 0.375) = 1.185, giving 1080x608.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            scale = Math.max((float) vWidth / (float) mSurfaceWidth, (float) vHeight / (float) mSurfaceHeight);
        } else {
            // In landscape the stored sizes were swapped in surfaceCreated, so this still divides
            // video width by the view's actual width.
            scale = Math.max((float) vWidth / (float) mSurfaceHeight, (float) vHeight / (float) mSurfaceWidth);
        }

        // ceil rounds up so the scaled side reaches the view edge instead of falling one pixel
        // short.
        int width = (int) Math.ceil(vWidth / scale);

        int height = (int) Math.ceil(vHeight / scale);

        Log.d(TAG, "changeVideoSize: " + width + "/" + height);

        // Replaces the layout's own params and assumes the parent is a RelativeLayout.
        mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        //Create a MediaPlayer which is used to play the video
        mPlayer = new MediaPlayer();
        //Have to create a listener to monitor the VideoSize change
        mPlayer.setOnVideoSizeChangedListener(this);
        //set the SurfaceHolder, or nothing will appear
        mPlayer.setDisplay(holder);

        // In landscape, mSurfaceWidth holds the view height and mSurfaceHeight holds the width;
        // changeVideoSize relies on this swap.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mSurfaceWidth = mSurfaceView.getWidth();
            mSurfaceHeight = mSurfaceView.getHeight();
        } else {
            mSurfaceWidth = mSurfaceView.getHeight();
            mSurfaceHeight = mSurfaceView.getWidth();
        }

        Log.d(TAG, "surfaceCreated: " + mSurfaceWidth + "/" + mSurfaceHeight);

        //play the video
        String path = "android.resource://" + this.getPackageName() + "/" + R.raw.video;

        // prepare() in playVideo is synchronous, so this blocks the UI thread until the file is
        // ready.
        playVideo(path);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // The next surfaceCreated makes a new player, so this one is freed here.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Leaving by back before the timer fires closes as skip does.
     */
    @Override
    protected void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Releases the player, clears instance so the pending timer stops, then reports the name from the
     * intent, which is null if the extra was missing. Runs once, whether skip, the timer or
     * onDestroy comes first, and stops the timer.
     */
    public synchronized void close() {
        if (instance != this) return;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        instance = null;
        MainActivity.platSdk.onVideoClose(mVideoName);
        finish();
    }
}
