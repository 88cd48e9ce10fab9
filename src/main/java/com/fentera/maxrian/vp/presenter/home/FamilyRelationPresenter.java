/*
 * Loads the signed-in user's family members with the token from UserStore and keeps the result in
 * familyRelation, which getRelation returns afterwards. The view must be a Context. It shows
 * loading until the callback runs.
 */
package com.fentera.maxrian.vp.presenter.home;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.ring.FamilyRelationJson;
import com.fentera.maxrian.api.request.RingRequest;
import com.fentera.maxrian.model.ring.FamilyRelation;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.family.FamilyView;

public class FamilyRelationPresenter extends BasePresenter<FamilyView> {
    /**
     * This field is set only by a successful load while the view is attached, so it stays null
     * before that or if the view detached.
     */
    private FamilyRelation familyRelation;

    public FamilyRelationPresenter() {
    }

    public FamilyRelation getRelation() {
        return familyRelation;
    }

    public void loadFamilyMembers() {
        view.showLoading();

        UserStore store = new UserStore((Context) view);
        RingRequest request = new RingRequest((Context) view);
        request.getFamilyMembers(store.getToken(), AZYApp.getInstance().getCurrentUser().getId(), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                onRelationLoaded((FamilyRelationJson) obj);
            }

            public void onRelationLoaded(FamilyRelationJson obj) {
                if (view != null) {
                    view.hideLoading();
                    // The result is stored before it is shown, so getRelation returns the same
                    // object the view displays.
                    familyRelation = obj.getResult();
                    view.showFamilyRelation(familyRelation);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }
        });
    }
}
