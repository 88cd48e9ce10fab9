/*
 * Fetches the simple evaluation report and shows it. When the report holds earned certificates, it
 * also adds a pager of certificate pages. The report is loaded either by the evaluation id stored
 * in preferences or by an id from the caller, and a null view is ignored when the response
 * arrives. The public static hasCertificate records whether the last report shown produced at
 * least one certificate page. The view must be an Activity for the pager to be built.
 */
package com.fentera.maxrian.vp.evaluation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.SimpleEvaluationReportJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.evaluation.SimpleEvaluationReport;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.pet.EvaluationView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;
import com.fentera.maxrian.widget.fragment.FragmentReportCertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * 微评估评估报告的Presenter
 */
public class SimpleEvaluationReportPresenter extends BasePresenter<EvaluationView> {
    private PetViewPageAdapter pagerAdapter;
    private SimpleEvaluationReport report;
    /**
     * Static, so it is shared by all instances; it is reset and recomputed on every
     * showCertificatePages call.
     */
    public static boolean hasCertificate;

    public void loadReport() {
        Context activity = (Context) view;
        SharedPrefsHelper preferences = new SharedPrefsHelper(activity);
        EvaluationRequest request = new EvaluationRequest(activity);
        view.showLoading();
        // The stored "evaluationId" preference is used, or -1 when none is stored.
        request.getSimpleEvaluationReprot(preferences.getToken(), preferences.getUserId(),
                preferences.getInt("evaluationId", -1),
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((SimpleEvaluationReportJson) obj);
                    }

                    @Override
                    public void onError(Integer statusCode, String responseStr) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(responseStr);
                        }
                    }

                    public void handleResult(SimpleEvaluationReportJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            report = obj.getResult();
                            showCertificatePages();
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
        request.getSimpleEvaluationReprot(preferences.getToken(), preferences.getUserId(), id,
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((SimpleEvaluationReportJson) obj);
                    }

                    @Override
                    public void onError(Integer statusCode, String responseStr) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(responseStr);
                        }
                    }

                    public void handleResult(SimpleEvaluationReportJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            report = obj.getResult();
                            showCertificatePages();
                        }
                    }
                });
    }

    public void onInitView() {
    }

    public void showCertificatePages() {
        // Only certificates with a non-zero level become pages. Levels 0, 2 and 1 give two pages
        // and two dots; all zeros, or an empty or null list, set no adapter and leave
        // hasCertificate false.
        boolean flag = false;
        hasCertificate = false;
        if (report.getCertificateList() != null && report.getCertificateList().size() > 0) {
            List<Fragment> fragmentList = new ArrayList<Fragment>();
            for (SimpleEvaluationReport.certificateModel sReport : report.getCertificateList()) {
                if (sReport.getLevel() != 0) {
                    FragmentReportCertificate fReportCertificate = new FragmentReportCertificate();
                    Bundle b = new Bundle();
                    b.putSerializable("data", sReport);
                    fReportCertificate.setArguments(b);
                    fragmentList.add(fReportCertificate);
                    hasCertificate = true;
                    flag = true;
                }
            }
            // The adapter and dots are set only when at least one page was built, while the report
            // itself is shown in every case.
            if (flag) {
                Activity activity = (Activity) view;
                pagerAdapter = new PetViewPageAdapter(activity.getFragmentManager(), fragmentList);
                view.setEvaluationAdapter(pagerAdapter);
                view.addPageDots(fragmentList.size());
            }
            view.showEvaluationReport(report);
        } else {
            hasCertificate = false;
            view.showEvaluationReport(report);
        }
    }
}
