/*
 * Fetches an evaluation report from the server and shows it as two pager pages. The id is either
 * the one stored in preferences or one given by the caller. Both load methods show loading and
 * request the report. On success they keep the result and build the pages; on error they hide
 * loading and show the response text. Callbacks do nothing when the view is null, and the view
 * must be an Activity.
 */
package com.fentera.maxrian.vp.evaluation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.EvaluationReportJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.pet.PetPagerView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;
import com.fentera.maxrian.widget.fragment.FragmentReportAbilityPage;
import com.fentera.maxrian.widget.fragment.FragmentReportBrainPotential;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估报告的Presenter
 */
public class EvaluationReportPresenter extends BasePresenter<PetPagerView> {
    private PetViewPageAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Set only by a successful load; showReportPages reads it.
     */
    private EvaluationReport report;

    public void loadReport() {
        Context activity = (Context) view;
        SharedPrefsHelper preferences = new SharedPrefsHelper(activity);
        EvaluationRequest request = new EvaluationRequest(activity);
        view.showLoading();
        // Uses the stored "evaluationId" preference, or -1 when none is stored.
        request.getEvalutionReport(preferences.getToken(), -1, preferences.getUserId(), preferences.getInt("evaluationId", -1), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((EvaluationReportJson) obj);
            }

            @Override
            public void onError(Integer statusCode, String responseStr) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(responseStr);
                }
            }

            public void handleSuccess(EvaluationReportJson obj) {
                if (view != null) {
                    view.hideLoading();
                    report = obj.getResult();
                    showReportPages();
                }
            }
        });
    }

    public void loadReportById(int id) {
        Context activity = (Context) view;
        SharedPrefsHelper preferences = new SharedPrefsHelper(activity);
        EvaluationRequest request = new EvaluationRequest(activity);
        view.showLoading();
        // Same request as loadReport, but with the id given by the caller.
        request.getEvalutionReport(preferences.getToken(), -1, preferences.getUserId(), id, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess((EvaluationReportJson) obj);
            }

            @Override
            public void onError(Integer statusCode, String responseStr) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(responseStr);
                }
            }

            public void handleSuccess(EvaluationReportJson obj) {
                if (view != null) {
                    view.hideLoading();
                    report = obj.getResult();
                    showReportPages();
                }
            }
        });
    }

    public void onInitView() {
    }

    public void showReportPages() {
        // Requires report to be loaded. Both fragments get the same report in separate bundles,
        // and the dot count equals the page count, here 2.
        fragments = new ArrayList<>();
        Activity activity = (Activity) view;
        FragmentReportAbilityPage fReportAbility = new FragmentReportAbilityPage();
        Bundle ba = new Bundle();
        ba.putSerializable("data", report);
        fReportAbility.setArguments(ba);
        FragmentReportBrainPotential fReportPotential =
                new FragmentReportBrainPotential();
        Bundle b = new Bundle();
        b.putSerializable("data", report);
        fReportPotential.setArguments(b);
        fragments.add(fReportAbility);
        fragments.add(fReportPotential);
        // 加载ViewPage
        pagerAdapter = new PetViewPageAdapter(activity.getFragmentManager(), fragments);
        view.setPetAdapter(pagerAdapter);
        view.addPageDots(fragments.size());
    }
}
