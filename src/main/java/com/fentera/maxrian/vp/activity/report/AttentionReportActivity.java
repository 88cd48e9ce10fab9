/*
 * Shows one ability's report: a line chart of its score history, its certificate and three
 * sub-abilities. onCreate reads the ability (singAbility), the evaluation id (evaID) and optional
 * token/userId extras from the intent, then asks EvaluationRequest for the report list of a period
 * code (1 to 4, chosen by the radio group). The async callback picks the report whose id matches
 * the intent's ability and draws it with drawAbilityChart. bindAbilityDetail fills the static
 * views from the intent's ability. Tapping the certificate opens an animated overlay on the decor
 * view, and a tap on that overlay removes it.
 */
package com.fentera.maxrian.vp.activity.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.EvaluationReportJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.evaluation.AbilityHistory;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.misc.SimplePresenter;
import com.fentera.maxrian.vp.view.misc.SplashView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.widget.dialog.AboutParentControlDialog;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the SplashView for its SimplePresenter: messages become toasts, and showError
 * closes the screen.
 */
public class AttentionReportActivity extends BaseActivity implements View.OnClickListener, SplashView {

    private LineChart abilityChart;
    private RadioGroup periodGroup;
    /**
     * The three chart sizes are picked once in initViews from screen dpi. They are used in onStart
     * (axis width) and in drawAbilityChart (line width and point size).
     */
    private float axisLineWidth;
    private float lineWidth;
    private float circleSize;
    private Bundle extras;
    /**
     * Period codes sent to the server, indexed by radio button: month 0, quarter 1, half-year 2,
     * year 3. For example, rbQuarter requests cycle 2.
     */
    private int[] cycleValues = new int[]{1, 2, 3, 4};
    /**
     * Read from the evaID extra, with -1 when absent. -1 makes loadReport request the recent
     * report instead of a specific evaluation.
     */
    private int evaId;
    /**
     * Certificate size in pixels, recomputed on each showCertificate call from the dpi tier. It is
     * also used to work out the offsets that centre the certificate.
     */
    private int certificateWidth;
    private int certificateHeight;

    /**
     * The ability passed in the intent. Its id selects which entry of the fetched report list is
     * charted, so it must be set before any report response arrives.
     */
    AblityReport abilityReport;

    /**
     * The presenter must be a SimplePresenter, because onCreate casts it to that type to call
     * refresh.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        super.pageName = "注意力报告";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attention_report);
        WindowUtils.setFullScreen(this);

        ((SimplePresenter) presenter).refresh();
        // May be null when the screen is opened without extras. Each later use checks for null and
        // otherwise falls back to stored preferences or the current user.
        extras = getIntent().getExtras();

        // Both extras are read before initViews and loadReport, because the radio listener and the
        // network callbacks depend on evaId and abilityReport.
        evaId = getIntent().getIntExtra("evaID", -1);
        abilityReport= (AblityReport) getIntent().getSerializableExtra("singAbility");
        initViews();

        // The first load always uses the month period (cycle 1), matching the default before the
        // user picks another radio button.
        if (extras == null) {
            loadReport(cycleValues[0], null, -1);
        } else {
            loadReport(cycleValues[0], extras.getString("token"), extras.getInt("userId"));
        }
        // Any exception while binding the detail views, such as a missing singAbility extra, is
        // printed and swallowed, so the chart request already started still completes.
        try {
            bindAbilityDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        abilityChart = (LineChart) findViewById(R.id.chartAbility);

        periodGroup = (RadioGroup) findViewById(R.id.seekBar);

        // Screens under 600 dpi get thinner lines and smaller points (1.5/1.5/3). Larger screens
        // get 2.5/2.5/4.5.
        if (CommonUtils.getScreenDpi(getWindowManager()) < 600) {
            axisLineWidth = 1.5f;
            lineWidth = 1.5f;
            circleSize = 3f;
        } else {
            axisLineWidth = 2.5f;
            lineWidth = 2.5f;
            circleSize = 4.5f;
        }
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch reloads the chart for its period with the same token/userId rule as
                // onCreate. Unknown ids do nothing.
                switch (checkedId) {
                    case R.id.rbMonth:
                        if (extras == null) {
                            loadReport(cycleValues[0], null, -1);
                        } else {
                            loadReport(cycleValues[0], extras.getString("token"), extras.getInt("userId"));
                        }
                        break;
                    case R.id.rbQuarter:
                        if (extras == null) {
                            loadReport(cycleValues[1], null, -1);
                        } else {
                            loadReport(cycleValues[1], extras.getString("token"), extras.getInt("userId"));
                        }
                        break;
                    case R.id.rbHalfYear:
                        if (extras == null) {
                            loadReport(cycleValues[2], null, -1);
                        } else {
                            loadReport(cycleValues[2], extras.getString("token"), extras.getInt("userId"));
                        }
                        break;
                    case R.id.rbYear:
                        if (extras == null) {
                            loadReport(cycleValues[3], null, -1);
                        } else {
                            loadReport(cycleValues[3], extras.getString("token"), extras.getInt("userId"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the loading dialog, fills in missing credentials, then starts one of two async
     * requests. Both callbacks dismiss the dialog, so it closes on success and on error.
     */
    private void loadReport(int cycle, String token, int userId) {
        showDefaultLoading();
        SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(AttentionReportActivity.this);
        // An empty or null token is replaced by the stored one. A userId of zero or below, such as
        // the -1 passed when there are no extras, is replaced by the stored user id.
        if (!CommonUtils.isNotEmpty(token)) {
            token = sharePreferencesService.getToken();
        }
        if (userId <= 0) {
            userId = sharePreferencesService.getUserId();
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest(AttentionReportActivity.this);
        // With no evaluation id, the recent-report endpoint is called with 0 as its last argument.
        // Otherwise the report of that evaluation is requested.
        if (evaId == -1) {
            evaluationRequest.getEvalutionRecentReport(token, cycle, userId, 0, new AsyncRequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleReport((EvaluationReportJson) result);
                }

                public void handleReport(EvaluationReportJson obj) {
                    dismissLoadingDialog();
                    // A missing result or an empty ability list leaves the chart as it was. Only
                    // the loading dialog is closed.
                    if (obj.getResult() != null && obj.getResult().getAbilityReportList() != null && obj.getResult().getAbilityReportList().size() > 0) {
                        showMatchedReport(obj.getResult().getAbilityReportList());
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    // Shows the server's error message as a toast. The chart keeps whatever it
                    // showed before.
                    TastyToast.makeText(AttentionReportActivity.this, errorMsg, 0, 3);
                }
            });
        } else {
            evaluationRequest.getEvalutionReport(token, cycle, userId, evaId, new AsyncRequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleReport((EvaluationReportJson) result);
                }

                public void handleReport(EvaluationReportJson obj) {
                    dismissLoadingDialog();
                    if (obj.getResult() != null && obj.getResult().getAbilityReportList() != null && obj.getResult().getAbilityReportList().size() > 0) {
                        showMatchedReport(obj.getResult().getAbilityReportList());
                    }
                }

                @Override
                public void onError(Integer errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    TastyToast.makeText(AttentionReportActivity.this, errorMsg, 0, 3);
                }
            });
        }
    }
    /**
     * 显示与当前能力匹配的能力历史折线图
     */
    private void showMatchedReport(List<AblityReport> abilityRadarList) {
        // Draws only the first report whose id equals the intent ability's id, then stops. If none
        // matches, the chart is not touched.
        for (AblityReport abilityRep : abilityRadarList) {
            if (abilityRep.getId() == abilityReport.getId()) {
                drawAbilityChart(abilityChart, this, abilityRep);
                return;
            }
        }

    }

    @Override
    protected void onStart() {
        // Chart styling runs in onStart, after onCreate has set axisLineWidth in initViews, so the
        // axis uses the dpi-dependent width.
        styleChart(abilityChart);
        super.onStart();
    }

    private void styleChart(LineChart chartAbility) {
        chartAbility.setDrawBorders(false); // 是否在折线图上添加边框
        chartAbility.setDescription("");// 数据描述
        chartAbility.setNoDataTextDescription("您还没有能力数据");

        chartAbility.setDrawGridBackground(false); // 是否显示表格颜色
        chartAbility.setTouchEnabled(true); // 设置是否可以触摸
        chartAbility.setDoubleTapToZoomEnabled(false);//双击放大
        // enable scaling and dragging
        chartAbility.setDragEnabled(true);// 是否可以拖拽
        chartAbility.setScaleEnabled(false);// 是否可以缩放
        chartAbility.setScaleXEnabled(true);// 沿x轴放大
        chartAbility.setScaleYEnabled(true);// 沿Y轴放大

        chartAbility.getAxisRight().setEnabled(false);// 右侧Y轴
        chartAbility.setPinchZoom(false);// if disabled, scaling can be done on x- and y-axis separately

        XAxis xAxis = chartAbility.getXAxis();// X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.rgb(0, 0, 0));
        xAxis.setDrawGridLines(false);// 格网线
        xAxis.setAxisLineWidth(axisLineWidth);// x轴线宽度
        YAxis leftAxis = chartAbility.getAxisLeft();// 左侧Y轴
        leftAxis.setDrawGridLines(false);// 格网线
        // The left axis starts at zero and is forced to exactly 4 evenly spaced labels.
        leftAxis.setStartAtZero(true);
        leftAxis.setLabelCount(4, true);
    }

    /**
     * Builds a fresh history list from the report, prepends a zero-score start point, and turns
     * each point into an entry whose x value is its list index. It then sets the data only when at
     * least one real point exists.
     */
    private void drawAbilityChart(LineChart chartAbility, Context context, AblityReport ablityReport) {
        List<AbilityHistory> hstAbility = new ArrayList<>();
        if (hstAbility.size() > 0) {
            hstAbility.clear();
        }
        AbilityHistory firstPoint = new AbilityHistory();
        // With history [(t0,60),(t1,70),(t2,80)], the list becomes
        // [(t0,0),(t0,60),(t1,70),(t2,80)]. The line therefore always rises from zero at the first
        // real timestamp.
        if (ablityReport.getAbilityScoreHistory() != null && ablityReport.getAbilityScoreHistory().size() > 0) {

            for (int i = 0; i < ablityReport.getAbilityScoreHistory().size(); i++) {
                hstAbility.add(ablityReport.getAbilityScoreHistory().get(i));
            }

			/*添加假的开时点*/
            firstPoint.setTime(hstAbility.get(0).getTime());
            firstPoint.setScore(0);
            hstAbility.add(0, firstPoint);
        } else {
            // With no history, only the zero point at the current time is added. The size stays 1,
            // so the chart later gets null data.
            firstPoint.setTime(System.currentTimeMillis());
            firstPoint.setScore(0);
            hstAbility.add(0, firstPoint);
        }
        ArrayList<ILineDataSet> allLinesList = new ArrayList<>();
        ArrayList<Entry> entryList1 = new ArrayList<>();
        for (int i = 0; i < hstAbility.size(); i++) {
            // x is the list index, not a time. Points are evenly spaced, and the formatter maps
            // the index back to a timestamp.
            entryList1.add(new Entry(i, hstAbility.get(i).getScore()));
        }
        LineDataSet dataSet1 = new LineDataSet(entryList1, "dataLine1");//原始线  y轴绝对值
        dataSet1.setColor(Color.rgb(56, 179, 237));// 线的颜色
        dataSet1.setLineWidth(lineWidth);//线的宽度
        dataSet1.setCircleSize(circleSize);//点的大小
        dataSet1.setCircleColor(Color.rgb(56, 179, 237));// 点的颜色
        dataSet1.setDrawCircleHole(false);//圆中心有个小圆点
        dataSet1.setDrawFilled(true);//填充颜色
        // API 18 and above fill under the line with the fade_blue drawable. Older versions use a
        // plain black fill colour.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_blue);
            dataSet1.setFillDrawable(drawable);// 形状填充的颜色
        } else {
            dataSet1.setFillColor(Color.BLACK);
        }

        allLinesList.add(dataSet1);

        XAxis xAxis = chartAbility.getXAxis();
        Legend l = chartAbility.getLegend();// 设置比例图标示，就是那个一组y的value的
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        l.setForm(Legend.LegendForm.LINE); // 设置比例图标示的样式，默认是方块
        // The legend is configured but then hidden, so only the line shows.
        l.setEnabled(false);

        AxisValueFormatter formatter = new AxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Index 0 is the artificial start point, so it gets a blank label. Indexes outside
                // the list return an empty string.
                if (value == 0) {//目前是第一个值的
                    return " ";
                }
                if (value < hstAbility.size() && value >= 0) {
                    // The time in ms is divided by 1000 and formatted as yyyy-MM-dd.
                    // substring(5,10) keeps MM-dd, so a date in the form 2017-03-08 is shown as
                    // 03-08.
                    return DateUtils.formatTimestamp(hstAbility.get((int) value).getTime() / 1000 + "", "yyyy-MM-dd").substring(5, 10);
                }

                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };
        // Granularity 1 stops the x axis from labelling fractional indexes, which the formatter
        // would truncate to repeat a date.
        xAxis.setGranularity(1f);// only intervals of 1
        xAxis.setValueFormatter(formatter);
        LineData mChartData = new LineData(dataSet1);
        // Size 1 means only the artificial start point exists. Setting null data then puts the
        // chart into its no-data state instead of drawing a single zero point.
        if (hstAbility.size() > 1) {
            chartAbility.setData(mChartData);
            chartAbility.animateX(1500);
        } else {
            chartAbility.setData(null);
        }
        chartAbility.invalidate(); // refresh
    }

    public SimplePresenter newPresenter() {
        return new SimplePresenter();
    }

    @Override
    public void onClick(View view) {

    }
     /**
      * Fills the title, the certificate area and three sub-ability panels from the singAbility
      * extra, and wires the back button to finish. A missing extra throws here, which onCreate
      * catches.
      */
     public  void  bindAbilityDetail(){
		/*title*/
         TextView rpAbilityName= (TextView) findViewById(R.id.rpAbilityName);
		/*证书icon*/
         ImageView abilityIcon= (ImageView) findViewById(R.id.abilityIcon);
         TextView tvAbilityScore= (TextView) findViewById(R.id.tvAbilityScore);
         Button btBack = (Button) findViewById(R.id.btBack);
         btBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });
         Intent intent = getIntent();
         // Read again from the intent as a final local, so the click listeners below can capture
         // it.
         final AblityReport ablityReport = (AblityReport) intent.getSerializableExtra("singAbility");
         rpAbilityName.setText(ablityReport.getName());
		/*证书内容*/
         TextView cerUserName= (TextView) findViewById(R.id.cerUserName);
         TextView cerName= (TextView) findViewById(R.id.cerName);
         // Without a certificate, a placeholder icon is shown, the score text is hidden and the
         // icon's click listener is cleared. With one, both the icon and the score text open the
         // certificate overlay.
         if(ablityReport.getCertificate()==null){
             abilityIcon.setImageResource(R.mipmap.certificate_none);
             abilityIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
             tvAbilityScore.setVisibility(View.INVISIBLE);
             abilityIcon.setOnClickListener(null);
         }else{
             abilityIcon.setImageResource(R.mipmap.ic_certifict_mini);
             abilityIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
             cerName.setVisibility(View.VISIBLE);
             cerName.setText(String.format(getString(R.string.str_grade_certificate_format),ablityReport.getName()));
             cerUserName.setVisibility(View.VISIBLE);
             abilityIcon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(FastClickChecker.isFastClick())
                         return;
                     showCertificate(ablityReport.getCertificate(),ablityReport.getName());
                 }
             });
             // When the extras carry a positive userId, the name comes from the userName extra (a
             // single space if absent). Otherwise it comes from the app's current user.
             // showCertificate uses the same rule.
             if(extras !=null&&extras.getInt("userId",-1)>0){
                 cerUserName.setText(extras.getString("userName"," "));
             }else{
                 cerUserName.setText(AZYApp.getInstance().getCurrentUser().getName());
             }
             tvAbilityScore.setVisibility(View.VISIBLE);
             tvAbilityScore.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(FastClickChecker.isFastClick())
                         return;
                     showCertificate(ablityReport.getCertificate(),ablityReport.getName());
                 }
             });

         }

		/*子能力*/
         TextView childCenterScore= (TextView) findViewById(R.id.childCenterScore);
         TextView childCenterName= (TextView) findViewById(R.id.childCenterName);
         TextView childCenterClick= (TextView) findViewById(R.id.childCenterClick);
         TextView childRightScore= (TextView) findViewById(R.id.childRightScore);
         TextView childRightName= (TextView) findViewById(R.id.childRightName);
         TextView childRightClick= (TextView) findViewById(R.id.childRightClick);
         TextView childLeftScore= (TextView) findViewById(R.id.childLeftScore);
         TextView childLeftName= (TextView) findViewById(R.id.childLeftName);
         TextView childLeftClick= (TextView) findViewById(R.id.childLeftClick);

         // Fewer than three children leaves the panels with their layout defaults. Children after
         // index 2 are ignored. Index 0 goes to the centre panel, 1 to the right and 2 to the
         // left.
         if(ablityReport.getChildren() !=null&&ablityReport.getChildren().size()>=3){
             // The label is the child's name followed by its score only when the score is
             // positive. For example, a name X with score 85 gives X85, and score 0 gives X.
             childCenterName.setText(""+ablityReport.getChildren().get(0).getName()+((ablityReport.getChildren().get(0).getScore()>0)?ablityReport.getChildren().get(0).getScore():""));
             bindChildScore(childCenterScore, ablityReport.getChildren().get(0).getScore(), ablityReport.getChildren().get(0).getLevelStr());
             // An unscored child (score 0 or below) shows its general description in the dialog. A
             // scored child shows its level description.
             if(ablityReport.getChildren().get(0).getScore()<=0){
                 bindChildClick(childCenterClick, ablityReport.getChildren().get(0).getDescription(), ablityReport.getChildren().get(0).getName());
             }else{
                 bindChildClick(childCenterClick, ablityReport.getChildren().get(0).getAbilityLevelDesc(), ablityReport.getChildren().get(0).getName());
             }

             childRightName.setText(""+ablityReport.getChildren().get(1).getName()+((ablityReport.getChildren().get(1).getScore()>0)?ablityReport.getChildren().get(1).getScore():""));
             bindChildScore(childRightScore,  ablityReport.getChildren().get(1).getScore(), ablityReport.getChildren().get(1).getLevelStr());
             if(ablityReport.getChildren().get(1).getScore()<=0){
                 bindChildClick(childRightClick, ablityReport.getChildren().get(1).getDescription(),ablityReport.getChildren().get(1).getName());
             }else {
                 bindChildClick(childRightClick, ablityReport.getChildren().get(1).getAbilityLevelDesc(), ablityReport.getChildren().get(1).getName());
             }

             childLeftName.setText(""+ablityReport.getChildren().get(2).getName()+((ablityReport.getChildren().get(2).getScore()>0)?ablityReport.getChildren().get(2).getScore():""));
             bindChildScore(childLeftScore, ablityReport.getChildren().get(2).getScore(), ablityReport.getChildren().get(2).getLevelStr());
             if(ablityReport.getChildren().get(2).getScore()<=0){
                 bindChildClick(childLeftClick, ablityReport.getChildren().get(2).getDescription(),ablityReport.getChildren().get(2).getName());
             }else {
                 bindChildClick(childLeftClick, ablityReport.getChildren().get(2).getAbilityLevelDesc(),ablityReport.getChildren().get(2).getName());
             }

         }
     }

    /**
     * Each tap, unless rejected by FastClickChecker, opens a new dialog titled with the ability
     * name and showing desc.
     */
    private void bindChildClick(TextView childClick, final String desc, final String ability) {

        childClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickChecker.isFastClick())
                    return;
                AboutParentControlDialog aboutParentControlDialog = new AboutParentControlDialog(AttentionReportActivity.this);
                aboutParentControlDialog.setTitle(ability).setMessage(desc).show();
            }
        });
    }


    /**
     * Screens at 720 dpi or more use 33 sp for a score and 15 sp for the placeholder. Smaller
     * screens use 28 and 12.
     */
    private void bindChildScore(TextView tv, int score, String leve) {
        int hasScoreSize =0;
        int noScoreSize =0;
        if(CommonUtils.getScreenDpi(getWindowManager()) >=720){
           hasScoreSize =33;
           noScoreSize =15;
        }else{
            hasScoreSize =28;
            noScoreSize =12;
        }
        // A positive score shows the level string in bold at the larger size. Zero or below shows
        // a fixed placeholder text at the smaller normal size.
        if(score >0){
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,hasScoreSize);
            tv.setText(leve);

        }else{
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,noScoreSize);
            tv.setText("未测评");
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        TastyToast.makeText(this, message, 0, 3);
    }

    /**
     * The presenter's error callback closes this screen.
     */
    @Override
    public void showError() {
        finish();
    }

    @Override
    public void startActivity2(Class clazz) {

    }

    /**
     * Adds a full-screen transparent layer to the decor view, inflates the certificate into it at
     * a dpi-dependent size, fills the texts and animates it to the centre. Each call adds a new
     * layer, removed only by tapping it.
     */
    private void showCertificate(AblityReport.CertificateModel report, String singName) {
        final ViewGroup overlayLayer = addOverlayLayer();
        int dpi = CommonUtils.getScreenDpi(getWindowManager());
        // The tiers are under 600 dpi (445x328 dp), 600 to 719 (540x400 dp), and 720 or more
        // (800x590 dp). Each is converted to pixels with dip2px.
        if (dpi < 600) {//480
            certificateWidth = CommonUtils.dip2px(AttentionReportActivity.this, 445);
            certificateHeight = CommonUtils.dip2px(AttentionReportActivity.this, 328);
        } else if (dpi >= 600 && dpi < 720) {
            certificateWidth = CommonUtils.dip2px(AttentionReportActivity.this, 540);
            certificateHeight = CommonUtils.dip2px(AttentionReportActivity.this, 400);
        } else {//720
            certificateWidth = CommonUtils.dip2px(AttentionReportActivity.this, 800);
            certificateHeight = CommonUtils.dip2px(AttentionReportActivity.this, 590);
        }
        String userName;
        if (extras != null && extras.getInt("userId", -1) > 0) {
            userName = extras.getString("userName", " ");
        } else {
            AZYApp azyApp = AZYApp.getInstance();
            userName = azyApp.getCurrentUser().getName();
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(certificateWidth, certificateHeight);
        // Inflated without a parent, so the size comes only from lp when it is added to the
        // overlay.
        View view = getLayoutInflater().inflate(R.layout.fragment_certificate_layout, null);
        TextView tvCretificateTitle = (TextView) view.findViewById(R.id.tvCretificateTitle);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvSingName = (TextView) view.findViewById(R.id.tvSingName);

        tvCretificateTitle.setText(String.format(getString(R.string.str_grade_certificate_format), singName));

        tvName.setText(userName);
        // The sentence is built by appending the ability name and the certificate level into a
        // fixed text.
        tvDesc.setText(new StringBuffer("因为在大脑课堂").append("思维").
                append("训练里表现优异，").append("通过了").append(singName).
                append(report.getLevel()).append("级考试,特发此证以示鼓励").toString());
        // createTime is in ms, so it is divided by 1000 before formatting as yyyy.MM.dd.
        tvDate.setText(DateUtils.formatTimestamp(String.valueOf(report.getCreateTime() / 1000), "yyyy.MM.dd"));
        tvSingName.setText(userName);
        overlayLayer.addView(view, lp);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The view sits at the overlay's top-left, and these offsets are the distances to centre
        // it. For example, a 1920x1080 screen with a 1200x886 certificate gives 360 and 97.
        int paddingLR = (dm.widthPixels - certificateWidth) / 2;
        int paddingTB = (dm.heightPixels - certificateHeight) / 2;
        playEnterAnimation(view, paddingLR, paddingTB);
        // A tap anywhere on the full-screen layer removes it, and the certificate with it, from
        // the decor view. Fast repeated taps are ignored.
        overlayLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick())
                    return;
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                rootView.removeView(overlayLayer);
            }
        });
    }

    /**
     * Grows the view from zero to full size around its own centre, while it slides right by
     * lrPadding and down by tbPadding over 500 ms. Fill-after keeps it at the centred end
     * position.
     */
    private void playEnterAnimation(final View v, int lrPadding, int tbPadding) {//lrPding=(getWindowManager.getWidth-imgWidth)/2
        ScaleAnimation scalAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scalAnimation.setInterpolator(new LinearInterpolator());
        scalAnimation.setRepeatCount(0);
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, lrPadding, 0, 0);
        translateAnimationX.setInterpolator(new AccelerateInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, tbPadding);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);//动画执行完后是否停留在执行完的状态

        // false lets each child keep its own interpolator, so the scale is linear and the two
        // slides accelerate.
        final AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);//动画执行完后是否停留在执行完的状态

        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.addAnimation(scalAnimation);
        // Setting the duration on the set applies 500 ms to all three child animations.
        set.setDuration(500);
        v.startAnimation(set);
    }

    /**
     * The returned layout covers the whole window and is added after the existing content, so it
     * is drawn on top of it. It must later be removed from the same decor view.
     */
    private ViewGroup addOverlayLayer() {
        final ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        RelativeLayout animLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

}
