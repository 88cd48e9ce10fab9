/*
 * Shows the pet home screen. It loads the pet, its abilities and the food list 50 ms after the
 * view is created, then fills in the level, an experience bar that counts up from zero, the pet
 * image and an ability list. Tapping the food icon sends a feed request with the first food's id,
 * but only when the user has gold and no feed animation is running. A successful feed plays a
 * sound with a caption, flies a chestnut image from the icon onto the pet, pulses the pet, and
 * applies the returned gold, level and experience. The food icon stays unclickable from the
 * request until the sound completes or the request fails. The gold label is reloaded from the
 * app's current user on each resume.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.FeedPetJson;
import com.fentera.maxrian.api.json.account.PetHomeRequsestJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.Pet;
import com.fentera.maxrian.model.account.PetAbility;
import com.fentera.maxrian.model.account.PetHome;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.FrameAnimator;
import com.fentera.maxrian.utils.MusicConstData;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapterNoHolder;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.LoadingDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.PetAbilityView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宠物主页：宠物、等级、能力与喂养
 */
public class FragmentPetHome extends Fragment implements WidgetContainer {
    /**
     * Set in onAttach and cleared in onDetach. Dialogs and the feed error path check it for null.
     */
    private Activity activity;
    private TextView levelText;
    private RoundCornerProgressBar progressBar;
    private ImageView foodView;
    private TextView goldText;
    private ViewGroup animContainer;
    private TextView musicDescText;
    /**
     * True from the start to the end of the feed flight animation. Food taps are ignored while it
     * is set.
     */
    private boolean animating = false;
    private ImageView petView, frameView;

    /**
     * dismissLoading acts only when this is non-null.
     */
    private LoadingDialog loadingDialog;

    /**
     * Taken from the home response. feedPet sends the id of the first entry, or 0 when the list is
     * null or empty.
     */
    private List<PetHome.PetFood> foodList;
    private ListView abilityList;
    private RefreshListAdapterNoHolder adapter;

    /**
     * Scales the pet up to 110% around its centre. This one instance is reused for every pulse,
     * and startPetPulse sets its duration.
     */
    final ScaleAnimation petPulseAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private Handler handler = new Handler();
    private Runnable loadHomeRunnable = new Runnable() {
        @Override
        public void run() {
            loadHomeData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_home_pet, container, false);
        initViews(view);
        // The home request starts 50 ms after the view is returned rather than inside
        // onCreateView.
        handler.postDelayed(loadHomeRunnable, 50);
        return view;
    }

    /**
     * 加载首页宠物数据
     */
    private void loadHomeData() {
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.getPetHomeData(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleHomeData((PetHomeRequsestJson) o);
            }

            public void handleHomeData(PetHomeRequsestJson obj) {
                // A null response or result shows a toast, and the pet views stay unfilled.
                if (obj != null && obj.getResult() != null) {
                    foodList = obj.getResult().getFoodList();
                    showPet(obj.getResult().getPet());
                } else {
                    TastyToast.makeText(activity, "", 0, 3);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (activity != null) {
                    new MessageDialog(activity).setMessage(msg).show();
                }
            }
        });
    }

    private void showPet(Pet pet) {
        dismissLoading();
        // The level is turned into a string by concatenation, so an int is not mistaken for a
        // string resource id by setText.
        levelText.setText(pet.getLevel() + "");
        // Positive experience starts the bar at 0, and animateProgress then counts it up to the
        // real value. Zero or negative experience is set directly.
        progressBar.setProgress(pet.getExp() > 0 ? 0 : pet.getExp());
        progressBar.setMax(pet.getNextLevelExp());
        ImageLoader.getInstance().displayImage(pet.getImage(), petView);
        if (pet.getExp() > 0) {
            animateProgress(progressBar, pet.getExp());
        }

        // A new adapter is created on each load, replacing any earlier ability rows.
        adapter = new RefreshListAdapterNoHolder();
        adapter.set(createAbilityViews(pet.getPetAbilityList()));
        abilityList.setAdapter(adapter);
    }

    private void initViews(View view) {
        foodView = (ImageView) view.findViewById(R.id.ivFood);
        petView = (ImageView) view.findViewById(R.id.ivPet);
        frameView = (ImageView) view.findViewById(R.id.ivFrame);
        levelText = (TextView) view.findViewById(R.id.tvPetLev);
        progressBar = (RoundCornerProgressBar) view.findViewById(R.id.pbPetLv);
        musicDescText = (TextView) view.findViewById(R.id.tvMusicDesc);
        goldText = (TextView) view.findViewById(R.id.tvChestnutNumber);
        // The initial gold comes from the app's current user, and onResume refreshes it.
        goldText.setText(AZYApp.getInstance().getCurrentUser().getGold() + "");
        ImageView increaseChestnut = (ImageView) view.findViewById(R.id.increaseChestnut);
        abilityList = (ListView) view.findViewById(R.id.petAbilityList);

        //跳转到购买页面
        increaseChestnut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickChecker drops repeated taps, so the purchase page opens once per burst
                // of taps.
                if(!FastClickChecker.isFastClick()) {
                    startActivity(new Intent(activity, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                }
            }
        });

        foodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored during a fast repeat or an active flight animation. With less
                // than 1 gold, a dialog is shown instead of sending a request.
                if (!(FastClickChecker.isFastClick()) && !animating) {
                    int chestnutCount = AZYApp.getInstance().getCurrentUser().getGold();
                    if (chestnutCount < 1) {
                        new MessageDialog(activity).setMessage("").show();
                    } else {
                        feedPet(v);
                    }
                }
            }
        });
    }

    private List<ListChild> createAbilityViews(List<PetAbility> list) {
        List<ListChild> sItemViews = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PetAbility item : list) {
                PetAbilityView sItemView = new PetAbilityView(activity, this, item);
                sItemViews.add(sItemView);
            }
        }
        return sItemViews;
    }

    /**
     * Adds a full-size transparent LinearLayout to the window's decor view, so the flying image
     * draws above the whole fragment. onAnimationEnd removes it again.
     */
    private ViewGroup createAnimLayer() {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Sizes the view to 45 dp square and uses its window coordinates as left and top margins. The
     * layer starts at the window origin, so this places the view exactly at the given location.
     */
    private View positionView(ViewGroup vg, View v, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                CommonUtils.dp2px(activity, 45), CommonUtils.dp2px(activity, 45));
        lp.leftMargin = x;
        lp.topMargin = y;
        v.setLayoutParams(lp);
        return v;
    }

    public void playFeedAnimation(View v, int[] startLocation) {
        animContainer = null;
        // A fresh layer is created for each feed and stored in animContainer, which the end
        // listener later removes.
        animContainer = createAnimLayer();
        animContainer.addView(v);
        positionView(animContainer, v, startLocation);
        final View view = v;
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The translation target is the pet's position in the window.
        petView.getLocationInWindow(endLocation);
        int endX, endY;
        // The offset is the distance from the start to the pet plus a fixed dp nudge: 32+10 dp
        // across and 32 dp down under 600 dp width, or 100+10 and 80 dp otherwise. For example, at
        // density 2 with start x 100 px and pet x 300 px on a narrow screen, endX = 300 + 64 - 100
        // + 20 = 284 px.
        if (CommonUtils.getScreenWidthDp(activity.getWindowManager()) < 600) {
            endX = endLocation[0] + CommonUtils.dp2px(activity, 32)
                    - startLocation[0] + CommonUtils.dp2px(activity, 10);// 动画位移的X坐标
            endY = endLocation[1] + CommonUtils.dp2px(activity, 32)
                    - startLocation[1];// 动画位移的y坐标
        } else {
            endX = endLocation[0] + CommonUtils.dp2px(activity, 100)
                    - startLocation[0] + CommonUtils.dp2px(activity, 10);// 动画位移的X坐标
            endY = endLocation[1] + CommonUtils.dp2px(activity, 80)
                    - startLocation[1];// 动画位移的y坐标
        }

        // The X move accelerates while the Y move stays linear, so the image follows a curve
        // rather than a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new AccelerateInterpolator());// 加速度
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new LinearInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // Passing false keeps each child's own interpolator. setDuration on the set then gives
        // both moves 800 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // 动画结束时开始缩放动画
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Detaches the flying image and removes the layer from the decor view, then pulses
                // the pet and allows the next feed.
                animContainer.removeAllViews();
                ((ViewGroup) animContainer.getParent()).removeView(animContainer);
                startPetPulse(petView);
                animating = false;
            }
        });
    }

    private void startPetPulse(ImageView petView) {
        // The pulse runs 300 ms and returns to normal size because fillAfter is off.
        petPulseAnimation.setDuration(300);// 动画的执行时间
        petPulseAnimation.setFillAfter(false);
        petView.startAnimation(petPulseAnimation);
    }

    /**
     * 关闭进度条
     */
    protected void dismissLoading() {
        // Besides dismissing, clears both this reference and LoadingDialog's static instance, so
        // neither keeps the context afterwards.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setContext(null);
            loadingDialog = null;
            LoadingDialog.instance = null;
        }
    }

    /**
     * 发起喂养宠物请求
     *
     * @param view 作为使用粮食的动画效果
     */
    private void feedPet(final View view) {
        // Disabled for the whole request. musicCompletionListener or the error path re-enables it.
        foodView.setClickable(false);
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.petFeed(foodList != null && foodList.size() > 0 ? foodList.get(0).getId() : 0, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleFeed((FeedPetJson) o);
            }

            public void handleFeed(FeedPetJson obj) {
                try {
                    // Any successful feed response marks HomeActivityTwo for refresh, even before
                    // the result is checked.
                    if (!HomeActivityTwo.needsRefresh) {
                        HomeActivityTwo.needsRefresh = true;
                    }
                    if (obj != null && obj.getResult() != null) {
                        // An upgrade picks the UPGRADE sound category, otherwise FEEDDING. The
                        // same random index chooses both the sound and its caption, so they always
                        // match.
                        if (obj.getResult().getUpgrade() == 1) {
                            int index = MusicConstData.getRandomIndex(MusicConstData.musicCategory.UPGRADE);
                            AZYApp.getInstance().playMusic(MusicConstData.musicCategory.UPGRADE, index, musicCompletionListener);
                            musicDescText.setText(MusicConstData.getDescription(MusicConstData.musicCategory.UPGRADE, index));
                        } else {
                            int index = MusicConstData.getRandomIndex(MusicConstData.musicCategory.FEEDDING);
                            AZYApp.getInstance().playMusic(MusicConstData.musicCategory.FEEDDING, index, musicCompletionListener);
                            musicDescText.setText(MusicConstData.getDescription(MusicConstData.musicCategory.FEEDDING, index));
                        }
                        musicDescText.setVisibility(View.VISIBLE);
                        int[] startLocation = new int[2];// 存储动画提示的起始位置
                        // The flight starts at the tapped view's window position, which is the
                        // food icon.
                        view.getLocationInWindow(startLocation);
                        // 图片样式根据分辨率判断
                        ImageView food = new ImageView(activity);
                        food.setImageResource(R.mipmap.ic_chestnut);
                        food.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // On screens under 600 dp, 12 dp of padding shrinks the chestnut inside
                        // its 45 dp box.
                        if (CommonUtils.getScreenWidthDp(activity.getWindowManager()) < 600) {
                            int padding = CommonUtils.dp2px(activity, 12);
                            food.setPadding(padding, padding, padding, padding);
                        }
                        // The flight starts before the labels and bar change in applyFeedResult.
                        playFeedAnimation(food, startLocation);
                        applyFeedResult(obj.getResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                try {
                    //喂养失败 可以再次喂养
                    foodView.setClickable(true);
                    if (code == 100044) {
                        foodView.setClickable(false);
                        int index = MusicConstData.getRandomIndex(MusicConstData.musicCategory.FEED);
                        AZYApp.getInstance().playMusic(MusicConstData.musicCategory.FEED, index, musicCompletionListener);
                        musicDescText.setText(MusicConstData.getDescription(MusicConstData.musicCategory.FEED, index));
                        musicDescText.setVisibility(View.VISIBLE);
                    } else if (activity != null) {
                        new MessageDialog(activity).setMessage("").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 处理喂养宠物结果
     */
    private void applyFeedResult(Pet result) {
        // The new gold comes from the response's lastGold, is written into the current user, and
        // is stored back through setUser.
        User u = AZYApp.getInstance().getCurrentUser();
        u.setGold(result.getLastGold());

        Map<String,String> kv = new HashMap<>();
        kv.put("","");
        kv.put("","1");
        TCAgent.onEvent(activity,"","",kv);
        goldText.setText(u.getGold() + "");
        AZYApp.getInstance().setUser(u);

        levelText.setText(result.getLevel() + "");
        //等级变化时
        if (result.getUpgrade() == 1) {
            // 进度条的变化
            progressBar.setMax(result.getNextLevelExp());
            // 宠物的变化
            if (result.getIdentityUpgrade() == 1) {
                System.gc();
                playUpgradeAnimation(result.getImage());
            } else {
                ImageLoader.getInstance().displayImage(result.getImage(), petView);
            }
        }
        //进度条进度变化
        progressBar.setProgress(result.getExp());
        if (result.getExp() > 0) {
            animateProgress(progressBar, result.getExp());
        }
    }

    /**
     * 播放进化动画
     */
    private void playUpgradeAnimation(final String image) {
        // frameView is visible only while the frame animation plays. The end runnable hides it and
        // loads the new pet image, and the start runnable does nothing.
        frameView.setVisibility(View.VISIBLE);

        FrameAnimator.playAnimation(R.drawable.upgrade_frame, frameView,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        frameView.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(image, petView);
                    }
                });
    }

    /**
     * 等级进度变化动画
     */
    private void animateProgress(final RoundCornerProgressBar bar, final int progress) {
        // Callers pass only positive progress. The bar advances by 1 per step, sleeping
        // 2000/progress ms each time, so a run from 0 takes about 2 s. For example, a target of 50
        // gives 40 ms steps, and targets above 2000 give 0 ms steps through integer division.
        final int time = 2000 / progress;
        // Created on the calling thread. The worker thread below only sleeps and posts messages,
        // and this handler applies each value to the bar.
        final Handler animH = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                bar.setProgress(msg.arg1);
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop starts from the bar's current value, and nothing happens if that
                // already reaches the target.
                int curr = (int) bar.getProgress();
                while (curr < progress) {
                    curr += 1;
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = animH.obtainMessage();
                    msg.arg1 = curr;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public TouchWidget findWidget(View v) {
        return null;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    private MediaPlayer.OnCompletionListener musicCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Releases the finished player, hides the caption, multiplies the music manager's
            // volume by 2 and makes the food icon clickable again.
            mp.release();
            musicDescText.setVisibility(View.GONE);
            AZYApp.getInstance().getMusicManager().setVolume(AZYApp.getInstance().getMusicManager().getVolume() * 2.0F);
            foodView.setClickable(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // goldText is null until onCreateView has run, so the refresh is skipped before then.
            if(goldText!=null) {
                goldText.setText(AZYApp.getInstance().getCurrentUser().getGold()+"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
