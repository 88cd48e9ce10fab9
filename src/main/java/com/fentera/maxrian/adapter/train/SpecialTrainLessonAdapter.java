/*
 * Feeds a RecyclerView with one row per lesson. onCreateViewHolder inflates the row layout, binds
 * the holder's two views through ButterKnife and, if a click listener is already set, attaches a
 * handler that reports the row's current position. onBindViewHolder builds a two-line label from
 * the lesson's sequence and name. It then styles the row from the lesson's selected, finish and
 * hideScore flags, and shows the score in the progress view only for finished lessons whose score
 * is not hidden.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.R;
import com.fentera.maxrian.callback.ItemClickListener;
import com.fentera.maxrian.model.training.Lesson;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.widget.view.RoundTextView;

import java.util.List;

public class SpecialTrainLessonAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Lesson> lessons;
    /**
     * Read only when a holder is created, so it must be set with setOnItemClickListener before the
     * RecyclerView creates its rows; rows created earlier get no click handler.
     */
    private ItemClickListener onItemClickListener;

    public SpecialTrainLessonAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLesson((MyViewHolder) holder, position);
    }

    public MyViewHolder createLessonHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_of_special_train_lesson, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        ButterKnife.bind(holder, view);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at creation, because
                    // one holder is reused for different positions.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        return holder;
    }

    public void bindLesson(MyViewHolder holder, int position) {
        Lesson lesson = lessons.get(position);
        // The heading is the sequence converted by CommonUtils.toChineseNumber, placed between two
        // fixed characters; its length decides how much of the label gets the smaller size.
        String top = "第" + CommonUtils.toChineseNumber(lesson.getSequence()) + "课";
        SpannableString ss = new SpannableString(top + "\n" + lesson.getName());
        // Only the heading, from index 0 up to top.length(), is drawn at 12sp converted to pixels;
        // the newline and the lesson name after it keep the view's own text size.
        ss.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 12.0F)), 0, top.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.text.setText(ss);
        int check = lesson.getSelected();
        int finish = lesson.getFinish();
        int hideScore = lesson.getHideScore();
        // A score above 99 needs three digits, so 100 is shown at size 10 and 99 at size 14; the
        // size is set even when the progress view ends up hidden.
        if (lesson.getScore() > 99) {
            holder.progress.setTextSize(10.0F);
        } else {
            holder.progress.setTextSize(14.0F);
        }
        // A selected row gets white text. Every branch below sets the background, the text color
        // and the progress visibility, so a recycled holder keeps nothing from its last lesson.
        if (check == 1) {
            holder.text.setTextColor(context.getResources().getColor(R.color.color_white));
            // Selected and finished gives a green background with the score in green on a white
            // badge, unless hideScore is 1; selected but unfinished uses the selected-item color
            // and hides the score.
            if (finish == 1) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.cl_text_green));
                if (hideScore == 1) {
                    holder.progress.setVisibility(View.INVISIBLE);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.setTextColor(context.getResources().getColor(R.color.cl_text_green));
                    holder.progress.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                    holder.progress.setText("" + lesson.getScore());
                }
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.cl_item_selected));
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            // Unselected rows stay white. A finished one gets green text and, unless hideScore is
            // 1, the score in white on green; an unfinished one gets gray text and no score.
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            if (finish == 1) {
                holder.text.setTextColor(context.getResources().getColor(R.color.cl_text_green));
                if (hideScore == 1) {
                    holder.progress.setVisibility(View.INVISIBLE);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.setTextColor(context.getResources().getColor(R.color.color_white));
                    holder.progress.setBackgroundColor(context.getResources().getColor(R.color.cl_text_green));
                    holder.progress.setText("" + lesson.getScore());
                }
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.cl_vip_gray));
                holder.progress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null lesson list counts as empty.
        return lessons == null ? 0 : lessons.size();
    }

    public void setOnItemClickListener(ItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Its fields are filled by ButterKnife.bind in createLessonHolder, not by this constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_custom_only_string_text)
        TextView text;
        @BindView(R.id.rtv_custom_only_string_progress)
        RoundTextView progress;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
