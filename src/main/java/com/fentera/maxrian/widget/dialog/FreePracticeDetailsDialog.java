/*
 * Dialog that lists the numbers 1 to 30 over four swipeable grid pages and reports the tapped
 * number to OnStartClickListener before closing. Title and message must be set through the chained
 * setters before the dialog is first shown, because onCreate copies them into the views once. One
 * grey dot is built per page. A separate indicator view is then slid by the page-change listener,
 * using the measured gap between the first two dots.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由练习的开始页面
 */

public class FreePracticeDetailsDialog extends Dialog {
	private ImageView closeButton;
	private TextView titleView;
	private TextView messageView;

	private Context context;

	private String message;
	private String title;

	public static int startPage = 1;
	private List<View> pageViews;
	private List<Integer[]> pageItems;
	/**
	 * Thirty items in all: three full pages of eight and a last page of six.
	 */
	private static final Integer[] page1Items = { 1, 2, 3, 4, 5, 6, 7, 8 };
	private static final Integer[] page2Items = { 9, 10, 11, 12, 13, 14, 15, 16 };
	private static final Integer[] page3Items = { 17, 18, 19, 20, 21, 22, 23,
			24 };
	private static final Integer[] page4Items = { 25, 26, 27, 28, 29, 30 };
	private ViewPager pager;
	private OnStartClickListener startClickListener;

	/**
	 * 点选项目的监听
	 */
	public interface OnStartClickListener {

		void onNumberSelected(int number);

	}

	public FreePracticeDetailsDialog(Context context) {
		this(context, R.style.TransparentDialog);
	}

	public FreePracticeDetailsDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogAnimstyle2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.free_game_start_dialog, null);
		// Lets the autolayout library rescale the inflated layout's dimensions before it becomes
		// the content view.
		com.zhy.autolayout.utils.AutoUtils.auto(view);

		this.setContentView(view);
		// pointGroup and indicatorView must be assigned before initPages, because initPages calls
		// addPoints, which adds dots to pointGroup.
		pointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);
		indicatorView = view.findViewById(R.id.view_red_point);
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		messageView = (TextView) this.findViewById(R.id.tvMessage);
		closeButton = (ImageView) this.findViewById(R.id.imCancel);

		pager = (ViewPager) this.findViewById(R.id.vpMession);

		initPages();

		titleView.setText(title);
		messageView.setText(message);
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initPages() {
		pageItems = new ArrayList<Integer[]>();
		pageItems.add(page1Items);
		pageItems.add(page2Items);
		pageItems.add(page3Items);
		pageItems.add(page4Items);
		View view;
		GridView gv;
		pageViews = new ArrayList<View>();
		for (int i = 0; i < pageItems.size(); i++) {
			view = LayoutInflater.from(context).inflate(
					R.layout.free_game_start_vp_view, null);
			gv = (GridView) view.findViewById(R.id.game_mess);
			final VPAdapter vpAdapter = new VPAdapter(context,
					R.layout.gridview_item_view, pageItems.get(i));
			gv.setAdapter(vpAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Requires setStartClickListener to have been called first. The listener
					// receives the number shown in the tapped cell, then the dialog closes.
					startClickListener.onNumberSelected(vpAdapter
							.getItem(position));
					dismiss();
				}
			});
			pageViews.add(view);
		}
		// Keeps one page on each side of the current page attached.
		pager.setOffscreenPageLimit(1);
		// Reuses the four prebuilt views. Each position adds and removes the same view object,
		// which is why isViewFromObject compares by identity.
		pager.setAdapter(new android.support.v4.view.PagerAdapter() {
			public int getCount() {
				return pageViews.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			public void destroyItem(ViewGroup container, int position,
						  Object object) {
				container.removeView(pageViews.get(position));
			}
		});
		addPoints(pageViews.size());
		pager.setOnPageChangeListener(pageChangeListener);
	}

	private int pageWidth;
	private LinearLayout pointGroup;
	private View indicatorView;

	/**
	 * 添加导航小圆点
	 */
	public void addPoints(int num) {
		// The cast requires the dialog's context to be an Activity, whose window manager supplies
		// the screen width.
		Activity activity = (Activity) context;
		int screenWidth = CommonUtils.getScreenWidth(activity.getWindowManager());
		int pointSize;
		// Dots are 10 dp on screens up to 600 px wide and 20 dp otherwise. Each dot after the
		// first gets a left margin equal to its size, so the dots sit one dot width apart.
		if (screenWidth <= 600)
			pointSize = CommonUtils.dp2px(this.context, 10.0F);
		else
			pointSize = CommonUtils.dp2px(this.context, 20.0F);
		for (int i = 0; i < num; i++) {
			View view = new View(this.context);
			view.setBackgroundResource(R.drawable.shape_point_gray);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					pointSize, pointSize);
			if (i > 0) {
				lp.leftMargin = pointSize;
			}
			view.setLayoutParams(lp);
			pointGroup.addView(view);
		}
		// The listener removes itself on the first layout, so it measures only once. pageWidth is
		// the left-edge distance from dot 0 to dot 1; 20 px dots with a 20 px margin give 40. With
		// fewer than two dots, pageWidth stays 0 and the indicator never moves.
		pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					public void onGlobalLayout() {
						pointGroup.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 获取导航点间横向间距
						if (pointGroup.getChildCount() > 0
								&& pointGroup.getChildAt(1) != null)
							pageWidth = pointGroup.getChildAt(1).getLeft()
									- pointGroup.getChildAt(0).getLeft();
					}
				});
	}

	/**
	 * Stores the cell's TextView in the row tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView textView;
	}

	/**
	 * 适配器类
	 */
	public class VPAdapter extends ArrayAdapter<Integer> {
		private Context mContext;
		private int layoutResourceId;
		private Integer[] gvData = null;

		public VPAdapter(Context mContext, int layoutResourceId,
						 Integer[] gvData) {
			super(mContext, layoutResourceId, gvData);
			this.mContext = mContext;
			this.layoutResourceId = layoutResourceId;
			this.gvData = gvData;
		}

		@Override
		public int getPosition(Integer item) {
			return super.getPosition(item);
		}

		@Override
		public Integer getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;

			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(this.mContext);
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new ViewHolder();
				holder.textView = (TextView) row.findViewById(R.id.tvMesstion);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			// Concatenating with a string passes text rather than an int, which setText would take
			// as a resource id.
			holder.textView.setText("" + gvData[position]);

			return row;
		}
	}

	/**
	 * Each setter returns this so calls can be chained before show.
	 */
	public FreePracticeDetailsDialog setStartClickListener(
			OnStartClickListener startClickListener) {
		this.startClickListener = startClickListener;

		return this;
	}

	public FreePracticeDetailsDialog setMessageText(String message) {
		this.message = message;

		return this;
	}

	public FreePracticeDetailsDialog setTitleText(String title) {
		this.title = title;

		return this;
	}

	/**
	 * viewpager页面改变时导航指示器的监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float percent, int pixels) {
			// The indicator offset is pageWidth × (page index + scroll fraction). With pageWidth
			// 40, position 1 and percent 0.5 it is 60. The cast requires indicatorView's parent to
			// be a RelativeLayout.
			int leftMargin = (int) (pageWidth * percent) + pageWidth * position;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorView
					.getLayoutParams();
			lp.leftMargin = leftMargin;
			indicatorView.setLayoutParams(lp);
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageSelected(int i) {
		}
	};
}
