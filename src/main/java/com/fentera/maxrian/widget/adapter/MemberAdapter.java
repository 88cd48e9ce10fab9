/*
 * Binds a list of User objects into avatar-and-name items for a RecyclerView, treating the last
 * entry as an add button when showAddItem is set. Avatars load by URL through Universal Image
 * Loader, and each successfully loaded bitmap is kept in a map keyed by user id so later binds set
 * it directly. The static editMode flag shows a delete icon on every item but the last. Tapping it
 * opens a confirmation dialog, and confirming sends a delete request, then removes the user from
 * the local database and the list and makes the first remaining member the selected one in shared
 * preferences.
 */
package com.fentera.maxrian.widget.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.DeleteConfirmDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    Context context;
    List<User> members;
    /**
     * Static, so it is shared by every instance of this adapter; dismissing a delete dialog resets
     * it to false.
     */
    public static boolean editMode = false;
    /**
     * When true, the final element of members is drawn as the add placeholder instead of a user.
     */
    private boolean showAddItem = true;
    private OnItemClickListener itemClickListener;
    /**
     * Filled only by successful loads; an id present here skips the image loader.
     */
    private Map<Integer, Bitmap> headBitmaps = new HashMap<Integer, Bitmap>();
    /**
     * Button whose text is set to the new first member's name after a delete.
     */
    private Button selectNameView; // 显示默认被选择用户名

    /**
     * Keeps the caller's list itself rather than a copy, so deletes here also shrink that list.
     */
    public MemberAdapter(Context context, List members) {
        this.context = context;
        this.members = members;
    }

    public void setSelectNameView(Button tvSelectName) {
        selectNameView = tvSelectName;
    }

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    public interface OnItemClickListener {
        /**
         * itemLen is the list size at click time, letting the listener recognise the last
         * position, the add item.
         */
        void onItemClick(View view, int position, int itemLen);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.member_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder memberManagerHolder, final int pos) {
        // The click listener is attached only if one was registered before this bind.
        if (itemClickListener != null) {
            memberManagerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when clicked, not captured at bind, so it stays correct
                    // after items are removed.
                    int pos = memberManagerHolder.getLayoutPosition();
                    itemClickListener.onItemClick(memberManagerHolder.itemView, pos, members.size());
                }
            });
        }
        // Read before the placeholder check, so the list must hold an element at every position,
        // including the add slot.
        final User user = members.get(pos);
        if (showAddItem && pos == members.size() - 1) {
            memberManagerHolder.headView.setImageResource(R.mipmap.icon_of_member_add);
            memberManagerHolder.nameView.setText("");
        } else {
            String headUrl = user.getHead();
            if (TextUtils.isEmpty(headUrl)) {
                memberManagerHolder.headView.setImageResource(R.mipmap.img_of_default_head);
            } else {
                // A cached bitmap for this id avoids reloading; otherwise the loader starts with
                // default-head options and the result is cached only on completion.
                if (headBitmaps.get(user.getId()) != null) {
                    memberManagerHolder.headView.setImageBitmap(headBitmaps.get(user.getId()));
                } else {
                    ImageLoader.getInstance().displayImage(headUrl, memberManagerHolder.headView, ImageOptions.withDefaultImage(R.mipmap.img_of_default_head), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String yImageUri, View view, Bitmap loadedImage) {
                            headBitmaps.put(user.getId(), loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
            memberManagerHolder.nameView.setText(members.get(pos).getName());
        }
        // In edit mode the last position never gets a delete icon, whether or not it is the add
        // item.
        if (editMode) {
            if (pos == members.size() - 1) {
                memberManagerHolder.deleteView.setVisibility(View.GONE);
            } else {
                memberManagerHolder.deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            memberManagerHolder.deleteView.setVisibility(View.GONE);
        }
        // Rebound on every bind; the holder is passed on, so deleteMember reads the position at
        // confirmation time.
        memberManagerHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteConfirmDialog dcd = new DeleteConfirmDialog(context);
                dcd.setOnConfirmListener(new DeleteConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteMember(memberManagerHolder);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel shows a toast and deletes nothing.
                        Toast.makeText(context, "输入错误!!!", Toast.LENGTH_SHORT).show();
                    }
                }).show();
                // Any dismissal, after confirm or cancel, leaves edit mode and redraws all items
                // so the delete icons disappear.
                dcd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        editMode = false;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        RoundImageView headView;
        TextView nameView;
        ImageView deleteView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            headView = (RoundImageView) itemView.findViewById(R.id.riv_member_manage_head);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            deleteView = (ImageView) itemView.findViewById(R.id.member_item_delete);
        }
    }

    private void deleteMember(final MemberViewHolder memberManagerHolder) {
        // Position taken when the delete is confirmed and reused in the success callback to remove
        // the same index.
        final int deletePos = memberManagerHolder.getLayoutPosition();
        final SharedPrefsHelper ss = new SharedPrefsHelper(context);
        AccountRequest accountRequest = new AccountRequest(context);
        final UserDao userDao = new UserDao(context);
        Map<String, Object> args = new HashMap<String, Object>();
        // Credentials come from shared preferences; missing values are sent as -1 and an empty
        // string.
        args.put("accountId", ss.getInt("accountId", -1));
        args.put("accountKey", ss.getString("accountKey", ""));
        args.put("userId", members.get(deletePos).getId());

        showProgress();
        accountRequest.deleteMember(args, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object invoker) {
                handleSuccess((BaseJson) invoker);
            }

            public void handleSuccess(BaseJson obj) {
                hideProgress();
                // Local database row, list entry and RecyclerView item are removed in that order,
                // all at deletePos.
                userDao.deleteById(members.get(deletePos).getId());
                members.remove(deletePos);
                notifyItemRemoved(deletePos);
                // After a delete, the first member becomes the selected user, when a real member
                // (not the add placeholder) remains.
                if (members.size() > (showAddItem ? 1 : 0)) {
                    // Example: with the add item shown, [A, B, add] minus B leaves two entries, 2
                    // > 1, so A's id and novice flag are stored and its name shown; [B, add] minus
                    // B leaves one entry, so nothing changes.
                    ss.putInt("id", members.get(0).getId());
                    ss.putBoolean("novice", members.get(0).getNovice() == 1);//1是新手：true  0非新手：false
                    if (selectNameView != null) {
                        selectNameView.setText(members.get(0).getName());
                    }
                }
            }

            @Override
            public void onError(Integer errorCode, String error) {
                // On failure the list is untouched and the server's message is shown in a dialog.
                hideProgress();
                showMessage(error);
            }
        });
    }

    private void showMessage(String msg) {
        new MessageDialog(context).setMessage(msg).show();
    }

    private void hideProgress() {

    }

    private void showProgress() {

    }

    /**
     * Returns the live list, so changes made through it need a notify call on this adapter before
     * they show.
     */
    public List<User> getMembers() {
        return members;
    }
}
