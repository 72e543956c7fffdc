/*
 * Plays the video whose address arrives in the key_video_url extra, full screen, with a media
 * controller and a progress bar that is hidden once playback is prepared. Without an address the
 * activity finishes at once. The window is made full screen before the content is set, and the
 * immersive flags are applied again whenever the window regains focus.
 */
package com.sollenex.fund.plan;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.sollenex.fund.R;

public class VideoPlayerActivity  extends AppCompatActivity {

    private VideoView videoView;

    private MediaController mediaController;

    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Below KITKAT the title bar and status bar are removed through window flags;
        // requestWindowFeature must run before setContentView, which is why this comes first in
        // onCreate.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            setFullscreen();
        }
        super.onCreate(savedInstanceState);
        setContentView(2131361820);
        String videoUrl = getIntent().getStringExtra("key_video_url");
        // An empty or null extra ends the activity, and the else branch keeps any view from being
        // looked up in that case.
        if(TextUtils.isEmpty(videoUrl)){
            finish();
        }else {
            videoView = (VideoView)findViewById(R.id.videoview);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            mediaController = new VideoMediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            // start may be called before preparation: VideoView holds the request and begins
            // playing once prepared, which is when the listener above hides the progress bar.
            videoView.start();
        }
    }

    /**
     * The immersive sticky flags hide both system bars and lay content out beneath them, letting a
     * swipe show the bars briefly; this method acts only above KITKAT.
     */
    private void setFullscreen() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes such as a dialog or the notification shade can clear the flags, so they
        // are reapplied when focus returns.
        if (hasFocus) {
            setFullscreen();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.sollenex.android.foundation.c.Logger2.log("onBackPressed");
    }

    /**
     * Logs the key code, then leaves handling to the default behavior, so back and other keys work
     * as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.sollenex.android.foundation.c.Logger2.log("onKeyDown " + keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
