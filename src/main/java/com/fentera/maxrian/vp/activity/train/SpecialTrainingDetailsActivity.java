/*
 * Shows the details of one lesson in a special training course. A list of lessons sits on the
 * left, and the right side shows the selected lesson's title, number, description, content grids
 * and a start button. onCreate asks the presenter for the lessons of the current term. showLessons
 * then picks a lesson and asks for its details, and showTrainDetails paints them. The start button
 * and the content grids send the user to purchase, evaluation, lesson-training or browser screens.
 * Results from those screens come back through onActivityResult, which reloads the lessons or the
 * details. The presenter holds the loaded lessons and detail, and this activity keeps the selected
 * index and lesson id in step with them.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.train.SpecialTrainContentAdapter;
import com.fentera.maxrian.adapter.train.SpecialTrainLessonAdapter;
import com.fentera.maxrian.callback.ItemClickListener;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.model.training.Lesson;
import com.fentera.maxrian.model.training.SpecialContentDetails;
import com.fentera.maxrian.model.training.SpecialTrainDetails;
import com.fentera.maxrian.model.training.SpecialTrainStartData;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.fentera.maxrian.vp.training.SpecialTrainPresenter;
import com.fentera.maxrian.vp.view.train.LessonView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.MyGrideView;

import java.util.ArrayList;
import java.util.List;

public class SpecialTrainingDetailsActivity extends BaseActivity implements LessonView {

    @BindView(R.id.rl_special_train_top)
    RelativeLayout rlSpecialTrainTop;
    @BindView(R.id.ll_special_train_term_select)
    LinearLayout llSpecialTrainTermSelect;
    @BindView(R.id.rv_special_train_lesson_left)
    RecyclerView rvSpecialTrainLeft;
    @BindView(R.id.sv_special_train_content)
    ScrollView trainContentSV;
    @BindView(R.id.iv_special_train_back)
    ImageView ivSpecialTrainBack;
    @BindView(R.id.vi_special_train_line1)
    View viSpecialTrainLine1;
    @BindView(R.id.iv_special_train_lesson_more)
    ImageView lessonMore;
    @BindView(R.id.tv_special_train_term)
    TextView tvSpecialTrainTerm;
    @BindView(R.id.tv_special_train_course)
    TextView tvSpecialTrainCourse;
    @BindView(R.id.tv_special_train_title)
    TextView tvSpecialTrainTitle;
    @BindView(R.id.tv_special_train_hour)
    TextView tvSpecialTrainHour;
    @BindView(R.id.tv_special_train_intro)
    TextView tvSpecialTrainIntro;
    @BindView(R.id.ll_train_detail_basic_ability)
    LinearLayout basicAbilityLL;
    @BindView(R.id.mgv_special_train_content1)
    MyGrideView mgvSpecialTrainContent1;
    @BindView(R.id.ll_train_detail_course_train)
    LinearLayout courseTrainLL;
    @BindView(R.id.mgv_special_train_content2)
    MyGrideView mgvSpecialTrainContent2;
    @BindView(R.id.iv_special_train_lock)
    ImageView ivSpecialTrainLock;
    @BindView(R.id.ll_special_train_start)
    LinearLayout llSpecialTrainStart;
    @BindView(R.id.tv_special_train_start)
    TextView tvSpecialTrainStart;
    @BindView(R.id.iv_special_train_state1)
    ImageView ivSpecialTrainState1;
    @BindView(R.id.iv_special_train_state2)
    ImageView ivSpecialTrainState2;
    /**
     * Term passed in by the caller or returned from term selection; its table ids pick which
     * lessons are loaded.
     */
    private Grade grade;
    /**
     * Both stay 0 when no grade was passed in, so the first load then asks for userTableId 0.
     */
    private int userTableId, tableId;
    private int courseId;
    private int courseType;
    /**
     * Id of the lesson to select after a lesson load; showTrainDetails updates it, so a later
     * reload returns to the same lesson.
     */
    private int currentLessonId;
    /**
     * Position of the selected lesson in the lesson list; it indexes presenter.getLessons() in the
     * click and result handlers.
     */
    private int selectedLessonIndex;
    private SpecialTrainLessonAdapter lessonAdapter;
    private SpecialTrainContentAdapter contentAdapter;
    private SpecialTrainContentAdapter contentAdapter2;
    /**
     * These are compile-time constants, which lets updateStateIcons use them as switch case
     * labels; 0 means no icon.
     */
    private final int stateLocked = 1;
    private final int stateUnfinished = 2;
    private final int stateFinished = 3;
    private final int stateEvaluation = 4;

    @Override
    public SpecialTrainPresenter createPresenter() {
        return new SpecialTrainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before tvSpecialTrainTerm and
        // rvSpecialTrainLeft are touched a few lines below.
        setContentView(R.layout.special_training_details);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);

        grade = (Grade) getIntent().getSerializableExtra("grade");
        // A missing grade is replaced by an empty Grade so grade.getName() below and in the unlock
        // click does not hit null, while the table ids keep their default 0.
        if (grade == null) {
            grade = new Grade();
        } else {
            tableId = grade.getTableId();
            userTableId = grade.getUserTableId();
        }
        courseId = getIntent().getIntExtra("courseId", 0);
        // Defaults are courseType 1 and currentLessonId 0; a lesson id of 0 makes showLessons
        // select the first lesson.
        courseType = getIntent().getIntExtra("courseType", 1);
        currentLessonId = getIntent().getIntExtra("currentLessonId", 0);
        tvSpecialTrainTerm.setText(grade.getName());
        rvSpecialTrainLeft.setLayoutManager(new LinearLayoutManager(this));
        ((SpecialTrainPresenter) presenter).loadLessons(userTableId);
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
    public void startActivity2(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    public void showError() {
        // Any load error closes the screen instead of leaving it half filled.
        finish();
    }

    /**
     * Sets the start button's look, text, state icons and click action from the lesson's lock and
     * progress values. A lesson is locked when tableStatus is 0 and lessonFree is 0. It is open
     * when tableStatus is above 0, or when it is 0 and lessonFree is 1. Any other pair, such as a
     * negative tableStatus, matches neither branch and leaves the button as it was. The click
     * listeners capture the operator, lessonStatus and url passed here.
     */
    public void updateStartButton(final int operator, int tableStatus, int lessonFree, final int lessonStatus, final String url) {
        if (tableStatus == 0 && lessonFree == 0) {
            ivSpecialTrainLock.setVisibility(View.VISIBLE);
            llSpecialTrainStart.setBackgroundResource(R.drawable.shape_of_view_gray_corner20);
            updateStateIcons(stateLocked);
            tvSpecialTrainStart.setTextColor(getResources().getColor(R.color.color_white));
            // courseType 3 gets a different unlock label; every other type gets the second label.
            if (courseType == 3) {
                tvSpecialTrainStart.setText("解锁本阶段");
            } else {
                tvSpecialTrainStart.setText("解锁本学期");
            }
            llSpecialTrainStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickChecker.isFastClick()) {
                        Intent intent = new Intent(activity, PurchaseActivity.class);
                        intent.putExtra("comeFrom", "UnLockTerm");
                        intent.putExtra("gradeName", grade.getName());
                        intent.putExtra("std", ((SpecialTrainPresenter) presenter).getDetail());
                        // Request code 4 brings the user back to onActivityResult, which reloads
                        // the selected lesson's details after the unlock.
                        startActivityForResult(intent, 4);
                    }
                }
            });
        } else if ((tableStatus == 0 && lessonFree == 1) || tableStatus > 0) {
            ivSpecialTrainLock.setVisibility(View.GONE);
            llSpecialTrainStart.setBackgroundResource(R.drawable.shape_of_view_blue_corner20);
            tvSpecialTrainStart.setTextColor(getResources().getColor(R.color.color_white));

            // lessonStatus 0 or 1 means not yet done, 2 shows the finished icon and 3 shows both
            // finished icons. Any other value shows no state icon and leaves the text unchanged.
            switch (lessonStatus) {
                case 0:
                case 1:
                    // Operators 1 and 2 share the training label, 4 gets the evaluation label, and
                    // anything else shows N/A.
                    if (operator == 1 || operator == 2) {
                        tvSpecialTrainStart.setText("开始训练");
                    } else if (operator == 4) {
                        tvSpecialTrainStart.setText("开始测评");
                    } else {
                        tvSpecialTrainStart.setText("N/A");
                    }
                    updateStateIcons(stateUnfinished);
                    break;
                case 2:
                    llSpecialTrainStart.setBackgroundResource(R.drawable.shape_of_view_blue_border_corner20);
                    tvSpecialTrainStart.setTextColor(getResources().getColor(R.color.cl_button_blue));
                    // In cases 2 and 3, operators other than 5, 6 and 7 keep whatever text the
                    // button had before.
                    if (operator == 5 || operator == 6) {
                        tvSpecialTrainStart.setText("已完成");
                    } else if (operator == 7) {
                        // Operator 7 shows one label while no report url exists yet and another
                        // once it does.
                        if (TextUtils.isEmpty(url)) {
                            tvSpecialTrainStart.setText("报告生成中");
                        } else {
                            tvSpecialTrainStart.setText("下载报告");
                        }
                    }
                    updateStateIcons(stateFinished);
                    break;
                case 3:
                    llSpecialTrainStart.setBackgroundResource(R.drawable.shape_of_view_blue_border_corner20);
                    tvSpecialTrainStart.setTextColor(getResources().getColor(R.color.cl_button_blue));
                    if (operator == 5 || operator == 6) {
                        tvSpecialTrainStart.setText("已完成");
                    } else if (operator == 7) {
                        if (TextUtils.isEmpty(url)) {
                            tvSpecialTrainStart.setText("报告生成中");
                        } else {
                            tvSpecialTrainStart.setText("下载报告");
                        }
                    }
                    updateStateIcons(stateEvaluation);
                    break;
                default:
                    updateStateIcons(0);
                    break;
            }

            llSpecialTrainStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickChecker.isFastClick()) {
                        if (((SpecialTrainPresenter) presenter).getDetail() != null) {
                            // The action comes from the presenter's current detail, not from the
                            // operator passed in. If getDetail() is null or it has no current
                            // operator, the click does nothing.
                            final SpecialTrainStartData stsd = ((SpecialTrainPresenter) presenter).getDetail().getCurrentOperator();
                            switch (lessonStatus) {
                                case 0:
                                case 1:
                                    if (stsd != null) {
                                        startLesson(stsd);
                                    }
                                    break;
                                case 2:
                                case 3:
                                    // A finished lesson only reacts to operator 7 with a non-empty
                                    // url, which it opens in a browser; every other finished case
                                    // ignores the click.
                                    if (operator == 7 && stsd != null) {
                                        if (!TextUtils.isEmpty(url)) {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Uri contentUrl = Uri.parse(url);
                                                intent.setData(contentUrl);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the user on according to the start record's operator. Operator 4 opens the evaluation
     * screen with request code 3. Operators 1 and 2 open the lesson training screen with request
     * code 2, and both build the same bundle. Any other operator does nothing. Both request codes
     * make onActivityResult reload the lessons.
     */
    public void startLesson(SpecialTrainStartData result) {
        switch (result.getOperator()) {
            case 4:
                Intent evalIntent = new Intent(activity, EvaluationActivity.class);
                Bundle evalParams = new Bundle();
                // The evaluation extras are put straight on the intent. The training screens get
                // theirs wrapped in a single "params" bundle.
                evalParams.putSerializable("evaluation", result.getEvalSubject());
                evalParams.putString("comeFrom", "courseTrain");
                evalParams.putInt("evaluationId", result.getEvalSubject().getEvaluationId());
                evalParams.putInt("subjectId", result.getSubjectId());
                evalIntent.putExtras(evalParams);
                startActivityForResult(evalIntent, 3);
                break;
            case 1:
                Intent intent = new Intent(activity, LessonTrainingActivity.class);
                Bundle params = new Bundle();
                // Lesson id and name come from the presenter's current detail, so that detail must
                // already be loaded for the shown lesson.
                params.putInt("lessonId", ((SpecialTrainPresenter) presenter).getDetail().getLessonId());
                params.putString("url", result.getUrl());
                params.putInt("operator", result.getOperator());
                params.putInt("subjectId", result.getSubjectId());
                params.putString("lessonName", ((SpecialTrainPresenter) presenter).getDetail().getLessonName());
                params.putString("gameName", result.getName());
                intent.putExtra("params", params);
                startActivityForResult(intent, 2);
                break;
            case 2:
                Intent intent2 = new Intent(activity, LessonTrainingActivity.class);
                Bundle params2 = new Bundle();
                params2.putInt("lessonId", ((SpecialTrainPresenter) presenter).getDetail().getLessonId());
                params2.putString("url", result.getUrl());
                params2.putInt("operator", result.getOperator());
                params2.putInt("subjectId", result.getSubjectId());
                params2.putString("lessonName", ((SpecialTrainPresenter) presenter).getDetail().getLessonName());
                params2.putString("gameName", result.getName());
                intent2.putExtra("params", params2);
                startActivityForResult(intent2, 2);
                break;

        }
    }

    /**
     * Both icons are hidden first, so each call starts clean. Only stateEvaluation shows the
     * second icon, and 0 or any unknown value leaves both hidden.
     */
    public void updateStateIcons(int state) {
        ivSpecialTrainState1.setVisibility(View.GONE);
        ivSpecialTrainState2.setVisibility(View.GONE);
        switch (state) {
            case stateLocked:
                ivSpecialTrainState1.setVisibility(View.VISIBLE);
                ivSpecialTrainState1.setImageResource(R.mipmap.icon_of_course_locked);
                break;
            case stateUnfinished:
                ivSpecialTrainState1.setVisibility(View.VISIBLE);
                ivSpecialTrainState1.setImageResource(R.mipmap.icon_of_course_unfinished);
                break;
            case stateFinished:
                ivSpecialTrainState1.setVisibility(View.VISIBLE);
                ivSpecialTrainState1.setImageResource(R.mipmap.icon_of_course_finished1);
                break;
            case stateEvaluation:
                ivSpecialTrainState1.setVisibility(View.VISIBLE);
                ivSpecialTrainState1.setImageResource(R.mipmap.icon_of_course_finished1);
                ivSpecialTrainState2.setVisibility(View.VISIBLE);
                ivSpecialTrainState2.setImageResource(R.mipmap.icon_of_course_finished2);
                break;
        }
    }

    @OnClick(R.id.ll_special_train_term_select)
    public void termSelect(View v) {
        if (!FastClickChecker.isFastClick()) {
            ((SpecialTrainPresenter) presenter).openTermSelect();
        }
    }

    /**
     * Scrolls the lesson list down by its own visible height, which moves one page; it stops at
     * the end of the list.
     */
    @OnClick(R.id.iv_special_train_lesson_more)
    public void lessonMore(View v) {
        rvSpecialTrainLeft.scrollBy(0, rvSpecialTrainLeft.getHeight());
    }


    /**
     * Every screen the presenter opens for a result gets the bundle under "params", plus this
     * screen's origin tag, course id, course type and system table id.
     */
    @Override
    public void navigateForResult(Class activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("params", bundle);
        intent.putExtra("comeFrom", "trainDetail");
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("systemTableId", tableId);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Marks which lesson starts selected, binds the list and loads that lesson's details. With a
     * currentLessonId above 0, the matching lesson is selected. If none matches, nothing is
     * selected, selectedLessonIndex keeps its old value and no details load. An empty list also
     * loads nothing.
     */
    @Override
    public void showLessons(final List<Lesson> lessonList) {
        Lesson firstSelected = null;
        if (lessonList.size() > 0) {
            if (currentLessonId > 0) {
                for (int idx = 0; idx < lessonList.size(); idx++) {
                    Lesson lesson = lessonList.get(idx);
                    if (lesson.getId() == currentLessonId) {
                        selectedLessonIndex = idx;
                        lesson.setSelected(1);
                        firstSelected = lesson;
                        break;
                    }
                }
            } else {
                selectedLessonIndex = 0;
                lessonList.get(0).setSelected(1);
                firstSelected = lessonList.get(0);
            }
        }
        lessonAdapter = new SpecialTrainLessonAdapter(this, lessonList);
        rvSpecialTrainLeft.setAdapter(lessonAdapter);
        // For example, a match at index 7 scrolls the list so row 7 is visible without a tap.
        rvSpecialTrainLeft.scrollToPosition(selectedLessonIndex);

        lessonAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (!FastClickChecker.isFastClick()) {
                    // Tapping the lesson already selected does not reload it. The orientation flag
                    // sent is 0 in portrait and 1 in any other orientation.
                    if (selectedLessonIndex != position) {
                        ((SpecialTrainPresenter) presenter).loadLessonIntroduce(position, lessonList.get(position).getId(), CommonUtils.getScreenOrientation(activity.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
                    }
                }
            }
        });

        if (firstSelected != null) {
            ((SpecialTrainPresenter) presenter).loadLessonIntroduce(selectedLessonIndex, firstSelected.getId(), CommonUtils.getScreenOrientation(activity.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
        }

    }

    @Override
    public void showTrainDetails(SpecialTrainDetails std, int lessonId, int pos) {
        this.selectedLessonIndex = pos;
        this.currentLessonId = lessonId;
        // Clears every selection flag before setting the one at pos, so exactly one row is marked
        // when pos is in range.
        for (int idx = 0; idx < ((SpecialTrainPresenter) presenter).getLessons().size(); idx++) {
            ((SpecialTrainPresenter) presenter).getLessons().get(idx).setSelected(0);
        }
        ((SpecialTrainPresenter) presenter).getLessons().get(pos).setSelected(1);
        lessonAdapter.notifyDataSetChanged();


        tvSpecialTrainTitle.setText(std.getLessonName());
        // The lesson sequence is turned into Chinese numerals by CommonUtils and wrapped in the
        // ordinal prefix and suffix.
        tvSpecialTrainHour.setText("第" + CommonUtils.toChineseNumber(std.getLessonSequence()) + "课");
        tvSpecialTrainIntro.setText(std.getDescription());
        // The current operator decides the button text and action below.
        int operator = std.getCurrentOperator().getOperator();

        updateStartButton(
                operator, std.getTableStatus(),
                std.getLessonFree(), std.getLessonStatus(),
                std.getCurrentOperator().getUrl()
        );

        showContent(std.getContents());
        // For an evaluation lesson, each subject listed as already submitted is handed to the
        // presenter to save; a null or empty array saves nothing.
        if (operator == 4) {
            String[] ss = std.getCurrentOperator().getSubmittedSubject();
            if (ss != null && ss.length > 0) {
                for (String subject : ss) {
                    ((SpecialTrainPresenter) presenter).saveEvaluationResult(subject);
                }
            }
        }

    }

    /**
     * Splits the lesson contents by type into three lists and picks one of five layouts for the
     * two grids. Types 1 and 2 are the basic and course-training groups, and type 4 is the course
     * group. Any other type is dropped. The list order within each group is kept.
     */
    private void showContent(List<SpecialContentDetails> trainContentList) {
        List<SpecialContentDetails> basicList = new ArrayList<>();
        List<SpecialContentDetails> courseTrainList = new ArrayList<>();
        List<SpecialContentDetails> courseList = new ArrayList<>();

        boolean hasCourse = false;

        if (trainContentList != null && trainContentList.size() > 0) {
            for (SpecialContentDetails scd : trainContentList) {
                switch (scd.getType()) {
                    case 1:
                        basicList.add(scd);
                        // continue moves to the next content item, which here has the same effect
                        // as break.
                        continue;
                    case 2:
                        courseTrainList.add(scd);
                        continue;
                    case 4:
                        courseList.add(scd);
                        hasCourse = true;
                        continue;
                }
            }
        }

        // Any single type-4 item wins. Types 1 and 2 are then not shown at all, and grid one shows
        // only the type-4 items in two columns. The two headers become INVISIBLE rather than GONE,
        // so their space stays.
        if (hasCourse) {
            /*隐藏两个标题*/
            basicAbilityLL.setVisibility(View.INVISIBLE);
            courseTrainLL.setVisibility(View.INVISIBLE);
            /*合并两列并加载第三列*/
            mgvSpecialTrainContent1.setNumColumns(2);
            contentAdapter = new SpecialTrainContentAdapter(activity, R.layout.item_of_special_train_content, courseList);
            mgvSpecialTrainContent1.setAdapter(contentAdapter);
            mgvSpecialTrainContent1.setVisibility(View.VISIBLE);
            mgvSpecialTrainContent1.setOnItemClickListener(contentItemClickListener);
            /*第二列隐藏*/
            mgvSpecialTrainContent2.setVisibility(View.GONE);
            mgvSpecialTrainContent2.setOnItemClickListener(null);
        } else {
            // With both groups present, each grid shows one group in a single column under its own
            // header. With only one group, that group gets two columns and the other grid and
            // header are gone.
            if (basicList.size() > 0 && courseTrainList.size() > 0) {//两个都有
                basicAbilityLL.setVisibility(View.VISIBLE);
                mgvSpecialTrainContent1.setNumColumns(1);
                contentAdapter = new SpecialTrainContentAdapter(activity, R.layout.item_of_special_train_content, basicList);
                mgvSpecialTrainContent1.setAdapter(contentAdapter);
                mgvSpecialTrainContent1.setOnItemClickListener(contentItemClickListener);
                mgvSpecialTrainContent1.setVisibility(View.VISIBLE);
                courseTrainLL.setVisibility(View.VISIBLE);
                mgvSpecialTrainContent2.setNumColumns(1);
                contentAdapter2 = new SpecialTrainContentAdapter(activity, R.layout.item_of_special_train_content, courseTrainList);
                mgvSpecialTrainContent2.setAdapter(contentAdapter2);
                mgvSpecialTrainContent2.setOnItemClickListener(contentItemClickListener);
                mgvSpecialTrainContent2.setVisibility(View.VISIBLE);
            } else if (basicList.size() > 0 && courseTrainList.size() == 0) {//仅基本能力有
                basicAbilityLL.setVisibility(View.VISIBLE);
                mgvSpecialTrainContent1.setNumColumns(2);
                contentAdapter = new SpecialTrainContentAdapter(activity, R.layout.item_of_special_train_content, basicList);
                mgvSpecialTrainContent1.setAdapter(contentAdapter);
                mgvSpecialTrainContent1.setOnItemClickListener(contentItemClickListener);
                mgvSpecialTrainContent1.setVisibility(View.VISIBLE);
                courseTrainLL.setVisibility(View.GONE);
                /*第二列隐藏*/
                mgvSpecialTrainContent2.setVisibility(View.GONE);
                mgvSpecialTrainContent2.setOnItemClickListener(null);
            } else if (basicList.size() == 0 && courseTrainList.size() > 0) {//仅课程训练有
                basicAbilityLL.setVisibility(View.GONE);
                mgvSpecialTrainContent1.setVisibility(View.GONE);
                mgvSpecialTrainContent1.setOnItemClickListener(null);
                courseTrainLL.setVisibility(View.VISIBLE);
                mgvSpecialTrainContent2.setNumColumns(2);
                contentAdapter2 = new SpecialTrainContentAdapter(activity, R.layout.item_of_special_train_content, courseTrainList);
                mgvSpecialTrainContent2.setAdapter(contentAdapter2);
                mgvSpecialTrainContent2.setOnItemClickListener(contentItemClickListener);
                mgvSpecialTrainContent2.setVisibility(View.VISIBLE);
            } else {
                basicAbilityLL.setVisibility(View.GONE);
                mgvSpecialTrainContent1.setVisibility(View.GONE);
                mgvSpecialTrainContent1.setOnItemClickListener(null);

                courseTrainLL.setVisibility(View.GONE);
                mgvSpecialTrainContent2.setVisibility(View.GONE);
                mgvSpecialTrainContent2.setOnItemClickListener(null);
            }
        }

        // Scrolls back to the top so a newly selected lesson does not open at the previous scroll
        // position.
        trainContentSV.scrollTo(0, 0);
    }

    @Override
    public void showStartData(SpecialTrainStartData stsd) {
        if (stsd != null) {
            startLesson(stsd);
        }
    }

    /**
     * Handles taps on items in either content grid. This is a field initializer, so it is set when
     * the activity is constructed, before showContent hands it to the grids.
     */
    AdapterView.OnItemClickListener contentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (!FastClickChecker.isFastClick()) {
                    SpecialContentDetails scd = (SpecialContentDetails) parent.getItemAtPosition(position);
                    if (scd != null) {
                        // Only type 1 and 2 items start training, and only while unfinished. For
                        // example, complete 3 and count 5 goes on, but 5 of 5 stops here.
                        if ((scd.getType() == 1 || scd.getType() == 2)) {
                            if (scd.getComplete() < scd.getCount()) {
                                /*
                                * 在下列情况下不跳转
                                *
                                * userTerm.status=0&&lesson.Free=0
                                *
                                * lesson.lstatus=2
                                *
                                * */
                                int tableStatus = ((SpecialTrainPresenter) presenter).getDetail().getTableStatus();
                                int lessonFree = ((SpecialTrainPresenter) presenter).getDetail().getLessonFree();

                                // The same open rule as updateStartButton applies, and the lesson
                                // must also be unfinished (status 0 or 1). The request then sends
                                // the selected lesson's id, the item's group and the orientation
                                // flag.
                                if ((tableStatus == 0 && lessonFree == 1) || tableStatus > 0) {
                                    int lessonStatus = ((SpecialTrainPresenter) presenter).getDetail().getLessonStatus();
                                    if (lessonStatus == 0 || lessonStatus == 1) {
                                        showDefaultLoading();
                                        ((SpecialTrainPresenter) presenter).startCustomTraining(((SpecialTrainPresenter) presenter).getLessons().get(selectedLessonIndex).getId(), scd.getGroup(), CommonUtils.getScreenOrientation(activity.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null presenter detail or an out-of-range
                // selectedLessonIndex, is caught here and the tap does nothing.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored even when it is RESULT_OK.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                // Request 1 carries a new term. The grade field is overwritten before the null
                // check, so a result without a grade leaves it null and skips the reload. With a
                // grade, the term label, table ids and lesson id are replaced and that term's
                // lessons load.
                if (requestCode == 1) {
                    grade = (Grade) data.getSerializableExtra("grade");
                    currentLessonId = data.getIntExtra("currentLessonId", 0);
                    if (grade != null) {
                        tvSpecialTrainTerm.setText(grade.getName());
                        tableId = grade.getTableId();
                        userTableId = grade.getUserTableId();
                        ((SpecialTrainPresenter) presenter).loadLessons(userTableId);
                    }
                } else if (requestCode == 2) {
                    ((SpecialTrainPresenter) presenter).loadLessons(userTableId);
                } else if (requestCode == 3) {
                    ((SpecialTrainPresenter) presenter).loadLessons(userTableId);
                } else if (requestCode == 4) {/*学期解锁后刷新*/
                    ((SpecialTrainPresenter) presenter).loadLessonIntroduce(
                            selectedLessonIndex,
                            ((SpecialTrainPresenter) presenter).getLessons().get(selectedLessonIndex).getId(),
                            CommonUtils.getScreenOrientation(activity.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1
                    );
                }
            }
        }
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The static refresh flag is set before leaving, so it is set on both the back key and the
        // back icon.
        HomeActivityTwo.needsRefresh = true;
        super.onBackPressed();
    }
}
