/*
 * Builds one horizontal row of task cards inside a widget container: bindView lays out one card
 * per task, bindTaskItem fills each card, and bindTaskButton sets the button's look and click
 * handling from the task status. A click goes through handleTaskAction, where a status 0 task
 * opens a screen, dialog, broadcast or web page chosen by its action, then dismisses the hosting
 * dialog or finishes the activity. A status 1 task calls claimAward, which adds the returned gold
 * to the current user and rebinds the same card with the next task or marks it claimed. It then
 * lowers the app-wide task count through updateTaskCount and overlays a finish card for three
 * seconds. The current user and the task count live on the app singleton and are shared with other
 * screens.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.DrawAwardRequestJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Award;
import com.fentera.maxrian.model.account.Task;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.vp.activity.HomeActivityTwo;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.vp.activity.PetTwoActivity;
import com.fentera.maxrian.vp.activity.PurchaseActivity;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.ConfirmDialog;
import com.fentera.maxrian.widget.dialog.GuideDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.dialog.PetChooseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row widget for a fixed list of tasks; a card is built per list entry, and the row's total weight
 * comes from the separate count passed in.
 */
public class TaskRowView extends EventViewBase {
    private Activity activity8;
    private List<Task> tasks;
    private int taskCount;
    private Dialog dialog;
    private SharedPrefsHelper session;

    /**
     * The parent is stored as a Dialog, so it must be a Dialog instance or null; null makes the
     * action paths finish the activity instead of dismissing a dialog.
     */
    public TaskRowView(Activity activity, WidgetContainer parent, List<Task> mTask, int taskCount) {
        super(activity, parent);
        this.activity8 = activity;
        this.dialog = (Dialog) parent;
        this.tasks = mTask;
        this.taskCount = taskCount;
        session = new SharedPrefsHelper(activity);
    }

    @Override
    public void onWidgetClick(int command) {
    }

    @Override
    public View inflateView(LayoutInflater mInflater) {
        // Inflated with no root, so the layout params of the row's own root come from the
        // container; bindView then fills it at once.
        View v = mInflater.inflate(R.layout.view_task_item, null);
        return bindView(v);
    }

    @Override
    public void recycle() {
    }

    @Override
    public View bindView(View view) {
        LinearLayout llTask = (LinearLayout) view.findViewById(R.id.llTask);
        //设置展位缩率
        llTask.setWeightSum(taskCount);
        LayoutInflater inflater = LayoutInflater.from(activity8);
        for (Task task : tasks) {
            View childView = inflater.inflate(R.layout.item_task_view_two, null);
            // Width 0 lets the weight alone decide each card's share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.leftMargin = CommonUtils.dpToPx(activity8, 5);
            layoutParams.rightMargin = CommonUtils.dpToPx(activity8, 5);
            childView.setLayoutParams(layoutParams);
            bindTaskItem(childView, task);
            llTask.addView(childView);
        }
        return view;
    }

    /**
     * Also called from claimAward with the next task on an already bound card, so every field is
     * set again; any exception is printed and leaves the card partly bound.
     */
    private void bindTaskItem(View convertView, final Task task) {

        try {
            TextView taskName = (TextView) convertView.findViewById(R.id.task_name);
            taskName.setText(task.getName());
            TextView goldNum = (TextView) convertView.findViewById(R.id.task_award);
            // Type 1 shows "+N" only for a positive award (0 gives empty text); type 2 adds a day
            // suffix; any other type leaves the old text, which stays from the earlier task when a
            // card is rebound.
            if (task.getAwardType() == 1) {
                goldNum.setText(task.getAward() <= 0 ? "" : "+" + task.getAward());
            } else if (task.getAwardType() == 2) {
                goldNum.setText("+" + task.getAward() + "天");
            }
            ImageView guanghuan = (ImageView) convertView.findViewById(R.id.task_icon_guanghuan);
            // The halo rotation is restarted on every bind, including rebinds after a claim.
            Animation animation = AnimationUtils.loadAnimation(activity8, R.anim.anim_rotate_always);
            guanghuan.startAnimation(animation);
            ImageView taskIcon = (ImageView) convertView.findViewById(R.id.task_icon);
            ImageLoader.getInstance().displayImage(task.getIcon(), taskIcon);

            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) convertView.findViewById(R.id.task_progress);
            TextView progressValue = (TextView) convertView.findViewById(R.id.task_progress_value);
            // A count of 0 means no progress to track; INVISIBLE keeps the space so cards stay
            // aligned. Otherwise, for example, complete 2 and count 5 fill two fifths of the bar
            // and show "2/5".
            if (task.getCount() == 0) {
                progressBar.setVisibility(View.INVISIBLE);
                progressValue.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressValue.setVisibility(View.VISIBLE);
                progressBar.setMax(task.getCount());
                progressBar.setProgress(task.getComplete());
                progressValue.setText(task.getComplete() + "/" + task.getCount());
            }
            TextView description = (TextView) convertView.findViewById(R.id.task_description);
            description.setText(task.getDescription());
            bindTaskButton(convertView, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rapid repeat taps are dropped by the fast-click check; only status 0 (act) and status 1
     * (claim) do anything.
     */
    private void handleTaskAction(View convertView, Task task) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        if (task.getStatus() == 0) {
            // Set by branches that open a dialog or a screen for a result on top of this activity,
            // so that activity must not be finished when no host dialog exists.
            boolean notFinish = false;
            if (task.getAction() == 1) {//跳转到APP内
                switch (task.getActionValue()) {
                    case "1":
                        // Only novice users get this step; for others the case does nothing but
                        // still reaches the refresh and dismiss or finish below.
                        if (AZYApp.getInstance().getCurrentUser().getNovice() == 1) {

                            notFinish = true;
                            User user = AZYApp.getInstance().getCurrentUser();
                            //用户信息完成度
                            if (TextUtils.isEmpty(user.getHead()) || TextUtils.isEmpty(user.getName()) || user.getBirthday() == 0 || user.getGender() == 0 || TextUtils.isEmpty(user.getRole())) {
                                Toast.makeText(activity8, "请完善个人资料", Toast.LENGTH_SHORT).show();
                                activity8.startActivityForResult(new Intent(activity8, RingCompleteDataActivity.class).putExtra("comeFrom", "completeData").putExtra("dataUser", AZYApp.getInstance().getCurrentUser()), 1);
                            } else {//信息已完善
                                new GuideDialog(activity8, true).setShowGuide(true).setProfileComplete(true).show();
                            }
                        }
                        break;
                    case "2":
                        notFinish = true;
                        new PetChooseDialog(activity8, true).show();
                        break;
                    case "3":
                        activity8.startActivity(new Intent(activity8, PurchaseActivity.class));
                        break;
                    case "4":
                        activity8.startActivity(new Intent(activity8, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                        break;
                    case "5":

                        activity8.startActivity(new Intent(activity8, PetTwoActivity.class));
                        break;
                    // Novices get a confirm dialog whose cancel button, labeled OK, opens the
                    // guide; others trigger an evaluation by a broadcast limited to this app's
                    // package.
                    case "8":
                        //发起测评
                        if (AZYApp.getInstance().getCurrentUser().getNovice() == 1) {//新手
                            notFinish = true;
                            new ConfirmDialog(activity8).setMessage("开始第一次测评吧!我们才能知道您的大脑潜能哦").setCancelListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new GuideDialog(activity8, true).setShowGuide(true).show();
                                }
                            }).setCancelText(activity8.getString(R.string.str_ok)).show();
                        } else {//普通用户
                            Intent intent = new Intent("action_task_eva");
                            intent.setPackage(AZYApp.getInstance().getPackageName());
                            AZYApp.getInstance().sendBroadcast(intent);//发起一次测评
                        }
                        break;
                    case "9"://个人中心
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 100);
                        activity8.startActivity(new Intent(activity8, PersonalTwoActivity.class).putExtras(bundle));
                        break;

                    // Value "6" and any unlisted value do no action but still set the refresh flag
                    // and dismiss or finish below.
                    case "6":
                        break;

                }
                // Every in-app action, whatever its branch, marks the home screen for refresh.
                HomeActivityTwo.needsRefresh = true;
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    // Without a host dialog the activity closes unless a branch left something
                    // open on top of it.
                    if (!notFinish) {
                        activity8.finish();
                    }
                }
            } else if (task.getAction() == 2) {//跳转到WEB页
                String url = task.getActionValue();
                // An invalid URL only shows a toast and returns, so nothing is refreshed,
                // dismissed or finished.
                if (!CommonUtils.isValidUrl(url)) {
                    TastyToast.makeText(activity8, "攻城狮正在攻陷中...!", Toast.LENGTH_SHORT, 4);
                    return;
                }
                // Logs the click with the URL as the event label before opening it.
                TCAgent.onEvent(activity8, "点击领取", url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                if (activity8 != null) {
                    activity8.startActivity(intent);
                    HomeActivityTwo.needsRefresh = true;
                }
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    // Unlike the in-app branch, no case here keeps the activity open when there is
                    // no dialog.
                    activity8.finish();
                }
            }
        } else if (task.getStatus() == 1) {//可领取
            claimAward(convertView, task);
        }
    }

    /**
     * Status 0 with action 0 gives a grey, unclickable button; status 0 with another action uses
     * the task's own button text; status 1 shows a claim label; status 2 shows claimed. Any other
     * status leaves the button as it was.
     */
    private void bindTaskButton(final View convertView, final Task task) {
        Button button = (Button) convertView.findViewById(R.id.task_button);
        switch (task.getStatus()) {
            case 0:
                if (task.getAction() == 0) {
                    button.setTextColor(activity8.getResources().getColor(R.color.cl_task_button3));//不可点击
                    button.setClickable(false);
                } else {
                    button.setTextColor(activity8.getResources().getColor(R.color.cl_task_button1));//可点击
                    button.setClickable(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleTaskAction(convertView, task);
                        }
                    });
                }
                button.setText(task.getButtonText());
                break;
            case 1:
                button.setTextColor(activity8.getResources().getColor(R.color.cl_task_button2));//领取
                button.setClickable(true);
                button.setText("领取");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleTaskAction(convertView, task);
                    }
                });
                break;
            case 2:
                button.setTextColor(activity8.getResources().getColor(R.color.cl_task_button3));//不可点击
                button.setClickable(false);
                button.setText("已领取");
                break;
        }
    }

    /**
     * A new prefs helper supplies the token and user id; the task id goes to the request as a
     * string.
     */
    private void claimAward(final View convertView, final Task task) {
        final SharedPrefsHelper ss = new SharedPrefsHelper(activity8);
        AccountRequest ar = new AccountRequest(activity8);
        ar.getAwardV2(task.getId() + "", ss.getToken(), ss.getUserId() + "", new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to the award reply type, so the request must deliver
                // that type on success.
                handleAward((DrawAwardRequestJson) o);
            }

            public void handleAward(DrawAwardRequestJson obj) {
                Award award = obj.getResult();
                // Gold changes only for a positive amount: gold 120 plus 30 gives 150, which is
                // saved through the DAO and set on the app before the analytics event.
                if (award.getChangeGold() > 0) {
                    UserDao dao = new UserDao(activity8);
                    User user = AZYApp.getInstance().getCurrentUser();
                    int userGold = user.getGold() + award.getChangeGold();
                    user.setGold(userGold);
                    dao.saveAndRefresh(user);
                    AZYApp.getInstance().setUser(user);
                    release();

                    //获得栗子统计—任务领取
                    Map<String, String> kv = new HashMap<>();
                    kv.put("获得栗子", "任务领取");
                    kv.put("获得栗子数", obj.getResult().getChangeGold() + "");
                    TCAgent.onEvent(activity8, "获得栗子", "获得栗子", kv);
                }
                // When a next task exists the card is rebound with it; the task count drops only
                // if that task is not claimable at once, since a status 1 next task is still
                // pending.
                if (award.getNextTask() != null) {
                    if (award.getNextTask().getStatus() != 1) {
                        updateTaskCount();
                    }
                    bindTaskItem(convertView, award.getNextTask());
                } else {
                    // No next task: the count drops and the button is set to the claimed look
                    // directly, without rebinding the card.
                    updateTaskCount();
                    Button button = (Button) convertView.findViewById(R.id.task_button);
                    button.setTextColor(activity8.getResources().getColor(R.color.cl_task_button3));//不可点击
                    button.setClickable(false);
                    button.setText("已领取");
                }
                // The card shows the claimed task's description and icon, not those of the next
                // task.
                showFinishCard(task.getDescription(), task.getIcon());
            }

            @Override
            public void onError(Integer code, String msg) {
                // Any failure only shows the server message; the card and the user's gold stay
                // unchanged.
                new MessageDialog(activity8).setMessage(msg).show();
            }
        });
    }

    /**
     * Overlays the card on the decor view of the host dialog's window, or of the activity when
     * there is no dialog, so it covers everything shown.
     */
    private void showFinishCard(String name, String icon) {
        final ViewGroup rootView;
        if (dialog != null) {
            rootView = (ViewGroup) dialog.getWindow().getDecorView();
        } else {
            rootView = (ViewGroup) activity8.getWindow().getDecorView();
        }
        final View v = LayoutInflater.from(activity8).inflate(R.layout.view_card_task_finish, null, false);
        final ViewGroup group = rootView;
        // The card goes away on a tap or after 3000 ms, whichever comes first; both paths remove
        // it from the same root.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    group.removeView(v);
                }
            }
        });
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (v != null) {
                    group.removeView(v);
                }
            }
        }, 3000);
        ImageView cardGuang = (ImageView) v.findViewById(R.id.iv_card_task_guanghuan);
        Animation animation = AnimationUtils.loadAnimation(activity8, R.anim.anim_rotate_always);
        cardGuang.startAnimation(animation);
        TextView taskName = (TextView) v.findViewById(R.id.tv_card_task_name);
        taskName.setText(name);
        ImageView cardImg = (ImageView) v.findViewById(R.id.iv_card_task_img);
        ImageLoader.getInstance().displayImage(icon, cardImg);
        // Added only after all content is bound, so it appears complete.
        rootView.addView(v);
    }

    /**
     * Lowers the app-wide task count but never below zero (1 becomes 0, 0 stays 0), then tells the
     * home page through a package-limited broadcast, passing the current gold as text and a task
     * flag.
     */
    private void updateTaskCount() {
        int taskC = AZYApp.getInstance().getTaskCount();
        if (taskC > 0) {
            taskC -= 1;
        }
        AZYApp.getInstance().setTaskCount(taskC);
        Intent intent = new Intent("action_home_page");
        intent.setPackage(AZYApp.getInstance().getPackageName());
        intent.putExtra("text", AZYApp.getInstance().getCurrentUser().getGold() + "");
        intent.putExtra("isTask", true);
        AZYApp.getInstance().sendBroadcast(intent);
    }
}
