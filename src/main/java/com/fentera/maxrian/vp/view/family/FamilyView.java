/*
 * Adds showing a single FamilyRelation to the BaseView contract.
 */
package com.fentera.maxrian.vp.view.family;

import com.fentera.maxrian.model.ring.FamilyRelation;
import com.fentera.maxrian.vp.view.BaseView;

public interface FamilyView extends BaseView {
	public void showFamilyRelation(FamilyRelation fr);
}
