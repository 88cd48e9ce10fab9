/*
 * Shows a non-cancellable dialog that animates a similarity result between two family members,
 * then closes itself. onCreate binds the views, fills in the shared count and both avatars, then
 * posts startAnimRunnable on the shared handler. Each step schedules the next: avatar move,
 * progress ring, result sound with an enlarging result circle, then dismissal 2.5 s later. The
 * close button removes all four pending runnables through cancelCallbacks, calls closeListener and
 * dismisses. The timed end calls finishListener instead. myself and other must be set before
 * onCreate reads them, which the three-argument constructor does.
 */
package com.fentera.maxrian.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.model.ring.FamilyMember;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.RoundProgrssBar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CalculateSimilarityDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private OnFinishListener finishListener;
    private OnCloseListener closeListener;
    private ImageView closeView;
    private TextView commonText;
    private RelativeLayout headLayout;
    private RoundImageView myHeadView;
    private RoundImageView otherHeadView;
    private ImageView arrowView;
    private RelativeLayout calculateLayout;
    private RoundProgrssBar progressBar;
    private LinearLayout sizeLayout;
    private TextView tagText;
    private ImageView haloView;
    private TextView resultText;

    private FamilyMember myself;
    private FamilyMember other;

    /**
     * Either listener may be null. onClick and dismissRunnable each check for null before calling.
     */
    public void setListeners(OnCloseListener colseListener, OnFinishListener finishListener) {
        this.closeListener = colseListener;
        this.finishListener = finishListener;
    }

    /**
     * The theme is fixed to TransparentDialog. Both members must be non-null, because onCreate
     * reads from each.
     */
    public CalculateSimilarityDialog(@NonNull Context context, FamilyMember myself, FamilyMember fm) {
        this(context,R.style.TransparentDialog);
        this.context = context;
        this.myself = myself;
        this.other = fm;
    }

    /**
     * Sets the window enter and exit animation style. The three-argument constructor chains here
     * and then stores the members.
     */
    public CalculateSimilarityDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches cannot close the dialog. Only the close button, which cancels
        // the pending steps first, or the timed end of the chain can close it.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_of_calculate_similarity, null);
        setContentView(view);

        closeView = (ImageView) view.findViewById(R.id.iv_calculate_similarity_close);
        closeView.setOnClickListener(this);
        commonText = (TextView) view.findViewById(R.id.tv_calculate_similarity_common);
        headLayout = (RelativeLayout) view.findViewById(R.id.rl_calculate_similarity_head);
        myHeadView = (RoundImageView) view.findViewById(R.id.riv_calculate_similarity_myself_head);
        otherHeadView = (RoundImageView) view.findViewById(R.id.riv_calculate_similarity_other_head);
        arrowView = (ImageView) view.findViewById(R.id.iv_calculate_similarity_arrow);
        haloView = (ImageView)view.findViewById(R.id.iv_calculate_similarity_guanghuan);

        calculateLayout = (RelativeLayout) view.findViewById(R.id.rl_calculate_similarity_calculate_and_result);
        progressBar = (RoundProgrssBar) view.findViewById(R.id.rpb_calculate_similarity_progress);
        sizeLayout = (LinearLayout) view.findViewById(R.id.ll_calculate_similarity_calculate_and_result);
        tagText = (TextView) view.findViewById(R.id.tv_calculate_similarity_tag);
        resultText = (TextView) view.findViewById(R.id.tv_calculate_similarity_result);

        // Shows left and right as a fraction; for example, left 3 and right 5 gives "3/5".
        commonText.setText(other.getLeft() + "/" + other.getRight());
        // Each avatar shows the default head image configured through ImageOptions when its own
        // image is not available.
        ImageLoader.getInstance().displayImage(myself.getHead(), myHeadView, ImageOptions.withDefaultImage(R.mipmap.img_of_default_head));
        ImageLoader.getInstance().displayImage(other.getHead(), otherHeadView, ImageOptions.withDefaultImage(R.mipmap.img_of_default_head));

        // The first step reads view positions and widths. Delaying it one second runs it after the
        // dialog has been shown rather than inside onCreate.
        handler.postDelayed(startAnimRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calculate_similarity_close:
                // Removing the queued steps stops the chain. No later step can then play the sound
                // or call finishListener after a close.
                cancelCallbacks();
                if (closeListener != null)
                    closeListener.onClose();
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Created without a looper argument, so it posts to the thread that constructed the dialog;
     * every step of the chain runs there.
     */
    Handler handler = new Handler();

    /**
     * Moves both avatars horizontally until their centres meet the arrow's centre. For example, an
     * avatar at x 40 with width 100 starts at 90; an arrow at x 300 with width 40 ends at 320.
     * Only the end of myAnim continues the chain, 200 ms later.
     */
    Runnable startAnimRunnable = new Runnable() {
        @Override
        public void run() {
            //我的头像飞出
            ValueAnimator myAnim = createMoveAnimator(myHeadView,
                    myHeadView.getX() + myHeadView.getWidth() / 2,
                    arrowView.getX() + arrowView.getWidth() / 2);
            myAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A close during the move has dismissed the dialog: the chain ends here.
                    if (isShowing()) handler.postDelayed(showProgressRunnable, 200);
                }
            });
            myAnim.start();
            //对方的头像飞出
            ValueAnimator otherAnim = createMoveAnimator(otherHeadView,
                    otherHeadView.getX() + otherHeadView.getWidth() / 2,
                    arrowView.getX() + arrowView.getWidth() / 2);
            otherAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            otherAnim.start();
        }
    };

    //显示进度条动画
    Runnable showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Swaps the avatar area for the calculation area, which holds the ring and the result
            // text.
            headLayout.setVisibility(View.GONE);
            calculateLayout.setVisibility(View.VISIBLE);

            progressBar.setMax(100);
            progressBar.setProgress(100);
            progressBar.animateProgress(900);
            // The next step is posted 1000 ms later, 100 ms after the 900 passed to
            // animateProgress.
            handler.postDelayed(playResultRunnable, 1000);
        }
    };

    //播放得出结果的音效
    private MediaPlayer player;

    //放大结果字体，并播放圆圈旋转动画
    Runnable playResultRunnable = new Runnable() {
        @Override
        public void run() {
            //结果声音
            player = MediaPlayer.create(context,R.raw.calculate_similarity);
            player.setVolume(1.0f,1.0f);
            //调低背景音乐音量
            AZYApp.getInstance().getMusicManager().setVolume(AZYApp.getInstance().getMusicManager().getVolume()/2.0f);
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    //恢复播放音量
                    AZYApp.getInstance().getMusicManager().setVolume(AZYApp.getInstance().getMusicManager().getVolume()*2.0f);
                }
            });

            // Hides the ring and shows the tag label. The percentage stays invisible until the
            // circle has finished growing.
            progressBar.setVisibility(View.GONE);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tagText.setText("你们的相似度");
            resultText.setVisibility(View.INVISIBLE);

            // Grows the result circle from a 100 dp square to a 120 dp square.
            ValueAnimator sizeAnim = createSizeAnimator(sizeLayout,
                    CommonUtils.dp2px(context, 100),
                    CommonUtils.dp2px(context, 120));
            sizeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //播放旋转动画
                    haloView.setVisibility(View.VISIBLE);
                    Animation amAnim = AnimationUtils.loadAnimation(context,R.anim.anim_rotate_always);
                    haloView.startAnimation(amAnim);
                    resultText.setVisibility(View.VISIBLE);
                    // A similarity of 85 displays as "85%".
                    resultText.setText(other.getSimilarity()+"%");
                }
            });
            sizeAnim.start();

            // Dismissal is timed from the start of this step. It does not wait for the sound or
            // the rotation, so the volume restore can happen after the dialog is gone.
            handler.postDelayed(dismissRunnable, 2500);
        }
    };


    //结束时关闭
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is told first, then the dialog closes.
            if (finishListener != null) finishListener.onFinish();
            dismiss();
        }
    };


    /**
     * Only queued runnables are removed. An animator already running keeps going, which is why the
     * move animator's end checks isShowing before continuing.
     */
    private void cancelCallbacks() {
        handler.removeCallbacks(startAnimRunnable);
        handler.removeCallbacks(showProgressRunnable);
        handler.removeCallbacks(playResultRunnable);
        handler.removeCallbacks(dismissRunnable);
    }

    //大小变换
    private ValueAnimator createSizeAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int v = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = v;
                layoutParams.height = v;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    //移动
    private ValueAnimator createMoveAnimator(final View view, float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = (float) valueAnimator.getAnimatedValue();
                view.setX(v - view.getWidth() / 2);
                view.invalidate();
            }
        });
        return animator;
    }

    /**
     * Called when the chain reaches its timed end.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Called when the user closes the dialog early with the close button.
     */
    public interface OnCloseListener {
        void onClose();
    }

}
