/*
 * Hosts a web-based training game in a Crosswalk view, with looping background music and a mute
 * button that can be dragged around the screen. onCreate starts SingleGamePresenter and asks it to
 * load the game from the intent. showGamePage, a TrainProgressView callback, either loads the full
 * game URL or runs restart or nextStage JavaScript in the page. A finished load whose URL contains
 * "resultData" goes to the presenter once, until setResultSubmitted re-arms it. The lifecycle
 * methods pause and resume both the web view timers and the MediaPlayer, which is tracked by
 * musicOn and musicPaused, and onDestroy releases them.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.view.train.TrainProgressView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.training.SingleGamePresenter;
import com.fentera.maxrian.widget.GifMovieView;
import com.fentera.maxrian.widget.view.MyXwalkview;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class TrainingActivity extends BaseActivity<TrainProgressView, SingleGamePresenter> implements TrainProgressView {

    @BindView(R.id.loading)
    GifMovieView loading;
    @BindView(R.id.wvGame)
    MyXwalkview wvGame;

    @BindView(R.id.LeftImage)
    ImageView LeftImage;
    @BindView(R.id.RightImage)
    ImageView RightImage;
    /**
     * 返回键
     */
    @BindView(R.id.btReturn)
    ImageView btReturn;
    @BindView(R.id.musicButton)
    ImageView musicButton;

    /**
     * 标记是否加载过需要提交的数据
     */
    public boolean resultSubmitted = false;
    /**
     * Created from an asset by playMusic and null if the asset could not be opened or prepared, so
     * every use checks for null.
     */
    private MediaPlayer musicPlayer;
    /**
     * Set in onCreate and cleared after the first finished page load, so the loading dialog is
     * hidden only once.
     */
    private boolean firstLoad = false;
    /**
     * True only while this activity has paused the player itself, through the button or onPause;
     * that lets the button and onResume restart it without starting music that never played.
     */
    private boolean musicPaused;
    /**
     * Set once a move goes more than 20 px from the touch-down point; on ACTION_UP it decides
     * between ending a drag and toggling the music.
     */
    private boolean dragging = false;
    /**
     * Toggle state handed to updateMusicButton: true means music counts as on, so the next tap
     * pauses it.
     */
    private boolean musicOn = true;
    /**
     * Asset currently loaded into musicPlayer; playMusic builds a new player only when the
     * requested path differs.
     */
    private String musicPath;

    @Override
    public SingleGamePresenter createPresenter() {
        return new SingleGamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bgMusicEnabled = false;
        pageName = "训练游戏中";
        showLoading();
        firstLoad = true;
        // The screen size captured here is what dragMusicButton uses to turn raw touch coordinates
        // into right and bottom margins.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.activity_training);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        // presenter and bound views such as btReturn are used only after super.onCreate has run.
        presenter.onStart();
        presenter.loadGame(getIntent());
        presenter.loadGameUrl();
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Side image width is computed for a 4:3 content area when the screen ratio type is 1,
        // otherwise for 16:9.
        float rate = CommonUtils.getScreenRatioType(getWindowManager()) == 1 ? 4f / 3f : 16f / 9f;
        int ivWidth = CommonUtils.getSideImageWidth(getWindowManager(), rate);
        // With no width left for the sides, both side images are hidden and 3 is used instead, so
        // the return button ends up 5 px (3 + 2) from the left edge.
        if (ivWidth <= 0) {
            LeftImage.setVisibility(View.GONE);
            RightImage.setVisibility(View.GONE);
            ivWidth = 3;
        } else {
            RelativeLayout.LayoutParams lpL = (RelativeLayout.LayoutParams) LeftImage.getLayoutParams();
            lpL.width = ivWidth;
            LeftImage.setLayoutParams(lpL);
            RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) RightImage.getLayoutParams();
            lpR.width = ivWidth;
            RightImage.setLayoutParams(lpR);
        }
        RelativeLayout.LayoutParams lpReturn = (RelativeLayout.LayoutParams) btReturn.getLayoutParams();
        // For example, a side width of 120 gives a left margin of 122, which puts the button just
        // right of the left image.
        lpReturn.leftMargin = ivWidth + 2;
        btReturn.setLayoutParams(lpReturn);
        musicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        Log.e("Action", "ACDown");
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release after a drag leaves the button at the final position; a
                        // release that never passed the threshold counts as a tap and toggles the
                        // music.
                        if (dragging) {
                            dragMusicButton(v, event.getRawX(), event.getRawY());
                            dragging = false;
                        } else {
                            updateMusicButton((ImageView) v, musicOn);
                        }
                        Log.e("Action", "ACUp");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 20 px slop on either axis: with touch-down at (100,100), a move to
                        // (115,125) starts dragging because dy is 25.
                        if (Math.abs(event.getRawX() - downRawX) > 20 || Math.abs(event.getRawY() - downRawY) > 20) {
                            dragging = true;
                            dragMusicButton(v, event.getRawX(), event.getRawY());
                        }
                        Log.e("Action", "ACMove");
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Opens the given activity, then finishes this one through showError.
     */
    @Override
    public void startActivity2(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void showGamePage(String url, int mission, int state) {
        // On the first run the drawing cache stays on; on later runs it is turned off and the web
        // cache is cleared, including disk files.
        if (UiConstants.isFirstRun)
            wvGame.setDrawingCacheEnabled(true);
        else {
            wvGame.setDrawingCacheEnabled(false);
            wvGame.clearCache(true);
        }
        // State 0 loads the full page URL; 1 calls restart and any other value calls nextStage in
        // the page already loaded, passing mission.
        if (state == 0) {
            UserStore userService = new UserStore(this);
            StringBuilder sbUrl = new StringBuilder(url);
            String pathUrl = "";
            if (AZYApp.getInstance().getSystemUrl() != null && CommonUtils.isNotEmpty(AZYApp.getInstance().getSystemUrl().getGameUrl()))
                pathUrl = "&url=" + AZYApp.getInstance().getSystemUrl().getGameUrl().replace("http://", "");
            // Example: url "g/index.html", mission 3 and user id 7 give
            // "g/index.html?stage=3&userid=7&userName=<encoded name>" plus any url part; a null
            // name is sent as the text "null".
            sbUrl.append("?stage=" + mission + "&userid=" + userService.getCurrentUser().getId() + "&userName=" + (userService
                    .getCurrentUser().getName() == null ? "null" : Uri.encode(userService.getCurrentUser().getName())) + pathUrl);
            wvGame.load(sbUrl.toString(), null);
        } else if (state == 1) {
            wvGame.load("javascript:restart(" + mission + ")", null);
        } else {
            wvGame.load("javascript:nextStage(" + mission + ")", null);
        }
        // A new resource client replaces the previous one on every call.
        wvGame.setResourceClient(new XWalkResourceClient(wvGame) {

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                // The GIF loading view is hidden as soon as any load starts.
                loading.setVisibility(View.GONE);
                super.onLoadStarted(view, url);
                Log.e("kaishi", url);
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // The result is handled once until setResultSubmitted(false) re-arms it.
                if (url.contains("resultData") && !resultSubmitted) {
                    presenter.handleStarResult(url);
                    resultSubmitted = true;
                }
                // On later runs the navigation history is cleared after each finished load.
                if (!UiConstants.isFirstRun)
                    wvGame.getNavigationHistory().clear();
                if (firstLoad) {
                    hideLoading();
                    firstLoad = false;
                }
            }

        });
    }


    @Override
    public void setResultSubmitted(boolean state) {
        resultSubmitted = state;
    }

    @Override
    public void closeGame() {
        finish();
    }

    float downRawX = 0;
    float downRawY = 0;
    private long lastTouchTime = 0;

    /**
     * Handles a tap: with musicPla true it shows the off icon and pauses only a player that is
     * actually playing; otherwise it shows the on icon and resumes only a player this activity
     * paused. When musicPlayer is null the flags stay as they are, so only the icon changes.
     */
    private void updateMusicButton(ImageView v, boolean musicPla) {
        if (musicPla) {
            v.setImageResource(R.mipmap.music_close);
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
                musicOn = false;
                musicPaused = true;
            }
        } else {
            v.setImageResource(R.mipmap.music_open);
            if (musicPlayer != null && musicPaused) {
                musicPlayer.start();
                musicOn = true;
                musicPaused = false;
            }
        }
    }

    DisplayMetrics metrics = new DisplayMetrics();

    /**
     * The button is placed by right and bottom margins measured from the screen edges, so the raw
     * touch point is subtracted from the width and height in metrics. Example: width 1920 and raw
     * x 1800 give a right margin of 120.
     */
    private void dragMusicButton(View v, float rawX, float y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        int moveX = metrics.widthPixels - (int) rawX;
        // The margin is capped at the width minus the button width so the button stays on screen,
        // and a touch past the right edge gives a negative value that is raised to 0.
        if (moveX > metrics.widthPixels - v.getWidth())
            params.rightMargin = metrics.widthPixels - v.getWidth();
        else {
            if (moveX < 0)
                moveX = 0;
            params.rightMargin = moveX;
        }
        // The vertical margin gets only the upper cap at the height minus the button height.
        int moveY = metrics.heightPixels - (int) y;
        if (moveY > metrics.heightPixels - v.getHeight()) {
            params.bottomMargin = metrics.heightPixels - v.getHeight();
        } else {
            params.bottomMargin = moveY;
        }
        v.setLayoutParams(params);
    }

    /**
     * Restarts gameMusic.mp3 from the beginning on every start and resets the button to its on
     * state; playMusic reuses the existing player because the path has not changed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        playMusic("gameMusic.mp3", true);
        musicButton.setImageResource(R.mipmap.music_open);
        musicOn = true;
        musicPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wvGame != null) {
            wvGame.pauseTimers();
            wvGame.onHide();
        }
        // Music is paused only if it is actually playing, and it is marked as paused so onResume
        // will restart it.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicOn = false;
            musicPaused = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (wvGame != null) {
            wvGame.resumeTimers();
            wvGame.onShow();
        }
        // onStart has already cleared musicPaused, so a resume that follows a start does not call
        // start a second time.
        if (musicPlayer != null && musicPaused) {
            musicPlayer.start();
            musicOn = true;
            musicPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wvGame != null) {
            wvGame.onDestroy();
            wvGame = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicOn = false;
        }
    }


    /**
     * Builds a prepared player for an asset at a quarter volume on both channels. The asset
     * descriptor is closed in finally whether or not prepare succeeds, and any failure releases
     * the partly built player and returns null.
     */
    private MediaPlayer createPlayer(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            AssetFileDescriptor assetFileDescritor = getAssets().openFd(path);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setVolume(0.25f, 0.25f);
                mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor
                        .getLength());
                mediaPlayer.prepare();
            } finally {
                try {
                    assetFileDescritor.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * A different path releases the old player and builds a new one, while the same path reuses
     * the existing player. If building fails, musicPath is still recorded, so later calls with
     * that path do not try again.
     */
    public void playMusic(String path, boolean isLoop) {
        if (musicPath == null) {
            musicPlayer = createPlayer(path);
            musicPath = path;
        } else if (!musicPath.equals(path)) {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = createPlayer(path);
            musicPath = path;
        }
        if (musicPlayer != null) {
            // stop leaves the player in the Stopped state, which needs prepare before start;
            // errors from prepare or start are swallowed and the music stays off.
            musicPlayer.stop();
            musicPlayer.setLooping(isLoop);
            try {
                musicPlayer.prepare();
                musicPlayer.seekTo(0);
                musicPlayer.start();
                musicPaused = false;
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onBackPressed() {
        // 这才是真正返回Activity调用的返回键
        Intent intent = new Intent();
        // Reports RESULT_OK with an empty intent to the caller, then finishes through showError
        // before the default back handling runs.
        setResult(RESULT_OK, intent);
        showError();
        super.onBackPressed();
    }
}
