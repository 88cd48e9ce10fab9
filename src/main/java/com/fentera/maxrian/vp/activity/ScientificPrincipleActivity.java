/*
 * Shows a full-screen pager of five image pages, with a row of gray dots and a separate marker
 * view that slides along the dots as the user swipes. Screen width selects one of two image sets
 * and one of two dot sizes. The dots are added in code. After their first layout, the distance
 * between neighbouring dots is measured and stored, and the scroll listener uses it to turn the
 * pager position into the marker's left margin.
 */
package com.fentera.maxrian.vp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 原理介绍页面
 */
public class ScientificPrincipleActivity extends Activity {

	@BindView(R.id.btBack)
	Button          btBack;
	@BindView(R.id.vpScientific)
	ViewPager       vpScientific;
	@BindView(R.id.ll_point_group)
	LinearLayout    llPointGroup;
	@BindView(R.id.view_red_point)
	View            viewYellowPoint;

	private List<View> pageViews;
	/**
	 * Both arrays list five drawables in page order. phoneImages is used when the screen is under
	 * 700 px wide, paidImages otherwise.
	 */
	private int[] phoneImages = {R.mipmap.scientific_principle_phone_one, R.mipmap.scientific_principle_phone_two
			, R.mipmap.scientific_priciple_phone_three, R.mipmap.scientific_principle_phone_four, R.mipmap.scrientific_principle_phone_five};
	private int[] paidImages  = {R.mipmap.scientific_principle_paid_one, R.mipmap.scientific_principle_paid_two
			, R.mipmap.scientific_priciple_paid_three, R.mipmap.scientific_principle_paid_four, R.mipmap.scientific_principle_paid_five};

	/**
	 * Pixel distance between the left edges of two neighbouring dots. It is 0 until the first
	 * layout pass, and stays 0 with fewer than two dots.
	 */
	private int pointSpacing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind needs the content view in place, so setContentView comes first.
		setContentView(R.layout.scientific_principle_activity);
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);
		WindowUtils.setFullScreen(this);
		pageViews = new ArrayList<>();
		// For example, a width of 600 px picks phoneImages and 800 px picks paidImages.
		if (CommonUtils.getScreenWidth(getWindowManager()) < 700) {
			for (int i = 0; i < phoneImages.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.navigation_pager, null);
				ImageView iv = (ImageView) view.findViewById(R.id.imItem);
				iv.setImageResource(phoneImages[i]);
				pageViews.add(view);
			}
		} else {
			for (int i = 0; i < paidImages.length; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.navigation_pager, null);
				ImageView iv = (ImageView) view.findViewById(R.id.imItem);
				iv.setImageResource(paidImages[i]);
				pageViews.add(view);
			}
		}
		// Keeps at most one page on each side of the current one attached.
		vpScientific.setOffscreenPageLimit(1);
		vpScientific.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Pages are inflated once in onCreate and reused. The adapter only attaches and
			// detaches them, and the view itself serves as the page key that isViewFromObject
			// compares.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pageViews.get(position));
			}

		});
		addPointViews(pageViews.size());
		vpScientific.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Finishes the activity; the view argument is not used.
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * 滑动时移动黄色的引导点
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The marker offset is spacing × (page + fraction). With 40 px spacing, page 1 and
			// offset 0.5, this gives 40 + 20 = 60 px. The cast requires the marker's parent to be
			// a RelativeLayout.
			int len = (int) (pointSpacing * positionOffset) + pointSpacing * position;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewYellowPoint.getLayoutParams();
			params.leftMargin = len;
			viewYellowPoint.setLayoutParams(params);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * 添加引导点集合
	 *
	 * @param pointCount 点的数量
	 */
	public void addPointViews(int pointCount) {
		int paddingNum = 0;
		// Dots are 10 dp for widths up to 600 px and 20 dp above that. This threshold is separate
		// from the 700 px image threshold, so a 650 px screen gets phone images with 20 dp dots.
		if (CommonUtils.getScreenWidth(getWindowManager()) <= 600) {
			paddingNum = CommonUtils.dp2px(this, 10.0F);
		} else {
			paddingNum = CommonUtils.dp2px(this, 20.0F);
		}
		LinearLayout.LayoutParams params;
		for (int idx = 0; idx < pointCount; idx++) {
			View point = new View(this);
			point.setBackgroundResource(R.drawable.shape_point_gray);
			params = new LinearLayout.LayoutParams(paddingNum, paddingNum);
			// Every dot but the first gets a left margin equal to the dot size, so neighbouring
			// left edges end up two dot sizes apart; for example, 20 px dots give a pointSpacing
			// of 40.
			if (idx > 0) {
				params.leftMargin = paddingNum;
			}
			point.setLayoutParams(params);
			llPointGroup.addView(point);
		}

		// 布局完成后，在其OnGlobalLayoutListener中才能获取点间的距离值
		llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on its first call, so the spacing is measured only once.
				llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//获取当前布局实际尺寸
				if (llPointGroup.getChildCount() > 0 && llPointGroup.getChildAt(1) != null) {
					// Guarded by the check above: getChildAt returns null for an index past the
					// end, so with a single dot pointSpacing stays 0.
					pointSpacing = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();//点位的间距
				}
			}
		});
	}
}
