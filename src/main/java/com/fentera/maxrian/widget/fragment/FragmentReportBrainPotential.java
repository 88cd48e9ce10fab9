/*
 * Fills the brain potential page of an evaluation report from the EvaluationReport passed under
 * "data": a half-round progress bar with the overall score, a level label, the name of the top
 * ability and the time spent. The score is shown against a maximum of 130, a score above 100 gets
 * the first label and any other score the second, and the bar animates only for a score above
 * zero.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.model.evaluation.EvaluationReport;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.widget.HalfRoundProgrssBar;

import java.util.List;

public class FragmentReportBrainPotential extends Fragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_brain_potential, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        EvaluationReport reportData = (EvaluationReport) getArguments().getSerializable("data");
        HalfRoundProgrssBar halfProgressBar = (HalfRoundProgrssBar) view.findViewById(R.id.halfProgressBar);
        TextView tvLevel = (TextView) view.findViewById(R.id.tvLevel);
        TextView tvGreatAbility = (TextView) view.findViewById(R.id.tvGreatAbility);
        TextView costTime = (TextView) view.findViewById(R.id.costTime);

        tvLevel.setText(reportData.getScore() > 100 ? "优秀" : "良好");
        showGreatAbility(tvGreatAbility, reportData.getAbilityReportList());
        halfProgressBar.setmTextContent("" + reportData.getScore());
        halfProgressBar.setMax(130);
        halfProgressBar.setProgress(reportData.getScore());
        if (reportData.getScore() > 0) {
            halfProgressBar.animateProgress(1000);
        }
        showCostTime(costTime, reportData.getUseTime());

    }

    /**
     * Shows only the largest non-zero unit: "01:30:00" gives 1 hour and drops the minutes,
     * "00:45:00" gives 45 minutes, and "00:00:30" or an invalid string gives 0 minutes.
     */
    private void showCostTime(TextView costTime, String useTime) {
        if (CommonUtils.isValidTime(useTime)) {
            // time[1] is read without a length check, so this relies on isValidTime accepting only
            // strings with at least two colon-separated parts.
            String[] time = useTime.split(":");
            if (!time[0].equals("00")) {
                costTime.setText(Integer.parseInt(time[0]) + "小时");
            } else if (!time[1].equals("00")) {
                costTime.setText(Integer.parseInt(time[1]) + "分钟");
            } else {
                costTime.setText("0分钟");
            }
        } else {
            costTime.setText("0分钟");
        }
    }

    /**
     * Picks the highest-scoring ability; because the test is <=, a tie goes to the later entry, so
     * scores 70, 90, 90 pick the third. An empty list leaves the text empty, all-zero scores pick
     * the last entry, and negative scores are never picked.
     */
    private void showGreatAbility(TextView tvGreatAbility, List<AblityReport> abilityReportList) {
        int maxScore = 0;
        String ability = "";
        for (AblityReport ab : abilityReportList) {
            if (maxScore <= ab.getScore()) {
                maxScore = ab.getScore();
                ability = ab.getName();
            }
        }
        tvGreatAbility.setText(ability);
    }
}
