/*
 * Turns a PushJson into an Intent by picking an IntentProvider strategy. resolveIntent first runs
 * selectStrategy, which sets the strategy only when showType is 2, using actionType 1, 2 or 3, and
 * then asks that strategy for the Intent. When no strategy applies, resolveIntent returns a new
 * empty Intent instead of null.
 */
package com.fentera.maxrian.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fentera.maxrian.api.json.purchase.PushJson;
import com.fentera.maxrian.callback.IntentProvider;
import com.fentera.maxrian.push.AppLaunchIntent;
import com.fentera.maxrian.push.PushIntentProvider;
import com.fentera.maxrian.push.UrlIntent;

/**
 * 根据推送来操作不同的事件
 * 0、暂无事件，只有显示
 * 1、启动应用
 * 2、启动APP内活动，需要名称参数
 * 3、启动WEB网页
 */
public class PushIntentResolver {
    private Context context;
    private PushJson pushJson;

    /**
     * Stays null until selectStrategy matches an action type; resolveIntent depends on that null
     * to choose the empty-Intent fallback.
     */
    private IntentProvider strategy;


    public PushIntentResolver(Context context, PushJson pushJson) {
        this.context = context;
        this.pushJson = pushJson;
    }


    /**
     * 选择适合的实现类
     */
    private void selectStrategy() {
        try {
            // Any showType other than 2 leaves the strategy null, whatever the actionType; for
            // example showType 1 with actionType 3 opens no URL.
            if (pushJson.getShowType() == 2) {
                switch (pushJson.getActionType()) {
                    case 1:
                        //启动APP
                        strategy = new AppLaunchIntent();
                        break;
                    case 2:
                        //启动内部页面
                        strategy = new PushIntentProvider(pushJson.getActionValue(), pushJson.getAccountId(), pushJson.getUserId());
                        break;
                    case 3:
                        //启动网页
                        strategy = new UrlIntent(pushJson.getActionValue());
                        break;
                    default:
                        //暂无事件，只有显示通知，不做其他动作
                        break;
                }
            }
        }catch (Exception e){
            Log.e("GenterStrtegy", "are you shure the PushJson has value???");
        }

    }

    public Intent resolveIntent(){
        selectStrategy();
        // The result is never null, so a caller's null check always passes.
        return strategy != null ? strategy.getIntent(context) : new Intent();
    }
}
