/*
 * Shows an evaluation intro dialog and starts EvaluationActivity when Start is tapped. onCreate
 * sets up the views, then loads either the novice evaluation or a plan evaluation, depending on
 * noviceEva, which is true unless setNoviceEva(false) is called. The plan request sends planId and
 * evaluateId, so their setters must be called before show(). On success, the evaluation id is
 * saved to shared preferences and showEvaluation binds the title, ability rows and Start button.
 * On an empty result or an error, a MessageDialog shows a message and this dialog dismisses.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.evaluation.NoviceEvaluationResultJson;
import com.fentera.maxrian.api.request.EvaluationRequest;
import com.fentera.maxrian.model.evaluation.Evaluation;
import com.fentera.maxrian.model.evaluation.NoviceEvaluation;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.service.UserStore;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.vp.activity.MemberActivity;
import com.fentera.maxrian.vp.activity.evalution.EvaluationActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能 用于显示测评对话框
 */
public class EvaluationDialog extends Dialog {
    private TextView titleText, nenText;
    private LinearLayout abilityContainer;
    private ImageView dismissView;

    /**
     * Stays null until a request succeeds. Start returns without any effect while it is null.
     */
    private NoviceEvaluation evaluation;// 测评对象
    private int planId;
    private int evaluateId;

    /**
     * Controls whether the close icon is visible. The dialog can still be cancelled with back,
     * because it is cancelable.
     */
    private boolean showBack = true;
    private boolean noviceEva = true;
    /**
     * When true, the close icon only dismisses. When false, closing a novice evaluation may first
     * open MemberActivity.
     */
    private boolean dismissOnExit;

    /**
     * The label is shown only when this is true and the current user's novice value is 1.
     */
    private boolean showNen = false;

    private EvaluationRequest request;//网络请求
    private Context context;

    /**
     * Uses the TransparentDialog2 theme and records whether the close icon should be shown.
     */
    public EvaluationDialog(Context context, boolean showBack) {
        this(context, R.style.TransparentDialog2);
        this.showBack = showBack;
    }

    public EvaluationDialog setNenVisible(boolean showNen) {
        this.showNen = showNen;
        return this;
    }

    public EvaluationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        // Passes the inflated view to the autolayout library to adjust its sizes before it becomes
        // the content.
        com.zhy.autolayout.utils.AutoUtils.auto(view);
        setContentView(view);

        titleText = (TextView) findViewById(R.id.dialog_title);
        dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setOnClickListener(clickListener);
        abilityContainer = (LinearLayout) findViewById(R.id.abilityContain);
        nenText = (TextView) findViewById(R.id.nen);
        if (AZYApp.getInstance().getCurrentUser().getNovice() == 1 && showNen) {
            nenText.setVisibility(View.VISIBLE);
        } else {
            nenText.setVisibility(View.INVISIBLE);
        }

        if (showBack) {
            dismissView.setVisibility(View.VISIBLE);
        } else {
            dismissView.setVisibility(View.INVISIBLE);
        }

        // Created here, after the content is set, because both loaders use it right away.
        request = new EvaluationRequest(context);

        if (noviceEva) {
            loadNoviceEvaluation();
        } else {
            loadPlanEvaluation();
        }
    }

    private void loadNoviceEvaluation() {
        // The novice request takes its token and user from UserStore. The plan request takes them
        // from the application's session.
        UserStore userService = new UserStore(context);
        request.getNoviceEvaluation(userService.getToken(), userService.getCurrentUser().getId(), new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleNoviceResult((NoviceEvaluationResultJson) obj);
            }

            public void handleNoviceResult(NoviceEvaluationResultJson obj) {
                // A null result means no evaluation has been assigned today. The user sees that
                // message and the dialog closes.
                evaluation = obj.getResult();
                if (evaluation != null) {
                    SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
                    // Stores the evaluation id and a novice marker. It also sets
                    // EvaluationActivity's static isNovice flag, which the close icon resets to
                    // false.
                    sharePreferencesService.putInt("evaluationId", evaluation.getEvaluationId());
                    sharePreferencesService.putBoolean("noviceEva", true);
                    EvaluationActivity.isNovice = true;
                    // Records an analytics event through TCAgent.
                    TCAgent.onEvent(context, "开始新手测评", "新手测评");
                    if (evaluation != null) {
                        showEvaluation();
                    }
                } else {
                    // The message dialog is created only when a context is held. The dialog is
                    // dismissed either way.
                    if (context != null)
                        new MessageDialog(context).setMessage("今天还没分配测评题").show();
                    dismiss();
                }
            }

            @Override
            public void onError(final Integer code, final String msg) {
                if (context != null)
                    new MessageDialog(context).setMessage(msg).show();
                dismiss();
            }
        });
    }

    private void loadPlanEvaluation() {
        request.getPlanEvaluation(AZYApp.getInstance().getSessionToken(), AZYApp.getInstance().getCurrentUser().getId(), planId, evaluateId, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handlePlanResult((NoviceEvaluationResultJson) data);
            }

            // Unlike the novice path, this saves only the evaluation id. It passes that id to
            // analytics as a key-value pair.
            public void handlePlanResult(NoviceEvaluationResultJson obj) {
                evaluation = obj.getResult();
                if (evaluation != null) {
                    SharedPrefsHelper sharePreferencesService = new SharedPrefsHelper(context);
                    sharePreferencesService.putInt("evaluationId", evaluation.getEvaluationId());
                    Map<String, String> kv = new HashMap<>();
                    kv.put("测评ID", evaluation.getEvaluationId() + "");
                    TCAgent.onEvent(context, "开始测评", "计划测评", kv);
                    if (evaluation != null) {
                        showEvaluation();
                    }
                } else {
                    new MessageDialog(context).setMessage("今天还没分配测评题").show();
                    dismiss();
                }
            }

            @Override
            public void onError(final Integer code, final String msg) {
                new MessageDialog(context).setMessage(msg).show();
                dismiss();
            }
        });
    }

    /**
     * Runs only after evaluation is non-null. The Start button gets its listener only here, so it
     * does nothing before loading finishes.
     */
    private void showEvaluation() {
        titleText.setText(evaluation.getName());

        Button btnStart = (Button) findViewById(R.id.btnStart);
        addAbilityItems();

        btnStart.setOnClickListener(clickListener);

    }

    /**
     * Inflates one wrap-content row per evaluation item and appends it to the container. Existing
     * rows are never cleared.
     */
    private void addAbilityItems() {
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < evaluation.getItems().size(); i++) {
            final View childView = inflater.inflate(
                    R.layout.ability_item_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childView.setLayoutParams(layoutParams);

            final Evaluation item = (Evaluation) evaluation.getItems().get(i);
            bindAbilityItem(childView, item, i);
            abilityContainer.addView(childView);
        }
    }

    /**
     * Sets the row label from the item's main ability. The trimmed name is used when it exists,
     * and abilityNames[index] when the name is null. The label is empty when there is no main
     * ability. Known names (reaction, attention, self-control, memory, thinking) get their own
     * icon and colour. Any other label gets the help icon and colorHexes[3], the same colour as
     * thinking.
     */
    private void bindAbilityItem(View childView, final Evaluation item, int index) {
        ImageView ivCheck = (ImageView) childView
                .findViewById(R.id.ability_picture);
        TextView evaluateName = (TextView) childView.findViewById(R.id.tvName);
        ImageView slPoint = (ImageView) childView.findViewById(R.id.arrowRight);

        evaluateName.setText(item.getName());
        // Tapping the label opens the ability's name and description. It is ignored on a fast
        // repeat or when the item has no main ability.
        evaluateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick() || item.getMainAbility() == null) {
                    return;
                }
                new AboutParentControlDialog(context)
                        .setTitle(item.getMainAbility().getName())
                        .setMessage(item.getMainAbility().getDescription()).show();
            }
        });
        String desc = "";
        if (item.getMainAbility() != null) {
            if (item.getMainAbility().getName() == null) {
                desc = UiConstants.abilityNames[index];
            } else {
                desc = item.getMainAbility().getName().trim();
            }
        }
        // This replaces the item name set above, so the visible label is the ability name.
        evaluateName.setText(desc);
        if ("反应力".equals(desc)) {
            ivCheck.setImageResource(R.mipmap.icon_reaction);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[2]));
        } else if ("注意力".equals(desc)) {
            ivCheck.setImageResource(R.mipmap.icon_attention);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[1]));
        } else if ("自控力".equals(desc)) {
            ivCheck.setImageResource(R.mipmap.icon_self_control);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[4]));
        } else if ("记忆力".equals(desc)) {
            ivCheck.setImageResource(R.mipmap.icon_remenber);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[0]));
        } else if ("思维力".equals(desc)) {
            ivCheck.setImageResource(R.mipmap.icon_think);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[3]));
        } else {
            ivCheck.setImageResource(R.mipmap.ic_help_h);
            evaluateName.setTextColor(Color.parseColor(UiConstants.colorHexes[3]));
        }

        // The arrow separates rows, so it is hidden on the last one.
        if (index == evaluation.getItems().size() - 1) {
            slPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by Start and the close icon. Every path ends in the final dismiss except Start while
     * evaluation is null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart:
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    if (evaluation == null) {
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("evaluation", evaluation);
                        startActivityWithBundle(EvaluationActivity.class, bundle);
                    }
                    break;
                case R.id.dialog_dismiss:
                    // On close, if dismissOnExit is false, a novice evaluation and an empty user
                    // name open MemberActivity before dismissing.
                    EvaluationActivity.isNovice = false;
                    if (dismissOnExit) {
                        dismiss();
                    } else {
                        if (noviceEva) {
                            if (CommonUtils.isEmpty(AZYApp.getInstance().getCurrentUser().getName())) {
                                context.startActivity(new Intent(context, MemberActivity.class));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }
    };

    /**
     * Starts the activity from the dialog's context with the bundle as extras, then closes the
     * dialog.
     */
    public void startActivityWithBundle(Class c, Bundle bundle) {
        Intent intent = new Intent(context, c);
        intent.putExtras(bundle);
        context.startActivity(intent);
        dismiss();
    }

    /**
     * Each setter returns this for chaining and must be called before show() to affect onCreate.
     */
    public EvaluationDialog setDismissOnExit(boolean dismiss) {
        this.dismissOnExit = dismiss;
        return this;
    }

    public EvaluationDialog setNoviceEva(boolean noviceEva) {
        this.noviceEva = noviceEva;
        return this;
    }

    public EvaluationDialog setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    public EvaluationDialog setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
        return this;
    }

}
