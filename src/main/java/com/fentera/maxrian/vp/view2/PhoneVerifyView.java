/*
 * Adds showing one VerityPhone value to the BaseView contract.
 */
package com.fentera.maxrian.vp.view2;

import com.fentera.maxrian.model.account.VerityPhone;
import com.fentera.maxrian.vp.view.BaseView;

public interface PhoneVerifyView extends BaseView {
	public void showVerifyPhone(VerityPhone vp);
}
