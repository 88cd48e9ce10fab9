/*
 * Shows a course detail dialog whose pages are swiped in a ViewPager, with left and right arrow
 * hints and a row of indicator dots along which a white dot slides. The constructor stores the
 * course type and the listener. onCreate inflates the layout, finds the views and then calls
 * initPages, which builds the page views for course type 2 or 3, sets the adapter, adds one dot
 * per page and attaches the page-change listener. The listener moves the white dot by
 * pageStepWidth, which is measured only after the dots' first layout pass, so it is zero until
 * then. A button on the last page reports through ExperienceListener and dismisses the dialog, and
 * the back button dismisses it.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that builds its pages up front and handles its own back-button click through the
 * View.OnClickListener it implements.
 */
public class SpecialTrainDetailDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the last page's button click; it may be null, and every call site checks for that.
     */
    private ExperienceListener experienceListener;
    /**
     * Selects the page set and the number-badge colors. Only the three-argument constructor sets
     * it, so with the two-argument constructor it stays 0 and no pages are built.
     */
    private int courseType;
    private Context context;
    private ImageView backButton;
    /**
     * The inflated page views in display order. The adapter serves these same instances, the
     * listener uses the list's size to detect the last page, and addIndicatorDots makes one dot
     * per entry.
     */
    private List<View> pages = new ArrayList<>();
    private ViewPager detailPager;
    private ImageView leftArrow, rightArrow;
    private RelativeLayout bottomPointLayout;
    private LinearLayout pointGroup;
    /**
     * The sliding dot, positioned only by its left margin inside its RelativeLayout parent.
     */
    private View whitePoint;
    /**
     * Keeps the white dot and the arrows in step with the pager while the user swipes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Margin is the whole pages passed plus the fraction of the current swipe. For
            // example, with pageStepWidth 60, position 1 and offset 0.5, the margin is 30 + 60 =
            // 90 px, and the cast truncates any fraction.
            int len = (int) (positionOffset * pageStepWidth) + position * pageStepWidth;
            // The cast needs whitePoint's parent to be a RelativeLayout; any other parent type
            // throws ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) whitePoint.getLayoutParams();
            params.leftMargin = len;
            whitePoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // First page hides the left arrow, last page hides the right arrow, and middle pages
            // show both. Position 0 is tested first, so with a single page that branch decides.
            if (position == 0) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                if (position == pages.size() - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    // distance between two indicator dots, used to move the white dot
    private int pageStepWidth;

    /**
     * getWindow is usable straight after super, so the window animation is set before the dialog
     * is ever shown.
     */
    public SpecialTrainDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    /**
     * Chains to the theme constructor with a fixed transparent style, then records the course type
     * and the listener that initPages and the page buttons read.
     */
    public SpecialTrainDetailDialog(@NonNull Context context, int courseType, ExperienceListener experience) {
        this(context, R.style.TransparentDialog2);
        this.context = context;
        this.courseType = courseType;
        this.experienceListener = experience;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root, so the layout's root layout_ parameters are not applied by
        // the inflater itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_of_special_train_detail, null);
        setContentView(view);
        // Every view must be looked up before initPages runs, because initPages uses detailPager,
        // pointGroup and bottomPointLayout.
        backButton = (ImageView) findViewById(R.id.btBack);
        backButton.setOnClickListener(this);
        detailPager = (ViewPager) findViewById(R.id.vp_dialog_detail_viewpager);
        leftArrow = (ImageView) findViewById(R.id.iv_dialog_detail_left);
        // The pager opens on page 0 and ViewPager does not fire onPageSelected for its initial
        // item, so the left arrow is hidden here by hand.
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow = (ImageView) findViewById(R.id.iv_dialog_detail_right);
        bottomPointLayout = (RelativeLayout) findViewById(R.id.rl_dialog_detail_bottom_point);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        whitePoint = findViewById(R.id.view_white_point);
        initPages();
    }

    /**
     * Fills pages according to courseType and, when at least one page exists, wires the pager, the
     * dots and the listener. Clearing first keeps a repeated call from appending a second set of
     * pages.
     */
    private void initPages() {
        pages.clear();
        View v1, v2, v3, v4, v5;
        // course type 2 shows the math pages, 3 the focus pages, any other none
        if (courseType == 2) {
            // The first page uses a single-image layout; the later pages share a two-item layout.
            v1 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_1, null);
            ImageView v1image1 = (ImageView) v1.findViewById(R.id.iv_dialog_detail_1_img);
            v1image1.setImageResource(R.mipmap.img_of_dialog_math_detail_1);
            TextView v1text1 = (TextView) v1.findViewById(R.id.tv_dialog_detail_1_text);
            SpannableString ss = new SpannableString(context.getString(R.string.str_dialog_math_detail_1));
            // Colors the first six characters of the intro text pink. The string resource must be
            // at least six characters long, or setSpan throws IndexOutOfBoundsException.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cl_dialog_detail_pink)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v1text1.setText(ss);
            pages.add(v1);
            // Each two-item page fills slot 1 (img1, num1, title1, des1) and slot 2 (img2, num2,
            // title2, des2). Math pages 2 to 5 therefore carry items 1 to 8, two per page.
            v2 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img1 = (ImageView) v2.findViewById(R.id.iv_dialog_detail_img1);
            img1.setImageResource(R.mipmap.icon_of_dialog_math_detail_1);
            TextView num1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_num1);
            num1.setText("1");
            // The badge number passed here picks the same color that the title below uses, so the
            // badge and the title match.
            num1.setBackground(createNumberBackground(1));
            TextView title1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_title1);
            title1.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_1));
            title1.setText(R.string.str_dialog_math_detail_title_1);
            TextView des1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_des1);
            des1.setText(R.string.str_dialog_math_detail_des_1);

            ImageView img2 = (ImageView) v2.findViewById(R.id.iv_dialog_detail_img2);
            img2.setImageResource(R.mipmap.icon_of_dialog_math_detail_2);
            TextView num2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_num2);
            num2.setText("2");
            num2.setBackground(createNumberBackground(2));
            TextView title2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_title2);
            title2.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_2));
            title2.setText(R.string.str_dialog_math_detail_title_2);
            TextView des2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_des2);
            des2.setText(R.string.str_dialog_math_detail_des_2);
            pages.add(v2);
            v3 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img3 = (ImageView) v3.findViewById(R.id.iv_dialog_detail_img1);
            img3.setImageResource(R.mipmap.icon_of_dialog_math_detail_3);
            TextView num3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_num1);
            num3.setText("3");
            num3.setBackground(createNumberBackground(3));
            TextView title3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_title1);
            title3.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_3));
            title3.setText(R.string.str_dialog_math_detail_title_3);
            TextView des3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_des1);
            des3.setText(R.string.str_dialog_math_detail_des_3);

            ImageView img4 = (ImageView) v3.findViewById(R.id.iv_dialog_detail_img2);
            img4.setImageResource(R.mipmap.icon_of_dialog_math_detail_4);
            TextView num4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_num2);
            num4.setText("4");
            num4.setBackground(createNumberBackground(4));
            TextView title4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_title2);
            title4.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_4));
            title4.setText(R.string.str_dialog_math_detail_title_4);
            TextView des4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_des2);
            des4.setText(R.string.str_dialog_math_detail_des_4);
            pages.add(v3);
            v4 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img5 = (ImageView) v4.findViewById(R.id.iv_dialog_detail_img1);
            img5.setImageResource(R.mipmap.icon_of_dialog_math_detail_5);
            TextView num5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_num1);
            num5.setText("5");
            num5.setBackground(createNumberBackground(5));
            TextView title5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_title1);
            title5.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_5));
            title5.setText(R.string.str_dialog_math_detail_title_5);
            TextView des5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_des1);
            des5.setText(R.string.str_dialog_math_detail_des_5);
            ImageView img6 = (ImageView) v4.findViewById(R.id.iv_dialog_detail_img2);
            img6.setImageResource(R.mipmap.icon_of_dialog_math_detail_6);
            TextView num6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_num2);
            num6.setText("6");
            num6.setBackground(createNumberBackground(6));
            TextView title6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_title2);
            title6.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_6));
            title6.setText(R.string.str_dialog_math_detail_title_6);
            TextView des6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_des2);
            des6.setText(R.string.str_dialog_math_detail_des_6);
            pages.add(v4);
            v5 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img7 = (ImageView) v5.findViewById(R.id.iv_dialog_detail_img1);
            img7.setImageResource(R.mipmap.icon_of_dialog_math_detail_7);
            TextView num7 = (TextView) v5.findViewById(R.id.tv_dialog_detail_num1);
            num7.setText("7");
            num7.setBackground(createNumberBackground(7));
            TextView title7 = (TextView) v5.findViewById(R.id.tv_dialog_detail_title1);
            title7.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_7));
            title7.setText(R.string.str_dialog_math_detail_title_7);
            TextView des7 = (TextView) v5.findViewById(R.id.tv_dialog_detail_des1);
            des7.setText(R.string.str_dialog_math_detail_des_7);
            ImageView img8 = (ImageView) v5.findViewById(R.id.iv_dialog_detail_img2);
            img8.setImageResource(R.mipmap.icon_of_dialog_math_detail_8);
            TextView num8 = (TextView) v5.findViewById(R.id.tv_dialog_detail_num2);
            num8.setText("8");
            num8.setBackground(createNumberBackground(8));
            TextView title8 = (TextView) v5.findViewById(R.id.tv_dialog_detail_title2);
            title8.setTextColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_8));
            title8.setText(R.string.str_dialog_math_detail_title_8);
            TextView des8 = (TextView) v5.findViewById(R.id.tv_dialog_detail_des2);
            des8.setText(R.string.str_dialog_math_detail_des_8);
            // The experience button is made visible here only on the fifth and last math page.
            Button experienceBT = (Button) v5.findViewById(R.id.bt_dialog_detail_2_5_experience);
            experienceBT.setVisibility(View.VISIBLE);
            experienceBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback runs before dismiss, so the listener sees the dialog while it
                    // is still showing.
                    if (experienceListener != null) {
                        experienceListener.onExperienceClick();
                    }
                    dismiss();
                }
            });
            pages.add(v5);
        } else if (courseType == 3) {
            // Focus course: the intro text gets no color span, and the pages carry items 1 to 6
            // over four pages.
            v1 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_1, null);
            ImageView v1image1 = (ImageView) v1.findViewById(R.id.iv_dialog_detail_1_img);
            v1image1.setImageResource(R.mipmap.img_of_dialog_focus_detail_1);
            TextView v1text1 = (TextView) v1.findViewById(R.id.tv_dialog_detail_1_text);
            v1text1.setText(R.string.str_dialog_focus_detail_1);
            pages.add(v1);
            v2 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img1 = (ImageView) v2.findViewById(R.id.iv_dialog_detail_img1);
            img1.setImageResource(R.mipmap.icon_of_dialog_focus_detail_1);
            TextView num1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_num1);
            num1.setText("1");
            num1.setBackground(createNumberBackground(1));
            TextView title1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_title1);
            title1.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_1));
            title1.setText(R.string.str_dialog_focus_detail_title_1);
            TextView des1 = (TextView) v2.findViewById(R.id.tv_dialog_detail_des1);
            des1.setText(R.string.str_dialog_focus_detail_des_1);

            ImageView img2 = (ImageView) v2.findViewById(R.id.iv_dialog_detail_img2);
            img2.setImageResource(R.mipmap.icon_of_dialog_focus_detail_2);
            TextView num2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_num2);
            num2.setText("2");
            num2.setBackground(createNumberBackground(2));
            TextView title2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_title2);
            title2.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_2));
            title2.setText(R.string.str_dialog_focus_detail_title_2);
            TextView des2 = (TextView) v2.findViewById(R.id.tv_dialog_detail_des2);
            des2.setText(R.string.str_dialog_focus_detail_des_2);
            pages.add(v2);
            v3 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img3 = (ImageView) v3.findViewById(R.id.iv_dialog_detail_img1);
            img3.setImageResource(R.mipmap.icon_of_dialog_focus_detail_3);
            TextView num3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_num1);
            num3.setText("3");
            num3.setBackground(createNumberBackground(3));
            TextView title3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_title1);
            title3.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_3));
            title3.setText(R.string.str_dialog_focus_detail_title_3);
            TextView des3 = (TextView) v3.findViewById(R.id.tv_dialog_detail_des1);
            des3.setText(R.string.str_dialog_focus_detail_des_3);

            ImageView img4 = (ImageView) v3.findViewById(R.id.iv_dialog_detail_img2);
            img4.setImageResource(R.mipmap.icon_of_dialog_focus_detail_4);
            TextView num4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_num2);
            num4.setText("4");
            num4.setBackground(createNumberBackground(4));
            TextView title4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_title2);
            title4.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_4));
            title4.setText(R.string.str_dialog_focus_detail_title_4);
            TextView des4 = (TextView) v3.findViewById(R.id.tv_dialog_detail_des2);
            des4.setText(R.string.str_dialog_focus_detail_des_4);
            pages.add(v3);
            v4 = LayoutInflater.from(context).inflate(R.layout.view_of_dialog_detail_2_5, null);

            ImageView img5 = (ImageView) v4.findViewById(R.id.iv_dialog_detail_img1);
            img5.setImageResource(R.mipmap.icon_of_dialog_focus_detail_5);
            TextView num5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_num1);
            num5.setText("5");
            num5.setBackground(createNumberBackground(5));
            TextView title5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_title1);
            title5.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_5));
            title5.setText(R.string.str_dialog_focus_detail_title_5);
            TextView des5 = (TextView) v4.findViewById(R.id.tv_dialog_detail_des1);
            des5.setText(R.string.str_dialog_focus_detail_des_5);

            ImageView img6 = (ImageView) v4.findViewById(R.id.iv_dialog_detail_img2);
            img6.setImageResource(R.mipmap.icon_of_dialog_focus_detail_6);
            TextView num6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_num2);
            num6.setText("6");
            num6.setBackground(createNumberBackground(6));
            TextView title6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_title2);
            title6.setTextColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_6));
            title6.setText(R.string.str_dialog_focus_detail_title_6);
            TextView des6 = (TextView) v4.findViewById(R.id.tv_dialog_detail_des2);
            des6.setText(R.string.str_dialog_focus_detail_des_6);
            // For the focus course the button goes on the fourth page, which is its last.
            Button experienceBT = (Button) v4.findViewById(R.id.bt_dialog_detail_2_5_experience);
            experienceBT.setVisibility(View.VISIBLE);
            experienceBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (experienceListener != null) {
                        experienceListener.onExperienceClick();
                    }
                    dismiss();
                }
            });
            pages.add(v4);
        }

        // With no pages (any course type other than 2 or 3), the pager gets no adapter, no dots
        // are added and the bottom dot area keeps the visibility set in the layout.
        if (pages.size() > 0) {
            // Keeps up to two pages on each side attached. With five pages, the middle page keeps
            // all the others attached.
            detailPager.setOffscreenPageLimit(2);
            detailPager.setAdapter(new DetailPagerAdapter());
            addIndicatorDots();
            // Attached after the dots are added; onPageScrolled still reads pageStepWidth, which
            // stays 0 until the dots' layout is measured.
            detailPager.setOnPageChangeListener(pageChangeListener);
            bottomPointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a rounded-rectangle badge with a 3 dp corner radius (converted by CommonUtils.dp2px)
     * and a fill color chosen by course type and item number. If courseType is neither 2 nor 3, no
     * color is set.
     */
    private Drawable createNumberBackground(int num) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(CommonUtils.dp2px(context, 3.0F));
        switch (num) {
            case 1:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_1));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_1));
                }
                break;
            case 2:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_2));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_2));
                }
                break;
            case 3:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_3));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_3));
                }
                break;
            case 4:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_4));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_4));
                }
                break;
            case 5:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_5));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_5));
                }
                break;
            case 6:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_6));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_6));
                }
                break;
            // Items 7 and 8 exist only for the math course, because the focus pages stop at item
            // 6.
            case 7:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_7));
                }
                break;
            case 8:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_8));
                }
                break;
            // Any other number falls back to the item-1 color of the current course.
            default:
                if (courseType == 2) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_math_detail_text_1));
                } else if (courseType == 3) {
                    gd.setColor(context.getResources().getColor(R.color.cl_dialog_focus_detail_text_1));
                }

                break;
        }
        return gd;
    }

    /**
     * Adds one 10 dp square dot per page, each separated from the previous by a 10 dp left margin.
     * The distance between dot left edges is therefore 20 dp, for example 60 px if dp2px gives 30
     * px for 10 dp; the real value is measured after layout rather than computed.
     */
    private void addIndicatorDots() {
        for (int i = 0; i < pages.size(); i++) {
            int dp = CommonUtils.dp2px(context, 10.0F);
            View point = new View(context);
            point.setBackgroundResource(R.drawable.task_unonfocus);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp, dp);
            if (i > 0) {
                params.leftMargin = dp;
            }
            point.setLayoutParams(params);
            pointGroup.addView(point);
        }

        // Dot positions (getLeft) are 0 until layout has run, so the step width is read in a
        // global layout callback.
        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so the measurement is taken only once.
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // getChildAt(1) is null with fewer than two dots. A single page therefore leaves
                // pageStepWidth at 0, and the white dot never moves.
                if (pointGroup.getChildCount() > 0 && pointGroup.getChildAt(1) != null) {
                    pageStepWidth = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
                }
            }
        });
    }

    /**
     * Only the back button registers this listener; its id dismisses the dialog, and any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btBack:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt views from pages by position instead of inflating views on demand.
     */
    private class DetailPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns the number of built pages: 5 for math, 4 for focus.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adds the same instance each time. destroyItem must have removed it from the
            // container first, otherwise addView throws because the view already has a parent.
            View item = pages.get(position);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position instead of using object; both refer to the same
            // instance.
            container.removeView(pages.get(position));
        }
    }

    /**
     * Called from the last page's experience button just before the dialog dismisses itself.
     */
    public interface ExperienceListener {
        void onExperienceClick();
    }
}
