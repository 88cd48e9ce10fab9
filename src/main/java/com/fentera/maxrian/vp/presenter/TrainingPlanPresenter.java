/*
 * Loads the current user's training-plan home data from the server and turns it into course pages
 * for a pager, header progress and app-wide plan flags. loadPlan sets planResult and prefsService,
 * which buildCourseViews, reportPlanDuration, startPlan, the getters and feedPet then read, so a
 * successful load must come first. startPlan and reportPlanDuration work as a pair: starting
 * stores a start timestamp in preferences keyed by plan id and user id, and reporting reads it,
 * sends the elapsed time as a TCAgent event and removes it. feedPet sends a quick-feed request
 * and, on success, updates the cached gold and pet status.
 */
package com.fentera.maxrian.vp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.training.CommonPlanResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.CommonPlanResult;
import com.fentera.maxrian.model.training.SpecialCourse;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.vp.activity.ring.RingHomePageActivity;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.vp.view.NavigableView;
import com.fentera.maxrian.widget.dialog.EvaluationDialog;
import com.fentera.maxrian.widget.dialog.PetHungerDialog;
import com.fentera.maxrian.widget.view.ChineseLessonView;
import com.fentera.maxrian.widget.view.ChineseTrainView;
import com.fentera.maxrian.widget.view.DayFinishTrainingView;
import com.fentera.maxrian.widget.view.DayTrainingView;
import com.fentera.maxrian.widget.view.FocusLessonView;
import com.fentera.maxrian.widget.view.FocusTrainView;
import com.fentera.maxrian.widget.view.MathLessonView;
import com.fentera.maxrian.widget.view.MathTrainView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingPlanPresenter extends BasePresenter<NavigableView> {

    /**
     * Null until a successful load with a result; each later successful load replaces it.
     */
    private CommonPlanResult planResult;
    /**
     * Created in loadPlan; startPlan and reportPlanDuration use it, so they need loadPlan to have
     * run first.
     */
    private SharedPrefsHelper prefsService;
    /**
     * Copy of the server's auto-show-message value from the last load that returned a result;
     * stays 0 until then.
     */
    public int autoShowMessage = 0;
    /**
     * Set to true when a successful response arrives; the delayed check in loadPlan reads it to
     * skip showing the loading indicator.
     */
    private boolean resultLoaded = false;

    public CommonPlanResult getPlanResult() {
        return planResult;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public void loadPlan() {
        // Display a loading message if request waits for over 500ms
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!resultLoaded && view != null) {
                    view.showLoading();
                }
            }
        }, 500);

        Context context = (Context) view;
        prefsService = new SharedPrefsHelper(context);
        TrainingRequest trainingRequest = new TrainingRequest(context);
        // Sends the token and user id stored in preferences.
        trainingRequest.getUserIndex2(prefsService.getToken(), prefsService.getUserId(),
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((CommonPlanResultJson) o);
                    }

                    public void handleResult(CommonPlanResultJson obj) {
                        // Set before the view check, so the 500 ms runnable skips the loading
                        // indicator even when the view has gone.
                        resultLoaded = true;
                        if (view != null) {
                            view.hideLoading();
                            planResult = obj.getResult();
                            if (planResult != null) {

                                autoShowMessage = planResult.getAutoShowMessage();
                                // 初始化四门课程
                                buildCourseViews(planResult);
                                // 根据完成数进度等信息
                                String progressText = planResult.getFinishedTaskCount() + "/"
                                        + planResult.getTodayTaskCount();
                                // Progress text is finished over today's tasks. Example: 2
                                // finished of 5 gives "2/5".
                                view.updateHeader(progressText, planResult.getCanReceiveTask(), planResult
                                        .getUnreadMessages(), planResult.getChallengeFinish());
                                SharedPrefsHelper planPrefs = new SharedPrefsHelper((Context) view);
                                if (planResult.getCommonPlan() != null) {
                                    // Stores the plan id and evaluation id of the common plan
                                    // under the keys planId and evaluationId.
                                    planPrefs.putInt("planId", planResult.getCommonPlan().getId());
                                    planPrefs.putInt("evaluationId", planResult.getCommonPlan().getEvaluationId());
                                }
                                if (planResult.getPlanCtrl() != null) {
                                    AZYApp.getInstance().setParentControl(planResult.getPlanCtrl());
                                }
                                // 判断是否完成每天训练
                                if (planResult.getCommonPlan() != null) {

                                    // Expired only when the judge flag is 1 and no expire days
                                    // remain. Example: flag 1 and expireDays 0 means expired, so
                                    // training or daily finish does not mark the plan complete.
                                    boolean judgeExpired = planResult.getCommonPlan().getJudgeExpiredFlag() == 1
                                            && planResult.getCommonPlan().getExpireDays() <= 0;
                                    if (!judgeExpired
                                            && (planResult.getCommonPlan().getTrainingFinish() == 1 || planResult
                                            .getCommonPlan().getDailyFinish() == 1)) {
                                        AZYApp.getInstance().setCompletePlan(true);
                                    }
                                    // A finish value of 1 marks the plan complete whether or not
                                    // the plan is expired; nothing here sets the flag back to
                                    // false.
                                    if (planResult.getCommonPlan().getFinish() == 1) {
                                        AZYApp.getInstance().setCompletePlan(true);
                                    }
                                }
                            } else {
                                view.showMessage("未获取到服务器数据！");
                            }
                        }
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Serves the views in courseViews as pager pages, and each page's View is also its key object,
     * which is why isViewFromObject compares identity. Tapping any page asks the view to open the
     * current course.
     */
    private class PlanPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return courseViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View courseView = courseViews.get(position);
            // The click listener is set again each time a page is instantiated.
            courseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    view.openCurrentCourse();
                }
            });
            container.addView(courseView);
            return courseView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the View stays in courseViews and is added again on the next
            // instantiateItem.
            container.removeView((View) object);
        }
    }

    /**
     * Null until the first buildCourseViews; each build replaces it with a new list of four pages
     * in a fixed order: chinese, math, focus, basic_course.
     */
    public List<View> courseViews;// 课程列表

    public List<View> getCourseViews() {
        return courseViews;
    }

    /**
     * Build views for 4 main courses, all of them are wrapped in pages and will
     * be loaded into the course view pager.
     */
    public void buildCourseViews(CommonPlanResult result) {
        // A fresh list, so pages from an earlier build are neither reused nor duplicated.
        courseViews = new ArrayList<View>();
        List<SpecialCourse> scList = result.getCourses();

        // Build chinese course page
        SpecialCourse sc1 = findCourse(scList, "语文");
        View v;
        // A course with no lesson table gets a train view and one with a table gets a lesson view.
        // A missing course still gets a train view built from an empty SpecialCourse, so the page
        // count stays at four; the math and focus blocks below follow the same rule.
        if (sc1 != null) {
            if (sc1.getLessonTable() == null) {
                ChineseTrainView chineseView = new ChineseTrainView((Activity) view, sc1);
                v = chineseView.getView();
                // Tags name each page so it can be found by course rather than by position.
                v.setTag("chinese");
                courseViews.add(v);
            } else {
                ChineseLessonView chineseLessonPageView = new ChineseLessonView((Activity) view, sc1);
                v = chineseLessonPageView.getView();
                v.setTag("chinese");
                courseViews.add(v);
            }
        } else {
            SpecialCourse sc = new SpecialCourse();
            ChineseTrainView chineseView = new ChineseTrainView((Activity) view, sc);
            v = chineseView.getView();
            v.setTag("chinese");
            courseViews.add(v);
        }
        // Build math course page
        SpecialCourse sc2 = findCourse(scList, "数学");
        // Same three cases as the chinese page, for the math course.
        if (sc2 != null) {
            if (sc2.getLessonTable() == null) {
                MathTrainView mathView = new MathTrainView((Activity) view, sc2);
                v = mathView.getView();
                v.setTag("math");
                courseViews.add(v);
            } else {
                MathLessonView mathLessonPageView = new MathLessonView((Activity) view, sc2);
                v = mathLessonPageView.getView();
                v.setTag("math");
                courseViews.add(v);
            }
        } else {
            SpecialCourse sc = new SpecialCourse();
            MathTrainView mathView = new MathTrainView((Activity) view, sc);
            v = mathView.getView();
            v.setTag("math");
            courseViews.add(v);
        }
        // Build focus course page
        SpecialCourse sc3 = findCourse(scList, "专注度");
        // Same three cases again, for the focus course.
        if (sc3 != null) {
            if (sc3.getLessonTable() == null) {
                FocusTrainView focusView = new FocusTrainView((Activity) view, sc3);
                v = focusView.getView();
                v.setTag("focus");
                courseViews.add(v);
            } else {
                FocusLessonView focusLessonPageView = new FocusLessonView((Activity) view, sc3);
                v = focusLessonPageView.getView();
                v.setTag("focus");
                courseViews.add(v);
            }

        } else {
            SpecialCourse sc = new SpecialCourse();
            FocusTrainView focusView = new FocusTrainView((Activity) view, sc);
            v = focusView.getView();
            v.setTag("focus");
            courseViews.add(v);
        }

        /** 加入每日课程 **/
        if (result.getCommonPlan() == null || result.getCommonPlan().getFinish() == 1
                || AZYApp.getInstance().getCurrentUser().getNovice() == 1) {
            // The finished-style page is used when there is no common plan, the plan is finished,
            // or the current user is a novice; otherwise DayTrainingView shows the common plan.
            DayFinishTrainingView dayTrainPageView = new DayFinishTrainingView((Activity) view, "基础课程");
            v = dayTrainPageView.getView();
            v.setTag("basic_course");
            courseViews.add(v);
        } else {
            DayTrainingView dayTrainPageView = new DayTrainingView((Activity) view, result.getCommonPlan());
            v = dayTrainPageView.getView();
            v.setTag("basic_course");
            courseViews.add(v);
        }

        // Hands the view a new adapter over the rebuilt list, together with the pet image from the
        // result.
        view.showCourses(new PlanPagerAdapter(), result.getPetImage());
    }

    /**
     * Find the course inside a list whose name equals the given string.
     *
     * @param scList     List of SpecialCourse objects.
     * @param courseName Name of the course.
     * @return Course to find.
     */
    public SpecialCourse findCourse(List<SpecialCourse> scList, String courseName) {
        // Returns the first course whose name exactly equals courseName, or null when the list is
        // null, empty or has no match. courseName must be non-null, since equals is called on it.
        SpecialCourse sc0 = null;
        if (scList != null && scList.size() > 0) {
            for (SpecialCourse sc : scList) {
                if (courseName.equals(sc.getName())) {
                    sc0 = sc;
                    break;
                }
            }
        }
        return sc0;
    }

    public boolean isTrainingFinished() {
        // True when training is finished but the plan as a whole is not; it needs a loaded plan
        // with a non-null common plan.
        return planResult.getCommonPlan().getTrainingFinish() == 1 && planResult.getCommonPlan().getFinish() == 0;
    }

    public void reportPlanDuration() {
        // 弹出评测
        new EvaluationDialog((Context) view, true).setNoviceEva(false)
                .setEvaluateId(planResult.getCommonPlan().getEvaluationId())
                .setPlanId(planResult.getCommonPlan().getId()).show();
        // Keys join a prefix, the plan id and the user id. Example: plan 12 and user 7 give
        // "firstPlanTime127". The first-plan key is checked before the regular "PlanTime" key.
        if (CommonUtils.isNotEmpty(prefsService.getString("firstPlanTime" + planResult.getCommonPlan().getId()
                + AZYApp.getInstance().getCurrentUser().getId(), ""))) {
            // The stored value is the millisecond timestamp string written by startPlan, and it is
            // turned into the elapsed time since the start.
            long preTime = Long.parseLong(prefsService.getString("firstPlanTime" + planResult.getCommonPlan().getId()
                    + AZYApp.getInstance().getCurrentUser().getId(), ""));
            preTime = System.currentTimeMillis() - preTime;
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("计划ID", planResult.getCommonPlan().getId() + "");
            kv.put("计划用时", DateUtils.timeAgo(preTime));
            TCAgent.onEvent((Context) view, "完成第一个计划", "完成第一个计划", kv);
            // Removing the key means each stored start is reported only once.
            prefsService.remove("firstPlanTime" + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId());
        } else if (CommonUtils.isNotEmpty(prefsService.getString(
                "PlanTime" + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId(), ""))) {
            // Same steps as above for a regular plan, with a different event name.
            long preTime = Long.parseLong(prefsService.getString("PlanTime" + planResult.getCommonPlan().getId()
                    + AZYApp.getInstance().getCurrentUser().getId(), ""));
            preTime = System.currentTimeMillis() - preTime;
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("计划用时", DateUtils.timeAgo(preTime));
            kv.put("计划ID", planResult.getCommonPlan().getId() + "");
            TCAgent.onEvent((Context) view, "完成计划", "完成计划", kv);
            prefsService.remove("PlanTime" + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId());
        }
    }

    public void startPlan() {
        // Any exception is caught and printed, for example when planResult has not been loaded.
        try {
            if (planResult.getCommonPlan() != null) {
                // The per-user "firstPlan" flag defaults to false, so without it stored the
                // regular plan branch runs.
                if (prefsService.getBoolean("firstPlan" + AZYApp.getInstance().getCurrentUser().getId(), false)) {
                    TCAgent.onEvent((Context) view, "开始第一个计划", "第一个计划");
                    // The start time is written only when none is stored yet, so starting the same
                    // plan again keeps the original start.
                    if (!CommonUtils.isNotEmpty(prefsService.getString("firstPlanTime"
                            + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId(), ""))) {
                        prefsService.putString("firstPlanTime" + planResult.getCommonPlan().getId()
                                + AZYApp.getInstance().getCurrentUser().getId(), System.currentTimeMillis() + "");
                    }
                } else {
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("计划ID", planResult.getCommonPlan().getId() + "");
                    TCAgent.onEvent((Context) view, "开始计划", "开始计划", kv);
                    if (!CommonUtils.isNotEmpty(prefsService.getString(
                            "PlanTime" + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId(), ""))) {
                        prefsService.putString(
                                "PlanTime" + planResult.getCommonPlan().getId() + AZYApp.getInstance().getCurrentUser().getId(),
                                System.currentTimeMillis() + "");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("canRefresh", true);
                // The plan id is passed as a boxed Integer under "planId", together with
                // canRefresh set to true.
                bundle.putSerializable("planId", planResult.getCommonPlan().getId());
                view.openActivity(ParrotTrainingActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDailyFinish2() {
        // This and the following getters dereference the common plan without checks, so they need
        // a loaded plan that has one.
        return planResult.getCommonPlan().getDailyFinish();
    }

    public int getFinish2() {
        return planResult.getCommonPlan().getFinish();
    }

    public int getOpenFlag2() {
        return planResult.getCommonPlan().getOpenFlag();
    }

    public float getPrice2() {
        return planResult.getCommonPlan().getPrice();
    }

    public int getId2() {
        return planResult.getCommonPlan().getId();
    }

    public int getTrainingFinish2() {
        return planResult.getCommonPlan().getTrainingFinish();
    }

    /**
     * surplusGold is the gold balance to store after feeding, as supplied by the caller. The
     * response body is not inspected beyond the cast, and the dialog is dismissed on both success
     * and error when a view is attached.
     */
    public void feedPet(final PetHungerDialog phd, final int surplusGold) {
        view.showLoading();
        AccountRequest accountRequest = new AccountRequest((Context) view);
        accountRequest.quickFeed(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleFeed((BaseJson) o);
            }

            public void handleFeed(BaseJson obj) {
                if (view != null) {
                    view.hideLoading();
                    Toast.makeText((Context) view, "喂食成功", Toast.LENGTH_SHORT).show();
                    // Updates the cached current user's gold and marks the pet status as 1 in
                    // planResult, without reloading from the server.
                    AZYApp.getInstance().getCurrentUser().setGold(surplusGold);
                    planResult.setPetStatus(1);

                    ((Context) view).startActivity(new Intent((Context) view, RingHomePageActivity.class));
                    view.refresh();
                    phd.dismiss();
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                    phd.dismiss();
                }
            }
        });
    }
}
