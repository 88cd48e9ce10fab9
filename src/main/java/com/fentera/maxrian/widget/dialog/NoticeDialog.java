/*
 * Each time the dialog is created it fills the message list. onCreate sets up the views and the
 * adapter, then loadMessages asks AccountRequest for the list and, on success, replaces all of the
 * adapter's rows. Every row gets this dialog both as its WidgetContainer and as its
 * TaskActionListener, so reward, link and page actions come back here. emptyView and
 * messageAdapter are only assigned in onCreate, so loadMessages and its callbacks depend on
 * onCreate having run first.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UserMessageResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.AZYMessage;
import com.fentera.maxrian.push.UrlIntent;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapter;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.view.TaskMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息弹窗：loads the user's messages from /message/list and shows one TaskMessageView row for
 * each. A row may open a web page, open an in-app page, or claim a reward, after which the list
 * is loaded again. The context must be an Activity, because the rows need one.
 */
public class NoticeDialog extends Dialog implements WidgetContainer, TaskMessageView.TaskActionListener {

    private Context context;
    private String title;
    private TextView emptyView;
    private RefreshListAdapter messageAdapter;

    public NoticeDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    /**
     * Sets the dialog's title text; must be called before the dialog is first shown.
     */
    public NoticeDialog setMessage(String message) {
        // The text goes to the title view in onCreate, not to a message body.
        this.title = message;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_notice);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText(title);
        ImageView dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_notice_empty);
        ListView messageList = (ListView) findViewById(R.id.lv_notice_messages);
        messageAdapter = new RefreshListAdapter();
        messageList.setAdapter(messageAdapter);
        loadMessages();
    }

    private void loadMessages() {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        AccountRequest request = new AccountRequest(context);
        // The token and user id are read again on every load, so a reload after a claimed reward
        // uses the current preferences.
        request.getMessageList(prefs.getToken(), prefs.getUserId(), new AsyncRequestCallback<UserMessageResultJson>() {
            @Override
            public void onSuccess(UserMessageResultJson response) {
                // A new list replaces the old rows as a whole. A null result leaves it empty,
                // which shows emptyView.
                List<ListChild> rows = new ArrayList<ListChild>();
                List<AZYMessage> messages = response.getResult();
                if (messages != null) {
                    for (AZYMessage message : messages) {
                        TaskMessageView row = new TaskMessageView((Activity) context, NoticeDialog.this, message);
                        row.setListener(NoticeDialog.this);
                        rows.add(row);
                    }
                }
                messageAdapter.set(rows);
                messageAdapter.notifyDataSetChanged();
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Integer errorCode, String msg) {
                // On failure the rows already shown stay in place. emptyView appears only when
                // there are none, and msg is shown in a MessageDialog.
                emptyView.setVisibility(messageAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                new MessageDialog(context).setMessage(msg).show();
            }
        });
    }

    @Override
    public void onRewardClaimed(int id) {
        // The claimed message changes state on the server, so the list is read again.
        loadMessages();
    }

    @Override
    public void onOpenUrl(String url) {
        Intent intent = new UrlIntent(url).getIntent(context);
        // When UrlIntent gives no intent, nothing happens and the dialog stays open.
        if (intent == null) {
            return;
        }
        // The dialog closes only after the page has been started. When no app handles the intent,
        // a toast appears instead and the dialog stays open.
        try {
            context.startActivity(intent);
            dismiss();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开网页", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * target is the full class name of an activity in this app; an unknown name does nothing.
     */
    @Override
    public void onNavigate(String target) {
        // Any failure, such as an unknown class name or a class that cannot be started as an
        // activity, is only logged and the dialog stays open.
        try {
            context.startActivity(new Intent(context, Class.forName(target)));
            dismiss();
        } catch (Exception e) {
            Log.e("NoticeDialog", "no page for " + target);
        }
    }

    /**
     * The WidgetContainer hooks are left empty; the row actions arrive through the
     * TaskActionListener methods above.
     */
    @Override
    public void onWidgetClick(int aClickAction) {
    }

    @Override
    public TouchWidget findWidget(View v) {
        return null;
    }
}
