/*
 * Shows an evaluation's abilities on a radar chart with up to five icon slots, and opens a detail
 * screen behind a growing overlay when a slot is tapped. onCreateView inflates the layout,
 * initViews fills the slot maps, and bindReportData reads the EvaluationReport argument, puts
 * scored abilities first and hands averages and scores to the RadarView in that same order. A tap
 * runs the listener registered for that ability's id, which records targetType and targetActivity
 * in fields, starts a scale animation on a layer added to the window's decor view, and posts
 * launchRunnable. The runnable reads those fields to pick the screen and the report sent as the
 * "singAbility" extra, so each listener sets them before posting. The Activity is held from
 * onAttach to onDetach, and onDetach drops a launch that is still pending.
 */
package com.fentera.maxrian.widget.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.vp.activity.report.AttentionReportActivity;
import com.fentera.maxrian.vp.activity.report.ThinkReportActivity;
import com.fentera.maxrian.widget.view.RadarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentReportAbilityPage extends Fragment {
    private RadarView radarView;
    private Activity activity;
    private ViewGroup animLayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all tap listeners and placeScaledView; each tap overwrites it, so the overlay is
     * placed at the most recently tapped view.
     */
    private int[] viewLocation = new int[2];//点击空间在窗口中的绝对坐标

    /**
     * Ability reports keyed by their own id and filled in sortAbilities; launchRunnable looks one
     * up by targetType, and a later report with a repeated id replaces the earlier one.
     */
    private Map<Integer, AblityReport> abilityReports = new HashMap<Integer, AblityReport>();

    /**
     * Keyed by slot position 1 to 5 rather than by ability id; a slot's icon and label are set
     * from whichever ability sorts into that position.
     */
    private Map<Integer, ImageView> iconViews = new HashMap<Integer, ImageView>();
    private Map<Integer, TextView> labelViews = new HashMap<Integer, TextView>();
    /**
     * Filled in initViews before bindReportData runs, because bindAbilityIcons reads it while
     * binding slots.
     */
    private Map<Integer, OnClickListener> clickListeners = new HashMap<Integer, OnClickListener>();
    /**
     * Scored abilities first, then the rest; the radar scores, the averages and the slot
     * assignment all read this one order.
     */
    private List<AblityReport> sortedAbilities = new ArrayList<AblityReport>();

    //页面跳转的能力标记
    private int targetType = 0;

    //背作判断点击哪个能力，跳转详情也面
    private Class targetActivity = null;

    private OnClickListener abilityClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setClickable(false);
            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);
            scalView.setClickable(false);
            if (v.getId() == R.id.abAttention) {
                scalView.setBackgroundResource(R.drawable.sp_ab_attention);
                targetType = 2;//注意力
                targetActivity = AttentionReportActivity.class;
            } else {
                scalView.setBackgroundResource(R.drawable.sp_ab_think);
                targetType = 4;//思维
                targetActivity = ThinkReportActivity.class;
            }

            playRevealAnimation(scalView, viewLocation, v);
        }
    };

    /**
     * Each ability listener below follows the same steps: block repeat taps on the tapped view
     * until the animation ends, record its window position, build a square with the ability's
     * drawable, set the target fields, and start the reveal.
     */
    private OnClickListener attentionClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setClickable(false);
            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);
            scalView.setClickable(false);
            scalView.setBackgroundResource(R.drawable.sp_ab_attention);
            targetType = 2;//注意力
            targetActivity = AttentionReportActivity.class;

            playRevealAnimation(scalView, viewLocation, v);
        }
    };
    private OnClickListener controlClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);
            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);
            scalView.setClickable(false);
            scalView.setBackgroundResource(R.drawable.sp_ab_control);
            targetType = 5;//控制
            // Control opens the same AttentionReportActivity as attention, memory and reaction;
            // only the report chosen through targetType differs.
            targetActivity = AttentionReportActivity.class;

            playRevealAnimation(scalView, viewLocation, v);
        }
    };
    private OnClickListener reactionClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setClickable(false);
            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);
            scalView.setBackgroundResource(R.drawable.sp_ab_reaction);
            targetType = 3;//反应
            targetActivity = AttentionReportActivity.class;

            playRevealAnimation(scalView, viewLocation, v);
        }
    };
    private OnClickListener memoryClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            v.setClickable(false);

            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);

            scalView.setBackgroundResource(R.drawable.sp_ab_memory);
            targetType = 1;//记忆
            targetActivity = AttentionReportActivity.class;

            playRevealAnimation(scalView, viewLocation, v);

        }
    };

    private OnClickListener thinkClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setClickable(false);

            v.getLocationInWindow(viewLocation);

            final View scalView = new View(activity);

            scalView.setBackgroundResource(R.drawable.sp_ab_think);
            targetType = 4;//思维
            // Among the listeners registered in clickListeners, only this one opens
            // ThinkReportActivity.
            targetActivity = ThinkReportActivity.class;

            playRevealAnimation(scalView, viewLocation, v);

        }
    };
    /**
     * Runs on the main thread 600 ms after a tap and reads targetType and targetActivity at run
     * time, so whichever tap set them last decides the screen and the report.
     */
    private Runnable launchRunnable = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent(activity, targetActivity);
            // Child descriptions are stripped of <p> tags just before sending; the report's own
            // description was already cleaned in sortAbilities.
            intent.putExtra("singAbility", stripChildDescriptions(abilityReports.get(targetType)));
            startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//跳转动画
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_ability_page, container, false);
        // initViews also binds the report data, so the arguments must hold "data" before the view
        // is created.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        radarView = (RadarView) view.findViewById(R.id.report_radar_view);

        ImageView ivAttention = (ImageView) view.findViewById(R.id.abAttention);
        ImageView ivMemory = (ImageView) view.findViewById(R.id.abMemory);
        ImageView ivThink = (ImageView) view.findViewById(R.id.abThinking);
        ImageView ivReaction = (ImageView) view.findViewById(R.id.abReaction);
        ImageView ivControl = (ImageView) view.findViewById(R.id.abControl);
        TextView tvAttention = (TextView) view.findViewById(R.id.tvAttention);
        TextView tvMemory = (TextView) view.findViewById(R.id.tvMemory);
        TextView tvThink = (TextView) view.findViewById(R.id.tvThinking);
        TextView tvReaction = (TextView) view.findViewById(R.id.tvReaction);
        TextView tvControl = (TextView) view.findViewById(R.id.tvControl);

        // Slot positions, not ability ids: slot 1 is the attention view, 2 control, 3 thinking, 4
        // memory, 5 reaction, and sorted ability i goes into slot i + 1.
        iconViews.put(4, ivMemory);
        iconViews.put(1, ivAttention);
        iconViews.put(5, ivReaction);
        iconViews.put(3, ivThink);
        iconViews.put(2, ivControl);

        labelViews.put(4, tvMemory);
        labelViews.put(1, tvAttention);
        labelViews.put(5, tvReaction);
        labelViews.put(3, tvThink);
        labelViews.put(2, tvControl);

        // Ability id to listener (1 memory, 2 attention, 3 reaction, 4 thinking, 5 control), so a
        // slot gets the listener of the ability placed in it, not of the view it holds.
        clickListeners.put(1, memoryClickListener);//记忆
        clickListeners.put(2, attentionClickListener);//注意力
        clickListeners.put(3, reactionClickListener);//反应
        clickListeners.put(4, thinkClickListener);//思维
        clickListeners.put(5, controlClickListener);//控制
        // Must run after the three maps are filled, because bindAbilityIcons reads all of them.
        bindReportData();
    }

    private void bindReportData() {
        // Precondition: the arguments bundle carries an EvaluationReport under "data";
        // getArguments() returns null when no arguments were set.
        EvaluationReport reportData = (EvaluationReport) getArguments().getSerializable("data");
        //有分数的能力排在前面
        sortAbilities(reportData.getAbilityReportList());

        //雷达图数据绑定
        radarView.setDefValue(collectAverageScores());//平均分与得分按相同的排序顺序传入雷达图
        //对图标进行绑定
        radarView.setValueDate(bindAbilityIcons());
    }

    /**
     * Cleans each description, indexes every report by id, and splits by score > 0 while keeping
     * input order inside each group; for example scores 0, 80, 0, 60 become 80, 60, 0, 0. Zero and
     * negative scores both go to the end.
     */
    private void sortAbilities(List<AblityReport> abilityReportList) {
        List<AblityReport> hasScoreAbility = new ArrayList<AblityReport>();
        List<AblityReport> noScoreAbility = new ArrayList<AblityReport>();
        for (int i = 0; i < abilityReportList.size(); i++) {
            String des1 = abilityReportList.get(i).getDescription();
            if (TextUtils.isEmpty(des1)) {
                des1 = "";
            } else {
                // Only literal <p> and </p> tags are removed and other markup stays; a null or
                // empty description becomes an empty string.
                des1 = des1.replaceAll("<p>", "").replaceAll("</p>", "");
            }
            abilityReportList.get(i).setDescription(des1);

            abilityReports.put(abilityReportList.get(i).getId(), abilityReportList.get(i));

            if (abilityReportList.get(i).getScore() > 0) {
                hasScoreAbility.add(abilityReportList.get(i));
            } else {
                noScoreAbility.add(abilityReportList.get(i));
            }
        }

        sortedAbilities.addAll(hasScoreAbility);
        sortedAbilities.addAll(noScoreAbility);
    }

    /**
     * Returns scores in slot order and, for each filled slot, sets icon and label from lookup
     * arrays indexed by id - 1, so ids must run from 1 up to those arrays' lengths. With seven
     * abilities only the first five sorted ones get slots; with three, slots 4 and 5 keep what the
     * layout gave them and get no listener.
     */
    private List<Integer> bindAbilityIcons() {
        List<Integer> dataValue = new ArrayList<Integer>();
        for (int i = 0; i < sortedAbilities.size() && (i + 1) <= iconViews.size(); i++) {
            dataValue.add(sortedAbilities.get(i).getScore());

            iconViews.get(i + 1).setImageResource(UiConstants.meInfoIcons[sortedAbilities.get(i).getId() - 1]);

            labelViews.get(i + 1).setText(UiConstants.abilityNames[sortedAbilities.get(i).getId() - 1]);

            //为每一个点击显示增加监听
            iconViews.get(i + 1).setOnClickListener(clickListeners.get(sortedAbilities.get(i).getId()));
        }

        return dataValue;
    }

    /**
     * Averages in slot order, the same order and count as the scores from bindAbilityIcons.
     */
    private List<Integer> collectAverageScores() {
        List<Integer> dataValue = new ArrayList<Integer>();
        for (int i = 0; i < sortedAbilities.size() && (i + 1) <= iconViews.size(); i++) {
            dataValue.add(sortedAbilities.get(i).getAvg());
        }
        return dataValue;
    }

    /**
     * Scales a 150 px square from 0 to 15 times around its center, so it ends at 2250 px. Each
     * call adds a new overlay layer to the decor view. When the set ends, the clicked view becomes
     * clickable again and the square and its layer are removed.
     */
    private void playRevealAnimation(final View v, int[] startLoc, final View vClick) {
        // animLayer always points at the newest layer, while each end listener keeps its own layer
        // reference, so overlapping animations each remove their own layer.
        animLayer = null;
        animLayer = createAnimLayer();
        final ViewGroup layer = animLayer;

        // The square's top-left corner is put at the tapped view's top-left; with the default
        // pivot at its center it grows out from the point 75 px right of and below that corner.
        placeScaledView(layer, v, startLoc);
        ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(v, "scaleX", 0f, 15f);

        ObjectAnimator revealAnimator1 = ObjectAnimator.ofFloat(v, "scaleY", 0f, 15f);

        AnimatorSet set = new AnimatorSet();
        // At 800 ms the square reaches 15 times its size; the launch posted below fires 200 ms
        // before that.
        set.setDuration(800);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(revealAnimator, revealAnimator1);
        set.start();

        // The Handler is bound to the main thread, where click events arrive.
        // The launch is posted independently of the animator, so it fires on its own timer
        // whatever state the animation is in.
        handler.postDelayed(launchRunnable, 600);
        set.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Taps on the tapped view come back only once the square has finished growing, 200
                // ms after the launch has started.
                vClick.setClickable(true);
                layer.removeView(v);
                ((ViewGroup) layer.getParent()).removeView(layer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Adds a full-size transparent LinearLayout as the last child of the decor view, so it draws
     * above the activity's content and can host the square at window coordinates.
     */
    private ViewGroup createAnimLayer() {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        animLayout.setLayoutParams(lp);

        animLayout.setBackgroundResource(android.R.color.transparent);

        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Reads the shared viewLocation field rather than its Location parameter; the caller passes
     * that same array, so both hold the tapped view's window position.
     */
    private void placeScaledView(ViewGroup viewGroup, View v, int[] Location) {
        int x = viewLocation[0];

        int y = viewLocation[1];

        // A fixed 150 px square, not scaled by screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150,
                150);

        lp.leftMargin = x;
        lp.topMargin = y;

        v.setLayoutParams(lp);

        viewGroup.addView(v);
    }

    /**
     * Cleans the children's descriptions in place, as sortAbilities does for the top-level one,
     * and returns the same object, so the report cached in abilityReports changes too and a later
     * launch of the same ability finds nothing left to strip.
     */
    private AblityReport stripChildDescriptions(AblityReport ablityReport) {
        for (int i = 0; i < ablityReport.getChildren().size(); i++) {
            String des1 = ablityReport.getChildren().get(i).getDescription();
            if (TextUtils.isEmpty(des1)) {
                des1 = "";
            } else {
                des1 = des1.replaceAll("<p>", "").replaceAll("</p>", "");
            }
            ablityReport.getChildren().get(i).setDescription(des1);
        }
        return ablityReport;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used to build views and intents; the tap listeners and launchRunnable rely on it being
        // non-null.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes a launch still waiting in its 600 ms delay so it does not run after activity is
        // cleared.
        handler.removeCallbacks(launchRunnable);
        activity = null;
    }
}
