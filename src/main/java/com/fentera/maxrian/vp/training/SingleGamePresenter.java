/*
 * Runs a free-play game. loadGame takes the Game from the intent and sets mission from it,
 * loadGameUrl shows the portrait or wide page, and handleStarResult reads the star count from the
 * game's callback URL and opens a finish dialog. The dialog listener then goes home, replays the
 * current mission, or advances to the next mission up to 30. mission is static, so its value is
 * shared by every instance.
 */
package com.fentera.maxrian.vp.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.TrainProgressView;
import com.fentera.maxrian.widget.dialog.FreeGameFinishDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleGamePresenter extends BasePresenter<TrainProgressView> {
    private Game game;
    private String url;
    private static int mission = 1;

    public void onStart() {
        Context context = (Context) view;

    }

    public void loadGame(Intent intent) {
        game = (Game) intent.getSerializableExtra("game");
        mission = game.getMission();
    }

    public void loadGameUrl() {
        if (game != null && game.getUrl() != null) {
            Activity act = (Activity) view;
            if (CommonUtils.getScreenOrientation(act.getWindowManager()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                url = game.getUrlLow();
            } else {
                url = game.getUrlWide();
            }
            // The last argument is 0 here, while the listener below passes 1 on replay and 2 on
            // next.
            view.showGamePage(url,game.getMission(),0);
        }
    }

    public void handleStarResult(String url) {
            // the result JSON starts at the first '{' of the url
            try {
                // E.g. a url ending ?r={"star":3} yields the substring {"star":3} and star 3; a
                // JSON error is only printed and no dialog opens.
                int index = url.indexOf("{");
                int lenth = url.length();
                String jsonStr = url.substring(index,lenth);
                JSONObject jsonObject=new JSONObject(jsonStr);
                int star = jsonObject.getInt("star");
                showStarDialog(star);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
    }
    FreeGameFinishDialog.GameFinishListener dialogListener = new FreeGameFinishDialog.GameFinishListener() {
        @Override
        public void onHome() {
            view.setResultSubmitted(false);
            view.closeGame();
        }

        @Override
        public void onReplay() {
            view.setResultSubmitted(false);
            if (url!=null&&game.getUrl()!=null)
                view.showGamePage(url,mission,1);
        }

        @Override
        public void onNext(FreeGameFinishDialog dialog) {
            view.setResultSubmitted(false);
            // Missions stop at 30: past it the increment is undone and a message is shown, so
            // onNext at mission 30 keeps mission 30 and leaves the dialog open.
            mission++;
            if (mission>30){
                mission--;
                new MessageDialog((Context) view)
                        .setMessage("太棒了!你已经完成了所有的关卡!")
                        .show();
            }else {
                // The dialog is dismissed only when a next mission actually loads.
                dialog.dismiss();
                if (url!=null&&game.getUrl()!=null)
                    view.showGamePage(url,mission,2);
            }
        }
    };

    private void showStarDialog(int star) {
        new FreeGameFinishDialog((Context) view,false,star).setListener(dialogListener).show();
    }
}
