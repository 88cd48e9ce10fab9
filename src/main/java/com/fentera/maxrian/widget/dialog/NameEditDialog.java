package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.Account;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.widget.adapter.GridSpacingDecoration;
import com.fentera.maxrian.widget.adapter.MemberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员名称选择弹窗：shows the account's members in a grid. Tapping one makes it the current member
 * and writes its name on nameView; the last cell adds a member; the manage button switches the
 * delete icons on and off (accounts with a password only).
 */
public class NameEditDialog extends Dialog {

    private Context context;
    private boolean showBack;
    private Button nameView;
    private MemberAdapter memberAdapter;
    /**
     * The stored members plus one placeholder at the end for the add cell. The adapter shares this
     * list, so a delete in the adapter removes from it too.
     */
    private List<User> members = new ArrayList<User>();

    /**
     * showBack shows the close icon; nameView is the button that shows the current member's name.
     */
    public NameEditDialog(Context context, boolean showBack, Button nameView) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.showBack = showBack;
        this.nameView = nameView;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // editMode is static on MemberAdapter, so an edit state left by another dialog is reset.
        MemberAdapter.editMode = false;
        setContentView(R.layout.dialog_name_edit);

        ImageView dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loadMembers();
        memberAdapter = new MemberAdapter(context, members);
        memberAdapter.setSelectNameView(nameView);
        memberAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int itemLen) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                if (position == itemLen - 1) {
                    addMember();
                } else {
                    chooseMember(members.get(position));
                }
            }
        });
        RecyclerView memberView = (RecyclerView) findViewById(R.id.rv_name_edit_members);
        memberView.setLayoutManager(new GridLayoutManager(context, 4));
        memberView.addItemDecoration(new GridSpacingDecoration(context));
        memberView.setAdapter(memberAdapter);

        Button manageButton = (Button) findViewById(R.id.btn_name_edit_manage);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                // Deleting needs an account with a password; a visitor is asked to bind a phone.
                Account account = new AccountDao(context).getAccount();
                if (account != null && !TextUtils.isEmpty(account.getPassword())) {
                    MemberAdapter.editMode = !MemberAdapter.editMode;
                    memberAdapter.notifyDataSetChanged();
                } else {
                    new MessageDialog(context).setMessage(
                            context.getString(R.string.str_tourist_no_operate_please_bind)).show();
                }
            }
        });
    }

    /**
     * Refills members from the database, in the order getAll gives, and adds the placeholder for
     * the add cell.
     */
    private void loadMembers() {
        members.clear();
        List<User> users = new UserDao(context).getAll();
        if (users != null) {
            members.addAll(users);
        }
        members.add(new User());
    }

    /**
     * Makes the member current the same way MemberActivity does: its id and novice flag go into
     * the preferences, and its name onto nameView.
     */
    private void chooseMember(User user) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        prefs.putInt("id", user.getId());
        prefs.putBoolean("novice", user.getNovice() == 1);
        if (nameView != null) {
            nameView.setText(user.getName());
        }
        dismiss();
    }

    private void addMember() {
        new UserInfoDialog(context, "").setCallback(new UserInfoDialog.OnSaveListener() {
            @Override
            public void onSaved() {
                // The new member was saved to the database by UserInfoDialog.
                loadMembers();
                memberAdapter.notifyDataSetChanged();
            }
        }).setAddMember(true).setDialogTitle(context.getString(R.string.widget_add_member)).show();
    }
}
