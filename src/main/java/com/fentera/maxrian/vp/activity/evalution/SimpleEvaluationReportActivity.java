/*
 * Shows an evaluation report. On creation the activity reads its launch extras and asks its
 * presenter to set up and load a report, either by id or by default. The presenter answers through
 * the view callbacks, which install a pager adapter, add page dots and fill in the total and
 * per-ability scores. As the pager scrolls, a yellow indicator slides along the row of gray dots
 * by a dot-to-dot distance measured after layout. Taps on the two close icons and the train button
 * swap the pager panel for the result panel, go to the home screen, or finish with RESULT_OK when
 * launched from course training.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.SimpleEvaluationReport;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.view.pet.EvaluationView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.evaluation.SimpleEvaluationReportPresenter;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;
import com.fentera.maxrian.widget.dialog.MessageDialog;

import java.util.List;

public class SimpleEvaluationReportActivity extends BaseActivity implements View.OnClickListener, EvaluationView {

    /**
     * Read from the "comeFrom" extra; the value "courseTrain" changes both which report is loaded
     * and what the train button does.
     */
    private String comeFrom;
    private int evaluationId;
    @BindView(R.id.vpReport)
    ViewPager vpReport;
    @BindView(R.id.ivCancel)
    ImageView ivCancel;
    @BindView(R.id.ll_point_group)
    LinearLayout llPointGroup;
    /**
     * Pixel distance between the left edges of the first two dots; while it is 0 the indicator
     * never moves.
     */
    private int pointStep;
    @BindView(R.id.view_red_point)
    View viewYellowPoint;
    @BindView(R.id.rlVpContent)
    RelativeLayout rlVpContent;
    @BindView(R.id.ivCancelTwo)
    ImageView ivCancelTwo;
    @BindView(R.id.tvComplexScore)
    TextView tvComplexScore;
    @BindView(R.id.complexScoreDesc)
    TextView complexScoreDesc;
    @BindView(R.id.btStartTrain)
    Button btStartTrain;
    /**
     * 指示点的个数
     */
    private int pointCount;
    @BindView(R.id.llScore)
    LinearLayout llScore;
    @BindView(R.id.rlResultContent)
    RelativeLayout rlResultContent;
    /**
     * Checked before the scroll-time fallback measurement of pointStep.
     */
    private boolean measured = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "测评报告";
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_simple_evaluation_report);
        super.onCreate(savedInstanceState);
        comeFrom = getIntent().getStringExtra("comeFrom");
        evaluationId = getIntent().getIntExtra("evaluationId", 0);
        WindowUtils.setFullScreen(this);
        // -1 means no report id was passed. From course training the evaluationId extra is used
        // instead, and it defaults to 0, not -1. Example: comeFrom "courseTrain" with no
        // evaluationId gives evId 0, so loadReportById(0) is called.
        int evId = getIntent().getIntExtra("evId", -1);
        if ("courseTrain".equals(comeFrom)) {
            evId = evaluationId;
        }
        ((SimpleEvaluationReportPresenter) presenter).onInitView();
        if (evId != -1) {
            ((SimpleEvaluationReportPresenter) presenter).loadReportById(evId);
        } else {
            ((SimpleEvaluationReportPresenter) presenter).loadReport();
        }
        // The same listener is attached again in setEvaluationAdapter once the adapter arrives.
        vpReport.setOnPageChangeListener(pageChangeListener);
        vpReport.setOffscreenPageLimit(1);
        ivCancel.setOnClickListener(this);
        ivCancelTwo.setOnClickListener(this);
        btStartTrain.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return createReportPresenter();
    }

    /**
     * createPresenter delegates here, so this fixes the presenter type the casts in onCreate
     * expect.
     */
    public SimpleEvaluationReportPresenter createReportPresenter() {
        return new SimpleEvaluationReportPresenter();
    }

    @Override
    public void setEvaluationAdapter(PetViewPageAdapter adapter) {
        // While report pages are shown, the pager panel slides in and the result panel is hidden.
        animateLayout(rlVpContent, false, R.anim.anim_translat_in);
        rlResultContent.setVisibility(View.GONE);

        vpReport.setAdapter(adapter);
        vpReport.setOnPageChangeListener(pageChangeListener);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPageDots(int num) {
        pointCount = num;
        int pointSize = 0;
        // Dots are 10dp when the measured screen width is under 600, otherwise 20dp. Each dot
        // after the first gets a left margin equal to the dot size. Example: 20px dots with 20px
        // gaps in a horizontal row put the second dot 40px after the first.
        if (CommonUtils.getScreenWidth(getWindowManager()) < 600) {
            pointSize = CommonUtils.dp2px(this, 10.0F);
        } else {
            pointSize = CommonUtils.dp2px(this, 20.0F);
        }
        for (int i = 0; i < num; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.shape_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            if (i > 0) {
                params.leftMargin = pointSize;
            }
            view.setLayoutParams(params);
            llPointGroup.addView(view);
        }
        // Child left positions exist only after layout, so the step is measured in a global layout
        // callback. The callback removes itself first so it runs once.
        llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.e("TAG", llPointGroup.getChildCount() + "ge");
                // With a single dot, getChildAt(1) is null and pointStep stays 0.
                if (llPointGroup.getChildCount() > 0 && llPointGroup.getChildAt(1) != null) {
                    pointStep = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
                    Log.e("TAGCOUNT", pointStep + "cd");
                }
                Log.e("TAG", pointStep + "cd");
            }
        });
    }

    @Override
    public void showEvaluationReport(SimpleEvaluationReport scoreModel) {
        // The presenter's static hasCertificate flag decides whether the result panel slides in or
        // stays hidden.
        if (!SimpleEvaluationReportPresenter.hasCertificate) {
            rlResultContent.setVisibility(View.VISIBLE);
            animateLayout(rlResultContent, false, R.anim.anim_translat_in);
        } else {
            rlResultContent.setVisibility(View.GONE);
        }
        tvComplexScore.setText(scoreModel.getTotalScore() + "");
        showScoreList(scoreModel.getScoreList());
    }

    private void showScoreList(List<SimpleEvaluationReport.scoreModel> scoreList) {
        LayoutInflater vi = LayoutInflater.from(this);
        // Each non-skipped score adds one inflated row to llScore, in list order.
        for (int i = 0; i < scoreList.size(); i++) {
            /**
             * 分数为-1的项不显示
             */
            if (scoreList.get(i).getScore() != -1) {
                // Inflated without a parent, so layout params are set explicitly before adding.
                View view2 = vi.inflate(R.layout.view_simple_report_score_desc, null);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view2.setLayoutParams(l);
                TextView tvScore = (TextView) view2.findViewById(R.id.tvScore);
                TextView tvAbility = (TextView) view2.findViewById(R.id.tvAbility);
                tvScore.setText(scoreList.get(i).getScore() + "");
                tvAbility.setText(scoreList.get(i).getName());
                llScore.addView(view2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void startActivity2(Class clazz) {
        // Launches the target, then finishes this screen through showError.
        startActivity(new Intent(this, clazz));
        showError();
    }

    @Override
    public void showError() {
        // Every caller of showError ends this activity.
        finish();
    }

    public void onBack(View view) {
        // Same as startActivity2 with the home screen, but without setting needsRefresh.
        startActivity(new Intent(this, HomeActivityTwo.class));
        showError();
    }


    // 根据页面滑动偏移移动指示点
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!measured) {
                // Fallback when the layout callback has not set pointStep yet: the step is
                // measured on the first scroll that finds it still 0.
                if (pointStep == 0 && llPointGroup.getChildCount() > 0 && llPointGroup.getChildAt(1) != null) {
                    pointStep = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
                    measured = false;
                    Log.e("TAGhasCu", pointStep + "cd");
                }
            }
            // Offset from the first dot, equal to the step times the position plus the fraction
            // scrolled. Example: step 40, position 1, offset 0.5 gives 20 + 40 = 60px.
            int leftMargin = (int) (pointStep * positionOffset) + pointStep * position;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewYellowPoint.getLayoutParams();
            params.leftMargin = leftMargin;
            viewYellowPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    /**
     * @param isGone true表示view的可见性由显示，变成隐藏。变为false的话则相反
     */
    private void animateLayout(final RelativeLayout rl, final boolean isGone, int id) {
        Animation loadAnimation = AnimationUtils.loadAnimation(this, id);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!isGone) {
                    rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isGone) {
                    rl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rl.startAnimation(loadAnimation);
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that FastClickChecker reports as too quick after the last one.
        if (FastClickChecker.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ivCancel:
                // Both animations start together: the pager panel slides out while the result
                // panel slides in.
                animateLayout(rlVpContent, true, R.anim.anim_translat_out);
                animateLayout(rlResultContent, false, R.anim.anim_translat_in);
                break;
            case R.id.ivCancelTwo:
                // Sets the home screen's static refresh flag before launching it and finishing
                // here.
                HomeActivityTwo.needsRefresh = true;
                startActivity2(HomeActivityTwo.class);
                break;
            case R.id.btStartTrain:
                /**
                 * 如果从课程训练进入，那么我们将不进入主页面
                 */
                if ("courseTrain".equals(comeFrom)) {
                    // Returns an empty intent with RESULT_OK to the caller instead of opening the
                    // home screen.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    showError();
                } else {
                    HomeActivityTwo.needsRefresh = true;
                    startActivity2(HomeActivityTwo.class);
                }
                break;
        }
    }
}
