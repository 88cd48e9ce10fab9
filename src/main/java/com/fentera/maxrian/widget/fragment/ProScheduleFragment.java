/*
 * Shows one user's training plan in a fragment: a selectable plan name, a radar chart with up to
 * five ability cards, a round progress bar with an expiry notice, and a grid of daily completion.
 * On creation it fetches the plan list through TrainingRequest, selects the first plan, and then
 * fetches that plan's statistics. The evaluation part of those statistics feeds the radar and
 * cards, and the training part feeds the progress bar and grid. Tapping the plan row opens a
 * centered popup list, and picking an entry fetches statistics for that plan. Token and user id
 * come from the fragment arguments, falling back to SharedPrefsHelper when the token is empty or
 * the id is -1.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.train.PlanSelectAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.BasicAbilityPlanJson;
import com.fentera.maxrian.api.json.training.TrainingPlanListJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.PCenterTrainModel;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.model.training.BasicAbilityPlan;
import com.fentera.maxrian.model.training.TrainingDaily;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.vp.activity.report.AttentionReportActivity;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.fentera.maxrian.widget.view.RadarView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练计划
 */
public class ProScheduleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from the screen width at the end of initViews: 12 for widths of 720 or more, 6.67 below
     * 600, and 8 in between.
     */
    private float textSize = 12;

    /**
     * Captured in onCreateView and may be null, in which case every request falls back to the
     * stored token and user id.
     */
    private Bundle arguments;

    /**
     * Plan whose statistics are shown. It is set to the first plan after the list loads and
     * replaced when the user picks a popup entry.
     */
    private TrainingDaily selectedPlan;

    private LayoutInflater layoutInflater;

    private LinearLayout planLayout;

    private TextView planNameText;

    /**
     * True while the plan popup is meant to be on screen. The popup's dismiss listener sets it
     * back to false, so any close through that listener keeps this flag in step.
     */
    private boolean popupShowing;

    /**
     * Created lazily on the first toggle and reused afterwards, so its list view, listener and
     * adapter are built only once.
     */
    private PopupWindow planPopup;

    private ImageView planArrowImage;

    private ListView planListView;

    // 专注力报告 start

    private int centerType = -1;

    /**
     * Read from the same argument key as centerType.
     */
    private int centerId = -1;

    /**
     * Stays -1 until a statistics response with an evaluation part arrives. Card clicks pass it to
     * the report screen only when it is not -1.
     */
    private int evaluationId = -1;


    /**
     * Abilities in display order, scored ones first. Entry i fills card i + 1 and radar point i.
     */
    private List<AblityReport> abilityList = new ArrayList<>();

    /**
     * Maps ability id to its report and is rebuilt on each sort. Card clicks look reports up here
     * by the id stored in the card's tag.
     */
    private Map<Integer, AblityReport> abilityReportMap;

    /**
     * Keyed by card position 1 to 5, not by ability id.
     */
    private Map<Integer, LinearLayout> abilityLayoutMap = new HashMap<>();//五个card布局放入map

    private Map<Integer, TextView> abilityTopTextMap = new HashMap<>();//五个card顶部字段

    private Map<Integer, TextView> abilityBottomTextMap = new HashMap<>();//五个card底部字段

    private RadarView radarView;

    private LinearLayout abilityLayout1;

    private LinearLayout abilityLayout2;

    private LinearLayout abilityLayout3;

    private LinearLayout abilityLayout4;

    private LinearLayout abilityLayout5;

    private TextView abilityTop1Text;

    private TextView abilityTop2Text;

    private TextView abilityTop3Text;

    private TextView abilityTop4Text;

    private TextView abilityTop5Text;

    private TextView abilityBottom1Text;

    private TextView abilityBottom2Text;

    private TextView abilityBottom3Text;

    private TextView abilityBottom4Text;

    private TextView abilityBottom5Text;

    // 专注力报告 end

    private RoundProgrssBar progressBar;

    // 训练状况 start

    private GridView statusGrid;

    /**
     * Replaced by a new adapter each time daily data is bound.
     */
    private GridViewAdapter dateAdapter;

    // 训练状况 end

    // 学习管理模块 start

    private TextView noticeEndTimeText;

    // 学习管理模块 end

    private List<TrainingDaily> planList;

    /**
     * Built once when the popup is first created. Item clicks notify it after moving the check
     * mark.
     */
    private PlanSelectAdapter planAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_pro_schedule, container, false);
        arguments = getArguments();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Becomes -1 when there are no arguments. bindPlanData compares this value with 1001 to
        // choose the trainType passed to bindTrainingProgress.
        centerType = arguments != null ? arguments.getInt("control_center_hihEva", -1) : -1;
        // 专注力报告 start
        radarView = (RadarView) view.findViewById(R.id.rv_basic_ability);
        abilityLayout1 = (LinearLayout) view.findViewById(R.id.ll_ability_1);
        abilityLayout2 = (LinearLayout) view.findViewById(R.id.ll_ability_2);
        abilityLayout3 = (LinearLayout) view.findViewById(R.id.ll_ability_3);
        abilityLayout4 = (LinearLayout) view.findViewById(R.id.ll_ability_4);
        abilityLayout5 = (LinearLayout) view.findViewById(R.id.ll_ability_5);

        abilityTop1Text = (TextView) view.findViewById(R.id.tv_ability_1_top);
        abilityTop2Text = (TextView) view.findViewById(R.id.tv_ability_2_top);
        abilityTop3Text = (TextView) view.findViewById(R.id.tv_ability_3_top);
        abilityTop4Text = (TextView) view.findViewById(R.id.tv_ability_4_top);
        abilityTop5Text = (TextView) view.findViewById(R.id.tv_ability_5_top);
        abilityBottom1Text = (TextView) view.findViewById(R.id.tv_ability_1_bottom);
        abilityBottom2Text = (TextView) view.findViewById(R.id.tv_ability_2_bottom);
        abilityBottom3Text = (TextView) view.findViewById(R.id.tv_ability_3_bottom);
        abilityBottom4Text = (TextView) view.findViewById(R.id.tv_ability_4_bottom);
        abilityBottom5Text = (TextView) view.findViewById(R.id.tv_ability_5_bottom);
        // Cards and their texts are indexed 1 to 5 by display position, so buildScoreValues can
        // fill slot i + 1 for the i-th sorted ability.
        abilityLayoutMap.put(1, abilityLayout1);
        abilityLayoutMap.put(2, abilityLayout2);
        abilityLayoutMap.put(3, abilityLayout3);
        abilityLayoutMap.put(4, abilityLayout4);
        abilityLayoutMap.put(5, abilityLayout5);
        abilityTopTextMap.put(1, abilityTop1Text);
        abilityTopTextMap.put(2, abilityTop2Text);
        abilityTopTextMap.put(3, abilityTop3Text);
        abilityTopTextMap.put(4, abilityTop4Text);
        abilityTopTextMap.put(5, abilityTop5Text);
        abilityBottomTextMap.put(1, abilityBottom1Text);
        abilityBottomTextMap.put(2, abilityBottom2Text);
        abilityBottomTextMap.put(3, abilityBottom3Text);
        abilityBottomTextMap.put(4, abilityBottom4Text);
        abilityBottomTextMap.put(5, abilityBottom5Text);
        // 专注力报告 end

        // 训练状况 start
        statusGrid = (GridView) view.findViewById(R.id.gvStatus);
        // 训练状况 end

        // 学习管理模块 start
        progressBar = (RoundProgrssBar) view.findViewById(R.id.roundProgrssBar);
        noticeEndTimeText = (TextView) view.findViewById(R.id.noticeETime);
        // 学习管理模块 end

        // 查询计划
        planLayout = (LinearLayout) view.findViewById(R.id.ll_fg_plan);
        // The plan row is the only view wired to this fragment's onClick.
        planLayout.setOnClickListener(this);
        planNameText = (TextView) view.findViewById(R.id.tv_fg_plan_name);
        planArrowImage = (ImageView) view.findViewById(R.id.tv_fg_plan_arrow);

        centerId = arguments != null ? arguments.getInt("control_center_hihEva", -1) : -1;

        // 更新数据
        if (arguments != null) {
            // The first load passes showPop false, so the popup does not open by itself. The
            // progress shown by loadPlanList stays up until the first plan's statistics request
            // finishes.
            loadPlanList(arguments.getString("token"), arguments.getInt("userId", -1),
                    false);
        } else {
            loadPlanList(null, -1, false);
        }
        // 设置字体大小
        if (CommonUtils.getScreenWidth(activity.getWindowManager()) >= 720) {
            textSize = 12;
        } else if (CommonUtils.getScreenWidth(activity.getWindowManager()) < 600) {
            textSize = 6.67f;
        } else {
            textSize = 8f;
        }
    }

    /**
     * Fetches the plan names and, when any exist, selects the first and chains into its statistics
     * request. showPop opens the popup once the list is in; a tap on the plan row uses this path
     * before any list has loaded.
     */
    private void loadPlanList(String token, int userId, final boolean showPop) {
        showProgress();
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        // An empty token or a user id of -1 means the values stored in SharedPrefsHelper are used.
        if (!CommonUtils.isNotEmpty(token)) {
            token = prefs.getToken();
        }
        if (userId == -1) {
            userId = prefs.getUserId();
        }

        // Effectively-final copies for use inside the anonymous callback.
        final String finalToken = token;
        final int finalUserId = userId;
        TrainingRequest trainingRequest = new TrainingRequest(activity);
        trainingRequest.getPlanNameList(token, userId, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object object) {
                handlePlanList((TrainingPlanListJson) object);
            }

            public void handlePlanList(TrainingPlanListJson obj) {
                planList = obj.getResult();
                // A null result leaves planList null and an empty result leaves it empty. In both
                // cases the plan row is left as it was and only the progress dialog is closed.
                if (planList != null && planList.size() > 0) {
                    // Only the first plan is checked here, and the popup adapter shows this mark.
                    planList.get(0).setCheck(true);
                    selectedPlan = planList.get(0);
                    // The progress dialog stays open here: loadPlanStatistics is called with
                    // showDialog false, and its callback closes the dialog.
                    bindSelectedPlan(planList, finalToken, finalUserId);
                    if (showPop) {
                        togglePlanPopup();
                    }
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null) {
                    TastyToast.makeText(activity, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });
    }

    /**
     * The list is only checked for size. The name and plan id come from selectedPlan, which the
     * caller sets beforehand.
     */
    private void bindSelectedPlan(List<TrainingDaily> list, String token, int userId) {
        if (list != null && list.size() > 0) {
            planLayout.setVisibility(View.VISIBLE);
            planNameText.setText(selectedPlan.getPlanName());
            loadPlanStatistics(false, selectedPlan.getPlanId(), token, userId);
        }
    }

    /**
     * Opens the popup when it is not showing and closes it otherwise. Opening with an empty or
     * null planList resets popupShowing, so the next tap tries again.
     */
    private void togglePlanPopup() {
        if (!popupShowing) {
            // Used as the anchor for showAtLocation: the first child of the activity's content
            // frame.
            View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            popupShowing = true;
            if (planPopup == null) {
                createPlanPopup();
                if (planList != null && planList.size() > 0) {
                    // Dims the activity window behind the popup. The dismiss listener restores the
                    // alpha to 1.
                    planPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                } else {
                    popupShowing = false;
                }
                // The adapter is attached only in this first-open branch, after showAtLocation.
                // Later opens reuse it.
                planAdapter = new PlanSelectAdapter(activity, planList);
                planListView.setAdapter(planAdapter);
            } else {
                dismissPopup();
                if (planList != null && planList.size() > 0) {
                    planPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                } else {
                    popupShowing = false;
                }

            }
        } else {
            dismissPopup();
        }
    }

    private void createPlanPopup() {
        // Inflated without a parent, so the popup's size comes from setupPopupWindow.
        View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
        planListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the clicked position, and the same position
                // is also used to index planList directly for the check mark.
                selectedPlan = (TrainingDaily) parent.getItemAtPosition(position);
                planNameText.setText(selectedPlan.getPlanName());
                // Clears every check so only the picked plan stays marked.
                for (TrainingDaily daily : planList) {
                    daily.setCheck(false);
                }
                planList.get(position).setCheck(true);
                planAdapter.notifyDataSetChanged();
                if (arguments != null) {
                    // Passes showDialog true, because no progress dialog is open at this point.
                    loadPlanStatistics(true, selectedPlan.getPlanId(),
                            arguments.getString("token"), arguments.getInt("userId", -1));
                } else {
                    loadPlanStatistics(true, selectedPlan.getPlanId(), null, -1);
                }
                dismissPopup();

            }
        });
        // The popup size is 280 by 200 dp, converted to pixels.
        setupPopupWindow(pview, CommonUtils.dip2px(activity, 280), CommonUtils.dip2px(activity, 200));
    }

    private void setupPopupWindow(View view, int with, int height) {
        // with is the width in pixels.
        planPopup = new PopupWindow(view, with, height, false);
        planPopup.setOutsideTouchable(false);
        // Made focusable after construction so the list inside receives input and the back key
        // closes the popup.
        planPopup.setFocusable(true);
        planPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
        planPopup.setAnimationStyle(android.R.style.Animation_Toast);
        // Dismissals through this listener end here, which resets the flag and undoes the dim.
        planPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void dismissPopup() {
        if (planPopup != null && planPopup.isShowing()) {
            planPopup.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup is up and 1 afterwards.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * showDialog is false when chained from loadPlanList, whose dialog is still up, and true for
     * popup selections. Both callback paths close the dialog.
     */
    private void loadPlanStatistics(boolean showDialog, int planId, String token, int userId) {
        if (showDialog) {
            showProgress();
        }

        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        String finalToken = !CommonUtils.isNotEmpty(token) ? prefs.getToken() : token;
        int finalUserId = userId == -1 ? prefs.getUserId() : userId;

        TrainingRequest trainingRequest = new TrainingRequest(activity);
        trainingRequest.getPlanStatistics(finalToken, finalUserId, planId, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object object) {
                handlePlanStatistics((BasicAbilityPlanJson) object);
            }

            public void handlePlanStatistics(BasicAbilityPlanJson obj) {
                dismissProgressDialog();
                // A null result closes the dialog and keeps the previous plan's views unchanged.
                if (obj.getResult() != null) {
                    bindPlanData(obj.getResult());
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null) {
                    TastyToast.makeText(activity, msg, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });
    }

    /**
     * The evaluation part drives the radar and cards; without it, all five cards are hidden but
     * the radar keeps its last values. The training part drives the progress bar, expiry notice
     * and grid; without it, those keep their previous state.
     */
    private void bindPlanData(BasicAbilityPlan bap) {
        if (bap != null) {
            EvaluationReport evalPart = bap.getEvalPart();
            PCenterTrainModel trainingPart = bap.getTrainingPart();

            if (evalPart != null) {
                evaluationId = evalPart.getEvaluationId();
                bindEvaluation(evalPart);
            } else {
                for (int i = 0; i < 5; i++) {
                    abilityLayoutMap.get(i + 1).setVisibility(View.GONE);
                }
            }

            if (trainingPart != null) {
                // Only a centerType of 1001 selects trainType 2. Every other value, including the
                // default -1, selects 1.
                if (centerType == 1001) {
                    bindTrainingProgress(trainingPart, 2);
                } else {
                    bindTrainingProgress(trainingPart, 1);
                }
            }
        }
    }

    // 雷达图 UI 填充
    private void bindEvaluation(EvaluationReport reportData) {
        // The list is re-sorted only when the new report has abilities. Otherwise abilityList
        // still holds the previous report's entries, and those are drawn again.
        if (reportData.getAbilityReportList() != null && reportData.getAbilityReportList().size() > 0) {
            sortAbilityReports(reportData.getAbilityReportList());
        }
        if (abilityList != null && abilityList.size() > 0) {
            // Radar averages are built first. buildScoreValues also updates the cards as a side
            // effect.
            radarView.setDefValue(buildRadarValues());
            radarView.setValueDate(buildScoreValues());
            radarView.invalidate();
        }
    }

    // 构建雷达图数值
    private List<Integer> buildRadarValues() {
        List<Integer> dataValue = new ArrayList<>();
        // Averages in the score order used for the cards, one for each of the first five.
        for (int i = 0; i < abilityList.size() && i < 5; i++) {
            dataValue.add(abilityList.get(i).getAvg());
        }
        return dataValue;
    }

    // 构建分数数值
    private List<Integer> buildScoreValues() {

        // All cards are hidden first, so a report with fewer than five abilities leaves the extra
        // cards gone.
        List<Integer> dataValue = new ArrayList<>();
        for (LinearLayout layout : abilityLayoutMap.values()) {
            layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < abilityList.size(); i++) {
            // Positions past the fifth have no card and are skipped. The score list therefore
            // holds at most five values, matching buildRadarValues.
            if (abilityLayoutMap.get(i + 1) != null) {

                // 雷达图数值
                dataValue.add(abilityList.get(i).getScore() > 130 ? 130 : abilityList.get(i).getScore());
                // card
                abilityLayoutMap.get(i + 1).setVisibility(View.VISIBLE);
                // The tag holds the ability id, which the click handler looks up in
                // abilityReportMap. Card position and id differ once scored abilities are moved
                // ahead.
                abilityLayoutMap.get(i + 1).setTag(abilityList.get(i).getId());
                setAbilityClick(abilityLayoutMap.get(i + 1));
                // The name index is id - 1, so ids 1 to 5 read abilityNames[0] to [4].
                abilityTopTextMap.get(i + 1).setText(UiConstants.abilityNames[abilityList.get(i).getId() - 1]);
                // The card shows the uncapped score: a score of 150 plots as 130 on the radar but
                // reads 150 here.
                abilityBottomTextMap.get(i + 1).setText(abilityList.get(i).getScore() + "");
            }
        }
        return dataValue;
    }

    // 能力card 绑定点击事件
    private void setAbilityClick(LinearLayout ll) {
        // A new listener replaces the previous one each time the card is bound.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickChecker.isFastClick()) {
                    // Looks up the report by the id from the card tag, so the detail screen gets
                    // the object from the latest sort.
                    AblityReport ablityReport = abilityReportMap.get(Integer.parseInt(v.getTag().toString()));
                    // The detail screen opens only for abilities with at least three children;
                    // other cards ignore taps.
                    if (ablityReport.getChildren() != null && ablityReport.getChildren().size() >= 3) {
                        Intent intent = new Intent(activity, AttentionReportActivity.class);
                        intent.putExtra("singAbility", ablityReport);
                        if (arguments != null) {
                            // All fragment arguments, such as token and userId, are forwarded to
                            // the report activity along with the ability.
                            intent.putExtras(arguments);
                        }
                        if (evaluationId != -1) {
                            intent.putExtra("evaID", evaluationId);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //将能力进行排序
    private void sortAbilityReports(List<AblityReport> abilityReportList) {
        // Keeps only abilities with id up to 5 and strips "<p>" and "</p>" from their descriptions
        // and their children's descriptions. A null or empty description becomes "". Abilities
        // with a score above 0 come first, then the rest, each group in input order. abilityList
        // is cleared and abilityReportMap rebuilt on every call.
        List<AblityReport> hasScoreAbility = new ArrayList<AblityReport>();
        List<AblityReport> noScoreAbility = new ArrayList<AblityReport>();
        abilityList.clear();
        abilityReportMap = new HashMap<>();
        for (int i = 0; i < abilityReportList.size(); i++) {
            if (abilityReportList.get(i).getId() <= 5) {
                String des1 = abilityReportList.get(i).getDescription();
                if (TextUtils.isEmpty(des1)) {
                    des1 = "";
                } else {

                    des1 = des1.replaceAll("<p>", "");
                    des1 = des1.replaceAll("</p>", "");
                }
                abilityReportList.get(i).setDescription(des1);

                // Cleaning happens on the input objects themselves, so the same objects later sent
                // to AttentionReportActivity already carry the stripped text.
                for (int j = 0; j < abilityReportList.get(i).getChildren().size(); j++) {
                    String des2 = abilityReportList.get(i).getChildren().get(j).getDescription();
                    if (TextUtils.isEmpty(des2)) {
                        des2 = "";
                    } else {
                        des2 = des2.replaceAll("<p>", "");
                        des2 = des2.replaceAll("</p>", "");
                    }
                    abilityReportList.get(i).getChildren().get(j).setDescription(des2);
                }

                // A later entry with the same id replaces an earlier one in the map, while both
                // stay in the list.
                abilityReportMap.put(abilityReportList.get(i).getId(), abilityReportList.get(i));

                // 分数排序set值
                if (abilityReportList.get(i).getScore() > 0) {
                    hasScoreAbility.add(abilityReportList.get(i));
                } else {
                    noScoreAbility.add(abilityReportList.get(i));
                }
            }
        }

        // Example: scores of 0, 80, 0 and 95 for ids 1 to 4 give the order 2, 4, 1, 3.
        abilityList.addAll(hasScoreAbility);
        abilityList.addAll(noScoreAbility);
    }

    /**
     * Fills the round progress bar with completed days out of the cycle length, then sets the
     * expiry notice, then the daily grid.
     */
    private void bindTrainingProgress(PCenterTrainModel model, int trainType) {
        // 设置学习周期 / 当前进度
        progressBar.setMax(model.getCycle());

        progressBar.setProgress(model.getCompelteDays());
        // 学习管理模块
        if (model.getFinish() == 0 && model.getJudgeExpiredFlag() == 1) {
            // 显示剩余天数
            noticeEndTimeText.setVisibility(View.VISIBLE);
            // The notice appears only for unfinished plans flagged for expiry checks. Zero or
            // negative days show the expired text in red.
            if (model.getExpireDays() <= 0) {
                noticeEndTimeText.setText("该计划已过期");
                noticeEndTimeText.setTextColor(Color.RED);
            } else {
                noticeEndTimeText.setTextColor(Color.parseColor("#666666"));
                SpannableString s = new SpannableString("离到期还有" + model.getExpireDays() + "天");
                // The prefix 离到期还有 is five characters, so the day count starts at index 5. For 12
                // days the text is 离到期还有12天, and the span covers [5, 7), enlarged 1.3 times and
                // colored.
                s.setSpan(new RelativeSizeSpan(1.3f), 5, ("" + model.getExpireDays()).length() + 5, 0);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#FDCA3A")), 5, ("" + model.getExpireDays())
                        .length() + 5, 0);
                noticeEndTimeText.setText(s);
            }
        } else {
            // 隐藏剩余天数
            noticeEndTimeText.setVisibility(View.INVISIBLE);
        }

        // A finished plan hides the notice whatever the expiry flag says.
        if (model.getFinish() == 1) {
            noticeEndTimeText.setVisibility(View.INVISIBLE);
        }

        // An empty or null daily list leaves the grid with its previous adapter.
        if (model.getDailyCompleteList() != null && model.getDailyCompleteList().size() > 0) {
            bindDailyGrid(model.getDailyCompleteList());
        }
    }

    // 加载训练记录
    private void bindDailyGrid(List<PCenterTrainModel.DailyCompleteList> data) {

        // A fresh adapter is created for each bind, and the list is handed to it directly.
        dateAdapter = new GridViewAdapter(activity, R.layout.center_date_view_item, data);
        statusGrid.setAdapter(dateAdapter);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored.
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_fg_plan:
                    // planList is null until a plan-list response with a non-null result arrives,
                    // so a tap then retries the load and opens the popup when it succeeds. An
                    // empty list goes to togglePlanPopup, which shows nothing.
                    if (planList == null) {
                        if (arguments != null) {
                            loadPlanList(arguments.getString("token"), arguments.getInt("userId", -1),
                                    true);
                        } else {
                            loadPlanList(null, -1, true);
                        }
                    } else {
                        togglePlanPopup();
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing; loading starts from initViews.
     */
    @Override
    public void loadData() {
    }

    /**
     * Backs the training status grid with one cell per daily record, showing month and day with a
     * background chosen by completion percent.
     */
    protected class GridViewAdapter extends ArrayAdapter<PCenterTrainModel.DailyCompleteList> {
        private Context mContext;
        private int layoutResourceId;
        private List<PCenterTrainModel.DailyCompleteList> mGridData = new ArrayList<>();

        public GridViewAdapter(Context mContext, int layoutResourceId,
                               List<PCenterTrainModel.DailyCompleteList> mGridData) {
            super(mContext, layoutResourceId, mGridData);
            this.mContext = mContext;
            this.layoutResourceId = layoutResourceId;
            // mGridData is also the list given to ArrayAdapter, which supplies the item count.
            this.mGridData = mGridData;
        }

        /**
         * Updates grid data and refresh grid items.
         */
        public void setGridData(List<PCenterTrainModel.DailyCompleteList> mGridData) {
            this.mGridData = mGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;

            if (row == null) {
                // mContext must be an Activity, because its layout inflater is taken by cast; the
                // fragment passes its activity.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.dayText = (TextView) row.findViewById(R.id.dateDay);
                holder.monthText = (TextView) row.findViewById(R.id.dateMonth);
                holder.contentLayout = (RelativeLayout) row.findViewById(R.id.rlContent);

                // The holder is stored in the tag so recycled rows skip the findViewById lookups.
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // createTime is divided by 1000 and passed as a decimal string. With the format
            // MM月dd日, a record on March 5 yields 03月05日.
            String dateStr = DateUtils.formatTimestamp(
                    ((mGridData.get(position)).getCreateTime() / 1000L) + "", "MM月dd日");
            // The fixed offsets rely on the two-digit month: in that example, characters 0 to 2
            // are 03月 and characters 3 to 4 are 05.
            holder.monthText.setText(dateStr.substring(0, 3));
            holder.dayText.setText(dateStr.substring(3, 5));

            // 训练完成百分比: 0未完成, >=100全部完成, 其余部分完成
            if (mGridData.get(position).getPercent() == 0) {
                holder.contentLayout.setBackgroundResource(R.drawable.view_complete_none_bg);
                holder.dayText.setTextColor(Color.parseColor("#666666"));
                holder.monthText.setTextColor(Color.parseColor("#aedcfa"));
            } else if (mGridData.get(position).getPercent() >= 100) {
                holder.contentLayout.setBackgroundResource(R.drawable.view_complete_bg);
                holder.dayText.setTextColor(Color.parseColor("#ffffff"));
                holder.monthText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.contentLayout.setBackgroundResource(R.drawable.view_complete_some_bg);
                holder.dayText.setTextColor(Color.parseColor("#ffffff"));
                holder.monthText.setTextColor(Color.parseColor("#ffffff"));
            }
            // Every branch above sets the background and both text colors, so a recycled row never
            // keeps the look of its previous record.
            return row;
        }

        /**
         * Caches the three views of a grid cell between getView calls.
         */
        private class ViewHolder {
            TextView dayText;
            TextView monthText;
            RelativeLayout contentLayout;
        }
    }
}
