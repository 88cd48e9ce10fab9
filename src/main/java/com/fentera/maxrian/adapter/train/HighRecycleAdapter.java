/*
 * Shows special training plans as cards in a RecyclerView, where only the first card is playable
 * and later cards are drawn locked. onBindViewHolder stores the plan in its holder, and
 * bindLockState picks a card state from the plan's flags through updateStatus and setButtonState.
 * Each state sets the card's backgrounds, visible views, status text and click action, and the
 * actions open dialogs or navigate through the hosting HighTrainingActivity. A shared press
 * animation tracked in pressedView ends on a touch release or on a local "ACTION_UP" broadcast,
 * whose receiver is registered in the constructor and removed by unregisterReceiver.
 */
package com.fentera.maxrian.adapter.train;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BaseRecycleAdapter;
import com.fentera.maxrian.model.training.SpecialTrain;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.train.HighTrainingActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.FreePracticeDetailsDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.PurchaseDialog;

import java.util.List;

public class HighRecycleAdapter extends BaseRecycleAdapter<SpecialTrain> {

    private Context context;

    private int layoutId;

    /**
     * The one view shown shrunk by a press, or null when no press is in progress. Touch down
     * starts a press only while this is null, and the end of the release animation resets it, so
     * at most one view is pressed at a time.
     */
    private View pressedView;

    public HighRecycleAdapter(Context context, int layoutId, List<SpecialTrain> data) {
        super(context, layoutId, data);
        this.context = context;
        this.layoutId = layoutId;
        // Registered with the context's LocalBroadcastManager, so only local broadcasts with the
        // action "ACTION_UP" reach upReceiver. It stays registered, and keeps this adapter alive,
        // until unregisterReceiver is called.
        IntentFilter filter = new IntentFilter("ACTION_UP");
        LocalBroadcastManager.getInstance(context).registerReceiver(upReceiver, filter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Fills the holder's @BindView fields from the inflated row, so every one of them must
        // exist in the layout given as layoutId.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The plan must be set before bindLockState, which reads it. The click listeners also read
        // this field when clicked, so they act on the plan the holder was last bound to.
        myViewHolder.train = getItem(position);
        myViewHolder.bindLockState(position);
    }

    private void startPressAnimation(View view) {
        // Shrinks from full size to 90 percent around the view's centre; fill-after keeps it
        // shrunk until releaseAnimation scales it back.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    private void releaseAnimation(View view, final int action) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        // When the scale-up ends, pressedView is cleared so a new press can start. Action 0,
        // passed on a touch release, then opens the free-practice details dialog; action 1, passed
        // by the broadcast, only ends the press.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pressedView = null;
                if (action == 0) {
                    new FreePracticeDetailsDialog(context).show();
                } else if (action == 1) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Touch down shrinks the view if nothing else is pressed, and touch up releases the pressed
     * view with action 0. Returning true consumes every event, so these touches never reach the
     * view's own click handling.
     */
    private View.OnTouchListener pressListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (pressedView == null) {
                        pressedView = view;
                        startPressAnimation(pressedView);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (pressedView != null)
                        releaseAnimation(pressedView, 0);
                    break;
            }
            return true;
        }
    };

    /**
     * Releases a pending press with action 1, so the view returns to full size without the dialog;
     * with nothing pressed it does nothing.
     */
    private BroadcastReceiver upReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pressedView != null)
                releaseAnimation(pressedView, 1);
        }
    };

    /**
     * Must be called when the adapter is discarded, to remove the receiver registered in the
     * constructor.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(upReceiver);
    }

    private void openActivity(Class cls, Bundle extras) {
        // The constructor's context must be a HighTrainingActivity, or this cast throws
        // ClassCastException on the first navigating click.
        HighTrainingActivity activity = (HighTrainingActivity) context;
        activity.navigateWithExtras(cls, extras);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SpecialTrain train;
        @BindView(R.id.rpCompletePec)
        RoundProgrssBar rpCompletePec;
        @BindView(R.id.tvRl)
        TextView tvRl;
        @BindView(R.id.rlTrainComplete)
        RelativeLayout rlTrainComplete;
        @BindView(R.id.tvTrainName)
        TextView tvTrainName;
        @BindView(R.id.beginSpecial)
        RelativeLayout beginSpecial;
        @BindView(R.id.btLayout)
        RelativeLayout btLayout;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.chestnutNumber)
        TextView chestnutNumber;
        @BindView(R.id.ivChestnut)
        ImageView ivChestnut;
        @BindView(R.id.tvAbility)
        TextView tvAbility;
        @BindView(R.id.ivNoOpen)
        ImageView ivNoOpen;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Any position above 0 is drawn locked: position 1 shows ic_high_math, later positions
         * ic_high_zzd, and the click listener is removed so tapping does nothing. Only position 0
         * takes its state from the plan's flags.
         */
        public void bindLockState(int position) {
            if (position > 0) {
                //未解锁类型
                if (position == 1) {
                    ivNoOpen.setImageResource(R.mipmap.ic_high_math);
                } else {
                    ivNoOpen.setImageResource(R.mipmap.ic_high_zzd);
                }
                ivNoOpen.setVisibility(View.VISIBLE);
                tvTrainName.setText(train.getName());
                tvAbility.setText(train.getName());
                beginSpecial.setOnClickListener(null);
            } else {
                ivNoOpen.setVisibility(View.GONE);
                tvTrainName.setText(train.getName());

                // openFlag 2 and any value other than 0 take the same path, so only 0 is handled
                // differently.
                if (train.getOpenFlag() == 2) {
                    updateStatus();
                } else if (train.getOpenFlag() == 0) {
                    // All flags false selects the purchase state, whose click opens the purchase
                    // dialog, with the status "解锁" (unlock).
                    setButtonState(false, false, false, "解锁");
                } else {
                    updateStatus();
                }
            }

        }

        /**
         * Checks progress in this order: a pending pre-evaluation gives the evaluation state; a
         * finished plan gives the completed state; finished training gives the evaluation state
         * again; a finished daily session gives a progress card; anything else gives the training
         * state. For example preEvaluationFinish 1, finish 0, trainingFinish 0 and dailyFinish 0
         * end in setButtonState(true, false, false, "开始训练").
         */
        private void updateStatus() {
            if (train.getPreEvaluationFinish() == 0) {
                tvStatus.setTextColor(Color.parseColor("#ffffff"));
                setButtonState(false, false, true, "开始测评");
            } else {// 前测是否完成
                // 已完成
                if (train.getFinish() == 1) {
                    setButtonState(false, true, false, "已完成");
                } else {
                    if (train.getTrainingFinish() == 1) {
                        setButtonState(false, false, true, "开始测评");
                        tvStatus.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        // Same layout as the training state in setButtonState, but the click shows
                        // "今日训练已完成！" (today's training is complete) instead of opening a session.
                        if (train.getDailyFinish() == 1) {
                            btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_three);
                            beginSpecial.setBackgroundResource(R.drawable.shape_blue_home_view_bg);
                            rpCompletePec.setVisibility(View.VISIBLE);
                            tvRl.setVisibility(View.VISIBLE);
                            rlTrainComplete.setVisibility(View.GONE);
                            tvAbility.setVisibility(View.VISIBLE);
                            tvAbility.setText(train.getName());
                            beginSpecial.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new MessageDialog(context).setMessage("今日训练已完成！").show();
                                }
                            });
                            tvStatus.setText("今日训练完成");

                            tvTrainName.setVisibility(View.GONE);
                            chestnutNumber.setVisibility(View.GONE);
                            ivChestnut.setVisibility(View.GONE);
                            updateProgress();
                        } else {
                            setButtonState(true, false, false, "开始训练");
                        }
                    }
                }
            }
        }

        /**
         * Opens ParrotTrainingActivity for this plan, passing the plan id and canRefresh false.
         */
        private View.OnClickListener startTrainClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putSerializable("planId", train.getId());
                extras.putBoolean("canRefresh", false);
                openActivity(ParrotTrainingActivity.class, extras);
            }
        };

        /**
         * Both branches set UiConstants.debugMode and open the same dialog. They differ only in
         * the id passed: getEvaluationId once the pre-evaluation is done, otherwise
         * getPreEvaluationId.
         */
        private View.OnClickListener evaluationClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (train.getPreEvaluationFinish() == 1) {
                    UiConstants.debugMode = true;
                    new EvaluationDialog(context, true).setNoviceEva(false).
                            setPlanId(train.getId()).
                            setEvaluateId(train.getEvaluationId()).show();
                } else {
                    UiConstants.debugMode = true;
                    new EvaluationDialog(context, true).setNoviceEva(false)
                            .setPlanId(train.getId()).
                            setEvaluateId(train.getPreEvaluationId()).show();
                }
            }
        };

        /**
         * Needs the context to be an Activity for its window manager. The price is cast to int,
         * dropping any fraction.
         */
        private View.OnClickListener purchaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = (Activity) context;
                new PurchaseDialog(context, true).setPlanId(train.getId()).setPrice((int) train.getPrice()).setWindowManager(act.getWindowManager()).show();
            }
        };

        private View.OnClickListener personalEvalClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putInt("from", 100);
                extras.putInt("control_center_hihEva", 1001);
                openActivity(PersonalTwoActivity.class, extras);
            }
        };

        /**
         * Selects one of four states by which flag is set alone: p is the training state, rl the
         * completed state and e the evaluation state, and no flag gives the purchase state. Two or
         * more flags match no branch, so only the status text is set. Each branch sets only its
         * own views, so the views it skips keep whatever an earlier binding of this recycled
         * holder set.
         */
        private void setButtonState(boolean p, boolean rl, boolean e, String text) {

            if (p && !rl && !e) {
                btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_three);
                beginSpecial.setBackgroundResource(R.drawable.shape_blue_home_view_bg);
                rpCompletePec.setVisibility(View.VISIBLE);
                tvRl.setVisibility(View.VISIBLE);
                rlTrainComplete.setVisibility(View.GONE);
                beginSpecial.setOnClickListener(startTrainClick);

                tvTrainName.setVisibility(View.GONE);
                tvAbility.setVisibility(View.VISIBLE);
                chestnutNumber.setVisibility(View.GONE);
                ivChestnut.setVisibility(View.GONE);

                tvAbility.setText(train.getName());
                updateProgress();
            }
            if (rl && !p && !e) {
                btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_three);
                beginSpecial.setBackgroundResource(R.drawable.shape_blue_home_view_bg);
                rpCompletePec.setVisibility(View.GONE);
                tvRl.setVisibility(View.GONE);
                rlTrainComplete.setVisibility(View.VISIBLE);
                tvTrainName.setVisibility(View.GONE);
                chestnutNumber.setVisibility(View.GONE);
                ivChestnut.setVisibility(View.GONE);
                tvAbility.setVisibility(View.VISIBLE);
                tvAbility.setText(train.getName());
                beginSpecial.setOnClickListener(personalEvalClick);

            }
            if (!rl && !p && e) {
                // A finished pre-evaluation shows the progress ring, while a pending one shows the
                // plan name on the blue background; both use evaluationClick.
                if (train.getPreEvaluationFinish() == 1) {
                    btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_three);
                    beginSpecial.setBackgroundResource(R.drawable.shape_blue_home_view_bg);
                    rpCompletePec.setVisibility(View.VISIBLE);
                    tvRl.setVisibility(View.VISIBLE);
                    rlTrainComplete.setVisibility(View.GONE);
                    tvTrainName.setVisibility(View.GONE);
                    tvAbility.setVisibility(View.GONE);
                    chestnutNumber.setVisibility(View.GONE);
                    ivChestnut.setVisibility(View.GONE);
                    updateProgress();

                } else {
                    btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_blue);
                    beginSpecial.setBackgroundResource(R.mipmap.ic_spectial_bg);
                    rpCompletePec.setVisibility(View.GONE);
                    tvRl.setVisibility(View.GONE);
                    rlTrainComplete.setVisibility(View.GONE);
                    tvTrainName.setVisibility(View.VISIBLE);
                    tvTrainName.setText(train.getName());
                    chestnutNumber.setVisibility(View.GONE);
                    ivChestnut.setVisibility(View.GONE);
                    tvAbility.setVisibility(View.GONE);
                }
                beginSpecial.setOnClickListener(evaluationClick);
            }
            if (!rl && !p && !e) {
                btLayout.setBackgroundResource(R.drawable.bg_bottom_radius_blue);
                beginSpecial.setBackgroundResource(R.mipmap.ic_spectial_bg);
                tvTrainName.setVisibility(View.VISIBLE);
                tvTrainName.setText(train.getName());
                rpCompletePec.setVisibility(View.GONE);
                tvRl.setVisibility(View.GONE);
                rlTrainComplete.setVisibility(View.GONE);
                beginSpecial.setOnClickListener(purchaseClick);
                // Shows the price as a negative amount: a price of 30 gives "-30".
                chestnutNumber.setText("-" + (int) train.getPrice());
                tvAbility.setVisibility(View.VISIBLE);
                tvAbility.setText(train.getName());
                tvStatus.setTextColor(Color.rgb(255, 255, 255));
            }
            tvStatus.setText(text);
        }

        /**
         * Scales the plan's completion fraction to the ring: with max 100 and completePercent
         * 0.35, the product 35.0 is truncated to 35. The ring animates over 1000 ms only when the
         * progress is above zero, so an empty ring is shown without animation.
         */
        private void updateProgress() {
            int max = rpCompletePec.getMax();
            int progress = (int) (max * train.getCompletePercent());
            rpCompletePec.setProgress(progress);
            if (progress > 0) {
                rpCompletePec.animateProgress(1000L);
            }
        }
    }

}
