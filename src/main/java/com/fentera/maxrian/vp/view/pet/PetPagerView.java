package com.fentera.maxrian.vp.view.pet;

import com.fentera.maxrian.vp.view.BaseView;
import com.fentera.maxrian.widget.adapter.PetViewPageAdapter;

/**
 * Adds a pet pager adapter setter and tab selection by index.
 */
public interface PetPagerView extends BaseView {
	public void setPetAdapter(PetViewPageAdapter pvpa);

	public void selectPetTab(int index);
}
