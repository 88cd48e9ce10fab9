/*
 * Builds the home-screen card for a daily training plan from a CommonPlan. createView inflates the
 * layout and hands it to bindView. bindView fills the title, the day text and the percent label,
 * sets the round progress bar through updateProgress, and picks which bottom row to show from
 * openFlag, trainingFinish and dailyFinish. An expiry check runs last and can override those
 * choices. The locked and in-progress branches also fill the ability row through addAbilityIcons.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.CommonPlan;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DayTrainingView extends DataItemView<CommonPlan> {
	/**
	 * Used in addAbilityIcons to create ImageViews, read the screen width and convert dp to
	 * pixels.
	 */
	private Activity activity;
	/**
	 * Reassigned on every bindView call to the container found in the layout being bound.
	 */
	private LinearLayout abilityContainer;
	/**
	 * Reassigned on every bindView call, like abilityContainer.
	 */
	private RelativeLayout bottomLayout;
	public DayTrainingView(Activity activity, CommonPlan data) {
		super(activity.getLayoutInflater(), data);
		this.activity = activity;
	}

	@Override
	public View createView(LayoutInflater mInflater) {
		// Inflated with no parent, so the root's layout attributes from the XML are not applied
		// until a caller attaches the view.
		View view = mInflater.inflate(R.layout.view_home_day_training, null);
		return  bindView(view);
	}

	public View bindView(View convertView) {
		RelativeLayout rlBottom = (RelativeLayout)convertView.findViewById(R.id.rlBottom);
		RelativeLayout rlBottom2 = (RelativeLayout)convertView.findViewById(R.id.rlBottom2);
		RelativeLayout rlGuoqi = (RelativeLayout)convertView.findViewById(R.id.rlGuoqi);
		TextView tvPetName = (TextView)convertView.findViewById(R.id.tvDayTrainDesc);
		TextView tvDayDesc = (TextView)convertView.findViewById(R.id.tvDayDesc);
		TextView tvCommDesc = (TextView)convertView.findViewById(R.id.tvCommDesc);
		RoundProgrssBar pbDayTrain = (RoundProgrssBar)convertView.findViewById(R.id.pbDayTrain);
		TextView tvTrainPec = (TextView)convertView.findViewById(R.id.tvTrainPec);
		ImageView ivDayTrainIcon = (ImageView)convertView.findViewById(R.id.ivDayTrainIcon);
		bottomLayout = (RelativeLayout) convertView.findViewById(R.id.homeDayBottom);
		abilityContainer = (LinearLayout) convertView.findViewById(R.id.ivContain);
		ImageView ivChestnut = (ImageView)convertView.findViewById(R.id.ivChestnut);
		TextView tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
		
		TextView chestnutNumber = (TextView)convertView.findViewById(R.id.chestnutNumber);

		TextView planState = (TextView)convertView.findViewById(R.id.planState);
		ImageView ivGuoqi=(ImageView)convertView.findViewById(R.id.ivGuoqi);
		// Progress is set before any branch because it depends only on completePercent, not on the
		// plan state.
		updateProgress(pbDayTrain);
		// The expired views start hidden so they appear only when the expiry block at the end
		// turns them on.
		rlGuoqi.setVisibility(View.GONE);
		ivGuoqi.setVisibility(View.GONE);
		tvPetName.setText(data.getName());
		// A positive openFlag takes the opened path; zero or less shows the unlock prompt as the
		// second line.
		if(data.getOpenFlag()>0){
			// With judgeExpiredFlag 1 and training not finished, the day count moves into the
			// title as a small span, and the second line shows the days left. For example,
			// expireDays 3 gives "3天后过期", and 0 or less gives the expired text.
			if(data.getJudgeExpiredFlag() == 1 && data.getTrainingFinish()!=1){
				tvCommDesc.setText(buildTitleSpan("基础课程", data.getDailySequnce() + "/"	+ data.getCycle()));
				if(data.getExpireDays()<=0){
					tvDayDesc.setText("计划已过期");
				}else{
					tvDayDesc.setText(data.getExpireDays()+"天后过期");
				}
			}else{
				tvCommDesc.setText("基础课程");
				tvDayDesc.setText("训练天数"+data.getDailySequnce()+"/"+data.getCycle());
			}
		}else{
			tvCommDesc.setText("基础课程");
			tvDayDesc.setText("请解锁计划");
		}
		// completePercent is a fraction that is rounded to a whole percent, so 0.456 is shown as
		// "46%".
		tvTrainPec.setText(Math.round(data.getCompletePercent() * 100)+ "%");
		if(data.getOpenFlag()>0){
			// A finished plan loads its icon from the plan's URL, shows the bottom bar with the
			// assessment label, and hides the price row.
			if(data.getTrainingFinish() == 1){
				 rlBottom.setVisibility(View.GONE);
				 rlBottom2.setVisibility(View.VISIBLE);
				 bottomLayout.setVisibility(View.VISIBLE);
				tvStatus.setVisibility(View.VISIBLE);
				chestnutNumber.setVisibility(View.GONE);
				 ImageLoader.getInstance().displayImage(data.getIcon(),ivDayTrainIcon);
				 ivChestnut.setVisibility(View.GONE);
				 tvStatus.setText("开始测评");
			}else{
				// When today's training is done, the bottom bar is hidden and a fixed completed
				// icon replaces the plan icon.
				if(data.getDailyFinish() == 1){
					rlBottom.setVisibility(View.GONE);
					rlBottom2.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
					planState.setText("今日训练已完成");
					ivDayTrainIcon.setImageResource(R.mipmap.ic_home_daliy_cpl);
				}else{
					// When training is still to do, the ability icons are added and the bar offers
					// to start training.
					rlBottom.setVisibility(View.VISIBLE);
					rlBottom2.setVisibility(View.GONE);
					addAbilityIcons(abilityContainer);
					bottomLayout.setVisibility(View.VISIBLE);
					tvStatus.setVisibility(View.VISIBLE);
					chestnutNumber.setVisibility(View.GONE);
					ivChestnut.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(data.getIcon(),ivDayTrainIcon);
					tvStatus.setText("开始训练");
				}
			}
			
		}else{
			// For a locked plan, the price from getPrice is shown beside ivChestnut, along with
			// the unlock label and a fixed local icon.
			bottomLayout.setVisibility(View.VISIBLE);
			rlBottom.setVisibility(View.VISIBLE);
			rlBottom2.setVisibility(View.GONE);
			addAbilityIcons(abilityContainer);
			tvStatus.setVisibility(View.VISIBLE);
			chestnutNumber.setVisibility(View.VISIBLE);
			
			ivDayTrainIcon.setImageResource(R.mipmap.ic_train_local);
			
			tvStatus.setText("解锁");
			chestnutNumber.setText(data.getPrice() + "");
			ivChestnut.setVisibility(View.VISIBLE);
		}

		// Expired plan: hide the regular bottoms and show the expired state
		if (data.getOpenFlag() > 0 && data.getJudgeExpiredFlag() == 1) {
			// This check runs after the branches above, so its visibility settings win, even for a
			// finished plan. An expireDays of 0 counts as expired.
			if (data.getExpireDays() <= 0) {
				rlBottom.setVisibility(View.GONE);
				rlBottom2.setVisibility(View.GONE);
				rlGuoqi.setVisibility(View.VISIBLE);
				tvStatus.setText("开始测评");
				ivChestnut.setVisibility(View.GONE);
				ivGuoqi.setVisibility(View.VISIBLE);
				chestnutNumber.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Appends one icon for each id in getDailyAbilityId and keeps any children already in the
	 * container. A null plan or a null id array adds nothing. Ids are 1-based, so id 1 picks entry
	 * 0 of UiConstants.abilityPic2Icons.
	 */
	private void addAbilityIcons(LinearLayout ivContain){
		LinearLayout.LayoutParams lp;
		if(data!=null && data.getDailyAbilityId()!=null){
			for(int i = 0; i < data.getDailyAbilityId().length;i++){
				ImageView iv = new ImageView(activity);
				iv.setImageResource(UiConstants.abilityPic2Icons[data.getDailyAbilityId()[i] - 1]);
				// The screen width in dp picks the icon size: below 600 the icon is 20dp square,
				// and at 600 or more it is 45dp square.
				int swDpi = CommonUtils.getScreenWidthDp(activity.getWindowManager());
				Log.e("dpi", swDpi+"");
				if(swDpi<600){
					lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 20), CommonUtils.dpToPx(activity, 20));
				}else if(swDpi>=600&&swDpi<720){
					lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 45), CommonUtils.dpToPx(activity, 45));
				}else{
					lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 45), CommonUtils.dpToPx(activity, 45));
				}
				// The margin is set in raw pixels, while the icon size is converted from dp.
				lp.leftMargin = 10;
				lp.gravity = Gravity.CENTER;
				iv.setLayoutParams(lp);
				ivContain.addView(iv);
			}
		}
	}
	
	/**
	 * Scales the fraction to the bar's max and truncates, so max 100 and 0.456 give 45. The bar
	 * animates only when that result is above zero.
	 */
	public void updateProgress(RoundProgrssBar pbDayTrain){
		int max = pbDayTrain.getMax();
		int current = (int)(data.getCompletePercent() * max);
		pbDayTrain.setProgress(current);
		if(current>0)
			pbDayTrain.animateProgress(1000);
	}
	
	/**
	 * Puts the detail in parentheses after two spaces, then styles everything after trainName at
	 * half size, normal weight and color #ffff72. For example, "基础课程" with "3/21" yields "基础课程
	 * (3/21)", with only "  (3/21)" styled.
	 */
	private SpannableString buildTitleSpan(String trainName,String trainText){
		SpannableString s = new SpannableString(trainName+"  ("+trainText+")");
		s.setSpan(new RelativeSizeSpan(0.5f), trainName.length(), s.length(), 0);
		s.setSpan(new StyleSpan(Typeface.NORMAL), trainName.length(), s.length(), 0);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff72")), trainName.length(), s.length(), 0);
		return s;
	}
}
