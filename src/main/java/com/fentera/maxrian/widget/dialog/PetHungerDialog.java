/*
 * Hunger prompt with close, enter and quick-feed buttons. Clicks pass through FastClickChecker and
 * are then routed by view id. Enter calls its listener and closes the dialog, feed calls its
 * listener and leaves the dialog open, and close only dismisses. The feed button label embeds the
 * amount passed to the two-argument constructor.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.FastClickChecker;

/**
 * 宠物饥饿值检测
 */

public class PetHungerDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private QuickFeedListener feedListener;
	private JustEnterListener enterListener;
	/**
	 * 快速喂食按钮上显示的栗子数
	 */
	private String foodName = "";
	Button feedButton;
	Button enterButton;
	ImageView closeButton;

	/**
	 * Only sets the window animation. Used alone, this constructor leaves foodName empty, so the
	 * label shows no amount.
	 */
	public PetHungerDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		this.context = context;

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialogAnimstyle2);
	}

	/**
	 * Either listener may be null; onClick checks each one before calling it.
	 */
	public void setListeners(JustEnterListener justEnter,
							 QuickFeedListener quickFeed) {
		this.enterListener = justEnter;
		this.feedListener = quickFeed;
	}

	/**
	 * chestnut is placed inside the feed button text, and the dialog uses the TransparentDialog
	 * theme.
	 */
	public PetHungerDialog(@NonNull Context context, String chestnut) {
		this(context, R.style.TransparentDialog);

		this.context = context;
		this.foodName = chestnut;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_of_pet_hunger, null);
		com.zhy.autolayout.utils.AutoUtils.auto(contentView);
		setContentView(contentView);
		closeButton = (ImageView) contentView
				.findViewById(R.id.iv_pet_hunger_close);
		closeButton.setOnClickListener(this);
		enterButton = (Button) contentView
				.findViewById(R.id.bt_pet_hunger_enter);
		enterButton.setOnClickListener(this);
		feedButton = (Button) contentView.findViewById(R.id.bt_pet_hunger_feed);
		// The label is set once in onCreate, so it reflects foodName as it was when the dialog was
		// first created.
		feedButton.setText("快速喂食(" + foodName + "栗子)");
		feedButton.setOnClickListener(this);
	}

	/**
	 * 宠物饥饿提示对话框中快速喂食按钮的点击回调
	 * 
	 */
	public interface QuickFeedListener {
		void onQuickFeed();
	}

	/**
	 * 宠物饥饿提示对话框中直接进入按钮的点击回调
	 * 
	 */
	public interface JustEnterListener {
		void onJustEnter();
	}

	@Override
	public void onClick(View v) {
		// Clicks that FastClickChecker reports as too quick are ignored entirely, close included.
		if (!FastClickChecker.isFastClick()) {
			switch (v.getId()) {
			case R.id.iv_pet_hunger_close:
				dismiss();
				break;
			case R.id.bt_pet_hunger_enter:
				if (enterListener != null) {
					enterListener.onJustEnter();
				}
				dismiss();
				break;
			// Unlike enter, feeding leaves the dialog open.
			case R.id.bt_pet_hunger_feed:
				if (feedListener != null) {
					feedListener.onQuickFeed();
				}
				break;
			default:
				break;
			}
		}
	}
}
