/*
 * Shows a student's results for one course type: a pie chart of course counts by grade band, a row
 * of evaluation scores and a radar chart of up to five abilities, with a popup for switching
 * terms. On view creation it binds views, adapts the layout to the course type and requests course
 * statistics. Only after that request succeeds does it request the grade list, so grades load
 * after statistics. The first statistics entry is shown by default. Picking a grade in the popup
 * looks up the statistics entry with the same grade name and redraws all three charts. State
 * shared between these steps is the statistics list, the grade list with its check flags, the
 * selected statistics and the popup flag.
 */
package com.fentera.maxrian.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.train.TermSelectAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.CourseStatisticsJson;
import com.fentera.maxrian.api.json.training.GradeJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.CourseEvaAbility;
import com.fentera.maxrian.model.training.CourseSchedule;
import com.fentera.maxrian.model.training.CourseStatistics;
import com.fentera.maxrian.model.training.EvalScore;
import com.fentera.maxrian.model.training.Grade;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.widget.view.RadarView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseResultFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_course_ability_tag)
    TextView courseAbilityTag;
    @BindView(R.id.rl_course_result_score)
    RelativeLayout courseResultScoreRL;
    @BindView(R.id.ll_course_result_score)
    LinearLayout courseResultScoreLL;
    @BindView(R.id.ll_course_result_example_right)
    LinearLayout exampleRightLL;
    @BindView(R.id.ll_course_result_example_bottom)
    LinearLayout exampleBottomLL;
    /**
     * Found by id in initViews rather than bound. termLayout is set INVISIBLE, keeping its space,
     * whenever there is no term to choose.
     */
    LinearLayout termLayout;
    PieChart pieChart;
    TextView termNameText;
    @BindView(R.id.rv_course_ability)
    RadarView radarView;
    /**
     * Five fixed label slots beside the radar chart, so at most five abilities can be labelled.
     */
    private LinearLayout abilityLayout1, abilityLayout2, abilityLayout3, abilityLayout4, abilityLayout5;
    private TextView tvAbility1Top, tvAbility2Top, tvAbility3Top, tvAbility4Top, tvAbility5Top;
    private TextView tvAbility1Bottom, tvAbility2Bottom, tvAbility3Bottom, tvAbility4Bottom, tvAbility5Bottom;
    private Bundle arguments;
    @BindView(R.id.tv_fg_course_term_arrow)
    ImageView tvFgCourseTermArrow;
    /**
     * Replaced in full by each successful statistics response; findStatisticsForGrade searches it
     * by grade name.
     */
    private List<CourseStatistics> statisticsList = new ArrayList<>();
    /**
     * Records whether the term popup is meant to be open. It is set true before showing and reset
     * by the popup's dismiss listener, and toggleTermPopup reads it to choose between opening and
     * closing.
     */
    private boolean termPopupShowing = false;
    /**
     * Stays null until the first grade response with a non-null result; onClick treats null as a
     * reason to fetch grades before opening the popup.
     */
    private List<Grade> gradeList;
    /**
     * Abilities of the statistics on screen, scored ones first; rebuilt on each showStatistics
     * call.
     */
    private List<CourseEvaAbility> abilityList = new ArrayList<>();
    /**
     * Keyed 1 to 5, so buildAbilityScores puts abilityList position n-1 into slot n.
     */
    private Map<Integer, LinearLayout> abilityLayoutsByIndex = new HashMap<>();
    private Map<Integer, TextView> abilityTopTextsByIndex = new HashMap<>();
    private Map<Integer, TextView> abilityBottomTextsByIndex = new HashMap<>();
    private PopupWindow termPopup;
    /**
     * The statistics entry on screen; updateTermSelection compares its grade name to decide which
     * grade is checked.
     */
    private CourseStatistics selectedStatistics;
    private ListView termListView;
    private TermSelectAdapter termAdapter;

    private Unbinder unbinder;
    /**
     * Read from the arguments with 1 as the default when the key is missing; 3 selects the layout
     * without a score panel and with larger chart text.
     */
    private int courseType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_result, container, false);
        // Binding must come before initViews, which reads bound views such as courseAbilityTag,
        // courseResultScoreRL and radarView.
        unbinder = ButterKnife.bind(this, view);
        arguments = getArguments();
        courseType = arguments.getInt("courseType", 1);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        termLayout = (LinearLayout) view.findViewById(R.id.ll_fg_course_term);
        termNameText = (TextView) view.findViewById(R.id.tv_fg_course_term_name);
        pieChart = (PieChart) view.findViewById(R.id.pc_course_result_progress);
        pieChart.setNoDataText("No Data");
        //initialize radar chart ability item layout(s)
        abilityLayout1 = (LinearLayout) view.findViewById(R.id.ll_ability_1);
        abilityLayout2 = (LinearLayout) view.findViewById(R.id.ll_ability_2);
        abilityLayout3 = (LinearLayout) view.findViewById(R.id.ll_ability_3);
        abilityLayout4 = (LinearLayout) view.findViewById(R.id.ll_ability_4);
        abilityLayout5 = (LinearLayout) view.findViewById(R.id.ll_ability_5);

        tvAbility1Top = (TextView) view.findViewById(R.id.tv_ability_1_top);
        tvAbility2Top = (TextView) view.findViewById(R.id.tv_ability_2_top);
        tvAbility3Top = (TextView) view.findViewById(R.id.tv_ability_3_top);
        tvAbility4Top = (TextView) view.findViewById(R.id.tv_ability_4_top);
        tvAbility5Top = (TextView) view.findViewById(R.id.tv_ability_5_top);

        tvAbility1Bottom = (TextView) view.findViewById(R.id.tv_ability_1_bottom);
        tvAbility2Bottom = (TextView) view.findViewById(R.id.tv_ability_2_bottom);
        tvAbility3Bottom = (TextView) view.findViewById(R.id.tv_ability_3_bottom);
        tvAbility4Bottom = (TextView) view.findViewById(R.id.tv_ability_4_bottom);
        tvAbility5Bottom = (TextView) view.findViewById(R.id.tv_ability_5_bottom);

        //依次添加
        abilityLayoutsByIndex.put(1, abilityLayout1);
        abilityLayoutsByIndex.put(2, abilityLayout2);
        abilityLayoutsByIndex.put(3, abilityLayout3);
        abilityLayoutsByIndex.put(4, abilityLayout4);
        abilityLayoutsByIndex.put(5, abilityLayout5);

        abilityTopTextsByIndex.put(1, tvAbility1Top);
        abilityTopTextsByIndex.put(2, tvAbility2Top);
        abilityTopTextsByIndex.put(3, tvAbility3Top);
        abilityTopTextsByIndex.put(4, tvAbility4Top);
        abilityTopTextsByIndex.put(5, tvAbility5Top);

        abilityBottomTextsByIndex.put(1, tvAbility1Bottom);
        abilityBottomTextsByIndex.put(2, tvAbility2Bottom);
        abilityBottomTextsByIndex.put(3, tvAbility3Bottom);
        abilityBottomTextsByIndex.put(4, tvAbility4Bottom);
        abilityBottomTextsByIndex.put(5, tvAbility5Bottom);

        // Any value other than 2 or 3 gets the same label as 1.
        switch (courseType) {
            case 1:
                courseAbilityTag.setText("语文能力");
                break;
            case 2:
                courseAbilityTag.setText("数学能力");
                break;
            case 3:
                courseAbilityTag.setText("专注能力");
                break;
            default:
                courseAbilityTag.setText("语文能力");
                break;
        }

        //专注能力课程，不展示左侧的评分
        if (courseType == 3) {
            // Hiding the score panel also makes showStatistics skip the evaluation score rows,
            // because it checks this panel's visibility. The freed space goes to a 120dp pie
            // chart, and the example views move below it.
            courseResultScoreRL.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = pieChart.getLayoutParams();
            lp.width = CommonUtils.dip2px(activity, 120);
            lp.height = CommonUtils.dip2px(activity, 120);
            pieChart.setLayoutParams(lp);

            exampleRightLL.setVisibility(View.GONE);
            exampleBottomLL.setVisibility(View.VISIBLE);
        } else {
            // Other types keep the score panel, so the pie shrinks to 85dp and the example views
            // sit to the right.
            courseResultScoreRL.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = pieChart.getLayoutParams();
            lp.width = CommonUtils.dip2px(activity, 85);
            lp.height = CommonUtils.dip2px(activity, 85);
            pieChart.setLayoutParams(lp);
            exampleRightLL.setVisibility(View.VISIBLE);
            exampleBottomLL.setVisibility(View.GONE);
        }

        termLayout.setOnClickListener(this);
        // A non-empty token in the arguments is sent together with the argument user id. Otherwise
        // null and -1 make loadCourseStatistics fall back to the token and user id stored in
        // SharedPrefsHelper.
        if (!TextUtils.isEmpty(arguments.getString("token")))
            loadCourseStatistics(arguments.getString("token"), arguments.getInt("userId", -1), courseType);
        else
            loadCourseStatistics((String) null, -1, courseType);
    }

    /**
     * Starts the statistics request. On success it shows the first term's statistics, or an empty
     * placeholder, and then starts the grade request with the same resolved token, user id and
     * type. On error it only hides the progress dialog and toasts the message, so no grade request
     * follows and gradeList stays null.
     */
    private void loadCourseStatistics(final String token, final int userId, int cType) {
        showProgress();
        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(activity);
        // An empty or null token and a user id of -1 both mean that the stored credentials are
        // used.
        String finalToken = CommonUtils.isNotEmpty(token) ? token : sharedPrefs.getToken();
        final int finalUserId = userId == -1 ? sharedPrefs.getUserId() : userId;
        TrainingRequest trainingRequest = new TrainingRequest(activity);
        // Final copies let the anonymous callback pass the resolved values on to loadGradeList.
        final int finalCType = cType;
        final String finalToken1 = finalToken;
        trainingRequest.courseCenter(finalToken1, finalUserId, cType, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                parseStatistics((CourseStatisticsJson) obj);
            }

            public void parseStatistics(CourseStatisticsJson obj) {
                dismissProgressDialog();
                // A null response or a null result takes the same placeholder path as an empty
                // list.
                if (obj != null && obj.getResult() != null) {
                    statisticsList.clear();
                    statisticsList.addAll(obj.getResult());
                    if (statisticsList.size() > 0) {
                        termLayout.setVisibility(View.VISIBLE);
                        // The first entry becomes the default term.
                        selectedStatistics = statisticsList.get(0);
                        termNameText.setText(selectedStatistics.getGradeName());
                        showStatistics(selectedStatistics);
                    } else {
                        // An empty CourseStatistics with an empty schedule and an empty score list
                        // gives showStatistics non-null parts to read, so the charts still draw
                        // without server data.
                        CourseStatistics css = new CourseStatistics();
                        css.setSchedule(new CourseSchedule());
                        css.setEvalScoreList(new ArrayList<EvalScore>());
                        showStatistics(css);
                        termLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    CourseStatistics css = new CourseStatistics();
                    css.setSchedule(new CourseSchedule());
                    css.setEvalScoreList(new ArrayList<EvalScore>());
                    showStatistics(css);
                    termLayout.setVisibility(View.INVISIBLE);
                }
                // Runs after both branches, so every successful statistics response triggers a
                // grade request. Passing showPop false loads the list without opening the popup.
                loadGradeList(finalToken1, finalUserId, finalCType, false);
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null)
                    TastyToast.makeText(activity, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Fetches the term list for the course type, resolving an empty token and a -1 user id from
     * SharedPrefsHelper the same way loadCourseStatistics does. On success it marks the selected
     * term, and when showPop is true (the click path from onClick) it opens the popup right away.
     * A null response or null result leaves gradeList unchanged.
     */
    private void loadGradeList(String token, int userId, int cType, final boolean showPop) {
        showProgress();
        SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(activity);
        token = CommonUtils.isNotEmpty(token) ? token : sharedPrefs.getToken();
        userId = userId == -1 ? sharedPrefs.getUserId() : userId;
        TrainingRequest trainingRequest = new TrainingRequest(activity);
        trainingRequest.getUserGradeList(token, userId, cType, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                parseGrades((GradeJson) obj);
            }

            public void parseGrades(GradeJson obj) {
                dismissProgressDialog();
                if (obj != null && obj.getResult() != null) {
                    gradeList = obj.getResult();
                    updateTermSelection();
                    if (showPop) toggleTermPopup();
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null)
                    TastyToast.makeText(activity, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Syncs the check flags in gradeList with the term on screen. With no statistics selected yet,
     * the first grade is checked and its name shown. Otherwise a grade is checked only if its name
     * equals the selected grade name: with grades A, B and C and B selected, only B is checked. An
     * empty list hides the term bar.
     */
    private void updateTermSelection() {
        if (gradeList.size() > 0) {
            termLayout.setVisibility(View.VISIBLE);
            if (selectedStatistics == null) {
                gradeList.get(0).setCheck(true);
                termNameText.setText(gradeList.get(0).getName());
            } else {
                for (Grade g : gradeList) {
                    if (selectedStatistics.getGradeName().equals(g.getName())) {
                        g.setCheck(true);
                        termNameText.setText(selectedStatistics.getGradeName());
                    } else {
                        g.setCheck(false);
                    }
                }
            }
        } else {
            termLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws the pie, the score rows and the radar for one statistics entry. Any exception is
     * printed and swallowed, so steps before the failure stay drawn and the steps after it are
     * skipped for this call.
     */
    private void showStatistics(CourseStatistics selectCS) {
        try {
            // The pie centre shows the completed count, or the total when nothing is complete: 5
            // complete of 12 shows 5, and 0 complete of 12 shows 12. A slice gap of 0 is passed.
            setupPieChart(pieChart, 0, selectCS.getSchedule(), selectCS.getSchedule().getComplete() == 0 ? selectCS.getSchedule().getTotal() : selectCS.getSchedule().getComplete());
            if (selectCS.getEvalScoreList() == null) selectCS.setEvalScoreList(new ArrayList<EvalScore>());
            //动态添加评分项目
            courseResultScoreLL.removeAllViews();
            // Old rows are removed first so switching terms does not stack rows. New rows are
            // added only while the score panel is visible, which excludes course type 3.
            if (selectCS.getEvalScoreList().size() > 0 && courseResultScoreRL.getVisibility() == View.VISIBLE)
                showEvalScores(selectCS.getEvalScoreList());
            List<CourseEvaAbility> ceList = selectCS.getCourseEvalAbilityList();
            abilityList.clear();
            //将有分数的能力点坐在前面，没有分数的能力点坐在后面
            if (ceList != null && ceList.size() > 0) {
                // Stable partition: abilities keep their incoming order within each group, and a
                // score of 0 or below counts as unscored. Example: scores 0, 80, 0, 95 become 80,
                // 95, 0, 0.
                List<CourseEvaAbility> hasScoreAbility = new ArrayList<>();
                List<CourseEvaAbility> noScoreAbility = new ArrayList<>();
                for (int i = 0; i < ceList.size(); i++) {
                    if (ceList.get(i).getAbScore() > 0) {
                        hasScoreAbility.add(ceList.get(i));
                    } else {
                        noScoreAbility.add(ceList.get(i));
                    }
                }
                abilityList.addAll(hasScoreAbility);
                abilityList.addAll(noScoreAbility);
            }
            if (abilityList != null && abilityList.size() > 0) {
                radarView.setVisibility(View.VISIBLE);
                // Averages are set as the default layer before the scores; buildAbilityScores also
                // fills and shows the label slots.
                radarView.setDefValue(buildRadarValues());
                radarView.setValueDate(buildAbilityScores());
                radarView.invalidate();
            } else {
                // INVISIBLE keeps the radar's space in the layout, while GONE removes the label
                // slots entirely.
                radarView.setVisibility(View.INVISIBLE);
                for (LinearLayout l : abilityLayoutsByIndex.values()) l.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one inflated row per score in list order, showing the score as text and the score's
     * name. The caller clears the old rows first.
     */
    private void showEvalScores(List<EvalScore> evalScoreList) {
        if (evalScoreList.size() > 0) {
            for (int i = 0; i < evalScoreList.size(); i++) {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_of_course_result_score, null);
                TextView scoreTV = (TextView) v.findViewById(R.id.tv_course_result_score_score);
                TextView nameTV = (TextView) v.findViewById(R.id.tv_course_result_score_name);
                scoreTV.setText(evalScoreList.get(i).getScore() + "");
                nameTV.setText(evalScoreList.get(i).getName());
                courseResultScoreLL.addView(v);
            }
        }
    }

    /**
     * Reads positions 0 to 4 of the sorted abilityList, the order of the scores, so it needs at
     * least five abilities. With fewer, the IndexOutOfBoundsException is swallowed by the catch in
     * showStatistics and the radar values are not updated.
     */
    private List<Integer> buildRadarValues() {
        List<Integer> dataValue = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            dataValue.add(abilityList.get(i).getAbAvg());
        }
        return dataValue;
    }

    /**
     * Fills slot n with ability n-1: the slot is shown, tagged with the ability id, titled with
     * its name and given its raw score. The value sent to the radar is capped at 130, so a score
     * of 150 plots as 130 but its label reads 150. The returned list holds one value per ability,
     * in sorted order.
     */
    private List<Integer> buildAbilityScores() {
        List<Integer> dataValue = new ArrayList<>();
        for (int i = 0; i < abilityList.size(); i++) {
            dataValue.add(abilityList.get(i).getAbScore() > 130 ? 130 : abilityList.get(i).getAbScore());
            abilityLayoutsByIndex.get(i + 1).setVisibility(View.VISIBLE);
            abilityLayoutsByIndex.get(i + 1).setTag(abilityList.get(i).getAbId());
            abilityTopTextsByIndex.get(i + 1).setText(abilityList.get(i).getAbName());
            abilityBottomTextsByIndex.get(i + 1).setText(abilityList.get(i).getAbScore() + "");
        }
        return dataValue;
    }

    /**
     * 设置图表的样式（创建饼图数据）
     *
     * @param pieChart -
     */
    private void setupPieChart(PieChart pieChart, float slice, CourseSchedule cs, int total) {
        // total only feeds the centre text; the slice sizes come from cs in setPieData.
        pieChart.setNoDataText("No Data");
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(1.f, 1.f, 1.f, 1.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.98f);

        pieChart.setCenterText(buildCenterText("" + total));

        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        //半径
        pieChart.setHoleRadius(80f);
        // With the hole at 80 percent of the radius and the translucent ring at 82, the slices
        // form a thin ring around the centre text.
        pieChart.setTransparentCircleRadius(82f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0f);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // Data is set before the animation, so animateY replays the ring over 1400 ms each time
        // statistics are shown.
        setPieData(cs, pieChart, slice);

        //是否显示饼图中的文本
        pieChart.setDrawEntryLabels(false);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // With the legend disabled, its position and spacing settings above have no visible
        // effect.
        l.setEnabled(false);
        //设置是否在饼图中绘制相关说明
        l.setDrawInside(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Builds one slice per positive count in the fixed order excellent, good, pass, fail, each
     * coloured from index 0 to 3 of UiConstants.colorResIds. Zero counts are left out instead of
     * drawn as empty slices. Example: excellent 2, good 0, pass 0 and fail 1 give two slices, 2/3
     * in colour 0 and 1/3 in colour 3.
     */
    private void setPieData(CourseSchedule cs, PieChart mChart, float slice) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        /*If no entry was added, add a placeholder slice with value 1 in the last color*/
        boolean flag = true;
        if (cs.getExcellent() > 0) {
            flag = false;
            entries.add(new PieEntry(cs.getExcellent(), ""));
            colors.add(getResources().getColor(UiConstants.colorResIds[0]));
        }
        if (cs.getGood() > 0) {
            flag = false;
            entries.add(new PieEntry(cs.getGood(), ""));
            colors.add(getResources().getColor(UiConstants.colorResIds[1]));
        }
        if (cs.getPass() > 0) {
            flag = false;
            entries.add(new PieEntry(cs.getPass(), ""));
            colors.add(getResources().getColor(UiConstants.colorResIds[2]));
        }
        if (cs.getFail() > 0) {
            flag = false;
            entries.add(new PieEntry(cs.getFail(), ""));
            colors.add(getResources().getColor(UiConstants.colorResIds[3]));
        }
        if (flag) {
            entries.add(new PieEntry(1, " "));
            colors.add(getResources().getColor(UiConstants.colorResIds[3]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(slice);
        dataSet.setSelectionShift(5f);
        // Values are not drawn, so the percent formatter and value text settings on PieData below
        // do not appear on the chart.
        dataSet.setDrawValues(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Builds the centre text as the number scaled by maxSize, followed by a grey label scaled by
     * minSize. Sizes step with screen width: 720 or more gives 1.8 and 1.2, below 600 gives 1.3
     * and 0.8, and 600 to 719 gives 1.6 and 1.0. Course type 3 scales both up, so 1.8 becomes 2.7
     * and 1.2 becomes 1.56.
     */
    private SpannableString buildCenterText(String total) {
        float maxSize, minSize;
        if (CommonUtils.getScreenWidth(activity.getWindowManager()) >= 720) {
            maxSize = 1.8f;
            minSize = 1.2f;
        } else if (CommonUtils.getScreenWidth(activity.getWindowManager()) < 600) {
            maxSize = 1.3f;
            minSize = 0.8f;
        } else {
            maxSize = 1.6f;
            minSize = 1.0f;
        }
        SpannableString s = new SpannableString(total + "个\n完成课程数");
        if (courseType == 3)
            maxSize *= 1.5f;
        // The total's length is the span boundary: for a count of 12, characters 0 and 1 get the
        // large size, and everything after gets the normal style, grey colour and small size.
        s.setSpan(new RelativeSizeSpan(maxSize), 0, total.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), total.length(), s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), total.length(), s.length(), 0);
        if (courseType == 3)
            minSize *= 1.3f;
        s.setSpan(new RelativeSizeSpan(minSize), total.length(), s.length(), 0);
        return s;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound fields are not to be
        // used after this.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickChecker reports as too quick are ignored.
        if (FastClickChecker.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_fg_course_term:
                // Without a grade list (the grade request failed or has not returned yet), the
                // list is fetched with showPop true so the popup opens once it arrives. Otherwise
                // the popup is toggled directly.
                if (gradeList == null) {
                    if (arguments != null)
                        loadGradeList(arguments.getString("token"), arguments.getInt("userId", -1), courseType, true);
                    else
                        loadGradeList(null, -1, courseType, true);
                } else {
                    toggleTermPopup();
                }
                break;
        }
    }


    /**
     * Opens or closes the term popup based on termPopupShowing. The popup is built on first open,
     * and the flag goes back to false when there are no grades so the next tap tries again. On
     * later opens, a popup still showing is dismissed first. The popup is then shown centred over
     * the activity's first content child, with the window dimmed to half opacity.
     */
    private void toggleTermPopup() {
        if (!termPopupShowing) {
            View rootView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
            termPopupShowing = true;
            if (termPopup == null) {
                createTermPopup();
                if (gradeList != null && gradeList.size() > 0) {
                    termPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                } else
                    termPopupShowing = false;
                // The adapter is created only here, with gradeList as it stands at first creation.
                termAdapter = new TermSelectAdapter(activity, gradeList);
                termListView.setAdapter(termAdapter);
            } else {
                dismissTermPopup();
                if (gradeList != null && gradeList.size() > 0) {
                    termPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                } else
                    termPopupShowing = false;
            }
        } else {
            dismissTermPopup();
        }
    }

    /**
     * Inflates the popup list and wires item clicks. The chosen grade becomes the only checked
     * one, its statistics are looked up by name and shown, and the popup closes, which through the
     * dismiss listener restores full window alpha. The popup is sized 250 by 200 dp.
     */
    private void createTermPopup() {
        View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
        termListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
        termListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Grade grade = (Grade) parent.getItemAtPosition(position);
                termNameText.setText(grade.getName());
                for (Grade grade1 : gradeList) grade1.setCheck(false);
                gradeList.get(position).setCheck(true);
                termAdapter.notifyDataSetChanged();
                selectedStatistics = findStatisticsForGrade(grade);
                showStatistics(selectedStatistics);
                dismissTermPopup();
            }
        });
        setupPopup(pview, CommonUtils.dip2px(activity, 250), CommonUtils.dip2px(activity, 200));
    }

    /**
     * Returns the first statistics entry whose grade name equals the grade's name. When none
     * matches, it returns an empty CourseStatistics with an empty schedule and score list, so
     * showStatistics still has non-null parts to read.
     */
    private CourseStatistics findStatisticsForGrade(Grade grade) {
        CourseStatistics css = null;
        if (statisticsList != null && statisticsList.size() > 0) {
            for (CourseStatistics c : statisticsList) {
                if (c.getGradeName().equals(grade.getName())) {
                    css = c;
                    break;
                }
            }
        }
        if (css == null) {
            css = new CourseStatistics();
            css.setSchedule(new CourseSchedule());
            css.setEvalScoreList(new ArrayList<EvalScore>());
        }
        return css;
    }

    /**
     * 根据传入的popupview创建popup，并传入需要的宽和高
     *
     * @param view   -
     * @param with   -
     * @param height -
     */
    private void setupPopup(View view, int with, int height) {
        // Focusable lets the popup take focus and touches while it is shown. The dismiss listener
        // is the one place that clears termPopupShowing and undims the window, covering
        // dismissTermPopup, item clicks and back-key dismissal.
        termPopup = new PopupWindow(view, with, height, false);
        termPopup.setOutsideTouchable(false);
        termPopup.setFocusable(true);
        termPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
        termPopup.setAnimationStyle(android.R.style.Animation_Toast);
        termPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                termPopupShowing = false;
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Acts only on a popup that exists and is showing, so calling it before creation or while
     * closed does nothing.
     */
    private void dismissTermPopup() {
        if (termPopup != null && termPopup.isShowing()) {
            termPopup.dismiss();
        }
    }

    /**
     * 设置activity的透明度
     *
     * @param bgAlpha -
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 while the popup is open and 1 after
        // it closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
