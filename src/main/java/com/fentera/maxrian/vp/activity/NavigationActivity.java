/*
 * Shows the guide pages in a ViewPager driven by the GuidePresenter. onCreate registers this
 * activity as the page listener and has the presenter init and load the pages. setAdapter fills
 * the pager, and selectPage installs a transformer tied to btnStart and the page count. Page
 * selections are recorded and forwarded to the presenter, btnStart clicks go to the presenter by
 * view id, and starting another activity finishes this one.
 */
package com.fentera.maxrian.vp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BasePagerAdapter;
import com.fentera.maxrian.adapter.navigation.AlphaPageTransformer;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.GuidePresenter;
import com.fentera.maxrian.vp.view.PagerView;

/**
 * 应用引导页
 */
public class NavigationActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PagerView {
	/**
	 * Stays -1 until the first onPageSelected, so no page position matches it before then.
	 */
	private int selectedPosition = -1;

	@BindView(R.id.vpNavigation)
	ViewPager vpNavigation;

	@BindView(R.id.btnStart)
	Button btnStart;

	@Override
	public BasePresenter createPresenter() {
		return this.newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.pageName = "引导页";
		setContentView(R.layout.activity_navigation);
		super.onCreate(savedInstanceState);
		WindowUtils.setFullScreen(this);
		vpNavigation.setOnPageChangeListener(this);
		((GuidePresenter)presenter).init();//初始化
		((GuidePresenter)presenter).loadPages();//获取VIEW
	}

	public GuidePresenter newPresenter() {
		return new GuidePresenter();
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void setAdapter(BasePagerAdapter adapter) {
		vpNavigation.setAdapter(adapter);
	}

	@Override
	public void setOffscreenLimit(int num) {

	}

	@Override
	public void showPageAt(int position) {
	}

	@OnClick(R.id.btnStart)
	public void onClickbtnStart(View view) {
		((GuidePresenter)presenter).onViewClick(view.getId());
	}

	@Override
	public void selectPage(int pages) {
		// Replaces any earlier transformer with one that gets btnStart and the page count; false
		// keeps the normal drawing order.
		vpNavigation.setPageTransformer(false, new AlphaPageTransformer(btnStart, pages));
	}

	@Override
	public void startActivity2(Class cls) {
		startActivity(new Intent(this, cls));
		// The guide finishes after starting the next screen, so back does not return to it.
		this.showError();
	}

	@Override
	public void showError() {
		finish();
	}

	@Override
	public void showMessage(String msg) {
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
		if (i == selectedPosition) {
			if (i == ((GuidePresenter)presenter).guideImages.size() - 1) {

			}
		}
	}

	@Override
	public void onPageSelected(int i) {
		// The last selected page is kept for onPageScrolled before the presenter hears of it.
		selectedPosition = i;
		((GuidePresenter)presenter).onPageSelected(i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
