/*
 * Shows a cancelable grid of all stored users, four per row, and passes the id of the tapped user
 * to an OnStartClickListener before closing. onCreate checks the account password to decide
 * whether deleting members is allowed. It then loads the users from UserDao into a MemberAdapter
 * and wires the dismiss, item and delete controls. The delete control toggles the adapter's static
 * editMode when a password exists; otherwise it shows a ConfirmDialog whose cancel listener opens
 * BindPhoneDialog. The delete control is wired but then hidden.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.database.AccountDao;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.widget.adapter.GridSpacingDecoration;
import com.fentera.maxrian.widget.adapter.MemberAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理弹窗
 */
public class MemberManageDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private Button logoutButton;
	private ImageView dismissButton;
	private RecyclerView memberView;
	private MemberAdapter memberAdapter;

	private OnStartClickListener startClickListener;
	private boolean showBack = false;

	private boolean hasPassword;

	private ImageView deleteButton;

	public MemberManageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.getWindow().setWindowAnimations(R.style.dialogAnimstyle3);
	}

	/**
	 * sb controls whether the dismiss icon shows. When hidden, the icon is INVISIBLE, not GONE, so
	 * it still takes its place in the layout.
	 */
	public MemberManageDialog(Context context, boolean sb) {
		this(context, R.style.TransparentDialog2);
		this.showBack = sb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// editMode is static, so without this reset a value left by an earlier dialog would carry
		// over.
		MemberAdapter.editMode = false;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_member_manage, null);
		AccountDao accountDao = new AccountDao(context);
		// A non-null, non-empty account password sets hasPassword; otherwise the field keeps its
		// default of false.
		if (accountDao.getAccount().getPassword() != null
				&& !"".equals(accountDao.getAccount().getPassword())) {
			hasPassword = true;
		}
		AutoUtils.auto(view);
		setContentView(view);
		memberAdapter = new MemberAdapter(context, getMembers());
		memberAdapter.setShowAddItem(false);

		titleView = (TextView) findViewById(R.id.dialog_title);
		dismissButton = (ImageView) findViewById(R.id.dialog_dismiss);
		if (showBack) {
			dismissButton.setVisibility(View.VISIBLE);
		} else {
			dismissButton.setVisibility(View.INVISIBLE);
		}
		logoutButton = (Button) findViewById(R.id.btnLogout);
		// The logout button is always hidden here.
		logoutButton.setVisibility(View.INVISIBLE);
		memberView = (RecyclerView) findViewById(R.id.id_member_view);
		memberView.setLayoutManager(new GridLayoutManager(context, 4));
		memberView.setAdapter(memberAdapter);
		memberView.addItemDecoration(new GridSpacingDecoration(context));

		dismissButton.setOnClickListener(closeListener);

		memberAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int pos, int size) {
				// Taps that FastClickChecker reports as fast are ignored.
				if (!FastClickChecker.isFastClick()) {

					// setOnStartClickListener must be called before any tap, because the listener
					// is used without a null check. pos indexes the adapter's current member list.
					startClickListener.onStartClick(((User) memberAdapter.getMembers()
							.get(pos)).getId());// 选择某个用户
					dismiss();
				}
			}
		});

		deleteButton = (ImageView) findViewById(R.id.member_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickChecker.isFastClick()) {

					if (hasPassword) {
						// Flipping the shared flag and notifying the adapter redraws every item in
						// the new mode.
						MemberAdapter.editMode = !MemberAdapter.editMode;
						memberAdapter.notifyDataSetChanged();
					} else {
						new ConfirmDialog(context)
								.setMessage(
										context.getString(R.string.str_tourist_no_operate_please_bind))
								.setCancelListener(deleteConfirmListener).show();
					}
				}
			}
		});

		// Hidden right after its handler is attached, so that handler runs only if the view is
		// made visible again.
		deleteButton.setVisibility(View.GONE);

	}

	/**
	 * Returns the list from UserDao.getAll; the empty list created first is replaced by it.
	 */
	private List getMembers() {
		List<User> users = new ArrayList<User>();
		UserDao userDao = new UserDao(context);
		users = userDao.getAll();
		return users;
	}

	public interface OnStartClickListener {
		void onStartClick(int subsid);
	}

	public MemberManageDialog setOnStartClickListener(
			OnStartClickListener startClickListener) {
		this.startClickListener = startClickListener;
		return this;
	}

	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				dismiss();
				break;
			}

		}
	};

	/**
	 * Passed to the ConfirmDialog through setCancelListener; it opens a BindPhoneDialog and closes
	 * this dialog.
	 */
	private DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			showThenDismiss(new BindPhoneDialog(context, true));
		}
	};

	/**
	 * Shows the given dialog first, then dismisses this one.
	 */
	public void showThenDismiss(Dialog dialog) {
		dialog.show();
		dismiss();
	}
}
