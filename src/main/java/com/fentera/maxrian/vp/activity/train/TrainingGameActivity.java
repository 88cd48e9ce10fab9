/*
 * Hosts an H5 training game in a Crosswalk web view, with a draggable background-music button and
 * an animated star result panel. The presenter receives the intent in onCreate and calls back
 * showGamePage with the game URL. When a finished page URL contains "resultData", that URL goes to
 * the presenter once; the presenter answers through showResult and setResultSent. showResult
 * reveals up to three stars in sequence, then hideResultAfterDelay hides the panel and asks the
 * presenter for the next dialog. The lifecycle methods pause and resume both the web view timers
 * and one looping MediaPlayer, whose state is shared through musicOn and musicPaused.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.fentera.maxrian.widget.view.MyXwalkview;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * 训练游戏页面
 */
public class TrainingGameActivity extends BaseActivity implements TrainStatusView {
  private boolean resultSent = false;//是否已提交游戏结果
  /**
   * True from onCreate until the first onLoadFinished, so only the first finished load dismisses
   * the loading dialog shown in onCreate.
   */
  private boolean firstLoad = false;

  @BindView(R.id.xvGame) MyXwalkview xvGame;
  @BindView(R.id.LeftImage) ImageView LeftImage;
  @BindView(R.id.RightImage) ImageView RightImage;
  @BindView(R.id.btReturn) ImageView btReturn;
  @BindView(R.id.musicButton) ImageView musicButton;
  @BindView(R.id.tv_train_result_lessonName) TextView tvTrainResultLessonName;//训练结果面板课程名称
  @BindView(R.id.tv_train_result_gameName) TextView tvTrainResultGameName;//训练结果面板游戏名称
  @BindView(R.id.iv_train_result_leftStar) ImageView ivTrainResultLeftStar;//训练结果面板左边星星
  @BindView(R.id.iv_train_result_centerStar) ImageView ivTrainResultCenterStar;//训练结果面板中间星星
  @BindView(R.id.iv_train_result_rightStar) ImageView ivTrainResultRightStar;//训练结果面板右边星星
  @BindView(R.id.ll_train_result) LinearLayout llTrainResult;//训练结果面板容器
  /**
   * Set once a touch on the music button moves more than 20 pixels on either axis; it tells
   * ACTION_UP to end a drag instead of toggling music.
   */
  private boolean dragging = false;
  /**
   * Whether music counts as on; updateMusicButton uses it to choose between pausing and resuming.
   */
  private boolean musicOn = true;
  /**
   * Raw screen position of the last ACTION_DOWN on the music button, used as the origin for the
   * drag threshold.
   */
  float downRawX = 0;
  float downRawY = 0;
  private long lastTime = 0;
  /**
   * Filled with the display size in onCreate; moveMusicButton clamps the button's margins against
   * it.
   */
  DisplayMetrics screenMetrics = new DisplayMetrics();

  @Override
  public BasePresenter createPresenter() {
    return createGamePresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    bgMusicEnabled = false;
    pageName = "训练游戏中";
    // The layout is set before super.onCreate, and the bound views are first used only after that
    // call.
    setContentView(R.layout.activity_training_game);
    super.onCreate(savedInstanceState);
    WindowUtils.setFullScreen(this);
    xvGame.setVisibility(View.VISIBLE);
    showLoading();
    getWindowManager()
    .getDefaultDisplay()
    .getMetrics(screenMetrics);
    firstLoad = true;
    ((PlanTrainPresenter) presenter).onStart();
    ((PlanTrainPresenter) presenter).handleIntent(getIntent());
    ((PlanTrainPresenter) presenter).onStop();
    btReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrainingGameActivity.this.onBackPressed();
      }
    });
    // The 4:3 ratio is used when getScreenType returns 1 and 16:9 for any other value;
    // getSideWidth then gives the side image width for that ratio.
    float rate;
    if (CommonUtils.getScreenType(getWindowManager()) == 1) {
      rate = 4f / 3f;
    } else {
      rate = 16f / 9f;
    }

    int ivWidth = CommonUtils.getSideWidth(getWindowManager(), rate);
    // With no positive side width, the side images are hidden and 5 is used instead, so the return
    // button still gets a left margin of 7.
    if (ivWidth <= 0) {
      LeftImage.setVisibility(View.GONE);
      RightImage.setVisibility(View.GONE);
      ivWidth = 5;
    } else {
      RelativeLayout.LayoutParams lpL =
          (RelativeLayout.LayoutParams) LeftImage.getLayoutParams();
      lpL.width = ivWidth;
      LeftImage.setLayoutParams(lpL);

      RelativeLayout.LayoutParams lpR =
          (RelativeLayout.LayoutParams) RightImage.getLayoutParams();
      lpR.width = ivWidth;
      RightImage.setLayoutParams(lpR);
    }
    RelativeLayout.LayoutParams lpReturn =
        (RelativeLayout.LayoutParams) btReturn.getLayoutParams();
    // Keeps the return button 2 pixels right of the side image width; for example, a side width of
    // 240 gives a left margin of 242.
    lpReturn.leftMargin = ivWidth + 2;
    btReturn.setLayoutParams(lpReturn);

    // Touches that stay within 20 pixels of the down point count as a tap that toggles music, and
    // larger moves drag the button. Returning true consumes every event, so the whole gesture
    // stays with this listener.
    musicButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            Log.e("Action", "ACDown");
            break;
          case MotionEvent.ACTION_MOVE:
            // Only a move beyond 20 pixels on either axis starts a drag. Once dragging is set,
            // later moves follow the finger even back inside that range.
            if (Math.abs(event.getRawX() - downRawX) > 20 || Math.abs(event.getRawY() - downRawY) > 20) {
              dragging = true;
              moveMusicButton(v, event.getRawX(), event.getRawY());
            }
            Log.e("Action", "ACMove");
            break;
          case MotionEvent.ACTION_UP:
            // A drag ends with a final move and clears the flag; otherwise the gesture was a tap
            // and toggles music.
            if (dragging) {
              moveMusicButton(v, event.getRawX(), event.getRawY());
              dragging = false;
            } else {
              updateMusicButton((ImageView) v, musicOn);
            }
            Log.e("Action", "ACUp");
            break;
          default:
            break;
        }
        return true;
      }
    });
  }

  /**
   * Toggles music based on musicPlaying: true pauses and false resumes. The icon always changes,
   * but musicOn and musicPaused change only when the player exists and is in the matching state
   * (playing before a pause, paused before a resume).
   */
  private void updateMusicButton(ImageView button, boolean musicPlaying) {
    if (musicPlaying) {
      //正在播放，要停止音乐
      button.setImageResource(R.mipmap.music_close);
      if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
        bgMusicPlayer.pause();
        musicOn = false;
        musicPaused = true;
      }
    } else {
      //已停止，要播放音乐
      button.setImageResource(R.mipmap.music_open);
      if (bgMusicPlayer != null && musicPaused) {
        bgMusicPlayer.start();
        musicOn = true;
        musicPaused = false;
      }
    }
  }

  /**
   * Sets the right and bottom margins to the screen size minus the raw touch position. rightMargin
   * is clamped to 0..screenWidth-viewWidth: with a width of 1920 and a 100-pixel button, rawX 1900
   * gives 20, while rawX 50 gives 1870, which is capped to 1820.
   */
  private void moveMusicButton(View view, float rawX, float rawY) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) view.getLayoutParams();
    int moveX = screenMetrics.widthPixels - (int) rawX;
    if (moveX > screenMetrics.widthPixels - view.getWidth()) {
      params.rightMargin = screenMetrics.widthPixels - view.getWidth();
    } else {
      if (moveX < 0) {
        moveX = 0;
      }
      params.rightMargin = moveX;
    }
    // bottomMargin is only capped from above, at screenHeight-viewHeight.
    int moveY = screenMetrics.heightPixels - (int) rawY;
    if (moveY > screenMetrics.heightPixels - view.getHeight()) {
      params.bottomMargin = screenMetrics.heightPixels - view.getHeight();
    } else {
      params.bottomMargin = moveY;
    }
    view.setLayoutParams(params);
  }

  @Override
  protected void onStart() {
    // Runs on every start, so returning to the page restarts gameMusic.mp3 from the beginning and
    // marks music as on. onResume then finds musicPaused false and does not start the player a
    // second time.
    super.onStart();
    playMusic("gameMusic.mp3", true);
    musicButton.setImageResource(R.mipmap.music_open);
    musicOn = true;
    musicPaused = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (xvGame != null) {
      // Stops the web view's timers and marks it hidden while the page is not in front.
      xvGame.pauseTimers();
      xvGame.onHide();
    }
    // Pausing here sets musicPaused, which lets onResume start the player again.
    if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
      bgMusicPlayer.pause();
      musicOn = false;
      musicPaused = true;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (xvGame != null) {
      xvGame.resumeTimers();
      xvGame.onShow();
    }
    if (bgMusicPlayer != null && musicPaused) {
      bgMusicPlayer.start();
      musicOn = true;
      musicPaused = false;
    }
  }

  @Override
  protected void onDestroy() {
    // The web view is destroyed before super.onDestroy and the field is cleared, so later null
    // checks skip it.
    if (xvGame != null) {
      xvGame.onDestroy();
      xvGame = null;
    }
    super.onDestroy();
    if (bgMusicPlayer != null) {
      bgMusicPlayer.release();
      musicOn = false;
    }
  }

  public PlanTrainPresenter createGamePresenter() {
    return new PlanTrainPresenter();
  }

  /**
   * 加载H5游戏地址，加载完成后检查是否包含游戏结果
   *
   * @param url 游戏地址
   */
  @Override
  public void showGamePage(String url) {
    // On first run the drawing cache is enabled. Otherwise it is disabled and the web view cache,
    // including disk files, is cleared before loading, and each finished load also clears the
    // navigation history.
    if (UiConstants.isFirstRun) {
      xvGame.setDrawingCacheEnabled(true);
    } else {
      xvGame.setDrawingCacheEnabled(false);
      xvGame.clearCache(true);
    }
    xvGame.load(url, null);
    // The resource client is attached right after load, and its onLoadFinished runs for every page
    // that finishes loading, not only the first.
    xvGame.setResourceClient(new XWalkResourceClient(xvGame) {
      @Override
      public void onLoadStarted(XWalkView view, String url) {
        super.onLoadStarted(view, url);
        Log.e("kaishi", url);
      }

      @Override
      public void onLoadFinished(XWalkView view, String url) {
        super.onLoadFinished(view, url);
        // A finished URL containing "resultData" carries the game result. resultSent lets only one
        // such URL reach the presenter until setResultSent sets it back to false.
        if (resultSent != true && url.contains("resultData")) {
          Log.i("gameUrl=", url);
            ((PlanTrainPresenter) presenter).onH5Result(url);
            resultSent = true;
        }

        if (!UiConstants.isFirstRun) {
          xvGame.getNavigationHistory().clear();
        }
        if (firstLoad) {
          hideLoading();
          firstLoad = false;
        }
      }
    });
  }

  @Override
  public void setResultSent(boolean visible) {
    resultSent = visible;
  }

  /**
   * 弹窗显示信息
   */
  @Override
  public void showMessage(String msg) {
    new MessageDialog(this).setMessage(msg)
                           .show();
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
   * 跳转指定的Activity
   *
   * @param activityClass 需要跳转的目标Activity类型
   */
  @Override
  public void startActivity2(Class activityClass) {
    // Opens the target page and then closes this one through showError.
    startActivity(new Intent(this, activityClass));
    showError();
  }

  /**
   * 关闭当前页面
   */
  @Override
  public void showError() {
    // Serves both errors and ordinary exits; it only finishes the activity.
    finish();
  }

  @Override
  public void setNextGame(String url, int operator, int subjectId) {

  }

  @Override
  public void showResult(final int star, final boolean hasNext, String gName) {
    // A negative star hides the panel, and 0 shows it empty and starts the delayed hide. Values 1
    // to 3 reveal the left, center and right stars at 0, 800 and 1600 ms, and only the last star's
    // animation end starts the delayed hide; values above 3 act like 3. For star 2, the left star
    // animates at once, the center star at 800 ms, and the panel hides 2000 or 3000 ms after the
    // center animation ends.
    if (star < 0) {
      llTrainResult.setVisibility(View.GONE);
    } else {
      llTrainResult.setVisibility(View.VISIBLE);
      //设置"课程名称"
      tvTrainResultLessonName.setText(gName);

      //设置"游戏名称"
      tvTrainResultGameName.setText("");
      //先隐藏所有星星，然后根据星级逐个展示
      ivTrainResultLeftStar.setVisibility(View.INVISIBLE);
      ivTrainResultCenterStar.setVisibility(View.INVISIBLE);
      ivTrainResultRightStar.setVisibility(View.INVISIBLE);
      if (star == 0) {
        hideResultAfterDelay(hasNext);
      }
      //星级评定动画
      if (star > 0) {
        //先从左边开始
        final Animation starAnimation1 =
            AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_left);
        ivTrainResultLeftStar.setVisibility(View.VISIBLE);
        ivTrainResultLeftStar.startAnimation(starAnimation1);
        // The end listener goes only on the last star shown, so the hide is scheduled exactly
        // once.
        if (star == 1) {
          starAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              hideResultAfterDelay(hasNext);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
          });
        }
      }
      //然后中间
      if (star > 1) {
        final Animation starAnimation2 =
            AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_center);
        //设置动画开始时间的停留间隔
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
                  hideResultAfterDelay(hasNext);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
              });
            }
          }

        }, 800);
      }
      //然后右边开始
      if (star > 2) {
        final Animation starAnimation3 =
            AnimationUtils.loadAnimation(activity, R.anim.anim_train_result_star_right);
        //设置动画开始时间的停留间隔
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
                  hideResultAfterDelay(hasNext);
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
  }

  /**
   * 延迟隐藏训练结果面板
   */
  private void hideResultAfterDelay(final boolean hasNext) {
    // The panel stays 2000 ms when another game follows and 3000 ms otherwise; then the presenter
    // shows its next dialog.
    long time = 3000;
    if (hasNext) {
      time = 2000;
    }
    llTrainResult.postDelayed(new Runnable() {
      @Override
      public void run() {
        llTrainResult.setVisibility(View.GONE);
        ((PlanTrainPresenter) presenter).showNextDialog();
      }
    }, time);
  }

  /**
   * A single player shared by playMusic, the toggle and the lifecycle methods. musicPaused is true
   * only while this activity has paused the player and it can be resumed with start.
   */
  private MediaPlayer bgMusicPlayer;
  private boolean musicPaused;

  /**
   * Opens a bundled asset through its file descriptor, sets the volume to a quarter on both
   * channels and prepares the player. openFd needs the asset stored uncompressed. Any exception
   * releases the half-built player and returns null; for example, a missing asset yields null and
   * playMusic then plays nothing.
   */
  private MediaPlayer createMediaPlayer(String fileName) {
    MediaPlayer mPlayer = null;
    try {
      AssetFileDescriptor afd = getAssets().openFd(fileName);
      mPlayer = new MediaPlayer();
      mPlayer.setVolume(0.25f, 0.25f); //0-1.0f
      try {
        mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      } finally {
        afd.close();
      }
      mPlayer.prepare();
    } catch (Exception e) {
      if (mPlayer != null) {
        mPlayer.release();
      }
      mPlayer = null;
    }
    return mPlayer;
  }

  /**
   * Asset name the current player was created from: a different name replaces the player, and the
   * same name reuses it.
   */
  private String currentMusicPath;

  /**
   * Builds or reuses the player for filename, then restarts it: stop moves it to a state where
   * prepare is allowed again, after which it seeks to 0 and starts. Errors during prepare or start
   * are ignored and leave the page silent. The name is recorded even when creation fails, so a
   * later call with the same name does not create a new player.
   */
  public void playMusic(String filename, boolean loop) {
    if (currentMusicPath == null) {
      bgMusicPlayer = createMediaPlayer(filename);
      currentMusicPath = filename;
    } else if (!currentMusicPath.equals(filename)) {
      if (bgMusicPlayer != null) {
        bgMusicPlayer.release();
      }
      bgMusicPlayer = createMediaPlayer(filename);
      currentMusicPath = filename;
    }
    if (bgMusicPlayer != null) {
      bgMusicPlayer.stop();
      bgMusicPlayer.setLooping(loop);
      try {
        bgMusicPlayer.prepare();
        bgMusicPlayer.seekTo(0);
        bgMusicPlayer.start();
        musicPaused = false;
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    setResult(RESULT_OK, intent);
    ParrotTrainingActivity.needRefresh = true;
    showError();
    super.onBackPressed();
  }
}
