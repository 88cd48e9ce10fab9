/*
 * Renders one message row and acts on its button according to the message type. bindView caches
 * the button, gold text and icon in fields, fills title, relative time and content, then
 * updateButton styles the row for the type; onClick, filtered by FastClickChecker, routes the same
 * type through handleStatus. Types 1 and 3 go to the TaskActionListener as a URL or a navigation
 * target, while type 2 claims an award over the network and then updates the message count, home
 * page, stored user gold and analytics. setListener must be called before a type 1 or 3 button is
 * tapped.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.AZYMessage;
import com.fentera.maxrian.model.account.Award;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TaskMessageView extends EventViewBase implements View.OnClickListener {
    private AZYMessage message;
    private Activity hostActivity;
    /**
     * Set through setListener; handleStatus needs it for types 1 and 3, while the award path skips
     * it when null.
     */
    private TaskActionListener listener;
    /**
     * These three are assigned in bindView and read by updateButton, so updateButton only works
     * after bindView has run.
     */
    private ImageView chestnutIcon;
    private Button taskButton;
    private TextView goldText;


    public TaskMessageView(Activity activity, WidgetContainer parent, AZYMessage data) {
        super(activity, parent);
        this.hostActivity = activity;
        this.message = data;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_message_view, null);
        return bindView(view);
    }

    @Override
    public void recycle() {

    }

    @Override
    public View bindView(View convertView) {

        TextView goldNum = (TextView) convertView.findViewById(R.id.task_gold);
        TextView taskName = (TextView) convertView.findViewById(R.id.task_name);
        TextView messageContent = (TextView) convertView.findViewById(R.id.task_content);
        goldText = (TextView) convertView.findViewById(R.id.golde);
        chestnutIcon = (ImageView) convertView.findViewById(R.id.ic_chestnut);
        taskButton = (Button) convertView.findViewById(R.id.task_button);
        taskButton.setOnClickListener(this);
        if (message != null) {
            goldNum.setText(message.getTitle());
            // The taskName view holds the message's creation time, shown relative to now by
            // DateUtils.
            taskName.setText(DateUtils.timeAgoWithSuffix(message.getCreateTime()));
            messageContent.setText(message.getContent());
            // attachment carries the amount for type 2 but a URL or target for types 1 and 3; the
            // gold text is only made visible for type 2.
            goldText.setText("x" + message.getAttachment());
            updateButton(message.getType());
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A null message, or a tap that FastClickChecker flags as fast, does nothing.
        if (message != null && !FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.task_button:
                    handleStatus(message.getType());
                    break;
            }
        }
    }

    private void handleStatus(int status) {
        // Types mirror updateButton: type 0 has its button GONE so it never reaches here, and
        // types outside 1 to 3 do nothing.
        switch (status) {
            case 1:
                listener.onOpenUrl(message.getAttachment());
                Log.e("Url", message.getAttachment());
                break;
            case 2:
                claimAward(message.getId());
                break;
            case 3:
                listener.onNavigate(message.getAttachment());
                break;
        }
    }

    private void claimAward(final int id) {
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(hostActivity);
        AccountRequest accountRequest = new AccountRequest(hostActivity);
        // The message id and stored user id are sent as strings alongside the saved token.
        accountRequest.getMessageAward(id + "", prefsHelper.getToken(), prefsHelper.getUserId() + "", new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                claimSuccess((DrawAwardRequestJson) o);
            }

            public void claimSuccess(DrawAwardRequestJson obj) {
                Toast.makeText(hostActivity, "领取成功", Toast.LENGTH_SHORT).show();
                Award award = obj.getResult();
                int msgC = AZYApp.getInstance().getMessageCount();
                // The unread count drops by one but never below zero, e.g. 3 becomes 2 and 0 stays
                // 0.
                if (msgC > 0) {
                    msgC--;
                }
                AZYApp.getInstance().setMessageCount(msgC);
                // setPackage limits the broadcast to this app's own receivers; it carries the new
                // gold total as text.
                Intent intent = new Intent("action_home_page");
                intent.setPackage(AZYApp.getInstance().getPackageName());
                intent.putExtra("text", award.getUserGold() + "");
                intent.putExtra("isTask", false);
                AZYApp.getInstance().sendBroadcast(intent);
                if (listener != null) {
                    listener.onRewardClaimed(id);
                }
                // The current user's gold is replaced with the server total, saved through UserDao
                // and set back on the app so later readers see it.
                UserDao userDao = new UserDao(hostActivity);
                User user = AZYApp.getInstance().getCurrentUser();
                user.setGold(obj.getResult().getUserGold());
                userDao.saveAndRefresh(user);
                AZYApp.getInstance().setUser(user);

                // Records an analytics event through TCAgent with the amount gained from
                // getChangeGold.
                Map<String, String> kv = new HashMap<>();
                kv.put("获得栗子", "消息领取");
                kv.put("获得栗子数", obj.getResult().getChangeGold() + "");
                TCAgent.onEvent(hostActivity, "获得栗子", "获得栗子", kv);
            }

            @Override
            public void onError(Integer code, String msg) {
                // Failures only show the server's message in a MessageDialog; the count and gold
                // are left as they were.
                new MessageDialog(hostActivity).setMessage(msg).show();
            }
        });
    }

    private void updateButton(int status) {
        // Type 0 hides the button and gold text; types 1 and 3 show the button with the hongbao
        // fallback icon and differ only in label; type 2 also shows the gold text and falls back
        // to a different icon. Other types keep the layout's defaults.
        switch (status) {
            case 0:
                taskButton.setBackgroundResource(R.drawable.selector_blue_task_button);
                taskButton.setVisibility(View.GONE);
                goldText.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(message.getIcon(), chestnutIcon, ImageOptions.getDefaultOptions(R.mipmap.ic_hongbao));
                taskButton.setText("前往");
                break;
            case 1:
                taskButton.setBackgroundResource(R.drawable.selector_red_task_button);
                taskButton.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(message.getIcon(), chestnutIcon, ImageOptions.getDefaultOptions(R.mipmap.ic_hongbao));
                taskButton.setClickable(true);
                taskButton.setText("领取");

                break;
            case 2:
                taskButton.setBackgroundResource(R.drawable.selector_red_task_button);
                ImageLoader.getInstance().displayImage(message.getIcon(), chestnutIcon, ImageOptions.getDefaultOptions(R.mipmap.ic_home_message_icon));
                taskButton.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.VISIBLE);
                taskButton.setClickable(true);
                taskButton.setText("领取");
                break;
            case 3:
                taskButton.setBackgroundResource(R.drawable.selector_red_task_button);
                taskButton.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(message.getIcon(), chestnutIcon, ImageOptions.getDefaultOptions(R.mipmap.ic_hongbao));
                taskButton.setClickable(true);
                taskButton.setText("前往");
                break;
        }
    }

    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to carry out what this view does not do itself: reacting to a
     * claimed reward by message id, opening a URL, and navigating to a target string.
     */
    public interface TaskActionListener {
        void onRewardClaimed(int id);

        void onOpenUrl(String url);

        void onNavigate(String target);
    }
}
