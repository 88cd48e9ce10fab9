/*
 * Fills a grade certificate from the certificateModel passed under "data": the title and body text
 * are built from the model's name and level, and the recipient and signature lines both show the
 * current user's name from the app instance.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.SimpleEvaluationReport;
import com.fentera.maxrian.utils.DateUtils;

public class FragmentReportCertificate extends Fragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Precondition: the arguments carry a certificateModel under "data" before the view is
        // created.
        SimpleEvaluationReport.certificateModel reportData = (SimpleEvaluationReport.certificateModel) getArguments().getSerializable("data");
        TextView tvCretificateTitle = (TextView) view.findViewById(R.id.tvCretificateTitle);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvSingName = (TextView) view.findViewById(R.id.tvSingName);


        tvCretificateTitle.setText(String.format(getString(R.string.str_grade_certificate_format), reportData.getName()));

        tvName.setText(AZYApp.getInstance().getCurrentUser().getName());

        // The model's name appears twice, once as the course and once right before the level
        // number in the exam phrase.
        tvDesc.setText(new StringBuffer("因为在大脑课堂").append(reportData.getName()).append("训练中表现优异，").append("通过了").append(reportData.getName()).append(reportData.getLevel()).append("级考试,特发此证以示鼓励").toString());

        // createTime is divided by 1000 and passed as a decimal string, so formatTimestamp
        // receives seconds when createTime holds milliseconds; the result is shown as
        // year.month.day.
        tvDate.setText(DateUtils.formatTimestamp(String.valueOf(reportData.getCreateTime() / 1000), "yyyy.MM.dd"));

        tvSingName.setText(AZYApp.getInstance().getCurrentUser().getName());
    }
}
