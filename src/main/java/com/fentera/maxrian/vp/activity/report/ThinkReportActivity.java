/*
 * Shows a report for one ability, read from the serializable intent extra "singAbility". The
 * screen has a header with the score or a certificate link, a line chart of past scores, and three
 * sub-ability panels in a horizontal LinearLayout. onCreate binds the views, marks panel index 2
 * as the expanded one and fills in the report text. onStart configures and fills the chart. The
 * first panel click measures the widths and builds a StretchAnimation; later clicks collapse the
 * active panel and stretch the clicked one, and animationEnd swaps their detail layouts. Tapping
 * the score when a certificate exists adds an animated certificate overlay to the window's decor
 * view, and tapping the overlay removes it.
 */
package com.fentera.maxrian.vp.activity.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.evaluation.AbilityHistory;
import com.fentera.maxrian.model.evaluation.AblityReport;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.view.misc.SplashView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.misc.SimplePresenter;
import com.fentera.maxrian.widget.StretchAnimation;

import java.util.ArrayList;
import java.util.List;

public class ThinkReportActivity extends BaseActivity<SplashView, SimplePresenter> implements View.OnClickListener, SplashView, StretchAnimation.AnimationEndListener {

	/**
	 * Measured size of mainContainer, captured on the first panel click, when layout has already
	 * happened.
	 */
	private int containerWidth;
	private int containerHeight;
	/**
	 * Width a panel stretches to: the container width minus two collapsed panels, e.g. 1080 - 2 *
	 * 240 = 600 px.
	 */
	private int expandedWidth;
	/**
	 * Fixed width given to every non-expanded panel, taken from the first panel's width on the
	 * first click.
	 */
	private int collapsedWidth;
	/** ======= 动画 ============*/
	private StretchAnimation stretchAnimation;
	private LinearLayout mainContainer;
	/**
	 * Panel being stretched while the animation runs; animationEnd promotes it to activeChild.
	 */
	private View pendingChild;
	/**
	 * Currently expanded panel; initChildClicks sets it to the child at the given index before any
	 * click.
	 */
	private View activeChild;
	private FrameLayout firstAbilityFrame;
	private RelativeLayout rl1Child2;
	private RelativeLayout rl1Child1;
	private RelativeLayout rl2Child2;
	private RelativeLayout rl2Child1;
	private RelativeLayout rl3Child2;
	private RelativeLayout rl3Child1;
	/**
	 * Guards the lazy animation setup in onClick, which needs measured widths and so cannot run in
	 * onCreate.
	 */
	private boolean setupDone;
	/**================================================*/
	private LineChart chartAbility;

	/**
	 * Certificate size in pixels, chosen by the dpi bucket in showCertificate and also used to
	 * centre the overlay.
	 */
	private int certificateWidth;
	private int certificateHeight;
	/**
	 * Long description views of the three panels; assigned in bindReportData, not initViews, so
	 * onClick and showDetail depend on bindReportData having run in onCreate.
	 */
	private TextView rl1AbilityContent;
	private TextView rl2AbilityContent;
	private TextView rl3AbilityContent;
	/**
	 * Stroke and dot sizes picked by screen dpi in initViews; configureChart reads them in
	 * onStart, after they are set.
	 */
	private float axisLineWidth;
	private float lineWidth;
	private float circleSize;

	@Override
	public SimplePresenter createPresenter() {
		return new SimplePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already present while BaseActivity's
		// onCreate runs.
		pageName = "思维力报告";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_think_report);
		WindowUtils.setFullScreen(this);
		presenter.refresh();
		// initViews must come first because initChildClicks walks mainContainer's children.
		initViews();
		initChildClicks(2);
		bindReportData();
	}

	/**
	 * 初始化base相关的子view
	 */
	private void initViews() {
		mainContainer = (LinearLayout) findViewById(R.id.mainContain);
		firstAbilityFrame = (FrameLayout) findViewById(R.id.abilityChild1);
		rl1Child2 = (RelativeLayout) findViewById(R.id.rl1Child2);
		rl1Child1 = (RelativeLayout) findViewById(R.id.rl1Child1);
		rl2Child2 = (RelativeLayout) findViewById(R.id.rl2Child2);
		rl2Child1 = (RelativeLayout) findViewById(R.id.rl2Child1);
		rl3Child1 = (RelativeLayout) findViewById(R.id.rl3Child1);
		rl3Child2 = (RelativeLayout) findViewById(R.id.rl3Child2);
		chartAbility = (LineChart) findViewById(R.id.chartAbility);
		// Screens under 600 dpi get thinner lines (1.5 instead of 2.5) and smaller dots (3 instead
		// of 4.5).
		if(CommonUtils.getScreenDpi(getWindowManager()) < 600) {
			axisLineWidth = 1.5f;
			lineWidth = 1.5f;
			circleSize = 3f;
		} else {
			axisLineWidth = 2.5f;
			lineWidth = 2.5f;
			circleSize = 4.5f;
		}
	}

	@Override
	protected void onStart() {
		// Runs on every onStart, so the chart data is rebuilt and the x animation replays each
		// time the activity becomes visible.
		configureChart(chartAbility);
		super.onStart();
	}

	/**
	 * 配置Chart相关属性
	 */
	private void configureChart(LineChart chartAbility) {
		chartAbility.setDrawBorders(false);
		chartAbility.setDescription("");
		chartAbility.setNoDataTextColor(Color.rgb(90, 201, 244));
		chartAbility.setNoDataTextDescription("您还没有能力数据");
		chartAbility.setDrawGridBackground(false);
		chartAbility.setTouchEnabled(true);
		chartAbility.setDragEnabled(true);
		chartAbility.setScaleEnabled(false);
		chartAbility.getAxisRight().setEnabled(false);
		chartAbility.setPinchZoom(false);
		XAxis xAxis = chartAbility.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.rgb(0, 0, 0));
		xAxis.setDrawGridLines(false);
		xAxis.setAxisLineWidth(axisLineWidth);
		YAxis leftAxis = chartAbility.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		// The y range is fixed at 0..130, and four forced labels split it evenly into steps of
		// about 43.3.
		leftAxis.setAxisMaxValue(130);
		leftAxis.setStartAtZero(true);
		leftAxis.setLabelCount(4, true);
		bindChartData(chartAbility, this);
	}

	/**
	 * 绑定能力测试数据到Chart上
	 */
	private void bindChartData(LineChart chartAbility, Context context) {
		// Requires the "singAbility" extra; if it is missing, getSerializableExtra returns null
		// and the history call below throws.
		AblityReport ablityReport = (AblityReport) getIntent().getSerializableExtra("singAbility");
		final List<AbilityHistory> hstAbility = new ArrayList<>();
		AbilityHistory firstPoint = new AbilityHistory();
		// A history [C, B, A] is reversed to [A, B, C], and a zero point with A's time is
		// prepended, giving entries at x = 0..3 with scores 0, A, B, C.
		if(ablityReport.getAbilityScoreHistory() != null && ablityReport.getAbilityScoreHistory().size() > 0) {
			//倒序加入历史记录
			for(int i = ablityReport.getAbilityScoreHistory().size() -1; i >= 0; i--) {
				hstAbility.add(ablityReport.getAbilityScoreHistory().get(i));
			}
			//在开头补一个0分的点
			firstPoint.setTime(hstAbility.get(0).getTime());
			firstPoint.setScore(0);
			hstAbility.add(0, firstPoint);
		} else {
			//空白图表
			firstPoint.setTime(System.currentTimeMillis());
			firstPoint.setScore(0);
			hstAbility.add(0, firstPoint);
		}

		ArrayList<ILineDataSet> allLinesList = new ArrayList<>();
		ArrayList<Entry> entryList1 = new ArrayList<Entry>();
		for (int i = 0; i < hstAbility.size(); i++) {
			// The x value is the list index, not a time; the formatter maps an index back to
			// hstAbility to find the date.
			entryList1.add(new Entry(i, hstAbility.get(i).getScore()));
		}
		LineDataSet dataSet1 = new LineDataSet(entryList1, "dataLine1");
		dataSet1.setColor(Color.rgb(70, 172, 230));
		dataSet1.setLineWidth(lineWidth);
		dataSet1.setCircleSize(circleSize);
		dataSet1.setCircleColor(Color.rgb(90, 201, 244));
		dataSet1.setDrawCircleHole(false);
		dataSet1.setDrawValues(false);
		allLinesList.add(dataSet1);
		XAxis xAxis = chartAbility.getXAxis();
		AxisValueFormatter formatter = new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Division binds before concatenation, so milliseconds become seconds before the
				// string is built. Index 0 shows only the year (the first "-"-separated part of
				// yyyy-MM-dd); other indexes show characters 5..10, the MM-dd part.
				return value == 0f?
						DateUtils.formatTimestamp("" + hstAbility.get((int) value).getTime()/1000, "yyyy-MM-dd").split("-")[0]
						:DateUtils.formatTimestamp("" + hstAbility.get((int) value).getTime()/1000, "yyyy-MM-dd").substring(5, 10);
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		};
		// A granularity of 1 keeps labels on whole indexes, so (int) value addresses a real list
		// element.
		xAxis.setGranularity(1f);
		xAxis.setValueFormatter(formatter);
		LineData mChartData = new LineData(dataSet1);
		// Data is set only when at least one real history point was added beside the zero point.
		if(hstAbility.size() > 1) {
			chartAbility.setData(mChartData);
			chartAbility.animateX(1500);
		}
	}

	/**
	 * 只需要调用一次就行了
	 * @param index 让index = 2展开空间最大
	 */
	private void initChildClicks(int index) {
		// The index must name an existing child or a RuntimeException is thrown; onCreate passes
		// 2, so the layout needs at least three children.
		int childCount = mainContainer.getChildCount();

		if (index < 0 || index >= childCount) {
			throw new RuntimeException("index 超出范围");
		}

		for (int i = 0; i < childCount; i++) {
			final View child = mainContainer.getChildAt(i);
			// Every child routes clicks to this activity's onClick, which tells the panels apart
			// by view id.
			child.setOnClickListener(this);

			if (i == index) {
				activeChild = child;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// getMeasuredWidth is 0 before the first layout pass, so the animation is built on the
		// first click rather than in onCreate.
		if (!setupDone) {
			initStretchAnimation();
			setupDone = true;
		}

		int id = v.getId();
		View tempView = null;
		// Each case maps a panel id to its child position; if that panel is not the active one,
		// the active panel's long text is hidden before it starts to shrink.
		switch (id){
			case R.id.abilityChild1:
				tempView = mainContainer.getChildAt(0);
				if (tempView.getId() != activeChild.getId()) {
					hideContentById(activeChild.getId());
				}
				break;
			case R.id.abilityChild2:
				tempView = mainContainer.getChildAt(1);
				if (tempView.getId() != activeChild.getId()) {
					hideContentById(activeChild.getId());
				}
				break;
			case R.id.abilityChild3:
				tempView = mainContainer.getChildAt(2);
				if (tempView.getId() != activeChild.getId()) {
					hideContentById(activeChild.getId());
				}
				break;
		}
		// Clicking the already-expanded panel leaves tempView equal to activeChild, so nothing
		// animates.
		if (tempView != activeChild) {
			pendingChild = tempView;
			// Weights are reset before the animation so that the old panel absorbs the leftover
			// space while the new one grows from collapsedWidth.
			updateWeights(pendingChild);
			// 禁用子孩子的Click事件
			setChildrenClickable(false);
			// Clicks stay disabled until animationEnd, so a second tap cannot start overlapping
			// animations.
			stretchAnimation.startAnimation(pendingChild);
		}
	}

	/**
	 * 已知当前布局的id隐藏相对应的Content布局
	 */
	private void hideContentById(int id) {
		switch (id){
			case R.id.abilityChild1:
				rl1AbilityContent.setVisibility(View.GONE);
				break;
			case R.id.abilityChild2:
				rl2AbilityContent.setVisibility(View.GONE);
				break;
			case R.id.abilityChild3:
				rl3AbilityContent.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 初始化按钮动画
	 */
	private void initStretchAnimation() {
		containerWidth = mainContainer.getMeasuredWidth();
		containerHeight = mainContainer.getMeasuredHeight();
		// Sets collapsedWidth and expandedWidth, which the StretchAnimation constructor below
		// takes as arguments.
		measureWidths(containerWidth);
		stretchAnimation = new StretchAnimation(expandedWidth, collapsedWidth, StretchAnimation.TYPE.horizontal, 500);
		stretchAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		stretchAnimation.setDuration(400);
		stretchAnimation.setOnAnimationEndListener(this);
	}

	/**
	 * 测量宽度
	 */
	private void measureWidths(int mContainWidth) {
		// Panel index 2 starts expanded, so on the first click the first panel still has its
		// collapsed width.
		collapsedWidth = firstAbilityFrame.getWidth();
		expandedWidth = mContainWidth - collapsedWidth *2;
	}

	@Override
	public void animationEnd(View v) {
		// The new panel shows its detail first, then the old one reverts to its summary; only
		// after that is activeChild swapped and clicking re-enabled.
		showDetail(pendingChild);
		hideDetail(activeChild);
		activeChild = pendingChild;
		setChildrenClickable(true);
	}

	/**
	 * Swaps a panel to its expanded form: the summary layout goes, and the detail layout and long
	 * content appear.
	 */
	private void showDetail(View v) {
		switch (v.getId()){
			case R.id.abilityChild1:
				rl1Child2.setVisibility(View.VISIBLE);
				rl1AbilityContent.setVisibility(View.VISIBLE);
				rl1Child1.setVisibility(View.GONE);
				break;
			case R.id.abilityChild2:
				rl2Child1.setVisibility(View.GONE);
				rl2AbilityContent.setVisibility(View.VISIBLE);
				rl2Child2.setVisibility(View.VISIBLE);
				break;
			case R.id.abilityChild3:
				rl3Child1.setVisibility(View.GONE);
				rl3AbilityContent.setVisibility(View.VISIBLE);
				rl3Child2.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Swaps a panel back to its summary layout; its long content text was already hidden by
	 * hideContentById in onClick.
	 */
	private void hideDetail(View v) {
		switch (v.getId()){
			case R.id.abilityChild1:
				rl1Child1.setVisibility(View.VISIBLE);
				rl1Child2.setVisibility(View.GONE);
				break;
			case R.id.abilityChild2:
				rl2Child2.setVisibility(View.GONE);
				rl2Child1.setVisibility(View.VISIBLE);
				break;
			case R.id.abilityChild3:
				rl3Child2.setVisibility(View.GONE);
				rl3Child1.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Only toggles clickability; the click listeners set in initChildClicks stay attached.
	 */
	private void setChildrenClickable(boolean isClickable) {
		int childCount = mainContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = mainContainer.getChildAt(i);
			child.setClickable(isClickable);
		}
	}

	/**
	 * 更新组件的Weight值
	 */
	private void updateWeights(View view) {
		// The old active panel gets weight 1 so it fills the remaining width. Every other panel,
		// the target included, gets weight 0 and collapsedWidth, from which the animation
		// stretches the target. For a vertical animation type collapsedWidth is applied as the
		// height.
		int childCount = mainContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = mainContainer.getChildAt(i);
			if (activeChild == child) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				if (activeChild != view) {
					params.weight = 1.0f;
				}
				child.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				params.weight = 0.0f;
				if (stretchAnimation.getType() == StretchAnimation.TYPE.horizontal) {
					params.width = collapsedWidth;
				} else if (stretchAnimation.getType() == StretchAnimation.TYPE.vertical) {
					params.height = collapsedWidth;
				}
				child.setLayoutParams(params);
			}
		}
	}

	/**
	 * 绑定报告数据
	 */
	public void bindReportData() {
		/** =========== bind ============== */
		TextView rpAbilityName = (TextView) findViewById(R.id.rpAbilityName);
		TextView tvAbilityName = (TextView) findViewById(R.id.tvAbilityName);
		ImageView abilityIcon = (ImageView) findViewById(R.id.abilityIcon);
		final TextView tvAbilityScore = (TextView) findViewById(R.id.tvAbilityScore);
		TextView chartDesc = (TextView) findViewById(R.id.chartDesc);
		TextView childAbName1 = (TextView) findViewById(R.id.childAbName1);
		TextView childAbDesc1 = (TextView) findViewById(R.id.childAbDesc1);
		TextView childAbNum1 = (TextView) findViewById(R.id.childAbNum1);
		TextView rl1Child2AbDesc = (TextView) findViewById(R.id.rl1Child2AbDesc);
		TextView rl1Child2AbName = (TextView) findViewById(R.id.rl1Child2AbName);
		rl1AbilityContent = (TextView) findViewById(R.id.rl1Child2AbContent);
		TextView rl1Child2AbTitle = (TextView) findViewById(R.id.rl1Child2AbTitle);
		TextView childAbName2 = (TextView) findViewById(R.id.childAbName2);
		TextView childAbDesc2 = (TextView) findViewById(R.id.childAbDesc2);
		TextView childAbNum2 = (TextView) findViewById(R.id.childAbNum2);
		TextView rl2Child2AbDesc = (TextView) findViewById(R.id.rl2Child2AbDesc);
		TextView rl2Child2AbName = (TextView) findViewById(R.id.rl2Child2AbName);
		rl2AbilityContent = (TextView) findViewById(R.id.rl2Child2AbContent);
		TextView rl2Child2AbTitle = (TextView) findViewById(R.id.rl2Child2AbTitle);
		TextView childAbName3 = (TextView) findViewById(R.id.childAbName3);
		TextView childAbDesc3 = (TextView) findViewById(R.id.childAbDesc3);
		TextView childAbNum3 = (TextView) findViewById(R.id.childAbNum3);
		TextView rl3Child2AbDesc = (TextView) findViewById(R.id.rl3Child2AbDesc);
		TextView rl3Child2AbName = (TextView) findViewById(R.id.rl3Child2AbName);
		rl3AbilityContent = (TextView) findViewById(R.id.rl3Child2AbContent);
		TextView rl3Child2AbTitle = (TextView) findViewById(R.id.rl3Child2AbTitle);
		Button btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// Reads the same "singAbility" extra that bindChartData reads; both need it present.
		final AblityReport ablityReport = (AblityReport) intent.getSerializableExtra("singAbility");
		rpAbilityName.setText(ablityReport.getName());
		tvAbilityName.setText(ablityReport.getName());
		// A score of 0 or less shows a "not yet assessed" label instead of a number.
		tvAbilityScore.setText(ablityReport.getScore() > 0 ? ablityReport.getScore() + "" : "未测评");
		// The report id is 1-based: id 1 reads abilityNames[0], and the id must stay within the
		// array's length.
		chartDesc.setText(UiConstants.abilityNames[ablityReport.getId() -1] + "测试历史");
		TextView cerUserName = (TextView) findViewById(R.id.cerUserName);
		TextView cerName = (TextView) findViewById(R.id.cerName);
		// Without a certificate the 1-based ability icon is centred; with one, a certificate
		// thumbnail is shown and the score label becomes a tap target that opens the overlay.
		if (ablityReport.getCertificate() == null) {
			abilityIcon.setImageResource(UiConstants.abilityPic1Icons[ablityReport.getId() -1]);
			abilityIcon.setScaleType(ImageView.ScaleType.CENTER);
			tvAbilityScore.setText(ablityReport.getScore() > 0 ? ablityReport.getScore() + "" : "未测评");
		} else {
			abilityIcon.setImageResource(R.mipmap.ic_certifict_mini);
			abilityIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tvAbilityScore.setText("点击查看");
			cerName.setVisibility(View.VISIBLE);
			cerUserName.setVisibility(View.VISIBLE);
			tvAbilityScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCertificate(ablityReport.getCertificate());
				}
			});
		}

		// getChildren() must hold at least three entries; panels 1 to 3 read indexes 0 to 2.
		childAbName1.setText(ablityReport.getChildren().get(0).getName());
		childAbName2.setText(ablityReport.getChildren().get(1).getName());
		childAbName3.setText(ablityReport.getChildren().get(2).getName());
		childAbDesc1.setText(ablityReport.getChildren().get(0).getLevelStr());
		childAbDesc2.setText(ablityReport.getChildren().get(1).getLevelStr());
		childAbDesc3.setText(ablityReport.getChildren().get(2).getLevelStr());
		final float size = childAbName1.getTextSize();
		//childAbNum1
		int score0 = ablityReport.getChildren().get(0).getScore();
		adjustTextSize(score0, childAbNum1, size);
		childAbNum1.setText(score0 == 0? "未测评":score0 + "");

		int score1 = ablityReport.getChildren().get(1).getScore();
		//childAbNum2
		adjustTextSize(score1, childAbNum2, size);
		childAbNum2.setText(score1 == 0? "未测评":score1 + "");


		int score2 = ablityReport.getChildren().get(2).getScore();
		//childAbNum3
		adjustTextSize(score2, childAbNum3, size);
		childAbNum3.setText(score2 == 0? "未测评":score2 + "");

		/**
		 * bind 第二个开始
		 */
		rl1Child2AbDesc.setText(ablityReport.getChildren().get(0).getLevelStr());
		rl1Child2AbName.setText(score0 == 0? "未测评":score0 + "");
		adjustTextSize(score0, rl1Child2AbName, size);
		rl1Child2AbTitle.setText(ablityReport.getChildren().get(0).getName());
		// An unscored sub-ability shows its general description; a scored one shows the
		// description of its level.
		rl1AbilityContent.setText(score0 == 0? ablityReport.getChildren().get(0).getDescription():ablityReport.getChildren().get(0).getAbilityLevelDesc());
		rl2Child2AbDesc.setText(ablityReport.getChildren().get(1).getLevelStr());
		adjustTextSize(score1, rl2Child2AbName, size);
		rl2Child2AbName.setText(score1 == 0? "未测评":score1 + "");
		rl2Child2AbTitle.setText(ablityReport.getChildren().get(1).getName());
		rl2AbilityContent.setText(score1 == 0? ablityReport.getChildren().get(1).getDescription():ablityReport.getChildren().get(1).getAbilityLevelDesc());
		rl3Child2AbDesc.setText(ablityReport.getChildren().get(2).getLevelStr());
		adjustTextSize(score2, rl3Child2AbName, size);
		rl3Child2AbName.setText(score2 == 0? "未测评":score2 + "");
		rl3Child2AbTitle.setText(ablityReport.getChildren().get(2).getName());
		rl3AbilityContent.setText(score2 == 0? ablityReport.getChildren().get(2).getDescription():ablityReport.getChildren().get(2).getAbilityLevelDesc());
	}

	/**
	 * 如果分数为0才进行调整字体大小
	 */
	private void adjustTextSize(int score, TextView tv, float size) {
		// Only the zero-score placeholder text is resized, to 14 sp under 600 dpi and 23 sp
		// otherwise; TextView.setTextSize(float) takes sp units.
		if (score == 0) {
			if(CommonUtils.getScreenDpi(getWindowManager()) < 600) {
				tv.setTextSize(14);
			} else {
				tv.setTextSize(23);
			}
		}
	}

	@Override
	public void showMessage(String msg) {

	}


	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void startActivity2(Class c) {

	}

	@Override
	public void showError() {
		// A presenter error closes the report.
		finish();
	}

	private void showCertificate(final AblityReport.CertificateModel reportData) {
		// Every call adds a fresh full-window overlay; the click listener below removes it again.
		final ViewGroup viewGroup = createOverlay();
		// 按屏幕计算证书视图的大小
		int dpi = CommonUtils.getScreenDpi(getWindowManager());
		if(dpi < 600) {
			certificateWidth = CommonUtils.dip2px(this, 445);
			certificateHeight = CommonUtils.dip2px(this, 328);
		} else if(dpi >= 600 && dpi < 720) {
			certificateWidth = CommonUtils.dip2px(this, 540);
			certificateHeight = CommonUtils.dip2px(this, 400);
		} else {
			certificateWidth = CommonUtils.dip2px(this, 800);
			certificateHeight = CommonUtils.dip2px(this, 590);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(certificateWidth, certificateHeight);
		View view = getLayoutInflater().inflate(R.layout.fragment_certificate_layout, null);
		TextView tvCretificateTitle = (TextView) view.findViewById(R.id.tvCretificateTitle);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		TextView tvSingName = (TextView) view.findViewById(R.id.tvSingName);
		tvCretificateTitle.setText(String.format(getString(R.string.str_grade_certificate_format), reportData.getName()));
		// The current user's name fills both the recipient line and the signature line.
		tvName.setText(AZYApp.getInstance().getCurrentUser().getName());
		tvDesc.setText(new StringBuffer("因为在大脑课堂").append(reportData.getName()).append("训练中表现优异，")
				.append("通过了").append(reportData.getName()).append(reportData.getLevel()).append("级考试,特发此证以示鼓励")
				.toString());
		// createTime is in milliseconds and is divided by 1000 before formatting, as in the chart
		// labels.
		tvDate.setText(DateUtils.formatTimestamp(String.valueOf(reportData.getCreateTime() / 1000), "yyyy.MM.dd"));
		tvSingName.setText(AZYApp.getInstance().getCurrentUser().getName());
		viewGroup.addView(view, lp);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		// The view sits at the overlay's top-left because it has no layout rules, so translating
		// by half the spare space centres it; e.g. a 1920 px screen with a 1200 px certificate
		// gives x = 360.
		playEntryAnimation(view, (dm.widthPixels - certificateWidth) / 2, (dm.heightPixels - certificateHeight) / 2);

		viewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
				rootView.removeView(viewGroup);
			}
		});
	}

	private void playEntryAnimation(View view, int x, int y) {
		// Scales from 0 to full size about the view's own centre while the two translations move
		// it to (x, y).
		ScaleAnimation scalAnimation = new ScaleAnimation(0, 1f, 0, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scalAnimation.setInterpolator(new LinearInterpolator());
		scalAnimation.setRepeatCount(0);
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, x, 0, 0);
		translateAnimationX.setInterpolator(new AccelerateInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, y);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationY.setFillAfter(true);
		// false lets each child keep its own interpolator. The set's 500 ms duration applies to
		// all three animations, and fillAfter keeps the final position and size on screen.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(scalAnimation);
		set.setDuration(500);
		view.startAnimation(set);
	}

	/**
	 * 在根View中创建一个Overlay， 动画元素将添加到这个Overlay中。
	 */
	private ViewGroup createOverlay() {
		// A transparent RelativeLayout that matches the decor view's size covers the whole window;
		// its click listener in showCertificate closes the certificate when tapped anywhere.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		RelativeLayout animLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

}
