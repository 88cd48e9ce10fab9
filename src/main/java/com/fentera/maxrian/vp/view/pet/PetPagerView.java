package com.fentera.maxrian.vp.view.pet;

import com.fentera.maxrian.vp.view.BaseView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;

/**
 * Adds a pet pager adapter setter and the pager's page dots.
 */
public interface PetPagerView extends BaseView {
	public void setPetAdapter(PetViewPageAdapter pvpa);

	public void addPageDots(int pageCount);
}
