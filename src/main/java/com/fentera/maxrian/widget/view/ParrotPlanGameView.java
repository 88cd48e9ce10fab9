/*
 * Shows one game card whose gameRefresh button is shown or removed according to the canRefresh
 * flag passed in. bindView loads the icon through ImageLoader and fills the name and description.
 * A tap on gameRefresh, unless FastClickChecker flags it as fast, passes the bound Game to the
 * host's onGameSelected, which requires the host to be a ParrotTrainingActivity. The Game, flag
 * and activity are fixed at construction.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ParrotPlanGameView extends EventViewBase implements View.OnClickListener {

    private Game game;
    private Activity hostActivity;
    /**
     * Decides whether the refresh button appears; the constructor always overwrites the true
     * initializer.
     */
    boolean canRefresh = true;

    public ParrotPlanGameView(Activity activity, WidgetContainer parent, Game data, boolean canRefresh) {
        super(activity, parent);
        this.hostActivity = activity;
        this.game = data;
        this.canRefresh = canRefresh;
    }


    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.parrot_plan_game_item, null);
        return bindView(view);
    }

    @Override
    public void recycle() {

    }


    @Override
    public View bindView(View convertView) {
        RoundImageView imGame = (RoundImageView) convertView.findViewById(R.id.imGame);
        TextView tvGameName = (TextView) convertView.findViewById(R.id.tvGameName);
        TextView tvGameDesc = (TextView) convertView.findViewById(R.id.tvGameDesc);
        ImageView gameRefresh = (ImageView) convertView.findViewById(R.id.gameRefresh);


        ImageLoader.getInstance().displayImage(game.getIcon(), imGame);
        tvGameName.setText(game.getName());
        tvGameDesc.setText(game.getDescription());
        // The listener is attached even when the button ends up GONE; a GONE view takes no taps,
        // so it only fires when canRefresh is true.
        gameRefresh.setOnClickListener(this);


        if (canRefresh) {
            gameRefresh.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also frees the button's space in the layout.
            gameRefresh.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickChecker flags as fast are dropped, keeping a quick double tap from
        // selecting the game twice.
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.gameRefresh:
                    ParrotTrainingActivity ptActivity = (ParrotTrainingActivity) hostActivity;
                    ptActivity.onGameSelected(game);
                    break;
                default:
                    break;
            }
        }
    }
}
