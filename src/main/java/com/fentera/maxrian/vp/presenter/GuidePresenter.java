/*
 * Runs a swipeable guide of five image pages and decides where the start button leads. init
 * creates the empty page and image lists, the inflater and an adapter that holds those same lists,
 * so it must run before loadPages. loadPages fills both lists, gives the adapter to the view and
 * refreshes it. onPageSelected records the current page, which onViewClick reads to act only on
 * the last page. The view is cast to Context throughout, so it must be one.
 */
package com.fentera.maxrian.vp.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BasePagerAdapter;
import com.fentera.maxrian.adapter.navigation.NavigationAdapter;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.WhetherActivity;
import com.fentera.maxrian.vp.view.PagerView;

import java.util.ArrayList;
import java.util.List;

public class GuidePresenter extends BasePresenter<PagerView> {

    /**
     * Starts at 5 and is reset by loadPages to the image count; currentPage changes only through
     * onPageSelected.
     */
    private int pageCount = 5;
    private int currentPage;

    private BasePagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    private List<View> pageViews;
    public List<Integer> guideImages;

    public void init() {
        Context context = (Context) view;
        pageViews = new ArrayList<>();
        guideImages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The adapter gets the list objects themselves, so the pages and images that loadPages
        // adds later reach it on refresh.
        pagerAdapter = new NavigationAdapter(pageViews, guideImages);
    }

    public void loadPages() {
        guideImages.add(R.mipmap.ic_guide_one);
        guideImages.add(R.mipmap.ic_guide_two);
        guideImages.add(R.mipmap.ic_guide_three);
        guideImages.add(R.mipmap.ic_guide_four);
        guideImages.add(R.mipmap.ic_guide_five);
        // Five images give pageCount 5, so the last page has index 4, which onViewClick compares
        // against.
        pageCount = guideImages.size();
        for (int i = 0; i < pageCount; i++) {
            // 加载布局
            View view = inflater.inflate(R.layout.navigation_pager_one, null);
            // Each page is tagged with its index, 0 through 4.
            view.setTag(i);
            pageViews.add(view);
        }
        // 绑定适配器
        view.setAdapter(pagerAdapter);
        // 设置选中页
        view.selectPage(pageCount);
        // 设置最大页
        view.setOffscreenLimit(pageCount);
        // 加载数据
        pagerAdapter.refresh();
    }

    /**
     * Acts only for btnStart on the last page. The "novice" preference defaults to true, so a
     * first run opens WhetherActivity; otherwise MemberActivity opens only when a stored account
     * has more than zero members.
     */
    public void onViewClick(int clickId) {
        // 最后一页点击
        if (currentPage == pageCount - 1 && clickId == R.id.btnStart) {
            boolean novice = new SharedPrefsHelper((Context) view).getBoolean("novice", true);
            if (novice) {
                view.startActivity2(WhetherActivity.class);
            } else {
                AccountDao accountDao = new AccountDao((Context) view);
                Account account = accountDao.getAccount();
                if (account != null && account.getMembers() > 0) {
                    view.startActivity2(MemberActivity.class);
                } else {
                    view.startActivity2(WhetherActivity.class);
                }
            }
        }
    }

    /**
     * Keeps currentPage in step with the pager so that onViewClick can detect the last page.
     */
    public void onPageSelected(int position) {
        // 刷新当前页
        currentPage = position;
        view.showPageAt(position);
    }
}
