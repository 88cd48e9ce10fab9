/*
 * Shows the end of a game: a title chosen from the pass star count, one progress row per ability,
 * and a single button whose text depends on the operation value. Callers fill it through chained
 * setters and addAbilities before showing it, because onCreate reads passStar, operation and the
 * ability list only once. addAbilities merges entries that share an ability id by adding up their
 * star and pass star counts. Each row's bar is animated by a background thread that posts every
 * step to a Handler. Any click on the button notifies the listener, if one is set, and closes the
 * dialog.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.Ablity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏结束，游戏进步的自定义提示框
 */
public class GameFinishDialog extends Dialog {

    private Context context;
    private NextClickListener listener;
    /**
     * Ability rows to show, at most one per ability id once addAbilities has merged them.
     */
    private List<Ablity> abilities = new ArrayList<>();
    private TextView titleView;// 标题
    private int passStar;//通关星级
    private int operation;// 0 继续游戏，其他 下一个

    public GameFinishDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
    }

    public GameFinishDialog(Context context) {
        this(context, R.style.TransparentDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);

        setContentView(R.layout.dialog_game_finish);
        titleView = (TextView) findViewById(R.id.tvTitle);

        // A passStar of 0 or less shows the failure title, 3 or more the perfect title, and 1 or 2
        // the normal title.
        if (passStar <= 0){
            titleView.setText("通关失败");
        }else if (passStar >= 3){
            titleView.setText("完美通关");
        }else {
            titleView.setText("普通通关");
        }

        Button btnNext = (Button) findViewById(R.id.btnNext);
        LinearLayout alllyAblity = (LinearLayout) findViewById(R.id.alllyAblity);

        // Clears the container so it holds only the rows built in this loop.
        alllyAblity.removeAllViews();
        for (int i = 0; i < abilities.size(); i++) {
            Ablity ablity = abilities.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.ablity_game_finish_progress, null);

            ImageView imAblity = (ImageView) view.findViewById(R.id.imAblity);
            ProgressBar pbAblity = (ProgressBar) view.findViewById(R.id.pbAblity);
            TextView tvStar = (TextView) view.findViewById(R.id.tvStar);
            TextView tvPassStar = (TextView) view.findViewById(R.id.tvPassStar);

            setAbilityStyle(pbAblity, ablity.getAbilityId(), imAblity);

            tvStar.setText("" + ablity.getStar());
            tvPassStar.setText("/" + ablity.getPassStar());
            // Row progress is the star fraction times the bar's maximum. For example, star 2 out
            // of passStar 3 with a maximum of 100 gives 0.667, which the cast turns into 66.
            float pre = (float) ablity.getStar() / (float) ablity.getPassStar();
            int pro = (int) (pbAblity.getMax() * pre);
            // Only positive values are animated, which also keeps animateProgress from dividing
            // 1000 by zero. A row at 0 keeps the bar's starting value.
            if (pro > 0) {
                animateProgress(pbAblity, pro);
            }
            alllyAblity.addView(view);
        }

        btnNext.setText(operation == 0 ? "继续游戏" : "下一个");
        btnNext.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNext:
                    if (listener != null) {
                        listener.onNext();
                    }
                    break;

                default:
                    break;
            }
            // Every click closes the dialog after the listener, if any, has run.
            GameFinishDialog.this.dismiss();
        }
    };

    /**
     * 设置按钮的操作类型
     *
     * @param operation 0 继续游戏，其他 下一个
     */
    public GameFinishDialog setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    /**
     * 添加游戏的所有能力，相同能力的星数合并
     */
    public GameFinishDialog addAbilities(List<Ablity> abilities) {
        // Each incoming ability is either merged into a stored entry with the same id or appended
        // to the list, and duplicates within a single call are merged too. For example, adding [id
        // 1, 1 of 3 stars] and [id 1, 2 of 3 stars] leaves one id 1 entry with 3 of 6 stars.
        for (int i = 0; i < abilities.size(); i++) {
            if (this.abilities.size() == 0) {
                this.abilities.add(abilities.get(i));
            } else {
                if (!mergeAbility(abilities.get(i))) {
                    this.abilities.add(abilities.get(i));
                }
            }
        }
        return this;
    }

    /**
     * Adds the incoming counts into every stored entry with the same id and returns whether any
     * entry matched. The stored entry is the same object that was first passed in, so that
     * object's own counts change.
     */
    private boolean mergeAbility(Ablity ability) {
        boolean staut = false;
        for (Ablity ablity : abilities) {
            if (ablity.getAbilityId() == ability.getAbilityId()) {
                ablity.setStar(ablity.getStar() + ability.getStar());
                ablity.setPassStar(ablity.getPassStar() + ability.getPassStar());
                staut = true;
            }
        }

        return staut;
    }

    public interface NextClickListener {
        public void onNext();
    }

    public GameFinishDialog setNextListener(NextClickListener onStartClickListener) {
        this.listener = onStartClickListener;
        return this;
    }

    public GameFinishDialog setPassStar(int passStar) {
        this.passStar = passStar;
        return this;
    }

    /**
     * Ids 1 to 5 each pick a matching bar drawable and icon. Any other id leaves the row's layout
     * defaults in place.
     */
    private void setAbilityStyle(ProgressBar pbAblity, int abilityId, ImageView icon) {
        if (abilityId == 1) {
            pbAblity.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_memory));
            icon.setImageResource(R.mipmap.ic_me_info_memory);
        } else if (abilityId == 2) {

            pbAblity.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_attention));
            icon.setImageResource(R.mipmap.ic_me_info_attention);
        } else if (abilityId == 3) {

            pbAblity.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_reaction));
            icon.setImageResource(R.mipmap.ic_me_info_reaction);
        } else if (abilityId == 4) {
            pbAblity.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_think));
            icon.setImageResource(R.mipmap.ic_me_info_think);
        } else if (abilityId == 5) {
            pbAblity.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_color_self_control));
            icon.setImageResource(R.mipmap.ic_me_info_self_control);
        }

    }

    /**
     * 进度条滚动处理
     *
     * @param progress    要显示的数值
     */
    public void animateProgress(final ProgressBar progressBar, final int progress) {
        // Sets the delay per step so the whole run takes about one second. For example, a target
        // of 66 gives 1000 / 66 = 15 ms, and 66 steps take about 990 ms. Targets above 1000 give 0
        // ms, so there is no pause. The target must be positive.
        final int time = 1000 / progress;
        // The Handler is bound to the Looper of the thread calling this method, which is the main
        // thread when called from onCreate. So setProgress runs there, while the worker thread
        // only sleeps and counts.
        final Handler animH = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBar.setProgress(msg.arg1);
                super.handleMessage(msg);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up from the bar's current value. If the bar is already at or past the
                // target, no messages are sent.
                int curr = progressBar.getProgress();
                while (curr < progress) {
                    curr++;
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
}
