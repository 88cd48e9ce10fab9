/*
 * Shows one training plan on a full-screen page and hands loading and user actions to a
 * TrainingDailyPresenter, which calls back through the GameView methods. onCreate prepares the
 * presenter and asks it to read the plan id from the launching intent. The presenter then pushes
 * plan info, the game list and ability details into the bound views. gameList and gameListAdapter
 * together hold the list state that showGames and replaceGame rebuild. The static needRefresh flag
 * lets other code request a reload on the next onResume.
 */
package com.fentera.maxrian.vp.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Game;
import com.fentera.maxrian.model.training.GameDetail;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.training.TrainingDailyPresenter;
import com.fentera.maxrian.vp.view.train.GameView;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapter;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.ParrotPlanGameView;
import com.fentera.maxrian.widget.view.XXRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ParrotTrainingActivity extends BaseActivity implements GameView, WidgetContainer {
    @BindView(R.id.ivTrainTop)
    XXRoundRectImageView ivTrainTop;
    @BindView(R.id.tvTrainDay)
    TextView tvTrainDay;
    @BindView(R.id.dialog_dismiss)
    ImageView dialogDismiss;
    @BindView(R.id.tvTrainState)
    TextView tvTrainState;
    @BindView(R.id.tvTrainName)
    TextView tvTrainName;
    @BindView(R.id.llTarget)
    LinearLayout llTarget;
    @BindView(R.id.llImgContain)
    LinearLayout llImgContain;
    @BindView(R.id.tvTrainContent)
    TextView tvTrainContent;
    @BindView(R.id.rlLeft)
    RelativeLayout rlLeft;
    @BindView(R.id.centerDivide)
    View centerDivide;
    @BindView(R.id.tvTrainContentTitle)
    TextView tvTrainContentTitle;
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.btnStart)
    Button btnStart;
    /**
     * Static, so any code can request a reload; onResume checks it, and reload clears it before
     * reloading, so each request causes one reload.
     */
    public static boolean needRefresh;
    private RefreshListAdapter gameListAdapter;
    private List<Game> gameList;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout and before super.onCreate, so the base class already has the page
        // name when it runs.
        pageName = "训练计划";
        // The content view is set before super.onCreate, so the layout exists when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_parrot_training);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        ((TrainingDailyPresenter) presenter).prepare();
        // Created before readPlanId, so showGames has an adapter to fill when the presenter
        // delivers the games.
        gameListAdapter = new RefreshListAdapter();

        ((TrainingDailyPresenter) presenter).readPlanId(getIntent());
    }

    /**
     * Builds one ParrotPlanGameView per game, in list order, with this activity as both context
     * and container. Every view gets the same "canRefresh" flag, read from the launching intent's
     * extras.
     */
    private List<ListChild> createItemViews(List<Game> listItems) {
        List<ListChild> sItemViews = new ArrayList<ListChild>();
        for (Game item : listItems) {
            ParrotPlanGameView sItemView = new ParrotPlanGameView(this, this, item, getIntent().getExtras().getBoolean("canRefresh"));
            sItemViews.add(sItemView);
        }
        return sItemViews;
    }

    @Override
    protected void onResume() {
        // The check comes before super.onResume, so a requested reload starts as soon as the page
        // returns.
        if (needRefresh) {
            reload();
        }
        super.onResume();
    }

    private void reload() {
        needRefresh = false;
        ((TrainingDailyPresenter) presenter).readPlanId(getIntent());
    }

    public TrainingDailyPresenter newPresenter() {
        return new TrainingDailyPresenter();
    }

    @Override
    public void showPlanInfo(int day, String name, String desc, String icon, String trianDesc) {
        tvTrainDay.setText(day + "天");
        tvTrainName.setText(name);
        ImageLoader.getInstance().displayImage(icon, ivTrainTop);
        tvTrainContent.setText(trianDesc);
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        showError();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void navigateWithExtras(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public List<Game> getGames() {
        return gameList;
    }

    @Override
    public void showGames(List<Game> games) {
        gameList = games;
        if (gameListAdapter != null) {
            gameListAdapter.clear();
        }
        // The adapter is cleared and refilled with fresh views before being set on the list, so
        // old item views never remain.
        gameListAdapter.add(createItemViews(games));
        lvContent.setAdapter(gameListAdapter);
    }

    public void onGameSelected(Game game) {
        ((TrainingDailyPresenter) presenter).refreshGame(game);
    }

    /**
     * Replaces every entry whose getGameDetailId equals id, not only the first one. For example,
     * with ids [4,7,4] and id 4, positions 0 and 2 both get the new game. All item views are then
     * rebuilt and the adapter is notified.
     */
    @Override
    public void replaceGame(Game game, int id) {
        if (gameListAdapter != null) {
            gameListAdapter.clear();
        }
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getGameDetailId() == id) {
                gameList.set(i, game);
            }
        }
        gameListAdapter.add(createItemViews(gameList));
        gameListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGameTitle(String description) {
        if (tvTrainContent != null) {
            tvTrainContent.setText(description);
        }
    }

    @Override
    public void showGameDetails(List<GameDetail> ablityList) {
        // comma-separated ability ids that already have an icon
        String shownAbilityIds = ",";
        // Old icons are removed, so repeated calls do not stack icons from earlier details.
        if (llImgContain.getChildCount() > 0) {
            llImgContain.removeAllViews();
        }

        for (GameDetail ablity : ablityList) {
            if (!shownAbilityIds.contains("," + ablity.getAbilityId() + ",")) {
                ImageView iv = new ImageView(this);
                // Ability ids start at 1, so id 1 maps to index 0 of meInfoIcons.
                iv.setImageResource(UiConstants.meInfoIcons[ablity.getAbilityId() - 1]);

                LinearLayout.LayoutParams lp;
                // Narrow screens (width under 600) get 42dp icons and wider ones get 75dp.
                if (CommonUtils.getScreenWidth(getWindowManager()) < 600) {
                    lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this, 42f), CommonUtils.dpToPx(this, 42f));
                } else {
                    lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this, 75f), CommonUtils.dpToPx(this, 75f));
                }
                // This margin is in raw pixels, unlike the dp-converted size.
                lp.leftMargin = 10;
                iv.setLayoutParams(lp);
                llImgContain.addView(iv);

                shownAbilityIds += ablity.getAbilityId() + ",";
            }
        }

    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back press finishes the activity through showError instead of calling the default
        // handling.
        showError();
    }

    @Override
    public TouchWidget findWidget(View view) {
        return null;
    }

    @Override
    public void onWidgetClick(int id) {

    }

    /**
     * Asks the presenter to load the plan details again; the results come back through the
     * GameView callbacks.
     */
    public void refreshData() {
        ((TrainingDailyPresenter) presenter).loadPlanDetails();
    }

    /**
     * The button's own view id is passed, so the presenter can tell which control was pressed.
     */
    @OnClick(R.id.btnStart)
    public void trainStart(View view) {
        ((TrainingDailyPresenter) presenter).onStartClick(view.getId());
    }

}
