/*
 * Lets the user pick a term (grade) for a course and then loads that term's lesson table. onCreate
 * reads courseId, courseType, systemTableId and comeFrom from the intent and asks CoursePresenter
 * to load grades. The presenter calls back showLessonIndex, which picks the preselected grade and,
 * when courseType is 3, draws a numbered strip of periods in place of the dropdown. The dropdown
 * is a PopupWindow built on first open; its list clicks update selectedGrade and the check flags
 * on the presenter's grade list. Confirm asks the presenter for the chosen grade's lesson table,
 * and showLessonTable then opens the details screen, returns a result, or just closes, depending
 * on comeFrom.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.train.TermSelectAdapter;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.LessonTableSimple;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.CoursePresenter;
import com.fentera.maxrian.vp.view.train.LessonTableView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

/**
 * 选择学期界面
 */
public class TermSelectActivity extends BaseActivity implements LessonTableView {

    @BindView(R.id.iv_term_select_cancel)
    ImageView ivTermSelectCancel;
    @BindView(R.id.tv_term_select_title)
    TextView tvTermSelectTitle;
    @BindView(R.id.iv_term_select_arrow)
    ImageView ivTermSelectArrow;
    @BindView(R.id.tv_term_select_text)
    TextView tvTermSelectText;
    @BindView(R.id.rl_term_select_gt)
    RelativeLayout rlTermSelectGT;
    @BindView(R.id.vi_term_select_line1)
    View termLine1;
    @BindView(R.id.bt_term_select_confirm)
    Button btTermSelectConfirm;
    @BindView(R.id.arl_term_select_content)
    RelativeLayout arlTermSelectContent;
    @BindView(R.id.hsv_term_select_period)
    HorizontalScrollView hsvSelectPeriod;

    /**
     * Null until the dropdown is first opened; selectTerm builds it lazily, together with
     * termListView and termAdapter.
     */
    private PopupWindow termPopup;
    private ListView termListView;
    private TermSelectAdapter termAdapter;

    //重点课程学段容器
    @BindView(R.id.ll_term_select_period)
    LinearLayout llSelectPeriod;


    /**
     * 标识自己是否已经显示
     */
    private boolean termPopupShown = false;
    /**
     * Written by showLessonIndex or a list click, always together with the term text, so confirm
     * treats a non-empty text as proof that this is set before dereferencing it.
     */
    private Grade selectedGrade;//选中的学期
    private int courseType;//课程类型
    private int courseId;//课程ID
    /**
     * Zero, the intent default, means no preselection; a positive value is matched against each
     * grade's table id.
     */
    private int systemTableId;//已选课表ID

    /**
     * "homePage" and "trainDetail" choose what showLessonTable does; any other value, including
     * null, only closes the screen.
     */
    private String comeFrom;//启动来源

    //创建presenter
    public CoursePresenter newPresenter() {
        return new CoursePresenter();
    }

    @Override
    public BasePresenter createPresenter() {

        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class runs with the content view in
        // place; the bound views are used a few lines below.
        setContentView(R.layout.activity_term_select);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        getIntent().getBundleExtra("params");
        //启动方式
        comeFrom = getIntent().getStringExtra("comeFrom");
        // Defaults when the extras are absent: courseId 0, courseType 1, systemTableId 0.
        courseId = getIntent().getIntExtra("courseId", 0);
        courseType = getIntent().getIntExtra("courseType", 1);
        systemTableId = getIntent().getIntExtra("systemTableId", 0);
        // courseType 3 hides the dropdown header and shows the horizontal period strip; any other
        // value does the reverse.
        if (courseType == 3) {
            tvTermSelectTitle.setText("当前阶段");
            rlTermSelectGT.setVisibility(View.GONE);
            hsvSelectPeriod.setVisibility(View.VISIBLE);
        } else {
            tvTermSelectTitle.setText("选择学期");
            rlTermSelectGT.setVisibility(View.VISIBLE);
            hsvSelectPeriod.setVisibility(View.GONE);
        }
        //加载已选课表
        ((CoursePresenter) presenter).loadGrades(courseId, courseType);

    }

    /**
     * 显示当前课表的 已选学期
     */
    @Override
    public void showLessonIndex(int courseType) {
        // Picks the initial grade: a match on systemTableId if one is given and found, else the
        // first grade, which is also marked checked. For table ids 5, 7, 9 and systemTableId 7,
        // the second grade is selected; for systemTableId 4, no grade matches, so the first one is
        // used. A null or empty list leaves nothing selected, and confirm then stops on the empty
        // text.
        List<Grade> grades = ((CoursePresenter) presenter).getGrades();
        if (grades != null && grades.size() > 0) {
            if (systemTableId > 0) {
                Grade grade = findGradeByTableId(((CoursePresenter) presenter).getGrades());
                //没有找到已选课表
                if (grade == null) {
                    ((CoursePresenter) presenter).getGrades().get(0).setCheck(true);
                    selectedGrade = ((CoursePresenter) presenter).getGrades().get(0);
                } else {
                    selectedGrade = grade;
                }
            } else {
                ((CoursePresenter) presenter).getGrades().get(0).setCheck(true);
                selectedGrade = ((CoursePresenter) presenter).getGrades().get(0);
            }
            tvTermSelectText.setText(selectedGrade.getName());


            // This courseType is the method parameter from the caller, which shadows the field
            // read in onCreate.
            if (courseType == 3) {

                // Clears the strip first so that a repeated callback rebuilds it instead of
                // appending a second copy.
                llSelectPeriod.removeAllViews();
                llSelectPeriod.invalidate();

                List<Grade> list1 = ((CoursePresenter) presenter).getGrades();

                // A single period gets no connector stubs on either side.
                if (list1.size() == 1) {
                    View v1 = LayoutInflater.from(activity).inflate(R.layout.view_of_focus_period1, null);
                    TextView periodTextTV = v1.findViewById(R.id.tv_focus_period_text);
                    View left1V = v1.findViewById(R.id.vi_focus_period_left1);
                    View left2V = v1.findViewById(R.id.vi_focus_period_left2);
                    View right1V = v1.findViewById(R.id.vi_focus_period_right1);
                    View right2V = v1.findViewById(R.id.vi_focus_period_right2);
                    TextView periodNameTV = v1.findViewById(R.id.tv_focus_period_name);

                    left1V.setVisibility(View.GONE);
                    left2V.setVisibility(View.GONE);
                    right1V.setVisibility(View.GONE);
                    right2V.setVisibility(View.GONE);

                    periodNameTV.setText(list1.get(0).getName());
                    // Status 1 gets a yellow round badge with the number, 2 gets the finished icon
                    // with no number and a white name, and 0 or any other value gets no badge
                    // background and shows the number.
                    switch (list1.get(0).getStatus()) {
                        case 1:
                            periodTextTV.setBackgroundResource(R.drawable.shape_of_view_yellow_corner100);
                            periodTextTV.setText("1");
                            periodNameTV.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                        case 2://已结束
                            periodTextTV.setBackgroundResource(R.mipmap.icon_of_focus_period_finished);
                            periodTextTV.setText("");
                            periodNameTV.setTextColor(getResources().getColor(R.color.color_white));
                            break;
                        case 0:
                        default:
                            periodTextTV.setBackground(null);
                            periodTextTV.setText("1");
                            periodNameTV.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                    }
                    llSelectPeriod.addView(v1);
                } else if (list1.size() == 2) {
                    View v1 = LayoutInflater.from(activity).inflate(R.layout.view_of_focus_period1, null);
                    TextView periodTextTV = v1.findViewById(R.id.tv_focus_period_text);
                    View left1V = v1.findViewById(R.id.vi_focus_period_left1);
                    View left2V = v1.findViewById(R.id.vi_focus_period_left2);
                    View right1V = v1.findViewById(R.id.vi_focus_period_right1);
                    View right2V = v1.findViewById(R.id.vi_focus_period_right2);
                    TextView periodNameTV = v1.findViewById(R.id.tv_focus_period_name);

                    left1V.setVisibility(View.GONE);
                    left2V.setVisibility(View.GONE);
                    right1V.setVisibility(View.VISIBLE);
                    right2V.setVisibility(View.GONE);

                    periodNameTV.setText(list1.get(0).getName());
                    switch (list1.get(0).getStatus()) {
                        case 1:
                            periodTextTV.setBackgroundResource(R.drawable.shape_of_view_yellow_corner100);
                            periodTextTV.setText("1");
                            periodNameTV.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                        case 2://已结束
                            periodTextTV.setBackgroundResource(R.mipmap.icon_of_focus_period_finished);
                            periodTextTV.setText("");
                            periodNameTV.setTextColor(getResources().getColor(R.color.color_white));
                            break;
                        case 0:
                        default:
                            periodTextTV.setBackground(null);
                            periodTextTV.setText("1");
                            periodNameTV.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                    }
                    llSelectPeriod.addView(v1);

                    View v2 = LayoutInflater.from(activity).inflate(R.layout.view_of_focus_period1, null);
                    TextView periodTextTV2 = v2.findViewById(R.id.tv_focus_period_text);
                    View left1V2 = v2.findViewById(R.id.vi_focus_period_left1);
                    View left2V2 = v2.findViewById(R.id.vi_focus_period_left2);
                    View right1V2 = v2.findViewById(R.id.vi_focus_period_right1);
                    View right2V2 = v2.findViewById(R.id.vi_focus_period_right2);
                    TextView periodNameTV2 = v2.findViewById(R.id.tv_focus_period_name);


                    left1V2.setVisibility(View.VISIBLE);
                    left2V2.setVisibility(View.GONE);
                    right1V2.setVisibility(View.GONE);
                    right2V2.setVisibility(View.GONE);

                    periodNameTV2.setText(list1.get(1).getName());
                    switch (list1.get(1).getStatus()) {
                        case 1:
                            // This also changes the first item's connectors after it was added to
                            // the strip; that works because v1 is still the same live view.
                            right1V.setVisibility(View.VISIBLE);
                            right2V.setVisibility(View.VISIBLE);
                            left1V2.setVisibility(View.VISIBLE);
                            left2V2.setVisibility(View.VISIBLE);
                            periodTextTV2.setBackgroundResource(R.drawable.shape_of_view_yellow_corner100);
                            periodTextTV2.setText("2");
                            periodNameTV2.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                        case 2://已结束
                            right1V.setVisibility(View.VISIBLE);
                            right2V.setVisibility(View.VISIBLE);
                            left1V2.setVisibility(View.VISIBLE);
                            left2V2.setVisibility(View.VISIBLE);
                            periodTextTV2.setBackgroundResource(R.mipmap.icon_of_focus_period_finished);
                            periodTextTV2.setText("");
                            periodNameTV2.setTextColor(getResources().getColor(R.color.color_white));
                            break;
                        case 0:
                        default:
                            periodTextTV2.setBackground(null);
                            periodTextTV2.setText("2");
                            periodNameTV2.setTextColor(getResources().getColor(R.color.translucent_white));
                            break;
                    }
                    llSelectPeriod.addView(v2);
                } else {
                    // Three or more periods share one rule: each link between i and i+1 shows its
                    // outer halves always and its inner halves only when item i+1 has status 1 or
                    // 2.
                    for (int i = 0; i < list1.size(); i++) {
                        View v1 = LayoutInflater.from(activity).inflate(R.layout.view_of_focus_period1, null);
                        TextView periodTextTV = v1.findViewById(R.id.tv_focus_period_text);
                        View left1V = v1.findViewById(R.id.vi_focus_period_left1);
                        View left2V = v1.findViewById(R.id.vi_focus_period_left2);
                        View right1V = v1.findViewById(R.id.vi_focus_period_right1);
                        View right2V = v1.findViewById(R.id.vi_focus_period_right2);
                        TextView periodNameTV = v1.findViewById(R.id.tv_focus_period_name);

                        left1V.setVisibility(View.GONE);
                        left2V.setVisibility(View.GONE);
                        right1V.setVisibility(View.GONE);
                        right2V.setVisibility(View.GONE);

                        // For statuses 2, 1, 0: item 0 shows right1 and right2 because item 1 has
                        // status 1; item 1 shows left1 and left2 because of its own status, and
                        // right1 only; item 2 shows left1 only.
                        if (i == 0) {
                            right1V.setVisibility(View.VISIBLE);
                            // Reading i+1 is in range because this branch is reached only with at
                            // least three items.
                            if (list1.get(i + 1).getStatus() == 1 || list1.get(i + 1).getStatus() == 2)
                                right2V.setVisibility(View.VISIBLE);
                        } else if (i == list1.size() - 1) {
                            left1V.setVisibility(View.VISIBLE);
                            if (list1.get(i).getStatus() == 1 || list1.get(i).getStatus() == 2)
                                left2V.setVisibility(View.VISIBLE);
                        } else {
                            left1V.setVisibility(View.VISIBLE);
                            if (list1.get(i).getStatus() == 1 || list1.get(i).getStatus() == 2)
                                left2V.setVisibility(View.VISIBLE);

                            right1V.setVisibility(View.VISIBLE);
                            if (list1.get(i + 1).getStatus() == 1 || list1.get(i + 1).getStatus() == 2)
                                right2V.setVisibility(View.VISIBLE);
                        }

                        periodNameTV.setText(list1.get(i).getName());
                        switch (list1.get(i).getStatus()) {
                            case 1:
                                periodTextTV.setBackgroundResource(R.drawable.shape_of_view_yellow_corner100);
                                // Badges are numbered from 1, so the third period shows "3".
                                periodTextTV.setText((i + 1) + "");
                                periodNameTV.setTextColor(getResources().getColor(R.color.color_white));
                                break;
                            case 2://已结束
                                periodTextTV.setBackgroundResource(R.mipmap.icon_of_focus_period_finished);
                                periodTextTV.setText("");
                                periodNameTV.setTextColor(getResources().getColor(R.color.color_white));
                                break;
                            case 0:
                            default:
                                periodTextTV.setBackground(null);
                                periodTextTV.setText((i + 1) + "");
                                periodNameTV.setTextColor(getResources().getColor(R.color.translucent_white));
                                break;
                        }
                        llSelectPeriod.addView(v1);
                    }
                }
            }
        }
    }

    /**
     * Called after confirm's loadLessonTable. Both forwarding branches copy the table ids into
     * selectedGrade before packing it into the intent.
     */
    @Override
    public void showLessonTable(LessonTableSimple lts, int systemTableId) {
        //从首页进入的
        if ("homePage".equals(comeFrom)) {
            // Opened from the home page: starts the details screen with the course and chosen
            // grade, then closes this screen.
            Intent intent = new Intent(activity, SpecialTrainingDetailsActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseType", courseType);
            selectedGrade.setTableId(systemTableId);
            selectedGrade.setUserTableId(lts.getId());
            intent.putExtra("grade", selectedGrade);
            intent.putExtra("currentLessonId", lts.getCurrentLessonId());
            startActivity(intent);
            showError();
        } else if ("trainDetail".equals(comeFrom)) {//从专项详情进入的
            Intent intent = new Intent(TermSelectActivity.this, SpecialTrainingDetailsActivity.class);
            selectedGrade.setTableId(systemTableId);
            selectedGrade.setUserTableId(lts.getId());
            intent.putExtra("grade", selectedGrade);
            intent.putExtra("currentLessonId", lts.getCurrentLessonId());
            setResult(RESULT_OK, intent);
            showError();
        } else {
            showError();
        }
    }


    /**
     * Returns the first grade whose table id equals systemTableId and marks it checked as a side
     * effect; returns null for a null or empty list or when no grade matches.
     */
    private Grade findGradeByTableId(List<Grade> gradeList) {
        Grade ugrade = null;
        if (gradeList != null && gradeList.size() > 0) {
            for (Grade grade : gradeList) {
                if (grade.getTableId() == systemTableId) {
                    ugrade = grade;
                    grade.setCheck(true);
                    break;
                }
            }
        }
        return ugrade;
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showError() {
        finish();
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
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }


    @OnClick(R.id.iv_term_select_cancel)
    public void close(View v) {
        showError();
    }

    /**
     * 确定
     */

    @OnClick(R.id.bt_term_select_confirm)
    public void confirm(View v) {
        // Rapid repeat taps are ignored so the lesson table is not requested twice.
        if (FastClickChecker.isFastClick()) {
            return;
        }

        // An empty term text means no grade was selected, either because there were no grades or
        // because none has been chosen yet.
        String selectedTerm = tvTermSelectText.getText().toString().trim();
        if (TextUtils.isEmpty(selectedTerm)) {
            if (courseType != 3) {
                // In period mode (courseType 3) the term header is hidden, so the press returns
                // silently without a toast.
                TastyToast.makeText(activity, "没有学期可选", 0, 4);
            }
            return;
        }

        ((CoursePresenter) presenter).loadLessonTable(selectedGrade.getTableId());
    }

    /**
     * 选择学期
     */
    @OnClick(R.id.rl_term_select_gt)
    public void selectTerm() {
        // Toggles the dropdown: header arrow, rounded background and divider switch to the open
        // style, and the popup's dismiss listener switches them back.
        if (!termPopupShown) {
            termPopupShown = true;
            ivTermSelectArrow.setImageResource(R.mipmap.icon_of_arrow_up);
            rlTermSelectGT.setBackgroundResource(R.drawable.shape_of_view_white_top_corner10);
            termLine1.setVisibility(View.VISIBLE);
            // Built on first open, from a click, so the header and content sizes used for the
            // popup are already measured; the adapter is attached to the presenter's own grade
            // list.
            if (termPopup == null) {
                initPopup();
                termPopup.showAsDropDown(rlTermSelectGT, 0, 0);
                termAdapter = new TermSelectAdapter(activity, ((CoursePresenter) presenter).getGrades());
                termListView.setAdapter(termAdapter);
            } else {
                // Guarded by isShowing, so this does nothing when the popup is already hidden.
                dismissPopup();
                termPopup.showAsDropDown(rlTermSelectGT, 0, 0);
            }
        } else {
            // Closing goes through the dismiss listener, which resets termPopupShown and the
            // header style.
            dismissPopup();
        }

    }

    //初始化popupWindow
    private void initPopup() {
        // Inflated without a parent, since the popup window hosts this view.
        View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
        termListView = pview.findViewById(R.id.lv_pop_of_select_term);
        termListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every grade is unchecked, then only the clicked position is
                // checked. This relies on the adapter's positions matching the presenter's grade
                // list, which holds because the adapter was built from that list.
                selectedGrade = (Grade) parent.getItemAtPosition(position);
                tvTermSelectText.setText(selectedGrade.getName());
                for (Grade su : ((CoursePresenter) presenter).getGrades()) {
                    su.setCheck(false);
                }
                ((CoursePresenter) presenter).getGrades().get(position).setCheck(true);
                termAdapter.notifyDataSetChanged();
                dismissPopup();
            }
        });

        // The cast requires the confirm button to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btTermSelectConfirm.getLayoutParams();

        // The popup is as wide as the header and fills the space down to the confirm button's
        // bottom margin: content height 1200, header bottom 300 and margin 40 give 860 px.
        createPopupWindow(pview, rlTermSelectGT.getWidth(), arlTermSelectContent.getHeight() - rlTermSelectGT.getBottom() - lp.bottomMargin);

    }

    private void createPopupWindow(View view, int with, int height) {
        termPopup = new PopupWindow(view, with, height, false);
        termPopup.setOutsideTouchable(false);
        // Focusable so that the popup takes the key events and the back key closes it, which also
        // runs the dismiss listener.
        termPopup.setFocusable(true);
        termPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_bottom_corner10));
        termPopup.setAnimationStyle(android.R.style.Animation_Toast);
        termPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, by code or by the back key, so the flag and the header
                // styling always return to the closed state.
                termPopupShown = false;
                ivTermSelectArrow.setImageResource(R.mipmap.icon_of_arrow_down);
                rlTermSelectGT.setBackgroundResource(R.drawable.shape_of_view_white_corner10);
                termLine1.setVisibility(View.GONE);
            }
        });

    }

    private void dismissPopup() {
        if (termPopup != null && termPopup.isShowing()) {
            termPopup.dismiss();
        }
    }

}
