/*
 * Loads the current user's free-training groups and builds one inflated item view per group. Each
 * item holds a horizontal two-row RecyclerView of that group's games, and each finished item is
 * passed to the DataView through setData. loadFreedomGames fetches the list with the stored token
 * and user id and then calls showGames. initInflater must have run before that, because showGames
 * inflates through the inflater field.
 */
package com.fentera.maxrian.vp.training;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.SpaceItemDecoration;
import com.fentera.maxrian.adapter.train.FreeRecycleAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.training.FreedomGameResultJson;
import com.fentera.maxrian.api.request.TrainingRequest;
import com.fentera.maxrian.model.training.FreedomGame;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.train.DataView;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class FreeTrainingPresenter extends BasePresenter<DataView> {

    private LayoutInflater inflater;
    /**
     * Reassigned for every group built in showGames, so after the loop it refers only to the last
     * group's adapter.
     */
    private FreeRecycleAdapter gameAdapter;
    /**
     * Set only from a successful response. showGames iterates it, so showGames depends on
     * loadFreedomGames having filled it.
     */
    private List<FreedomGame> freedomGames;

    public void loadFreedomGames(){
        Context context = (Context) view;
        UserStore userService = new UserStore(context);
        TrainingRequest request= new TrainingRequest(context);
        view.showLoading();
        request.getFreedomGame(userService.getToken(), userService.getCurrentUser().getId(), new AsyncRequestCallback<FreedomGameResultJson>() {
            @Override
            public void onSuccess(FreedomGameResultJson obj) {
                if(view != null){

                    // A null result hides the loading indicator and shows a message dialog.
                    // Otherwise the indicator stays visible until showGames has added every group.
                    if(obj.getResult() == null){
                        view.hideLoading();
                        new MessageDialog((Context)view).setMessage("").show();
                    }else{
                        freedomGames = obj.getResult();
                        showGames();
                    }
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if(view != null){
                    view.hideLoading();
                    view.showMessage(errorMessage);
                }
            }
        });
    }
    public void initInflater(){
        inflater = LayoutInflater.from((Context)view);
    }
    public void showGames(){
        // These autolayout-scaled defaults survive only if reading the screen width throws.
        // Otherwise the width check below replaces itemHeight.
        int itemHeight = com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(480);
        int landSpace = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(80);
        try{
            // The width is bucketed as follows: below 600 gives 130dp, 720 and above gives 270dp,
            // and anything from 600 to 719 gives 225dp. For example, a width of 650 takes the
            // 225dp branch.
            if(CommonUtils.getScreenWidth(((Activity) view).getWindowManager())<600){
                itemHeight = CommonUtils.dip2px((Context) view,130);
            }else if(CommonUtils.getScreenWidth(((Activity)view).getWindowManager())>=720){
                itemHeight = CommonUtils.dip2px((Context) view,270);
            }else{
                itemHeight = CommonUtils.dip2px((Context) view,225);
            }
        }catch (Exception e){
            //获取屏幕宽度失败时使用默认高度
        }
        for(FreedomGame freedomGame : freedomGames){
            // This local view shadows the presenter's view field, which is why the presenter's
            // view is reached as this.view inside the loop.
            View view = inflater.inflate(R.layout.free_game_item, null);
            ImageView imAblity = (ImageView)view.findViewById(R.id.imAblity);
            TextView tvAblity=(TextView)view.findViewById(R.id.tvAblity);
            RecyclerView rvGame=(RecyclerView)view.findViewById(R.id.rvGame);
            AutoRelativeLayout freeBG = (AutoRelativeLayout)view.findViewById(R.id.free_bg);
            // Games sit in two rows, so the column count is half the game count rounded up. For
            // example, 5 games give ceil(2.5) = 3 columns, and rh = 3 * itemHeight + 3 * landSpace
            // becomes the RecyclerView's width.
            int landNum = (int)Math.ceil(freedomGame.getGames().size()/2.0);
            int rh = landNum * itemHeight + landSpace * landNum;
            ViewGroup.LayoutParams para = rvGame.getLayoutParams();
            para.width = rh;
            rvGame.setLayoutParams(para);

            setGameIcon(freedomGame.getId(), imAblity, freeBG);
            tvAblity.setText(freedomGame.getName());
            gameAdapter = new FreeRecycleAdapter((Context) this.view,R.layout.free_exp_child_recycle_item, freedomGame.getGames());
            rvGame.setAdapter(gameAdapter);
            rvGame.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            rvGame.addItemDecoration(new SpaceItemDecoration(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(20), com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(80), landNum));
            this.view.setData(view);
        }
        if(this.view != null){
            this.view.hideLoading();
        }
    }

    /**
     * Ids 1 to 5 each select a fixed icon, and any other id leaves the ImageView as inflated. The
     * layout argument is not used.
     */
    private void setGameIcon(int id, ImageView iv, AutoRelativeLayout layout){
        if(id == 1){
            iv.setImageResource(R.mipmap.ic_me_info_memory);
        }else if(id == 2){
            iv.setImageResource(R.mipmap.ic_me_info_attention);
        }else if(id == 3){
            iv.setImageResource(R.mipmap.ic_me_info_reaction);
        }else if(id == 4){
            iv.setImageResource(R.mipmap.ic_me_info_think);
        }else if(id == 5){
            iv.setImageResource(R.mipmap.ic_me_info_self_control);
        }
    }

    /**
     * Acts only on the adapter created for the last group, and does nothing if showGames has never
     * run.
     */
    public void release(){
        if(gameAdapter != null){
            gameAdapter.release();
        }
    }
}
