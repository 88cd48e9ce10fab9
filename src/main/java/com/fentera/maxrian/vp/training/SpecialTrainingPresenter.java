/*
 * Fetches the user's special-training list using the app's session token and user id, wraps it in
 * a HighRecycleAdapter, and gives that adapter to the HighListView. init and reload both just
 * start this load, and prepare does nothing. A null result shows a message dialog instead of an
 * adapter.
 */
package com.fentera.maxrian.vp.training;

import android.content.Context;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.train.HighRecycleAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.SpecialTrainJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.SpecialTrain;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.HighListView;
import com.fentera.maxrian.widget.dialog.MessageDialog;

import java.util.List;

public class SpecialTrainingPresenter extends BasePresenter<HighListView> {

    private List<SpecialTrain> specialTrains;
    private HighRecycleAdapter highAdapter;

    public void prepare() {
    }


    public void init() {
        loadSpecialTrain();
    }

    private void loadSpecialTrain() {

		view.showLoading();
        TrainingRequest request = new TrainingRequest((Context)view);
        request.getSpecialTrain(AZYApp.getInstance().getSessionToken(), AZYApp.getInstance().getCurrentUser().getId(), new AsyncRequestCallback<SpecialTrainJson>() {
			@Override
			public void onSuccess(SpecialTrainJson obj) {
				if (view != null) {
					view.hideLoading();
                    if(obj.getResult() == null){
                        new MessageDialog((Context)view).setMessage("").show();
                        return;
                    }
					// Each successful load builds a new adapter and hands it to the view,
					// replacing the reference previously held in highAdapter.
					specialTrains = obj.getResult();
					highAdapter = new HighRecycleAdapter((Context)view,R.layout.high_training_item,specialTrains);
					view.setHighAdapter(highAdapter);
				}

			}

			@Override
			public void onError(Integer errorCode, String errorMessage) {
				if (view != null) {
					view.hideLoading();
					view.showMessage(errorMessage);
				}
			}
		});
	}

    public void reload() {
        loadSpecialTrain();
    }

    /**
     * Unregisters a receiver on the current adapter. highAdapter stays null until a load has
     * succeeded, so this needs a completed load first.
     */
    public void refreshAdapter(){
        highAdapter.unregisterReceiver();
    }
}
