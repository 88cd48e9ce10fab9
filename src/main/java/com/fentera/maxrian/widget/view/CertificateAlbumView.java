/*
 * Builds a row of certificate cards: inflateView inflates the outer layout and hands it to
 * bindView, which inflates one child layout per Certificate, gives each an equal weighted share of
 * the llAlbum LinearLayout and fills it through bindCertificate. The certificate list and host
 * activity are fixed at construction. The holder name comes from the current app user unless
 * extras carries a positive userId, in which case extras supplies the name. Clicks and recycling
 * do nothing.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.Certificate;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;

import java.util.List;

public class CertificateAlbumView extends EventViewBase {
    /**
     * Each entry becomes one card; an empty list leaves llAlbum with no children.
     */
    private List<Certificate> certificates;
    private LinearLayout albumLayout;
    private Activity hostActivity;
    private Bundle extras;

    public CertificateAlbumView(Activity activity, WidgetContainer parent, List<Certificate> data) {
        super(activity, parent);
        this.hostActivity = activity;
        this.certificates = data;
    }


    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_pet_certificate_item, null);
        return bindView(view);
    }

    @Override
    public void recycle() {

    }


    @Override
    public View bindView(View convertView) {
        // Children are appended without clearing llAlbum first, so this expects a freshly inflated
        // view; binding the same view twice would add every card again.
        albumLayout = (LinearLayout) convertView.findViewById(R.id.llAlbum);
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View childView;
        for (Certificate data : certificates) {
            childView = inflater.inflate(R.layout.fragment_certificate_layout_two, null);
            // Width 0 with weight 1 makes the LinearLayout share its space equally, e.g. three
            // certificates each get one third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            childView.setLayoutParams(layoutParams);
            bindCertificate(data, childView);
            albumLayout.addView(childView);
        }
        return convertView;
    }

    private void bindCertificate(Certificate reportData, View view) {
        String userName;
        // 判断有没有传值
        if (extras == null || extras.getInt("userId", -1) <= 0) {// 这是自己的报告
            userName = AZYApp.getInstance().getCurrentUser().getName();
        } else {// 别人的报告
            userName = extras.getString("userName", " ");
        }
        //获取控件
        TextView tvCretificateTitle = (TextView) view.findViewById(R.id.tvCretificateTitle);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvSingName = (TextView) view.findViewById(R.id.tvSingName);

        //填入数据
        tvCretificateTitle.setText(String.format(hostActivity.getString(R.string.str_grade_certificate_format), reportData.getName()));
        tvName.setText(userName);
        StringBuffer desc = new StringBuffer();
        desc.append("因为在大脑课堂").append("思维")
                .append("训练里表现优异，").append("通过了")
                .append(reportData.getName()).append(reportData.level).append("级考试,特发此证以示鼓励");
        tvDesc.setText(desc.toString());
        // createTime is divided by 1000 and passed as a string for DateUtils to format as a
        // yyyy-MM-dd date.
        tvDate.setText(DateUtils.formatTimestamp(String.valueOf(reportData.createTime / 1000), "yyyy-MM-dd"));
        tvSingName.setText(userName);
    }

}
