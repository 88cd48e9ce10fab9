/*
 * Shows an evaluation result screen with two tabs: the latest report, with total score, radar
 * chart and per-ability score buttons, and a trend line chart over a chosen cycle. bindViews wires
 * both radio groups and starts loading the latest report. Each request callback hides the progress
 * dialog and then either fills the views or shows the no-data page. A report response must go
 * through showTotalScore before showReport, because processAbilities, run from the former,
 * rebuilds abilityList and abilityMap, which the latter reads. Tapping a chart point loads that
 * evaluation's report and switches back to the report page, and token and user id come from the
 * fragment arguments, else from stored preferences.
 */
package com.fentera.maxrian.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.EvaResultChartJson;
import com.fentera.maxrian.api.json.evaluation.EvaluationReportJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.EvaResultChartModel;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.LineChartHelper;
import com.fentera.maxrian.vp.activity.report.AttentionReportActivity;
import com.fentera.maxrian.widget.view.RadarView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views and ability data are kept in fields because the request callbacks, both radio listeners,
 * the score click handler and the chart click handler all read and write them.
 */
@Deprecated
public class EvaResultFragment extends BaseFragment {
    private TextView totalScoreText;
    private TextView memoryScoreText;
    private TextView thinkScoreText;
    private TextView reactionScoreText;
    private TextView controlScoreText;
    private TextView attentionScoreText;

    private RadioButton htRadio;
    private RadioButton psRadio;
    private RadioGroup proScheduleGroup;

    /**
     * Page one shows the report and page two the trend chart; pageNoneDataLayout takes their place
     * when there is nothing to show.
     */
    private RelativeLayout pageOneLayout;
    private RelativeLayout pageTwoLayout;

    private TextView scheduleTwoText;
    private RelativeLayout pageNoneDataLayout;
    private RelativeLayout noChartDataLayout;

    private RadarView radarView;
    private TextView reportDescText;
    private TextView evaTimesText;
    private RelativeLayout abilityScoreLayout;
    private TextView noneDataText;
    private Bundle arguments;
    /**
     * Cycle codes sent to getChartData; indexes 0 to 3 go with the month, quarter, half-year and
     * year buttons, in that order.
     */
    private int[] cycles = {1, 2, 3, 4};
    private RadioGroup cycleGroup;
    private RadioButton monthRadio;
    private RadioButton quarterRadio;
    private RadioButton halfYearRadio;
    private RadioButton yearRadio;
    /**
     * Ability reports keyed by ability id, replaced by each processed report; the score buttons
     * and their click handler look abilities up here.
     */
    private Map<Integer, AblityReport> abilityMap;
    /**
     * Abilities of the current report, those with a positive score first; buildChartValues and
     * buildAverageValues walk it in this order.
     */
    private List<AblityReport> abilityList = new ArrayList<>();
    /**
     * Radar icon and label slots keyed 1 to 5. A slot's key is the position in abilityList it
     * shows, not an ability id, and the map's size caps how many abilities reach the radar.
     */
    private Map<Integer, ImageView> abilityIcons = new HashMap<>();
    private Map<Integer, TextView> abilityLabels = new HashMap<>();
    private Map<Integer, View.OnClickListener> abilityClickListeners = new HashMap<>();
    private LineChart lineChart;
    private LineChartHelper chartRenderer;
    private TextView evTimeText;
    private TextView evDescText;
    /**
     * Evaluation id of the last chart point picked, or -1 until one is picked; passed on as evaID
     * when an ability's detail screen opens.
     */
    private int currentEvaluationId = -1;

    /**
     * Cleared when a chart point is picked or its report fails to load, and set again by
     * showReport. The report tab reloads the latest report only while this is true; otherwise it
     * shows the no-data page.
     */
    private boolean isLatestReport = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eva_result, container, false);
        // Kept for the listeners and may be null, in which case every load passes null and -1 and
        // so falls back to the stored credentials.
        arguments = getArguments();
        bindViews(view);
        return view;
    }

    private void bindViews(final View view) {
        radarView = (RadarView) view.findViewById(R.id.report_radar_view);
        psRadio = (RadioButton) view.findViewById(R.id.rbPS);
        htRadio = (RadioButton) view.findViewById(R.id.rbHT);
        pageOneLayout = (RelativeLayout) view.findViewById(R.id.pageOne);
        // All three pages start hidden; a load callback decides which one to show.
        pageOneLayout.setVisibility(View.GONE);
        pageTwoLayout = (RelativeLayout) view.findViewById(R.id.pageTwo);
        pageTwoLayout.setVisibility(View.GONE);
        evDescText = (TextView) view.findViewById(R.id.evDesc);
        evTimeText = (TextView) view.findViewById(R.id.evTime);
        pageNoneDataLayout = (RelativeLayout) view.findViewById(R.id.pageNoneData);
        pageNoneDataLayout.setVisibility(View.GONE);
        noChartDataLayout = (RelativeLayout) view.findViewById(R.id.noEvChartDataRl);
        noneDataText = (TextView) view.findViewById(R.id.tv_eva_none_data_text);
        noneDataText.setText("暂无测评结果，快去参加训练吧~");
        scheduleTwoText = (TextView) view.findViewById(R.id.tv_schedule_two_text);
        scheduleTwoText.setText("暂无测评成绩");
        proScheduleGroup = (RadioGroup) view.findViewById(R.id.rgProSchedule);
        lineChart = (LineChart) view.findViewById(R.id.evChart);
        reportDescText = (TextView) view.findViewById(R.id.reportDesc);
        evaTimesText = (TextView) view.findViewById(R.id.tvEvaTimes);
        abilityScoreLayout = (RelativeLayout) view.findViewById(R.id.rlAbScore);
        totalScoreText = (TextView) view.findViewById(R.id.tvScoreTotal);
        memoryScoreText = (TextView) view.findViewById(R.id.tvScoreMemory);
        thinkScoreText = (TextView) view.findViewById(R.id.tvScoreThink);
        reactionScoreText = (TextView) view.findViewById(R.id.tvScoreReaction);
        controlScoreText = (TextView) view.findViewById(R.id.tvScoreControl);
        attentionScoreText = (TextView) view.findViewById(R.id.tvScoreAttention);
        yearRadio = (RadioButton) view.findViewById(R.id.rbYear);
        halfYearRadio = (RadioButton) view.findViewById(R.id.rbHalfYear);
        quarterRadio = (RadioButton) view.findViewById(R.id.rbQuarter);
        monthRadio = (RadioButton) view.findViewById(R.id.rbMonth);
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

        // buildChartValues later sets each slot's icon and label from the ability at that position
        // in abilityList, whichever view the slot holds here.
        abilityIcons.put(4, ivMemory);
        abilityIcons.put(1, ivAttention);
        abilityIcons.put(5, ivReaction);
        abilityIcons.put(3, ivThink);
        abilityIcons.put(2, ivControl);

        abilityLabels.put(4, tvMemory);
        abilityLabels.put(1, tvAttention);
        abilityLabels.put(5, tvReaction);
        abilityLabels.put(3, tvThink);
        abilityLabels.put(2, tvControl);

        // Switches between the report tab (rbPS) and the trend tab (rbHT); the handler also runs
        // when code checks one of these buttons, as the chart click handler does.
        proScheduleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbPS:
                        psRadio.setChecked(true);
                        // All pages are hidden first, so only the outcome of the load or the
                        // no-data page ends up visible.
                        pageOneLayout.setVisibility(View.GONE);
                        pageTwoLayout.setVisibility(View.GONE);
                        pageNoneDataLayout.setVisibility(View.GONE);
                        //加载最近一次测评结果
                        if (isLatestReport) {

                            if (arguments == null) {
                                loadRecentReport(null, -1);
                            } else {
                                loadRecentReport(arguments.getString("token"), arguments.getInt("userId"));
                            }
                        } else {
                            // Reached after a picked report failed to load, or while it is still
                            // loading, since isLatestReport is false in both cases.
                            pageNoneDataLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rbHT:
                        htRadio.setChecked(true);
                        pageOneLayout.setVisibility(View.GONE);
                        pageTwoLayout.setVisibility(View.VISIBLE);
                        pageNoneDataLayout.setVisibility(View.GONE);
                        // The trend tab always opens on the month cycle, cycles[0].
                        monthRadio.setChecked(true);
                        //加载测评走势图
                        if (arguments == null) {
                            loadChart(cycles[0], null, -1);
                        } else {
                            loadChart(cycles[0], arguments.getString("token"), arguments.getInt("userId"));
                        }
                        break;
                }
            }
        });


        // Each cycle button reloads the chart with its cycle code; the four cases differ only in
        // the index into cycles.
        cycleGroup = (RadioGroup) view.findViewById(R.id.seekBar);
        //按钮点击事件
        cycleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbMonth:
                        monthRadio.setChecked(true);
                        if (arguments == null) {
                            loadChart(cycles[0], null, -1);
                        } else {
                            loadChart(cycles[0], arguments.getString("token"), arguments.getInt("userId"));
                        }

                        break;
                    case R.id.rbQuarter:
                        quarterRadio.setChecked(true);
                        if (arguments == null) {
                            loadChart(cycles[1], null, -1);
                        } else {
                            loadChart(cycles[1], arguments.getString("token"), arguments.getInt("userId"));
                        }
                        break;
                    case R.id.rbHalfYear:
                        halfYearRadio.setChecked(true);
                        if (arguments == null) {
                            loadChart(cycles[2], null, -1);
                        } else {
                            loadChart(cycles[2], arguments.getString("token"), arguments.getInt("userId"));
                        }
                        break;
                    case R.id.rbYear:
                        yearRadio.setChecked(true);

                        if (arguments == null) {
                            loadChart(cycles[3], null, -1);
                        } else {
                            loadChart(cycles[3], arguments.getString("token"), arguments.getInt("userId"));
                        }
                        break;
                }
            }
        });

        //初始加载最近一次测评报告.
        if (arguments == null) {
            // Runs on every view creation, so the report tab is filled without any tab change.
            loadRecentReport(null, -1);
        } else {
            loadRecentReport(arguments.getString("token"), arguments.getInt("userId"));
        }

    }

    private void showReport(EvaluationReport reportData) {
        // getTime is divided by 1000 and passed as a string, so a value of 1234567 becomes "1234";
        // formatTimestamp therefore receives whole seconds.
        evaTimesText.setText("测试时间：" + DateUtils.formatTimestamp((reportData.getTime() / 1000) + "", "yyyy-MM-dd HH:mm:ss"));
        // The fraction from getPercent is multiplied by 100 for display, so 0.5 shows as 50.0.
        reportDescText.setText("你的大脑能力击败了全国" + reportData.getPercent() * 100.0f + "%的同龄人");
        // The radar is redrawn only for a non-empty ability list; otherwise it keeps its previous
        // values.
        if (abilityList != null && abilityList.size() > 0) {
            //雷达图显示
            radarView.setDefValue(buildAverageValues());
            radarView.setValueDate(buildChartValues());
            radarView.invalidate();
        }

        if (abilityMap != null && abilityMap.size() > 0) {
            // Each id passed must be a key in abilityMap, because showAbilityScore reads that
            // entry's score.
            showAbilityScore(memoryScoreText, 1);
            showAbilityScore(thinkScoreText, 4);
            showAbilityScore(reactionScoreText, 3);
            showAbilityScore(attentionScoreText, 2);
            showAbilityScore(controlScoreText, 5);
        }
        // Marks a report as shown, so the report tab may again reload the latest one.
        isLatestReport = true;
        // Made visible only here; each report load hides it first, so old scores are not seen
        // during the request.
        abilityScoreLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Colors and labels one score button for ability id i, with i - 1 as the index into the
     * UiConstants tables: for i = 1 it reads colorHexes[0] and abilityNames[0] and shows the name,
     * four spaces and the score. The button's background must be a GradientDrawable.
     */
    private void showAbilityScore(TextView tv, int i) {

        GradientDrawable gd = (GradientDrawable) tv.getBackground();
        gd.setColor(Color.parseColor(UiConstants.colorHexes[i - 1]));
        tv.setText(UiConstants.abilityNames[i - 1] + "    " + abilityMap.get(i).getScore());
        setAbilityClick(tv);
    }

    private void setAbilityClick(TextView textView) {

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ability is looked up by the clicked view's tag, which must hold an integer
                // id, not by the id given to showAbilityScore.
                AblityReport singAbility = abilityMap.get(Integer.parseInt(v.getTag().toString()));
                //判断 该ability是否有二级ability能力。
                if (singAbility.getChildren() != null && singAbility.getChildren().size() >= 3) {
                    Intent intent = new Intent(activity, AttentionReportActivity.class);
                    intent.putExtra("singAbility", singAbility);
                    // The fragment arguments travel along so the detail screen sees the same token
                    // and user id.
                    if (arguments != null) {
                        intent.putExtras(arguments);
                    }
                    if (currentEvaluationId != -1) {
                        intent.putExtra("evaID", currentEvaluationId);
                    }
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Fills the radar series and, in the same loop, the icon and label slots: position i in
     * abilityList goes to slot i + 1, and the loop stops once every slot is used, so at most five
     * values come out. Scores above 130 are capped, so 142 gives 130. Icon and name are looked up
     * by ability id minus one, so id 3 reads abilityPic2Icons[2].
     */
    private List<Integer> buildChartValues() {
        List<Integer> dataValue = new ArrayList<>();
        for (int i = 0; i < abilityList.size(); i++) {
            if (i + 1 > abilityIcons.size()) {
                break;
            }
            dataValue.add(abilityList.get(i).getScore() > 130 ? 130 : abilityList.get(i).getScore());
            abilityIcons.get(i + 1).setImageResource(UiConstants.abilityPic2Icons[abilityList.get(i).getId() - 1]);
            abilityLabels.get(i + 1).setText(UiConstants.abilityNames[abilityList.get(i).getId() - 1]);
        }
        return dataValue;
    }

    /**
     * The average series follows abilityList, the order and count of the chart values.
     */
    private List<Integer> buildAverageValues() {
        List<Integer> dataValue = new ArrayList<>();
        // Uses the same stop rule as buildChartValues, so both radar series have the same length.
        for (int i = 0; i < abilityList.size() && i + 1 <= abilityIcons.size(); i++) {
            dataValue.add(abilityList.get(i).getAvg());
        }

        return dataValue;
    }

    /**
     * Does nothing; this fragment starts its loads from bindViews.
     */
    @Override
    public void loadData() {

    }

    private void showChart(final EvaResultChartModel evaModel) {
        try {
            // With no model or no items, only the no-chart layout is shown and the old chart text
            // stays.
            if (evaModel == null || evaModel.getItems() == null || evaModel.getItems().size() <= 0) {
                noChartDataLayout.setVisibility(View.VISIBLE);
                return;
            }
            noChartDataLayout.setVisibility(View.GONE);
            // The text uses the last item; the increase is appended only when above zero, so an
            // increase of 0 or less shows the score alone.
            if (evaModel.getLast().getIncreament() <= 0) {
                evDescText.setText("综合测评成绩" + evaModel.getLast().getScore());
            } else {
                evDescText.setText("综合测评成绩" + evaModel.getLast().getScore() + ",比上次+" + evaModel.getLast().getIncreament() + "分");
            }
            // Creation time is divided by 1000 as in showReport, but only the date part is shown.
            evTimeText.setText("测评时间：" + DateUtils.formatTimestamp((evaModel.getLast().getCreateTime() / 1000) + "", "yyyy-MM-dd"));
            //折线图
            chartRenderer = new LineChartHelper(lineChart, activity.getBaseContext(), evaModel.getItems(), CommonUtils.getScreenDpi(activity.getWindowManager()));
            chartRenderer.configure();
            chartRenderer.setClickListener(new LineChartHelper.OnPointClickListener() {
                @Override
                public void onPointClick(int index) {
                    // A negative index means no point was hit and is ignored.
                    if (index >= 0) {
                        // Cleared before psRadio is checked below; see the note there.
                        isLatestReport = false;

                        if (arguments == null) {
                            loadReport(evaModel.getItems().get(index).getEvaluationId(), null, -1);
                        } else {
                            loadReport(evaModel.getItems().get(index).getEvaluationId(), arguments.getString("token"), arguments.getInt("userId"));
                        }

                        // If this changes the checked button, the schedule listener runs with
                        // isLatestReport already false and shows the no-data page rather than
                        // reloading the latest report; the next three lines then show page one
                        // instead.
                        psRadio.setChecked(true);
                        pageOneLayout.setVisibility(View.VISIBLE);
                        pageTwoLayout.setVisibility(View.GONE);
                        pageNoneDataLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while filling the chart is only logged, leaving the views as far as
            // they got.
            e.printStackTrace();
        }
    }

    /**
     * Besides the total score, rebuilds abilityList and abilityMap via processAbilities when the
     * report has abilities; with an empty list both keep the previous report's contents.
     */
    private void showTotalScore(EvaluationReport reportData) {
        totalScoreText.setText("综合成绩   " + reportData.getScore());
        if (reportData.getAbilityReportList() != null && reportData.getAbilityReportList().size() > 0) {
            processAbilities(reportData.getAbilityReportList());
        }
    }

    /**
     * Loads the latest report. An empty token and a user id of -1 are replaced from stored
     * preferences, so callers may pass either or both.
     */
    public void loadRecentReport(String token, int userId) {
        showProgress();
        // Hides the score buttons until showReport shows them again.
        abilityScoreLayout.setVisibility(View.INVISIBLE);
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
        if (CommonUtils.isEmpty(token)) {
            token = sharePreferencesService.getToken();
        }

        if (userId == -1) {
            userId = sharePreferencesService.getUserId();
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest(activity);
        evaluationRequest.getEvalutionRecentReport(token, -1, userId, 0, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {

                handleRecentReport((EvaluationReportJson) o);
            }

            public void handleRecentReport(EvaluationReportJson obj) {
                dismissProgressDialog();
                // A result without an ability list counts as no data.
                if (obj.getResult() != null && obj.getResult().getAbilityReportList() != null) {
                    showTotalScore(obj.getResult());
                    showReport(obj.getResult());
                    // Only this loader switches to page one on success; loadReport leaves the page
                    // choice to the chart click handler.
                    pageOneLayout.setVisibility(View.VISIBLE);
                    pageTwoLayout.setVisibility(View.GONE);
                    pageNoneDataLayout.setVisibility(View.GONE);
                } else {
                    pageOneLayout.setVisibility(View.GONE);
                    pageTwoLayout.setVisibility(View.GONE);
                    pageNoneDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                dismissProgressDialog();
                pageOneLayout.setVisibility(View.GONE);
                pageTwoLayout.setVisibility(View.GONE);
                pageNoneDataLayout.setVisibility(View.VISIBLE);
                TastyToast.makeText(activity, errorMessage, 0, 3);
            }
        });
    }

    /**
     * Loads one evaluation's report by id. The id is stored first, so ability clicks made
     * afterwards pass it on as evaID even if this request fails.
     */
    private void loadReport(int evaluationId, String token, int userId) {
        showProgress();
        abilityScoreLayout.setVisibility(View.INVISIBLE);
        currentEvaluationId = evaluationId;
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
        if (CommonUtils.isEmpty(token)) {
            token = sharePreferencesService.getToken();
        }

        if (userId == -1) {
            userId = sharePreferencesService.getUserId();
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest(activity);
        evaluationRequest.getEvalutionReport(token, -1, userId, evaluationId, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {

                handleReport((EvaluationReportJson) o);
            }

            public void handleReport(EvaluationReportJson obj) {
                dismissProgressDialog();
                if (obj.getResult() != null && obj.getResult().getAbilityReportList() != null) {
                    showTotalScore(obj.getResult());
                    showReport(obj.getResult());
                } else {
                    pageOneLayout.setVisibility(View.GONE);
                    pageTwoLayout.setVisibility(View.GONE);
                    pageNoneDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                dismissProgressDialog();
                // Keeps the report tab from reloading the latest report until another report is
                // shown.
                isLatestReport = false;
                pageOneLayout.setVisibility(View.GONE);
                pageTwoLayout.setVisibility(View.GONE);
                pageNoneDataLayout.setVisibility(View.VISIBLE);
                TastyToast.makeText(activity, errorMessage, 0, 3);
            }
        });
    }

    /**
     * Fetches trend items for one cycle code and hands them to showChart; unlike the report
     * loaders, it leaves the score buttons as they are.
     */
    private void loadChart(int cycle, String token, int userId) {
        showProgress();
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(activity);
        if (CommonUtils.isEmpty(token)) {
            token = sharePreferencesService.getToken();
        }

        if (userId == -1) {
            userId = sharePreferencesService.getUserId();
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest(activity);
        evaluationRequest.getChartData(token, userId, cycle, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleChart((EvaResultChartJson) o);
            }

            public void handleChart(EvaResultChartJson obj) {
                dismissProgressDialog();
                // A null result reaches showChart, which then shows the no-chart layout.
                showChart(obj.getResult());
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                dismissProgressDialog();
                // On failure the trend page is hidden as well, and only the no-data page and a
                // toast remain.
                pageOneLayout.setVisibility(View.GONE);
                pageTwoLayout.setVisibility(View.GONE);
                pageNoneDataLayout.setVisibility(View.VISIBLE);
                TastyToast.makeText(activity, errorMessage, 0, 3);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The touch coordinates and selection index of LineChartHelper are static and shared by
        // every chart, so they are reset here to keep a later chart from starting with this one's
        // selection.
        LineChartHelper.touchY = -1;
        LineChartHelper.touchX = -1;
        LineChartHelper.selectedIndex = -2;
        super.onDestroy();
    }

    /**
     * Rebuilds abilityList and abilityMap from a report. It strips <p> and </p> tags from each
     * ability's and each child's description, turns null or empty ones into "", and puts abilities
     * with a positive score before the rest, keeping response order within each group: scores 0,
     * 80, 95, 0 give 80, 95, 0, 0.
     */
    private void processAbilities(List<AblityReport> abilityReportList) {
        List<AblityReport> hasScoreAbility = new ArrayList<>();
        List<AblityReport> noScoreAbility = new ArrayList<>();

        if (abilityList != null && abilityList.size() > 0) {
            // Empties the list in place, so the field keeps the same list object.
            abilityList.removeAll(abilityList);
        }
        // A fresh map on every call; with duplicate ids the later ability replaces the earlier
        // one.
        abilityMap = new HashMap<>();
        for (int i = 0; i < abilityReportList.size(); i++) {
            String des1 = abilityReportList.get(i).getDescription();
            if (TextUtils.isEmpty(des1)) {
                des1 = "";
            } else {
                des1 = des1.replaceAll("<p>", "").replaceAll("</p>", "");
            }
            abilityReportList.get(i).setDescription(des1);
            // Each ability must have a non-null children list here.
            for (int j = 0; j < abilityReportList.get(i).getChildren().size(); j++) {
                String des2 = abilityReportList.get(i).getChildren().get(j).getDescription();
                if (TextUtils.isEmpty(des2)) {
                    des2 = "";
                } else {
                    des2 = des2.replaceAll("<p>", "").replaceAll("</p>", "");
                }
                abilityReportList.get(i).getChildren().get(j).setDescription(des2);
            }
            abilityMap.put(abilityReportList.get(i).getId(), abilityReportList.get(i));
            // Zero or negative scores go to the back of abilityList.
            if (abilityReportList.get(i).getScore() > 0) {
                hasScoreAbility.add(abilityReportList.get(i));
            } else {
                noScoreAbility.add(abilityReportList.get(i));
            }
        }

        abilityList.addAll(hasScoreAbility);
        abilityList.addAll(noScoreAbility);
    }

}
