/*
 * Shows a family-relation chart after first walking the user through a similarity dialog for each
 * member marked as computed. On create it asks FamilyRelationPresenter to load members, and the
 * presenter answers through showFamilyRelation. That method filters the members and chains the
 * dialogs one at a time, each finished dialog opening the next. Closing a dialog, or having no
 * members left to show, builds the chart, whose add-member callback may launch
 * RingCompleteDataActivity for a result. A successful return reloads the members through the
 * presenter.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.R;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.ring.FamilyMember;
import com.fentera.maxrian.model.ring.FamilyRelation;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.home.FamilyRelationPresenter;
import com.fentera.maxrian.vp.view.family.FamilyView;
import com.fentera.maxrian.widget.dialog.CalculateSimilarityDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.CustomFamilyRelationView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class RingFamilyGroupActivity extends BaseActivity implements FamilyView{
    @BindView(R.id.cfrl_family_group_view)
    CustomFamilyRelationView familyGroupView;
    @BindView(R.id.rl_family_group_member_content)
    RelativeLayout memberContent;

    /**
     * Queue of members still awaiting a similarity dialog; showMemberDialogs consumes it from the
     * end.
     */
    private List<FamilyMember> members;
    /**
     * Every cast of presenter to FamilyRelationPresenter in this class depends on the presenter
     * created here.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the content view already exists while the
        // base class's onCreate runs.
        setContentView(R.layout.activity_of_family_group);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        loadData();
    }

    private void loadData() {
        ((FamilyRelationPresenter) presenter).loadFamilyMembers();
    }

    //----------------基类接口实现---------------
    @Override
    public void showMessage(String msg) {
        new MessageDialog(this)
            .setMessage(msg)
            .show();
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
    }

    /**
     * The back button and the add-member check also route here, so each of them simply closes the
     * screen.
     */
    @Override
    public void showError() {
        finish();
    }

    //-----------------默认实现-------------------

    public FamilyRelationPresenter newPresenter(){
        return new FamilyRelationPresenter();
    }

    @OnClick({R.id.btBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btBack:
                showError();
                break;
        }
    }

    @Override
    public void showFamilyRelation(FamilyRelation familyRelation) {
        // A null relation leaves members and the chart untouched and only shows a toast.
        if (familyRelation != null) {
            List<FamilyMember> tmpList = familyRelation.getMembers();
            members = filterSimilarMembers(tmpList);
            showMemberDialogs();
        } else {
            TastyToast.makeText(activity, "未获取到数据", 0, 3);
        }
    }

    /**
     * 显示相似度计算成功的对话框
     */
    private void showMemberDialogs() {
        // Takes the last queued member, removes it at once rather than when the dialog opens, and
        // shows its dialog 300 ms later. The finish listener recurses for the next member, so the
        // dialogs appear one after another, while closing a dialog builds the chart. With an empty
        // queue the chart is built directly.
        if (members.size() > 0) {
            final FamilyMember fm = members.get(members.size() - 1);
            final FamilyMember myself = ((FamilyRelationPresenter) presenter).getRelation().getSelf();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CalculateSimilarityDialog csDialog = new CalculateSimilarityDialog(activity, myself, fm);
                    csDialog.setListeners(new CalculateSimilarityDialog.OnCloseListener() {
                                              @Override
                                              public void onClose() {
                                                  setupRelationView();
                                              }
                                          },
                            new CalculateSimilarityDialog.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    showMemberDialogs();
                                }
                            });
                    csDialog.show();
                }
            }, 300);
            // The runnable keeps its own final reference to fm, so removing it from the queue now
            // does not change which member the dialog shows.
            members.remove(members.size() - 1);
        }else setupRelationView();
    }

    /**
     * 配置关系图表
     */
    private void setupRelationView() {
        // The chart gets the full member list from the presenter, not the filtered queue, so
        // members left out of the dialogs still appear.
        familyGroupView.setRelationList(memberContent,
                ((FamilyRelationPresenter) presenter).getRelation().getSelf(),
                ((FamilyRelationPresenter) presenter).getRelation().getMembers(),
                new CustomFamilyRelationView.AddMemberListener() {
                    @Override
                    public void onAddMember() {
                        UserDao userDao = new UserDao(activity);
                        List<User> userList = userDao.getAll();
                        // The stored user count decides the outcome: none or fewer than 3 closes
                        // the screen, 3 to 6 opens RingCompleteDataActivity with request code 1,
                        // and 7 or more shows the limit message; for example, 5 stored users opens
                        // the form.
                        if (userList == null || userList.size() < 3) {
                            showError();
                        } else {
                            if (userList.size() < 7) {
                                startActivityForResult(new Intent(activity, RingCompleteDataActivity.class), 1);
                            } else {
                                new MessageDialog(activity)
                                        .setMessage("已到上限,不能再添加成员了!!!")
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * 过滤不相似成员
     * @param tmpList 成员列表
     * @return 相似的剔除不相似的
     */
    private List<FamilyMember> filterSimilarMembers(List<FamilyMember> tmpList) {
        // Keeps only members whose getComputeSimilarity is 1 and inserts each at the front, so the
        // result is reversed. For input [A, B, C] with A and C matching, it returns [C, A];
        // because showMemberDialogs takes from the end, A's dialog comes first. Null or empty
        // input gives an empty list.
        List<FamilyMember> list = new ArrayList<>();
        if (tmpList != null && tmpList.size() > 0) {
            for (int i=0; i<tmpList.size(); i++) {
                FamilyMember fm = tmpList.get(i);
                if (fm.getComputeSimilarity() == 1) list.add(0, fm);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored even when it reports success.
        if (data == null) return;
        // -1 is Activity.RESULT_OK; together with request code 1 it means the member form
        // finished, so the members are reloaded.
        if (resultCode == -1) {
            if (requestCode == 1) {
                ((FamilyRelationPresenter) presenter).loadFamilyMembers();
            }
        }
    }
}
