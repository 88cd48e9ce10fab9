/*
 * Fetches the user's task list using the stored token and user id, splits it into pages of three,
 * and shows each page in a ViewPager above a row of dots. onCreate binds the views and calls
 * loadTasks. The request callback then groups the tasks and fills pointViews with one page view
 * per group. After that it sets the adapter, builds the dots and attaches the page listener. The
 * adapter and the dot builder both read pointViews, and pointSpacing, measured after layout, moves
 * the white dot while swiping. A null or empty result shows the no-task panel instead of the dots.
 */
package com.fentera.maxrian.vp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserTaskResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.Task;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.TaskRowView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskActivity extends Activity {

    @BindView(R.id.imCancel)
    ImageView imCancel;
    @BindView(R.id.task_pager)
    ViewPager viewPager;
    /*
	底部点点布局
     */
    @BindView(R.id.rl_bottom_point) RelativeLayout bottomPointRL;
    @BindView(R.id.ll_point_group) LinearLayout pointGroup;
    @BindView(R.id.view_white_point) View viewWhitePoint;
    @BindView(R.id.noMessageRl) RelativeLayout noMessageRl;//无小目标
    /**
     * Holds this activity so the anonymous listeners and callbacks can use it as a Context.
     */
    private Activity activity;
    /**
     * Fixed page size: it sets how many tasks go into each group and is also passed to every
     * TaskRowView.
     */
    private final int itemsPerPage = 3;
    private List<Task> tasks;// 所有数据
    /**
     * Holds one page view per group of tasks; its size also sets how many dots are drawn and what
     * the adapter reports as its count.
     */
    private List<View> pointViews;// 每页
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until measured,
     * and stays 0 if there is only one dot.
     */
    private int pointSpacing;// 点点间隔

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        setContentView(R.layout.activity_of_task);
        // Fills the @BindView fields from the content view, so it has to run after setContentView.
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);
        //全屏
        WindowUtils.setFullScreen(this);

        imCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 加载所有Task项
        loadTasks();
    }

    /**
     * 初始化下面的小圆点
     */


    private void initPointGroup() {
        for (int i = 0; i < pointViews.size(); i++) {
            // Each page gets a 10dp square dot, and every dot after the first gets a 10dp left
            // margin. Left edges are therefore 20dp apart, for example 0, 20dp and 40dp for three
            // pages.
            int dp10 = CommonUtils.dipToPx(activity, 10.0F);
            View point = new View(activity);
            point.setBackgroundResource(R.drawable.task_unonfocus);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp10, dp10);
            if (i > 0) {
                params.leftMargin = dp10;// 设置点点左侧边距
            }
            point.setLayoutParams(params);
            pointGroup.addView(point);// 给线性布局添加圆点

        }
        // Dot positions are only known after layout, so this waits for the first global layout and
        // removes itself so the measurement runs once.
        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 执行完毕之后, 移除监听
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 计算圆点间距
                if (pointGroup.getChildCount() > 0 && pointGroup.getChildAt(1) != null) {

                    // Spacing is taken from the first two dots; with a single page getChildAt(1)
                    // is null and pointSpacing keeps its value.
                    pointSpacing = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                }
            }
        });
    }


    /**
     * 加载所有任务项
     */

    private void loadTasks() {
        // The token and user id saved in shared preferences are sent with the request.
        SharedPrefsHelper helper = new SharedPrefsHelper(activity);
        AccountRequest request = new AccountRequest(activity);
        request.getTaskList(helper.getToken(),
                helper.getUserId(),
                new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onTaskResult((UserTaskResultJson) o);
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        // On failure the server message is shown in a dialog, and the pager and
                        // dots are left as they were.
                        new MessageDialog(activity).setMessage(msg).show();
                    }

                    public void onTaskResult(UserTaskResultJson obj) {
                        // A null or empty list takes the else branch, which hides the dots and
                        // shows noMessageRl.
                        tasks = (List<Task>) obj.getResult();
                        if (tasks != null && tasks.size() > 0) {
                            groupTasksIntoPages(tasks);
                            // Keeps one page on each side of the current one attached.
                            viewPager.setOffscreenPageLimit(1);
                            viewPager.setAdapter(new TaskPagerAdapter());

                            // Dots are built only after pointViews is filled, because their count
                            // comes from pointViews.size().
                            initPointGroup();
                            viewPager.setOnPageChangeListener(pageChangeListener);

                            bottomPointRL.setVisibility(View.VISIBLE);
                            noMessageRl.setVisibility(View.INVISIBLE);

                        } else {
                            bottomPointRL.setVisibility(View.INVISIBLE);
                            noMessageRl.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Splits the list into consecutive chunks of itemsPerPage and turns them into page views. For
     * example, 7 tasks give ceil(7/3f) = 3 pages, holding indices 0–2, 3–5 and 6.
     */
    private void groupTasksIntoPages(List<Task> result) {

        if (result != null && result.size() > 0) {
            List<List<Task>> allList = new ArrayList<>();
            int line = (int) Math.ceil(result.size() / (itemsPerPage * 1f));
            for (int i = 1; i <= line; i++) {
                List<Task> child = new ArrayList<>();
                // The second bound stops at the end of the list, so the last chunk may hold fewer
                // than itemsPerPage tasks.
                for (int j = (i - 1) * itemsPerPage; (j < (i * itemsPerPage)) && j < result.size(); j++) {
                    child.add(result.get(j));
                }
                allList.add(child);
            }
            pointViews = createPageViews(allList);
        }
    }

    /**
     * Keeps the chunk order, so page i shows chunk i.
     */
    private List<View> createPageViews(List<List<Task>> listItems) {
        List<View> views = new ArrayList<>();
        List<ListChild> iViewContainerList = createPageContainers(listItems);
        for (ListChild container : iViewContainerList) {
            View view = container.createView();

            views.add(view);
        }
        return views;
    }

    private List<ListChild> createPageContainers(List<List<Task>> listItems) {
        List<ListChild> sItemViews = new ArrayList<>();
        for (List<Task> item : listItems) {
            // Each chunk is wrapped in a TaskRowView built with itemsPerPage, and that TaskRowView
            // acts as the ListChild that creates the page's view.
            TaskRowView taskRowView = new TaskRowView(this, null, item, itemsPerPage);
            sItemViews.add(taskRowView);
        }
        return sItemViews;
    }

    /**
     * Serves the prebuilt views in pointViews instead of inflating new ones; each page's view is
     * also its key object.
     */
    private class TaskPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages until loadTasks has filled pointViews.
            return pointViews == null ? 0 : pointViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = pointViews.get(position);
            // Expects each page to be a RelativeLayout whose first child is a LinearLayout of
            // rows. Each row must contain an ImageView with id task_icon_guanghuan, which gets a
            // freshly loaded rotate animation every time the page is attached.
            LinearLayout ll = (LinearLayout) (((RelativeLayout) item).getChildAt(0));
            for (int i = 0; i < ll.getChildCount(); i++) {//光环旋转
                ImageView guanghuan = (ImageView) ll.getChildAt(i).findViewById(R.id.task_icon_guanghuan);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_always);
                guanghuan.startAnimation(animation);
            }
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pointViews so the same instance is reattached
            // later.
            container.removeView(pointViews.get(position));
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //滚动切换,动态设置白点位置
            int len = (int) (pointSpacing * positionOffset) + position * pointSpacing;//移动距离
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewWhitePoint.getLayoutParams();// 获取白点的布局参数
            layoutParams.leftMargin = len;// 设置左边距
            // 重新给白点设置布局参数
            viewWhitePoint.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
