/*
 * Shows a grid or list of Game items, with each row holding a cover, a name and status overlays.
 * The overlays and the touch listener for each row depend on whether the stored account has a
 * password, on the game's status and on the row's position. A press shrinks the row. On finger up
 * the row grows back, and when that animation ends a details dialog or a parental-control message
 * opens. A local "ACTION_UP" broadcast also restores the pressed row, but opens nothing. The
 * shared pressedView field allows one pressed row at a time, and release() is the matching
 * teardown for the receiver registered in the constructor.
 */
package com.fentera.maxrian.adapter.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BaseRecycleAdapter;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.vp.activity.train.TrainingActivity;
import com.fentera.maxrian.widget.dialog.FreePracticeDetailsDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自主训练页的适配器
 */

public class FreeRecycleAdapter extends BaseRecycleAdapter<Game> {

    private int layoutResId;
    private Context context;
    /**
     * Holds the row currently shrunk by a press. It is set on ACTION_DOWN only while null and
     * cleared only when a release animation ends, so other rows ignore presses until then.
     */
    private View pressedView;

    public FreeRecycleAdapter(Context context, int resource, List<Game> list) {
        super(context, resource, list);
        this.context = context;
        this.layoutResId = resource;

        // Listens for local broadcasts with action "ACTION_UP" so that code outside the adapter
        // can restore a pressed row. release() unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter("ACTION_UP");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionUpReceiver, intentFilter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        AutoUtils.autoSize(view);
        MyViewHolder holder = new MyViewHolder(view);
        // Fills the holder's @BindView fields through the generated binding class. The returned
        // Unbinder is not kept.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // The game must be set before bindData, because bindData reads it for the cover, the name,
        // the tag and the status.
        viewHolder.game = getItem(position);
        viewHolder.bindData(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.arrlyItem)
        RelativeLayout arrlyItem;
        @BindView(R.id.tvShangjia)
        TextView tvShangjia;
        @BindView(R.id.imGameIcon)
        ImageView imGameIcon;
        @BindView(R.id.visterCantPlay)
        ImageView visterCantPlay;     //游客模式不可玩  游戏停用了就是禁止玩的样式

        @BindView(R.id.tvGameName)
        TextView tvGameName;
        public Game game;

        /**
         * Each holder makes its own AccountDao, which bindData reads on every bind to decide
         * between the registered and guest layouts.
         */
        AccountDao accountStore = new AccountDao(context);


        public MyViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(int position) {
            ImageLoader.getInstance().displayImage(game.getCover(), imGameIcon, ImageOptions.getDisplayOptions());
            tvGameName.setText(game.getName());
            // The Game is stored as the row's tag so that the release animation and the start
            // dialog can find which game was tapped.
            arrlyItem.setTag(game);
            // A non-empty account password marks a registered user. For such a user, every game
            // with status 1 is playable, and any other status shows the disabled layout.
            if (CommonUtils.isNotEmpty(accountStore.getAccount().getPassword())){//注册用户
                //设置游戏状态
                if (game.getStatus() != 1){//禁用
                    //游戏停用
                    tvShangjia.setVisibility(View.VISIBLE);
                    visterCantPlay.setVisibility(View.GONE);
                    // An alpha of 100 out of 255 dims the cover to mark the game as unavailable.
                    imGameIcon.setImageAlpha(100);
                    // Removing the listener means touches on a disabled game neither animate nor
                    // open anything.
                    arrlyItem.setOnTouchListener(null);
                }else {//启用
                    //可以玩
                    tvShangjia.setVisibility(View.GONE);
                    visterCantPlay.setVisibility(View.GONE);
                    imGameIcon.setImageAlpha(255);

                    arrlyItem.setOnTouchListener(pressTouchListener);
                }
            }else {//游客模式
                // In guest mode only the first row behaves as it would for a registered user. For
                // example, position 0 with status 1 is playable, while position 3 with status 1
                // shows the lock icon, is dimmed and gets the register-hint listener.
                if (position==0){
                    //设置游戏状态
                    if (game.getStatus() != 1){//禁用
                        //游戏停用
                        tvShangjia.setVisibility(View.VISIBLE);
                        visterCantPlay.setVisibility(View.GONE);
                        imGameIcon.setImageAlpha(100);
                        arrlyItem.setOnTouchListener(null);
                    }else {//启用
                        //可以玩
                        tvShangjia.setVisibility(View.GONE);
                        visterCantPlay.setVisibility(View.GONE);
                        imGameIcon.setImageAlpha(255);
                        arrlyItem.setOnTouchListener(pressTouchListener);
                    }
                }else {
                    if (game.getStatus() != 1){//禁用
                        //游戏停用
                        tvShangjia.setVisibility(View.VISIBLE);
                        visterCantPlay.setVisibility(View.VISIBLE);
                        imGameIcon.setImageAlpha(100);
                        arrlyItem.setOnTouchListener(null);
                    }else {//启用
                        //不可以玩
                        tvShangjia.setVisibility(View.GONE);
                        visterCantPlay.setVisibility(View.VISIBLE);
                        imGameIcon.setImageAlpha(100);

                        // The game is enabled but locked for guests, so a tap only prompts the
                        // user to register.
                        arrlyItem.setOnTouchListener(registerHintTouchListener);
                    }
                }
            }
        }
    }

    /**
     * 游客模式可玩 但是不能使用的触摸事件
     */
    private View.OnTouchListener registerHintTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on finger up and checks the password again at that moment. It returns true
            // for every event, so the row consumes the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AccountDao accountDao = new AccountDao(context);
                if (!CommonUtils.isNotEmpty(accountDao.getAccount().getPassword())) {
                    new MessageDialog(context).setMessage("此自主训练仅注册用户可以使用，请先注册").show();
                }
            }
            return true;
        }
    };

    /**
     * 按下及松开的触摸事件
     */
    private View.OnTouchListener pressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A down event is ignored while another row is still pressed or still playing
                    // its release animation.
                    if (pressedView == null) {
                        pressedView = view;
                        playPressAnimation(pressedView);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedView != null) {
                        // Passing ACTION_DOWN tells the end-of-animation callback to open the game
                        // dialog. The broadcast path passes ACTION_UP so that it only restores the
                        // row's size.
                        playReleaseAnimation(pressedView, MotionEvent.ACTION_DOWN);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 按下的动画效果
     */
    private void playPressAnimation(View view) {
        // Shrinks the row to 90% around its centre. FillAfter keeps it shrunk until the release
        // animation runs.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.9F, 1.0F, 0.9F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * 松开的动画效果
     */
    private void playReleaseAnimation(final View view, final int action) {
        // The reverse scale, from 90% back to full size about the same centre, so the row returns
        // exactly to its original size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing pressedView here, rather than on touch up, blocks new presses until the
                // row is fully restored.
                pressedView = null;
                Game mGame = (Game) view.getTag();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Play is allowed when the plan is complete, when no parent control is set, or
                    // when freePlay is non-zero. Only an incomplete plan combined with freePlay
                    // equal to 0 shows the blocking message.
                    if (AZYApp.getInstance().isCompletePlan() || AZYApp.getInstance().getParentControl() == null
                            || AZYApp.getInstance().getParentControl().getFreePlay() != 0) {
                        //弹出自定义游戏的封装
                        new FreePracticeDetailsDialog(context)
                                .setStartClickListener(new FreePracticeDetailsDialog.OnStartClickListener() {
                                    @Override
                                    public void onNumberSelected(int messtion) {
                                        Game game = (Game) view.getTag();
                                        Map<String, String> kv = new HashMap<>();
                                        kv.put("游戏名字", game.getName());
                                        kv.put("游戏Id", game.getId() + "");
                                        // Records an analytics event with the game's name and id
                                        // before the training starts.
                                        TCAgent.onEvent(context, "start-free-training", "start-free-training", kv);
                                        // The mission number chosen in the dialog is stored on the
                                        // Game, which is then passed whole to TrainingActivity
                                        // under the extra key "game".
                                        game.setMission(messtion);
                                        Intent intent = new Intent(context, TrainingActivity.class);
                                        intent.putExtra("game", game);
                                        context.startActivity(intent);
                                    }
                                })
                                .setMessageText(mGame.getDescription())
                                .setTitleText(mGame.getName())
                                .show();

                    } else {
                        new MessageDialog(context).setMessage("家长控制设置：\n未完成基础课程不能进行自主练习").show();
                    }
                } else if (action == MotionEvent.ACTION_UP) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private BroadcastReceiver actionUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the broadcast arrives, the release animation runs with ACTION_UP, so the
            // pressed row grows back and is cleared without opening a dialog.
            if (pressedView != null) {
                playReleaseAnimation(pressedView, MotionEvent.ACTION_UP);
            }
        }
    };

    public void release() {
        // Unregisters the broadcast receiver and drops the context. Binding, touches and dialogs
        // all use the context, so the adapter should not be used after release().
        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionUpReceiver);
        context = null;
    }
}
