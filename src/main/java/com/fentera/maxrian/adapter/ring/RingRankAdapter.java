/*
 * Fills a ranking list with one row per user: the rank or a placeholder, the avatar, the name and
 * a score cell whose look depends on the list type. Rows are inflated once and reused through a
 * holder kept in the view tag. In the family list, an unscored user gets a button-styled cell.
 * Tapping it passes the user id to the listener set through setOnGoChallengeListener, unless the
 * tap counts as a fast click.
 */
package com.fentera.maxrian.adapter.ring;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.ring.UserRank;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.FastClickChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RingRankAdapter extends BaseAdapter {
    private Context context;
    private List<UserRank> list;
    /**
     * Type is only compared with TYPE_FRIENDS; every other value takes the family branch.
     */
    private final int TYPE_FAMILY = 0, TYPE_FRIENDS = 1;
    private int type;
    /**
     * May stay null; challenge taps are then ignored.
     */
    private ChallengeListener onGoChallengeListener;

    public RingRankAdapter(Context context, List<UserRank> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setOnGoChallengeListener(ChallengeListener onGoChallengeListener) {
        this.onGoChallengeListener = onGoChallengeListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder viewHolder = null;

        // A recycled row keeps its old state, so each branch below resets every property it
        // touches: padding, colour, background, listener and winner line visibility.
        if (convertView == null) {
            viewHolder = new RankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_ring_rank,
                    parent, false);
            viewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_ring_ranking);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.riv_ring_rank_head);
            viewHolder.nullView = convertView.findViewById(R.id.vi_ring_ranking_null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_ring_rank_name);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_ring_rank_score);
            viewHolder.winCountText = (TextView) convertView
                    .findViewById(R.id.tv_ring_rank_winner_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }

        final UserRank ur = list.get(position);
        int ranking = ur.getRanking();
        // A rank of 0 or below hides the number and shows the placeholder view instead.
        if (ranking > 0) {
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.nullView.setVisibility(View.GONE);
        } else {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.nullView.setVisibility(View.VISIBLE);
        }
        viewHolder.rankText.setText(ranking + "");

        ImageLoader.getInstance().displayImage(ur.getHead(), viewHolder.headImage,
                ImageOptions.getImageOptions(R.mipmap.img_of_default_head));

        viewHolder.nameText.setText(ur.getName());
        int score = ur.getScore();
        if (type == TYPE_FRIENDS) {// Friends
            // The winner line shows only for a positive win count.
            viewHolder.winCountText.setVisibility(ur.getWinCount() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.winCountText.setText(String.format(
                    context.getString(R.string.str_ring_winner_format), ur.getWinCount()));

            viewHolder.scoreText.setPadding(0, 0, 0, 0);
            viewHolder.scoreText.setTextColor(context.getResources().getColor(
                    R.color.cl_text_grey));
            // A score of 85 shows as "85分"; 0 or below shows "未挑战".
            viewHolder.scoreText.setText(score > 0 ? score + "分" : "未挑战");
            viewHolder.scoreText.setBackground(null);
            viewHolder.scoreText.setOnClickListener(null);
        } else {// Family
            if (score > 0) {
                viewHolder.winCountText.setVisibility(View.GONE);
                viewHolder.scoreText.setPadding(0, 0, 0, 0);
                viewHolder.scoreText.setTextColor(context.getResources().getColor(
                        R.color.cl_text_grey));
                viewHolder.scoreText.setText(score + "分");
                viewHolder.scoreText.setBackground(null);
                // Clearing the listener stops a row reused from an unscored user from still
                // starting a challenge.
                viewHolder.scoreText.setOnClickListener(null);
            } else {
                viewHolder.winCountText.setVisibility(View.GONE);
                // Adds 8dp of horizontal and 2dp of vertical padding, converted to pixels, inside
                // the rounded blue background.
                viewHolder.scoreText.setPadding(CommonUtils.dip2px(context, 8),
                        CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 8),
                        CommonUtils.dip2px(context, 2));
                viewHolder.scoreText.setTextColor(context.getResources().getColor(
                        R.color.color_white));
                viewHolder.scoreText.setText("去挑战");
                viewHolder.scoreText
                        .setBackgroundResource(R.drawable.shape_of_view_blue_corner20);
                // ur is final, so each listener captures the user shown in this row when it was
                // bound.
                viewHolder.scoreText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A fast repeat tap or a missing listener drops the click.
                        if (!FastClickChecker.isFastClick() && onGoChallengeListener != null) {
                            onGoChallengeListener.onChallenge(ur.getUserId());
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, so a reused row skips the findViewById lookups.
     */
    public class RankViewHolder {
        TextView rankText;
        ImageView headImage;
        View nullView;
        TextView nameText;
        TextView scoreText;
        TextView winCountText;
    }

    /**
     * Receives the user id from a tapped "去挑战" cell in the family list.
     */
    public interface ChallengeListener {
        public void onChallenge(int userId);
    }
}
