/*
 * Shows an evaluation report as pages in a ViewPager, with a row of gray dots and a moving marker.
 * onCreate asks EvaluationReportPresenter to load either the report whose evId came in the intent
 * or the default report. The presenter then calls setPetAdapter and addPageDots. addPageDots
 * measures the dot spacing after layout, and the page-change listener uses that spacing to slide
 * the marker as the user swipes.
 */
package com.fentera.maxrian.vp.activity.evalution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.evaluation.EvaluationReportPresenter;
import com.fentera.maxrian.vp.view.pet.PetPagerView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;
import com.fentera.maxrian.widget.dialog.MessageDialog;

public class EvaluationReportActivity extends BaseActivity implements PetPagerView {

    @BindView(R.id.vpReport)
    ViewPager vpReport;
    @BindView(R.id.btBack)
    Button btBack;
    @BindView(R.id.ll_point_group)
    LinearLayout llPointGroup;
    @BindView(R.id.view_red_point)
    View viewYellowPoint;
    private int pageCount;//页数
    private int dotSpacing;//小圆点间距


    public EvaluationReportPresenter newPresenter() {
        return new EvaluationReportPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "测评报告";
        setContentView(R.layout.activity_evaluation_report);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);

        Intent intent = getIntent();
        // -1 means no evId extra was passed, which selects loadReport instead of loadReportById.
        int evId = intent.getIntExtra("evId", -1);
        ((EvaluationReportPresenter) presenter).onInitView();
        if (evId != -1) {
            ((EvaluationReportPresenter) presenter).loadReportById(evId);
        } else {
            ((EvaluationReportPresenter) presenter).loadReport();
        }
        vpReport.setOnPageChangeListener(pageChangeListener);
        vpReport.setOffscreenPageLimit(1);
    }

    @Override
    public void setPetAdapter(PetViewPageAdapter adapter) {
        vpReport.setAdapter(adapter);
        vpReport.setOnPageChangeListener(pageChangeListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dot size and gap both equal margin: 10dp when getScreenWidth reports below 600, and 20dp
     * otherwise. Every dot after the first gets a left margin equal to its width. The spacing is
     * read from the laid-out views, and the listener removes itself so it runs only once. With
     * fewer than two dots, getChildAt(1) is null, dotSpacing stays 0, and the marker never moves.
     */
    @Override
    public void addPageDots(int num) {

            pageCount = num;
            int margin;

            if (CommonUtils.getScreenWidth(getWindowManager()) < 600) {
                margin = CommonUtils.dp2px(this, 10.0F);
            } else {
                margin = CommonUtils.dp2px(this, 20.0F);
            }
            for (int i = 0; i < num; i++) {
                View v = new View(this);
                v.setBackgroundResource(R.drawable.shape_point_gray);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
                if (i > 0) {
                    params.leftMargin = margin;
                }
                v.setLayoutParams(params);
                llPointGroup.addView(v);
            }


            llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (llPointGroup.getChildCount() > 0 && llPointGroup.getChildAt(1) != null) {
                        dotSpacing = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
                    }
                }
            });

    }

    /**
     * This is a field initializer, so the listener already exists when onCreate attaches it. The
     * marker's left margin is dotSpacing times the scroll position. With spacing 60, position 1
     * and offset 0.5, it is 30 + 60 = 90 pixels, halfway between the second and third dots.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int len = (int) (dotSpacing * positionOffset) + position * dotSpacing;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewYellowPoint.getLayoutParams();
            params.leftMargin = len;
            viewYellowPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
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
    public void startActivity2(Class activity) {

    }

    @Override
    public void showError() {
        finish();
    }

    /**
     * Back always goes to HomeActivityTwo and closes the report, rather than returning to
     * whichever screen opened it.
     */
    public void onBack(View view) {
        startActivity(new Intent(this, HomeActivityTwo.class));
        finish();
    }
}
