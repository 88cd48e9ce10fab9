/*
 * Shows one game card: inflateView inflates the item layout and bindView loads the game icon
 * through the shared ImageLoader and sets its name and description. Tapping the gameRefresh image
 * hands the bound Game back to the host activity's onGameSelected, so the host must be a
 * ParrotTrainingActivity. The Game and activity are fixed at construction; onWidgetClick and
 * recycle do nothing.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.vp.activity.train.ParrotTrainingActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ParrotHighPlanGameView extends EventViewBase implements View.OnClickListener {

    private Game game;
    private Activity hostActivity;

    public ParrotHighPlanGameView(Activity activity, WidgetContainer parent, Game data) {
        super(activity, parent);
        this.hostActivity = activity;
        this.game = data;
    }


    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.parrot_high_plan_game_item, null);
        return bindView(view);
    }

    @Override
    public void recycle() {

    }

    @Override
    public View bindView(View convertView) {
        // Views are looked up on every bind rather than cached, so bindView works for whichever
        // convertView it is given.
        RoundImageView imGame = (RoundImageView) convertView.findViewById(R.id.imGame);
        TextView tvGameName = (TextView) convertView.findViewById(R.id.tvGameName);
        TextView tvGameDesc = (TextView) convertView.findViewById(R.id.tvGameDesc);
        ImageView gameRefresh = (ImageView) convertView.findViewById(R.id.gameRefresh);


        ImageLoader.getInstance().displayImage(game.getIcon(), imGame);
        tvGameName.setText(game.getName());
        tvGameDesc.setText(game.getDescription());
        // The card itself is the listener, so onClick tells targets apart by view id.
        gameRefresh.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gameRefresh:
                // The cast throws ClassCastException if this view was built with any other
                // Activity type.
                ParrotTrainingActivity ptActivity = (ParrotTrainingActivity) hostActivity;
                ptActivity.onGameSelected(game);
                break;
            default:
                break;
        }
    }
}
