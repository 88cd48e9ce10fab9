/*
 * Hosts an HTML5 training game in one of two browser views and shows a star result when each game
 * ends. onCreate uses the platform WebView only when both the device model and the launch URL
 * appear in resource lists; otherwise it uses the Crosswalk view. Every later load, history,
 * lifecycle and forwarding step repeats the same isDeviceSupported/isGameUrl test, so the same
 * view is used throughout. A finished page load whose URL contains "resultData" goes once to
 * PlanTrainPresenter.onH5Finish. The TrainStatusView callbacks (setResultSent, setNextGame,
 * showResult) then animate the stars and either load the next game or finish with RESULT_OK.
 * Looping background music from an asset plays while the activity is visible and is toggled by a
 * draggable button.
 */
package com.fentera.maxrian.vp.activity.train;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.PlanTrainPresenter;
import com.fentera.maxrian.vp.view.train.TrainStatusView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.MyWebView;
import com.fentera.maxrian.widget.view.MyXwalkview;
import com.sdsmdg.tastytoast.TastyToast;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class LessonTrainingActivity extends BaseActivity implements TrainStatusView {
    @BindView(R.id.xvGame)
    MyXwalkview xvGame;
    @BindView(R.id.wvGame)
    MyWebView wvGame;
    @BindView(R.id.LeftImage)
    ImageView LeftImage;
    @BindView(R.id.RightImage)
    ImageView RightImage;
    @BindView(R.id.btReturn)
    ImageView btReturn;
    @BindView(R.id.musicButton)
    ImageView musicButton;
    @BindView(R.id.ll_train_result)
    LinearLayout llTrainResult;
    @BindView(R.id.tv_train_result_lessonName)
    TextView tvTrainResultLessonName;
    @BindView(R.id.tv_train_result_gameName)
    TextView tvTrainResultGameName;
    @BindView(R.id.iv_train_result_leftStar)
    ImageView ivTrainResultLeftStar;
    @BindView(R.id.iv_train_result_centerStar)
    ImageView ivTrainResultCenterStar;
    @BindView(R.id.iv_train_result_rightStar)
    ImageView ivTrainResultRightStar;
    /**
     * Read from the "params" bundle and passed to onH5Finish with each result; setNextGame
     * replaces operator and subjectId but leaves lessonId as launched.
     */
    private int operator, lessonId, subjectId;
    /**
     * Loaded in onCreate, and loaded again lazily by the two check methods if they are still null
     * when called.
     */
    private String[] deviceList, gameList;
    /**
     * A null value means "not yet computed"; once set, the answer is fixed for the life of the
     * activity, so both views are never mixed.
     */
    private Boolean deviceSupported;
    private Boolean gameUrlMatched;
    /**
     * True from the moment loadParams shows the loading dialog until the first page load finishes,
     * so hideLoading runs only once.
     */
    private boolean resultPending = false;
    /**
     * 按钮是否开始被拖动
     */
    private boolean isDragging = false;
    /**
     * Mirrors the music icon state; a tap passes the current value to updateMusicButton, which may
     * flip it.
     */
    private boolean musicOn = true;
    /**
     * Blocks a second onH5Finish when a "resultData" page fires more than one finish event;
     * advanceAfterResult resets it before the next game, and setResultSent lets the presenter set
     * it.
     */
    private boolean resultSubmitted = false;
    /**
     * Set on the first finished page load; until then the on-screen return button ignores taps.
     */
    private boolean pageLoaded = false;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public PlanTrainPresenter newPresenter() {
        return new PlanTrainPresenter();
    }

    /**
     * Raw screen coordinates captured on ACTION_DOWN; moving more than 20 px from them on either
     * axis turns the touch into a drag.
     */
    float touchDownX = 0;

    float touchDownY = 0;

    private String gameUrl = "", lessonName = "", gameName = "";

    /**
     * Filled in onCreate from the default display; dragButton uses its width and height to turn
     * raw touch points into right and bottom margins.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    private long startTime = 0;
    private MediaPlayer musicPlayer;
    /**
     * True only when this class paused a playing player, so onResume and the toggle restart only
     * music they themselves paused.
     */
    private boolean musicPausedByActivity;
    /**
     * Asset path of the current player; playMusic reuses the player while the requested path
     * matches it.
     */
    private String currentMusicPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.bgMusicEnabled = false;
        this.pageName = "训练游戏中";

        setContentView(R.layout.activity_training_game);
        super.onCreate(savedInstanceState);

        WindowUtils.setFullScreen(this);

        // Both lists must be ready before the view choice below; isGameUrl reads the URL straight
        // from the launch intent, so it works before loadParams runs.
        deviceList = getResources().getStringArray(R.array.device_list);
        gameList = getResources().getStringArray(R.array.game_list);

        if (isDeviceSupported() && isGameUrl()) {
            wvGame.setVisibility(View.VISIBLE);
            xvGame.setVisibility(View.GONE);
        } else {
            wvGame.setVisibility(View.GONE);
            xvGame.setVisibility(View.VISIBLE);
        }

        // Starts loading the first game at once, after the visible view has been chosen above.
        loadParams(getIntent());

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a page has finished loading.
                if (pageLoaded)
                    onBackPressed();
            }
        });

        float rate;

        // Screen type 1 sizes the side images for a 4:3 area; any other type uses 16:9.
        if (CommonUtils.getScreenType(getWindowManager()) == 1) {
            rate = 4f / 3f;
        } else {
            rate = 16f / 9f;
        }

        int ivWidth = CommonUtils.getImageWidth(getWindowManager(), rate);

        // A non-positive width hides both side images and uses 5, which places the return button
        // at a 7 px left margin; otherwise, for example, a width of 120 gives a 122 px margin.
        if (ivWidth <= 0) {
            LeftImage.setVisibility(View.GONE);
            RightImage.setVisibility(View.GONE);
            ivWidth = 5;
        } else {
            RelativeLayout.LayoutParams lpL = (RelativeLayout.LayoutParams) LeftImage.getLayoutParams();
            lpL.width = ivWidth;
            LeftImage.setLayoutParams(lpL);
            RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) RightImage.getLayoutParams();
            lpR.width = ivWidth;
            RightImage.setLayoutParams(lpR);
        }
        RelativeLayout.LayoutParams lpReturn = (RelativeLayout.LayoutParams) btReturn.getLayoutParams();
        lpReturn.leftMargin = ivWidth + 2;
        btReturn.setLayoutParams(lpReturn);


        // Returns true for every event, so the view gets no separate click; a tap is a DOWN
        // followed by an UP without crossing the 20 px threshold.
        musicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        Log.e("Action", "ACDown");
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            dragButton(v, event.getRawX(), event.getRawY());
                            isDragging = false;
                        } else {
                            // Passes the state before the tap; updateMusicButton switches to the
                            // opposite one.
                            updateMusicButton((ImageView) v, musicOn);
                        }
                        Log.e("Action", "ACUp");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // For example, a touch down at x=100 stays a tap at x=115 but becomes a
                        // drag at x=125; once dragging, the UP event places the button and clears
                        // the flag.
                        if (Math.abs(event.getRawX() - touchDownX) > 20 || Math.abs(event.getRawY() - touchDownY) > 20) {
                            isDragging = true;
                            dragButton(v, event.getRawX(), event.getRawY());
                        }
                        Log.e("Action", "ACMove");
                        break;
                }
                return true;
            }
        });
    }


    private void loadParams(Intent intent) {

        // A missing bundle or an invalid URL only shows a toast; nothing is loaded and pageLoaded
        // stays false.
        Bundle bd = intent.getBundleExtra("params");
        if (bd != null) {
            operator = bd.getInt("operator");
            lessonId = bd.getInt("lessonId");
            subjectId = bd.getInt("subjectId");
            gameUrl = bd.getString("url");
            lessonName = bd.getString("lessonName");
            gameName = bd.getString("gameName");

            if (CommonUtils.isValidUrl(gameUrl)) {
                // The dialog is shown and resultPending is set before loading, so the
                // page-finished callback can dismiss the dialog.
                showLoading();
                resultPending = true;
                showGamePage(gameUrl);
            } else {
                TastyToast.makeText(this, "无效的训练地址!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        } else {
            TastyToast.makeText(this, "数据错误!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    @Override
    public void showGamePage(String url) {
        // Called for the first game from loadParams and for each following game from
        // advanceAfterResult; each call configures the chosen view, loads the URL and installs a
        // new client.
        if (isDeviceSupported() && isGameUrl()) {
            WebSettings webSettings = wvGame.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setSupportZoom(false);

            webSettings.setUseWideViewPort(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            webSettings.setAppCacheEnabled(true);

            // While UiConstants.isFirstRun is true, cached pages are used when present; otherwise
            // the cache is disabled and cleared, so the game comes from the network.
            if (UiConstants.isFirstRun)
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            else {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                wvGame.clearCache(true);
            }
            wvGame.loadUrl(url);
            wvGame.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    pageLoaded = true;

                    // The game signals its end by navigating to a URL containing "resultData"; the
                    // full URL goes to the presenter together with the lesson, operator and
                    // subject ids.
                    if (!resultSubmitted && url.contains("resultData")) {
                        Log.i("info", "gameUrl=" + url);
                        ((PlanTrainPresenter) presenter).onH5Finish(url, lessonId, operator, subjectId);
                        resultSubmitted = true;
                    }

                    // Outside the first run, history is cleared after each load, so back
                    // navigation cannot return to earlier game pages.
                    if (!UiConstants.isFirstRun && wvGame != null) {
                        wvGame.clearHistory();
                    }

                    // Dismisses the dialog shown by loadParams only once, on the first finished
                    // load.
                    if (resultPending) {
                        hideLoading();
                        resultPending = false;
                    }
                }
            });
        } else {
            // Mirrors the WebView cache rule for the Crosswalk view.
            if (UiConstants.isFirstRun)
                xvGame.setDrawingCacheEnabled(true);
            else {
                xvGame.setDrawingCacheEnabled(false);
                xvGame.clearCache(true);
            }
            xvGame.load(url, null);
            xvGame.setResourceClient(new XWalkResourceClient(xvGame) {
                @Override
                public void onLoadStarted(XWalkView view, String url) {
                    super.onLoadStarted(view, url);
                    Log.e("kaishi", url);
                }

                @Override
                public void onLoadFinished(XWalkView view, String url) {
                    super.onLoadFinished(view, url);
                    pageLoaded = true;

                    // Same one-time result detection as the WebView branch.
                    if (!resultSubmitted && url.contains("resultData")) {
                        Log.i("info", "gameUrl=" + url);
                        ((PlanTrainPresenter) presenter).onH5Finish(url, lessonId, operator, subjectId);
                        resultSubmitted = true;
                    }

                    if (!UiConstants.isFirstRun && xvGame != null) {
                        xvGame.getNavigationHistory().clear();
                    }

                    if (resultPending) {
                        hideLoading();
                        resultPending = false;
                    }
                }
            });
        }
    }

    //是否是适合的手机
    public boolean isDeviceSupported() {
        // Concatenates manufacturer and model with no separator and needs an exact match with an
        // entry in device_list; for example "abc" and "123" must appear as "abc123".
        if (deviceSupported == null) {
            boolean result = false;

            if (deviceList == null) {
                deviceList = getResources().getStringArray(R.array.device_list);
            }
            String device = CommonUtils.getManufacturer() + CommonUtils.getModel();
            Log.i("info", "device-" + device);
            for (String s : deviceList) {
                if (device.equals(s)) {
                    result = true;
                    break;
                }
            }
            deviceSupported = result;
            return result;
        } else {
            return deviceSupported;
        }
    }

    //是否是游戏列表中的游戏网址
    public boolean isGameUrl() {
        // Uses the "url" from the launching intent, not the gameUrl field, so setNextGame never
        // changes this answer.
        if (gameUrlMatched != null) {
            return gameUrlMatched;
        } else {
            boolean result = false;
            if (gameList == null) {
                gameList = getResources().getStringArray(R.array.game_list);
            }
            try {
                Intent intent = getIntent();
                Bundle bd = intent.getBundleExtra("params");

                if (bd != null) {
                    String url = bd.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        String[] urlStr = url.split("[?]");
                        for (String game : gameList) {
                            if (urlStr[0].startsWith("http") && urlStr[0].endsWith(game)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameUrlMatched = result;
            return result;
        }
    }

    @Override
    public void setResultSent(boolean b) {
        // Lets the presenter open or close result submission for the current game.
        resultSubmitted = b;
    }

    @Override
    public void setNextGame(String url, int oper, int sbjid) {
        // Only stores the next game; advanceAfterResult loads gameUrl after the result animation.
        this.gameUrl = url;
        this.operator = oper;
        this.subjectId = sbjid;
    }

    @Override
    public void showError() {
        // Finishes the activity; advanceAfterResult and onBackPressed also use it to leave after
        // setting the result.
        finish();
    }

    @Override
    public void showMessage(String message) {
        new MessageDialog(this).setMessage(message).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class aClass) {
    }

    public void playMusic(String path, boolean isLoop) {

        // The same path reuses the existing player; a new path releases the old player first, so
        // only one player is held at a time.
        if (currentMusicPath == null) {
            musicPlayer = createMediaPlayer(path);
            currentMusicPath = path;
        } else if (!currentMusicPath.equals(path)) {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = createMediaPlayer(path);
            currentMusicPath = path;
        }
        if (musicPlayer != null) {
            // A player from createMediaPlayer is already prepared, so stop followed by prepare and
            // seekTo(0) makes every call restart the track from the beginning.
            musicPlayer.stop();
            musicPlayer.setLooping(isLoop);

            // Playback errors are swallowed; musicPausedByActivity then keeps its previous value.
            try {
                musicPlayer.prepare();
                musicPlayer.seekTo(0);
                musicPlayer.start();
                musicPausedByActivity = false;
            } catch (Exception ee) {

            }
        }

    }

    private MediaPlayer createMediaPlayer(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            // Reads from the APK assets. The descriptor is closed in finally, whether or not
            // setDataSource succeeds, and both channels are set to quarter volume.
            AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd(path);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setVolume(0.25f, 0.25f);
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            } finally {
                assetFileDescriptor.close();
            }
            mediaPlayer.prepare();

            return mediaPlayer;
        } catch (Exception E) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            return null;
        }
    }

    /**
     * Turns a raw touch point into rightMargin and bottomMargin measured from the display's right
     * and bottom edges.
     */
    private void dragButton(View v, float rawX, float rawY) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

        // 这里是处理横坐标的
        int moveX = displayMetrics.widthPixels - (int) rawX;

        if (moveX > displayMetrics.widthPixels - v.getWidth()) {

            params.rightMargin = displayMetrics.widthPixels - v.getWidth();

        } else {
            if (moveX < 0) {
                moveX = 0;
            }
            params.rightMargin = moveX;
        }

        // 这里是处理纵坐标的
        int moveY = displayMetrics.heightPixels - (int) rawY;
        if (moveY > displayMetrics.heightPixels - v.getHeight()) {

            params.bottomMargin = displayMetrics.heightPixels - v.getHeight();

        } else {
            params.bottomMargin = moveY;
        }
        v.setLayoutParams(params); // 更新
    }

    /**
     * The icon always switches; this.musicOn flips only when a player was really paused or
     * restarted.
     */
    private void updateMusicButton(ImageView v, boolean musicOn) {
        if (musicOn) {
            v.setImageResource(R.mipmap.music_close);
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
                this.musicOn = false;
                musicPausedByActivity = true;
            }

        } else {
            v.setImageResource(R.mipmap.music_open);
            if (musicPlayer != null && musicPausedByActivity) {
                musicPlayer.start();
                this.musicOn = true;
                musicPausedByActivity = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart restarts gameMusic.mp3 from the beginning with the icon on, so the onResume
        // that follows finds nothing to resume.
        playMusic("gameMusic.mp3", true);
        musicButton.setImageResource(R.mipmap.music_open);
        this.musicOn = true;
        musicPausedByActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the timers and page of whichever view onCreate chose.
        if (isDeviceSupported() && isGameUrl()) {
            if (wvGame != null) {
                wvGame.pauseTimers();
                wvGame.onPause();
            }
        } else {
            if (xvGame != null) {
                xvGame.pauseTimers();
                xvGame.onHide();
            }
        }

        // Marks the pause as made by the activity, so onResume restarts the music.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            this.musicOn = false;
            musicPausedByActivity = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isDeviceSupported() && isGameUrl()) {
            if (wvGame != null) {
                wvGame.resumeTimers();
                wvGame.onResume();
            }
        } else {
            if (xvGame != null) {
                xvGame.resumeTimers();
                xvGame.onShow();
            }
        }

        // Restarts music only if onPause or the toggle paused it.
        if (musicPlayer != null && musicPausedByActivity) {
            musicPlayer.start();
            this.musicOn = true;
            musicPausedByActivity = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Nulling the destroyed view lets delayed runnables such as the one in advanceAfterResult
        // see null and return early.
        if (isDeviceSupported() && isGameUrl()) {
            if (wvGame != null) {
                wvGame.destroy();
                wvGame = null;
            }
        } else {
            if (xvGame != null) {
                xvGame.onDestroy();
                xvGame = null;
            }
        }

        super.onDestroy();

        if(musicPlayer!=null)
        {
            musicPlayer.release();
            this.musicOn=false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only to the Crosswalk view, and only when it is the view in use.
        if (!isDeviceSupported() || !isGameUrl()) {
            if (xvGame != null) {
                xvGame.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Forwarded only to the Crosswalk view, and only when it is the view in use.
        if (!isDeviceSupported() || !isGameUrl()) {
            if (xvGame != null) {
                xvGame.onNewIntent(intent);
            }
        }
    }

    @Override
    public void showResult(final int star, final boolean hasNext, String gName) {
        // A negative star count just hides the result panel and goes no further.
        if (star < 0) {
            llTrainResult.setVisibility(View.GONE);
            return;
        }

        llTrainResult.setVisibility(View.VISIBLE);
        // The panel shows the current gameName before it is replaced by gName, so gName appears on
        // the next result.
        tvTrainResultLessonName.setText(lessonName);
        tvTrainResultGameName.setText(gameName);
        this.gameName = gName;
        ivTrainResultLeftStar.setVisibility(View.INVISIBLE);
        ivTrainResultCenterStar.setVisibility(View.INVISIBLE);
        ivTrainResultRightStar.setVisibility(View.INVISIBLE);

        // With no stars, no animation runs and advancement starts at once.
        if (star == 0)
            advanceAfterResult(hasNext);

        // Only the last star's animation gets a listener, so advanceAfterResult runs once. For
        // example, with star=2 the left star starts now, the center star starts at 800 ms, and its
        // end triggers the next step.
        if (star > 0) {
            Animation starAnimation1 = AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_left);
            ivTrainResultLeftStar.setVisibility(View.VISIBLE);
            ivTrainResultLeftStar.startAnimation(starAnimation1);
            if (star == 1) {
                starAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        advanceAfterResult(hasNext);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
        if (star > 1) {
            final Animation starAnimation2 = AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_center);
            ivTrainResultCenterStar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivTrainResultCenterStar.setVisibility(View.VISIBLE);
                    ivTrainResultCenterStar.startAnimation(starAnimation2);
                    if (star == 2) {
                        starAnimation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                advanceAfterResult(hasNext);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            }, 800);
        }
        // Counts above 3 behave like 3; the right star starts at 1600 ms.
        if (star > 2) {
            final Animation starAnimation3 = AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_right);
            ivTrainResultRightStar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivTrainResultRightStar.setVisibility(View.VISIBLE);
                    ivTrainResultRightStar.startAnimation(starAnimation3);
                    if (star > 2) {
                        starAnimation3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                advanceAfterResult(hasNext);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            }, 1600);
        }
    }

    /**
     * After 2000 ms when another game follows, it reopens submission, clears history and loads
     * gameUrl as set by setNextGame. Otherwise, after 3000 ms, it returns RESULT_OK and
     * finishes.
     */
    private void advanceAfterResult(final boolean hasNext) {
        llTrainResult.postDelayed(new Runnable() {
            @Override
            public void run() {
                llTrainResult.setVisibility(View.GONE);

                if (hasNext) {

                    // Reopening submission lets the next game's "resultData" page be reported.
                    resultSubmitted = false;
                    if (isDeviceSupported() && isGameUrl()) {
                        if (wvGame == null) {
                            // The view was destroyed in onDestroy, so the next game is not loaded.
                            return;
                        }
                        wvGame.clearHistory();
                    } else {
                        if (xvGame == null) {
                            return;
                        }
                        xvGame.getNavigationHistory().clear();
                    }
                    showGamePage(gameUrl);
                } else {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    showError();
                }
            }
        }, hasNext ? 2000 : 3000);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns RESULT_OK as a completed lesson does, so the caller cannot tell an early exit
        // from the result.
        setResult(Activity.RESULT_OK, intent);
        showError();
        super.onBackPressed();
    }
}
