/*
 * Draws a similarity chart: concentric rings labelled with percentages, and one coloured bar per
 * family member radiating from the centre, whose length shrinks as similarity grows. It also
 * places views into an external RelativeLayout: an add-member button straight below the centre,
 * the user's own head at the centre, and a head view at the end of each bar. setRelationList must
 * supply that layout, the data and the listener; without a layout, no child views appear. Each
 * onDraw recomputes the geometry, then clears and rebuilds those child views, so drawn bars and
 * placed heads always share the same radius and angles.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.ring.FamilyMember;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomFamilyRelationView extends View {

	/**
	 * 整个View的宽度
	 */
	private float			viewWidth, viewHeight;

	/**
	 * 中心点坐标
	 */
	private float			centerX, centerY;

	/**
	 * 圆圈半径
	 */
	private float			radius;

	/**
	 * 圆圈厚度、字体大小
	 */
	private float			ringStrokeWidth, textSize;

	/**
	 * Used for resources, dp conversion and inflation. The click handlers also cast it to
	 * Activity.
	 */
	private Context			context;

	/**
	 * 圈圈的数量
	 */
	int						ringCount	= 3;

	/**
	 * 关系数据实例
	 */
	private FamilyMember	mySelf;
	private List<FamilyMember> relationList;
	private RelativeLayout	contentLayout;
	private AddMemberListener addMemberListener;

	private final int		startIndex	= 1, endIndex = 0;

	/**
	 * 是否是首次绘制？
	 */
	private boolean			firstDraw	= true;

	/**
	 * Angle between member slots. It stays 360 when the list is empty or null.
	 */
	private float angleStep = 360f;

	public CustomFamilyRelationView(Context context)
	{
		super(context);
		this.context = context;
	}

	public CustomFamilyRelationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FamilyRelation);
		applyAttributes(ta);
	}

	public CustomFamilyRelationView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FamilyRelation);
		applyAttributes(ta);
	}

	/**
	 * Only the two constructors that take attributes call this. The context-only constructor
	 * leaves ringStrokeWidth and textSize at 0.
	 */
	private void applyAttributes(TypedArray ta) {
		ringStrokeWidth = ta.getDimension(R.styleable.FamilyRelation_ringStrokeWidth, CommonUtils.dpToPx(context, 1));
		textSize = ta.getDimension(R.styleable.FamilyRelation_textSize, CommonUtils.dpToPx(context, 10));
		ta.recycle();
	}

	public List<FamilyMember> getRelationList() {
		return relationList;
	}

	public FamilyMember getMySelf() {
		return mySelf;
	}

	/**
	 * 设置关系数据
	 * @param mySelf
	 * @param relationList
	 */
	public void setRelationList(RelativeLayout content, FamilyMember mySelf, List<FamilyMember> relationList, AddMemberListener addMemberListener) {
		this.contentLayout = content;
		this.mySelf = mySelf;
		this.relationList = relationList;
		this.addMemberListener = addMemberListener;
		// The division is integer: 7 members give 360/8 = 45, but 6 members give 360/7 = 51, so
		// the slots don't close the full circle.
		if (relationList != null && relationList.size() > 0) angleStep = 360 / (relationList.size() + 1);
		if (!firstDraw) invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Size and centre are captured once, only while both are still zero. If getWidth is still
		// 0 here, onDraw repeats the check.
		if (viewWidth == 0 && viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (viewWidth == 0 && viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			// If the view still has no size, it falls back to the screen width and the screen
			// height minus 15dp.
			if (viewWidth == 0 && viewHeight == 0) {
				viewWidth = CommonUtils.getScreenWidth(context);
				viewHeight = CommonUtils.getScreenHeight(context) - CommonUtils.dpToPx(context, 15);
			}
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;
		}

		radius = Math.min(viewWidth, viewHeight) / 2;
		drawRings(canvas, radius);

		drawRelationMembers(canvas, radius);

		// Each draw clears contentLayout and re-inflates all child views, so their positions
		// follow the current radius and data.
		layoutChildViews(getMySelf(), getRelationList());

		firstDraw = false;
	}

	private void drawRings(Canvas canvas, float radius) {
		Paint circlePaint = new Paint();
		circlePaint.setColor(context.getResources().getColor(R.color.translucent_white));
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);
		circlePaint.setStrokeWidth(ringStrokeWidth);
		circlePaint.setStyle(Paint.Style.STROKE);

		// 标注文字
		Paint textPaint = new Paint();
		textPaint.setColor(context.getResources().getColor(R.color.cl_view_ring_yellow4));
		textPaint.setTextSize(textSize);

		// Example with radius 300, stroke 3 and 3 rings: the solid rings are at 97, 197 and 297.
		// The dashed rings are at 147 and 247, halfway between.
		for (int i = 1; i <= ringCount; i++) {
			// 绘制圆圈
			float nr = i * radius / ringCount - ringStrokeWidth;
			// 每圈是实线，相邻两圈之间是虚线
			circlePaint.setPathEffect(null);
			canvas.drawCircle(centerX, centerY, nr, circlePaint);
			if (i < ringCount) {
				// 绘制虚线
				Paint dashPaint = circlePaint;
				PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
				dashPaint.setPathEffect(effects);
				float nr2 = (i * 2 + 1) * radius / (ringCount * 2) - ringStrokeWidth;
				canvas.drawCircle(centerX, centerY, nr2, circlePaint);
			}
			// 绘制标注
			String text = "相似度" + Math.round((1f - (float) (i - 1) / (ringCount - 1)) * 100) + "%";
			Rect rt = new Rect();
			Paint testPaint = new Paint();
			testPaint.setTextSize(textSize);
			testPaint.getTextBounds(text, 0, text.length(), rt);
			float textWidth = rt.width();
			// With 3 rings the labels read 100%, 50% and 0% from the inside out, matching the bar
			// formula where higher similarity means a shorter bar. The outermost label is drawn
			// inside its ring; the others are drawn just below theirs.
			if (i == ringCount) {
				canvas.drawText(text, 0, text.length(), centerX - textWidth / 2, centerY + nr - textSize / 2, textPaint);
			} else {
				canvas.drawText(text, 0, text.length(), centerX - textWidth / 2, centerY + nr + textSize, textPaint);
			}
		}
	}

	private void drawRelationMembers(Canvas canvas, float radius) {
		// 绘制关系人的相似度
		Paint rectPaint = new Paint();
		rectPaint.setColor(context.getResources().getColor(R.color.cl_view_ring_group_blue));
		rectPaint.setAntiAlias(true);
		rectPaint.setStrokeCap(Paint.Cap.ROUND);
		rectPaint.setStyle(Paint.Style.FILL);

		// 绘制其它数字
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize * 0.8f);

		List<FamilyMember> list = getRelationList();
		if (list != null && list.size() > 0) {
			float min = CommonUtils.dpToPx(context, 62);
			float headWidth = CommonUtils.dpToPx(context, 40);

			for (int i = 0; i < list.size(); i++) {
				FamilyMember fm = list.get(i);
				// 文字偏移方向相反
				int textType = 0;
				// Splits the members into a first group (orientation 1) and the rest (orientation
				// 0). With 4 members, indices 0–1 get orientation 1; with 5 members, (6/2)-1 = 2,
				// so again only indices 0–1 do.
				if (list.size() % 2 == 0) {
					textType = i < (list.size() + 1) / 2 ? 1 : 0;
				} else {
					textType = i < (list.size() + 1) / 2 - 1 ? 1 : 0;
				}
				// Slot 0, straight down where layoutChildViews puts the add button, is left empty,
				// so member i is drawn at angleStep*(i+1).
				drawMemberBar(canvas, radius, min, headWidth, fm, angleStep * (i + 1), rectPaint, textPaint, textType);

			}
		}
		textPaint.setTextSize(textSize * 1.5f);
		float nr = 1 * radius / ringCount - ringStrokeWidth; // 最里边的一圈为界限
		// Puts the own-user label just above the bottom of the innermost ring.
		canvas.drawText("我", 0, 1, centerX - textSize * 0.75f, centerY + nr - textSize * 0.75f, textPaint);
	}

	/**
	 * 绘制成员长方形
	 */
	private void drawMemberBar(Canvas canvas, float radius, float min, float headWidth, FamilyMember fm, float degrees, Paint rectPaint, Paint textPaint, int textOrientation) {
		int ship = fm.getSimilarity();
		// With 3 rings, similarity 100 gives radius/3 (the inner ring) and similarity 0 gives the
		// full radius. The two clamps below then keep the length between 62dp and radius minus
		// half a 40dp head.
		float nr = radius * (((100 - ship) * (ringCount - 1) + 100)) / (100 * ringCount);
		// 超出范围重置
		if (nr > radius - headWidth / 2) nr = radius - headWidth / 2;
		if (nr < min) nr = min;
		// The canvas is rotated about the centre, so each bar can be drawn as an upright rectangle
		// hanging below the centre. restore undoes the rotation for the next member.
		canvas.save();
		canvas.rotate(degrees, centerX, centerY);
		RectF rf = new RectF(centerX - textSize * 0.6f, centerY, centerX + textSize * 0.6f, centerY + nr);
		int left = fm.getLeft();
		// Below 5, the whole bar is drawn translucent, then only the outer left/5 of it is
		// coloured. For example, left 2 colours from 0.6·nr to nr.
		if (left < 5) {
			rectPaint.setColor(context.getResources().getColor(R.color.translucent_white));
			canvas.drawRect(rf, rectPaint);
			rf = new RectF(centerX - textSize * 0.6f, centerY + (5 - left) * nr / 5f, centerX + textSize * 0.6f, centerY + nr);
			canvas.drawRect(rf, applyBarColor(fm, rectPaint));
		} else {
			canvas.drawRect(rf, applyBarColor(fm, rectPaint));
		}
		// 绘制数量文字
		float h1 = CommonUtils.dpToPx(context, 62);
		float h2 = CommonUtils.dpToPx(context, 54);
		// Midpoint between half the 54dp own-head height and the point half a 62dp member view
		// short of the bar's end, where the count text is centred.
		float center = ((nr - h1 / 2 - h2 / 2) / 2 + h2 / 2);
		Path path = new Path();
		String text = fm.getLeft() + "/" + fm.getRight();
		// The two orientations lay the text path in opposite directions along the bar, so the text
		// runs one way for the first group of members and the other way for the rest.
		if (textOrientation == 1) {
			path.moveTo(centerX + textSize * 0.5f / 2, centerY + center + textSize * 1.2f * text.length() / 4);
			path.lineTo(centerX + textSize * 0.5f / 2, centerY + center - textSize * 0.4f * text.length() / 4);
		} else {
			path.moveTo(centerX - textSize * 0.8f / 4, centerY + center - textSize * 0.4f * text.length() / 4);
			path.lineTo(centerX - textSize * 0.8f / 4, centerY + center + textSize * 1.2f * text.length() / 4);
		}
		canvas.drawTextOnPath(text, path, 0, 0, textPaint);
		path.close();
		canvas.restore();
	}

	/**
	 * 根据数量设置长方形的颜色
	 * @param fm
	 */
	private Paint applyBarColor(FamilyMember fm, Paint rectPaint) {
		// right above 10 gives orange, 6 to 10 gives yellow, and anything else gives blue. The
		// shared paint is mutated and returned.
		int right = fm.getRight();
		if (right > 10) {
			rectPaint.setColor(context.getResources().getColor(R.color.cl_view_ring_group_orange));
		} else if (right > 5) {
			rectPaint.setColor(context.getResources().getColor(R.color.cl_view_ring_group_yellow));
		} else {
			rectPaint.setColor(context.getResources().getColor(R.color.cl_view_ring_group_blue));
		}
		return rectPaint;
	}

	/**
	 * 安排子View的位置
	 */
	private void layoutChildViews(FamilyMember mySelf, List<FamilyMember> list) {
		// 移除所有,
		if (contentLayout != null) {
			// Clears the views added by the previous draw, so children do not pile up.
			contentLayout.removeAllViews();
			contentLayout.invalidate();
		}
		float mTop = CommonUtils.dpToPx(context, 15);
		// 先是添加家庭成员按钮
		View addView = LayoutInflater.from(context).inflate(R.layout.view_of_add_member, null);
		float w = CommonUtils.dpToPx(context, 40);
		float h = CommonUtils.dpToPx(context, 40);
		// The add button's bottom edge lines up with the second ring, directly below the centre,
		// shifted by mTop like every other child.
		float nr1 = radius * 2 / ringCount - ringStrokeWidth; // 第二圈加号添加的地方
		addView.setX(centerX - w / 2);
		addView.setY(centerY + nr1 - h + mTop);
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipped when FastClickChecker reports a fast click, or when no listener was
				// given.
				if (!FastClickChecker.isFastClick() && addMemberListener != null) addMemberListener.onAddMember();
			}
		});
		if (contentLayout != null) {
			contentLayout.addView(addView);
		}
		// 添加我的头像
		final float mhWidth = CommonUtils.dpToPx(context, 50);
		final float mhHeight = CommonUtils.dpToPx(context, 54);
		View myView = LayoutInflater.from(context).inflate(R.layout.view_of_family_mine, null);
		RoundImageView myRIV = (RoundImageView) myView.findViewById(R.id.riv_family_my_head);
		String myHeadUrl = mySelf == null ? "" : mySelf.getHead();
		ImageLoader.getInstance().displayImage(myHeadUrl, myRIV, ImageOptions.withDefaultImage(R.mipmap.img_of_default_head));
		// 我
		myView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The catch also covers the Activity cast failing when context is not an
					// Activity.
					if (!FastClickChecker.isFastClick()) {
						((Activity)context).startActivityForResult(new Intent(context, RingCompleteDataActivity.class)
								.putExtra("comeFrom", "completeData")
								.putExtra("dataUser", AZYApp.getInstance().getCurrentUser()), 1);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		myView.setX(centerX - mhWidth / 2);
		myView.setY(centerY - mhHeight / 2 + mTop);
		if (contentLayout != null) {
			contentLayout.addView(myView);
		}
		if (list != null && list.size() > 0) {
			// Same 62dp and 40dp limits as in drawRelationMembers, so each head lands on the end
			// of its bar.
			float min = CommonUtils.dpToPx(context, 62); // 长方形最小高度
			float headWidth = CommonUtils.dpToPx(context, 40);

			for (int i = 0; i < list.size(); i++) {
				FamilyMember fm = list.get(i);
				placeMemberView(fm, min, headWidth, (i + 1) * angleStep, mTop);
			}
		}
	}

	private void placeMemberView(final FamilyMember fm, float min, float headWidth, float degrees, float mTop) {
		int ship = fm.getSimilarity();
		// Same formula and clamps as drawMemberBar, keeping the head at the bar's end.
		float nr = radius * ((100 - ship) * (ringCount - 1) + 100) / (100 * ringCount);
		// 超出范围重置
		if (nr > radius - headWidth / 2) nr = radius - headWidth / 2;
		if (nr < min) nr = min;
		// 总-比方图片半径-（长方形高度-最小值）*2/3    因为长方形的高度在变
		View headerView = LayoutInflater.from(context).inflate(R.layout.view_of_family_group_member, null);
		TextView roleTV = (TextView) headerView.findViewById(R.id.tv_member_role);
		roleTV.setText(fm.getRole());
		RoundImageView headRIV = (RoundImageView) headerView.findViewById(R.id.riv_member_head);
		ImageLoader.getInstance().displayImage(fm.getHead(), headRIV, ImageOptions.withDefaultImage(R.mipmap.img_of_default_head));
		TextView shipTV = (TextView) headerView.findViewById(R.id.tv_member_ship);
		// A similarity of zero or less shows a blue "insufficient data" badge instead of a
		// percentage.
		if (ship > 0) {
			shipTV.setBackgroundResource(R.drawable.shape_of_view_yellow_corner20);
			shipTV.setTextColor(getResources().getColor(R.color.translucent_black));
			shipTV.setText(ship + "%");
		} else {
			shipTV.setBackgroundResource(R.drawable.shape_of_view_blue_corner20);
			shipTV.setTextColor(getResources().getColor(R.color.color_white));
			shipTV.setText("数据不足");
		}
		float w = CommonUtils.dpToPx(context, 40);
		float h = CommonUtils.dpToPx(context, 62);
		// 根据角度取sin值
		headerView.setX((float)(centerX - nr * Math.sin(Math.PI * degrees / 180) - w / 2));
		// cos(π(1 − d/180)) equals −cos d, so the anchor point is (centerX − nr·sin d, centerY +
		// nr·cos d): the end of a downward bar rotated clockwise by d, as the canvas is in
		// drawMemberBar. For example, d 90 puts it nr to the left of centre. The view is then
		// lifted by half its 40dp width plus two thirds of the extra 22dp height.
		headerView.setY((float)(centerY - nr * Math.cos(Math.PI * (1 - degrees / 180)) - (w / 2 + (h - w) * 2 / 3)) + mTop);
		headerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens a read-only profile, only for a positive userId that is found in the
					// local UserDao. Otherwise nothing happens.
					if (!FastClickChecker.isFastClick() && fm.getUserId() > 0) {
						UserDao userDao = new UserDao(context);
						User u = userDao.getById(fm.getUserId());
						if (u != null) {
							((Activity)context).startActivityForResult(new Intent(context, RingCompleteDataActivity.class)
									.putExtra("comeFrom", "completeData")
									.putExtra("onlyShow", true)
									.putExtra("dataUser", u), 1);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
		// The views are recreated on every draw, so this scale animation replays on each redraw.
		headerView.startAnimation(animation);
		if (contentLayout != null) {
			contentLayout.addView(headerView);
		}
	}

	public interface AddMemberListener{
		void onAddMember();
	}
}
