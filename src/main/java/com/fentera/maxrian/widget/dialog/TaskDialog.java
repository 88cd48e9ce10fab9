/*
 * Fetches the user's task list and shows it as a swipeable pager with three tasks per page.
 * onCreate binds the views and calls loadTasks, and its callback groups the tasks, builds one page
 * view per group and wires the adapter, the arrows and the indicator dots. While the pager
 * scrolls, currentPage and the white dot follow it, and arrow clicks move the pager the other way.
 * An empty or null result shows the no-message layout instead, and request errors appear in a
 * MessageDialog.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserTaskResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.Task;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.view.TaskRowView;

import java.util.ArrayList;
import java.util.List;

public class TaskDialog extends Dialog implements
		WidgetContainer {

	private RelativeLayout noMessageLayout;

	private Context context;
	private TextView titleView;
	private ImageView closeButton;
	private List<Task> tasks;
	private String title;
	/**
	 * One view per group of up to pageSize tasks, built once per successful load; it stays null
	 * until a non-empty result arrives.
	 */
	private List<View> pages;
	private ViewPager taskPager;
	private ImageView leftArrow;
	private ImageView rightArrow;
	/**
	 * The distance in pixels between the left edges of the first two dots; it stays 0 until a
	 * layout pass has measured it.
	 */
	private int pointSpacing;
	private LinearLayout pointGroup;
	private View whitePoint;
	/**
	 * rl_bottom_point
	 */
	private RelativeLayout bottomPointBar;

	/**
	 * Tasks per page, also the start index in groupTasks and the count passed to TaskRowView.
	 */
	private final int pageSize = 3;
	/**
	 * The zero-based page index, updated both by the scroll listener and by arrow clicks.
	 */
	private int currentPage = 0;

	public TaskDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		// Setting the window animation in the constructor means it applies from the first show.
		getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
	}

	public TaskDialog(Context context) {
		this(context, R.style.TransparentDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the confirm and message dialogs, this one can be closed with the back key as well
		// as the close image.
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_of_task, null);
		setContentView(view);
		titleView = (TextView) findViewById(R.id.tvTitle);
		closeButton = (ImageView) findViewById(R.id.imCancel);
		titleView.setText(title);
		closeButton.setOnClickListener(clickListener);

		/** 获取所有控件 */
		taskPager = (ViewPager) findViewById(R.id.task_pager);
		leftArrow = (ImageView) findViewById(R.id.iv_task_arrow_left);
		rightArrow = (ImageView) findViewById(R.id.iv_task_arrow_right);

		bottomPointBar = (RelativeLayout) findViewById(R.id.rl_bottom_point);
		pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
		whitePoint = findViewById(R.id.view_white_point);
		noMessageLayout = (RelativeLayout) findViewById(R.id.noMessageRl);

		// This runs after every view is found, because the request callback writes to those views.
		loadTasks();
	}

	/**
	 * Adds one unfocused 10dp dot per page, giving each dot after the first a left margin of one
	 * diameter, so left edges sit 20dp apart. For three pages, the dots start at 0, 20dp and 40dp.
	 */
	private void addPointViews() {
		for (int i = 0; i < pages.size(); i++) {
			int diameter = CommonUtils.dipToPx(context, 10.0F);
			View point = new View(context);
			point.setBackgroundResource(R.drawable.task_unonfocus);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diameter, diameter);
			if (i > 0) {
				params.leftMargin = diameter;
			}
			point.setLayoutParams(params);
			pointGroup.addView(point);
		}
		// getLeft is only meaningful after layout, so the spacing is read in a one-shot global
		// layout callback that removes itself first.
		pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (pointGroup.getChildCount() > 0 && pointGroup.getChildAt(1) != null) {
					pointSpacing = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
				}
			}
		});
	}

	private void loadTasks() {
		SharedPrefsHelper helper = new SharedPrefsHelper(context);
		AccountRequest request = new AccountRequest(context);
		request.getTaskList(helper.getToken(), helper.getUserId(), new AsyncRequestCallback() {

			@Override
			public void onSuccess(Object response) {
				handleResult((UserTaskResultJson) response);
			}

			public void handleResult(UserTaskResultJson obj) {
				tasks = obj.getResult();
				if (tasks != null && tasks.size()>0) {
					groupTasks(tasks);
					// This keeps one page on each side of the current one attached, so
					// neighbouring pages are ready for a swipe.
					taskPager.setOffscreenPageLimit(1);
					taskPager.setAdapter(new TaskPagerAdapter());
					// With a single page the arrows get no listeners, so clicking them does
					// nothing. The left arrow's image is set later by updateArrows.
					if (pages.size() > 1) {
						rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right2);
						leftArrow.setOnClickListener(clickListener);
						rightArrow.setOnClickListener(clickListener);
					} else {
						rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right1);
						leftArrow.setOnClickListener(null);
						rightArrow.setOnClickListener(null);
					}
					// The dots are added after groupTasks because their count comes from
					// pages.size().
					addPointViews();
					taskPager.setOnPageChangeListener(pageChangeListener);
					
					bottomPointBar.setVisibility(View.VISIBLE);
					noMessageLayout.setVisibility(View.INVISIBLE);
				} else {
					bottomPointBar.setVisibility(View.INVISIBLE);
					noMessageLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Integer code, String msg) {
				// The server's error message is shown in a separate MessageDialog while this
				// dialog stays open.
				new MessageDialog(context).setMessage(msg).show();
			}
		});

	}

	/**
	 * Pages are counted as ceil(size / 3), and the float cast keeps the fraction so the count
	 * rounds up. For 7 tasks that gives 3 pages holding indices 0–2, 3–5 and 6, where integer
	 * division would give 2 and leave out task 6.
	 */
	private void groupTasks(List<Task> result) {
		if (result != null && result.size() > 0) {
			List<List<Task>> allList = new ArrayList<List<Task>>();
			final int line = (int) Math.ceil(result.size() / (float) pageSize);
			for (int i = 1; i <= line; i++) {
				List<Task> child = new ArrayList<Task>();
				for (int j = (i - 1) * pageSize; j < (i * pageSize) && j < result.size(); j++) {
					child.add(result.get(j));
				}
				allList.add(child);
			}
			pages = createPageViews(allList);
		}
	}

	/**
	 * Turns each group into a TaskRowView and asks it for its view, keeping the order so page
	 * index equals group index.
	 */
	private List<View> createPageViews(List<List<Task>> listItems) {
		List<View> views = new ArrayList<View>();
		List<ListChild> iViewContainerList = createItemContainers(listItems);
		for (ListChild container : iViewContainerList) {
			View view = container.createView();
			views.add(view);
		}
		return views;
	}

	// 为每个数据项创建一个显示单元，并绑定数据
	private List<ListChild> createItemContainers(List<List<Task>> listItems) {
		List<ListChild> sItemViews = new ArrayList<ListChild>();
		for (List<Task> item : listItems) {
			// The context is cast to Activity, so the dialog must be built with an Activity
			// context.
			TaskRowView sItemView = new TaskRowView((Activity) context, this, item, pageSize);
			sItemViews.add(sItemView);
		}
		return sItemViews;
	}

	/**
	 * The title is read only in onCreate, so it must be set before the first show.
	 */
	public TaskDialog setTitleText(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Picks arrow images from currentPage: left1 and right2 on the first page, left2 and right1 on
	 * the last, both 2 in between, and both 1 when there is only one page. With 3 pages and
	 * currentPage 2, it shows left2 and right1.
	 */
	private void updateArrows() {
		if (pages.size() > 1) {
			if (currentPage == 0) {
				leftArrow.setImageResource(R.mipmap.icon_of_task_arrow_left1);
				rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right2);
			} else if (currentPage == pages.size() - 1) {
				leftArrow.setImageResource(R.mipmap.icon_of_task_arrow_left2);
				rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right1);
			} else {
				leftArrow.setImageResource(R.mipmap.icon_of_task_arrow_left2);
				rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right2);
			}
		} else {
			leftArrow.setImageResource(R.mipmap.icon_of_task_arrow_left1);
			rightArrow.setImageResource(R.mipmap.icon_of_task_arrow_right1);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the leftmost visible page, so currentPage tracks drags as well as
			// arrow-driven scrolls.
			currentPage = position;
			updateArrows();

			// 更新白点位置
			int left = position * pointSpacing + (int) (pointSpacing * positionOffset);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) whitePoint.getLayoutParams();
			params.leftMargin = left;
			whitePoint.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.imCancel:
				dismiss();
				break;
			// Both arrows stay within 0..pages.size()-1. setCurrentItem animates the pager, which
			// also triggers onPageScrolled.
			case R.id.iv_task_arrow_left:
				if (currentPage > 0) {
					currentPage--;
					taskPager.setCurrentItem(currentPage, true);
				}
				updateArrows();
				break;
			case R.id.iv_task_arrow_right:
				if (currentPage < pages.size() - 1) {
					currentPage++;
					taskPager.setCurrentItem(currentPage, true);
				}
				updateArrows();
				break;
			}
		}

	};

	/**
	 * Both WidgetContainer methods return null or do nothing, yet the dialog is still handed to
	 * each TaskRowView as its container.
	 */
	@Override
	public TouchWidget findWidget(View target) {
		return null;
	}

	@Override
	public void onWidgetClick(int id) {
	}

	/**
	 * Serves the prebuilt views from pages without creating new ones, and reports a count of 0
	 * while pages is null.
	 */
	private class TaskPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page must be a RelativeLayout whose first child is a LinearLayout holding one
			// row per task. Every time the page is instantiated, anim_rotate_always is started on
			// each row's task_icon_guanghuan image.
			View item = pages.get(position);
			LinearLayout ll = (LinearLayout) ((RelativeLayout) item).getChildAt(0);
			for (int i = 0; i < ll.getChildCount(); i++) {
				ImageView guanghuan = (ImageView) ll.getChildAt(i).findViewById(R.id.task_icon_guanghuan);
				guanghuan.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_rotate_always));
			}
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the cached view is removed, and it is reused if the page is instantiated again.
			container.removeView(pages.get(position));
		}

	}

}
