/*
 * Runs the account screens: it uploads a member's head image, adds a new family member, and edits
 * a member's profile, then reports each result to the attached UserView. Every request is built
 * with the view cast to Context, so the view must be an Android Context. Every callback checks
 * that the view is still attached before it touches it. Calls chain together: addMember saves the
 * returned user and then calls uploadHead for it. updateMemberAndHead uploads the head first, then
 * passes an edited copy to updateVisitorInfo. The last callback in a chain hides the loading that
 * the first step showed.
 */
package com.fentera.maxrian.vp.presenter.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.UploadHeadJson;
import com.fentera.maxrian.api.json.account.UserResultJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.UploadHead;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.utils.ObjectCloner;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.view.family.UserView;

import java.io.File;
import java.util.Map;

public class AccountPresenter extends BasePresenter<UserView> {
    public AccountPresenter() {
    }

    /**
     * Uploads file as the head image of user. This method does not show loading itself; when
     * addMember calls it, the callbacks here hide the loading that addMember showed. The local
     * file is deleted on both success and error.
     */
    public void uploadHead(final File file, final User user) {
        final AccountRequest request = new AccountRequest((Context) view);
        request.uploadFile(user.getId(), file, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                onUploadSuccess((UploadHeadJson) obj);
            }

            public void onUploadSuccess(UploadHeadJson obj) {
                // The file is deleted before the view check, so it is removed even if the view has
                // detached.
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                if (view != null) {
                    view.hideLoading();
                    UploadHead uh = obj.getResult();
                    // A missing result or an empty new head path counts as failure and shows a
                    // toast. On success, the user object that was passed in is changed in place
                    // and shown again.
                    if (uh == null || TextUtils.isEmpty(uh.getNewHead())) {
                        Toast.makeText(((Context) view), "上传头像失败", Toast.LENGTH_SHORT).show();
                    } else {
                        user.setHead(uh.getNewHead());
                        view.showUser(user);
                    }
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * Sends params to create the member. The file is not part of this request; it is uploaded
     * afterwards under the id the server returns.
     */
    public void addMember(final File file, Map<String, Object> params) {
        view.showLoading();
        AccountRequest request = new AccountRequest((Context) view);
        request.addNewMember(params, new AsyncRequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                onAddMemberSuccess((UserResultJson) obj);
            }

            public void onAddMemberSuccess(UserResultJson obj) {
                User savedUser = obj.getResult();
                // A reply with no user counts as failure. Loading is hidden here because no upload
                // follows.
                if (savedUser == null) {
                    if (view != null) {
                        view.hideLoading();
                        Toast.makeText(((Context) view), "添加成员失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Saving and the follow-up upload both need the view as a Context, so they run
                    // only while it is attached. If it has detached, the new user is neither
                    // stored locally nor given a head.
                    if (view != null) {
                        UserDao dao = new UserDao((Context) view);
                        dao.save(savedUser);
                        // savedUser carries the server-assigned id that uploadFile needs.
                        uploadHead(file, savedUser);
                    }
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * Two steps in order: upload the head, then send username, gender, birthday and identity
     * through updateVisitorInfo. If the upload fails, the profile fields are never sent.
     */
    public void updateMemberAndHead(final File file, final User data, final String username,
                                    final int gender, final long birthday, final String identity) {
        view.showLoading();
        AccountRequest request = new AccountRequest((Context) view);
        request.uploadFile(data.getId(), file, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                onUploadSuccess((UploadHeadJson) obj);
            }

            public void onUploadSuccess(UploadHeadJson obj) {
                UploadHead uh = obj.getResult();
                if (uh == null || TextUtils.isEmpty(uh.getNewHead())) {
                    if (view != null) {
                        view.hideLoading();
                        Toast.makeText(((Context) view), "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The file is deleted only after a successful upload; after a failed or
                    // rejected upload it stays on disk.
                    if (file != null && file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                    if (view != null) {
                        view.clearPendingHead();
                        data.setHead(uh.getNewHead());
                        // When the edited member is the signed-in user, the app's cached user is
                        // replaced as well. This requires getCurrentUser to return a non-null
                        // user.
                        if (data.getId() == AZYApp.getInstance().getCurrentUser().getId())
                            AZYApp.getInstance().setUser(data);
                        UserDao dao = new UserDao((Context) view);
                        dao.saveAndRefresh(data);
                        // The edited fields go on a deep copy, so data (already saved with only
                        // the new head) keeps its old name, gender, birthday and role. The copy is
                        // what gets sent and later shown.
                        User newData = (User) ObjectCloner.deepCopy(data);
                        newData.setName(username);
                        newData.setGender(gender);
                        newData.setBirthday(birthday);
                        newData.setRole(identity);
                        // Passing false skips a second showLoading, because loading has been
                        // showing since the start of this method.
                        updateVisitorInfo(newData, false);
                    }
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(msg);
                }
            }
        });
    }

    /**
     * Sends user under the session token and the signed-in user's id. visibility decides whether
     * this call shows loading; callers in the middle of a chain pass false. On success the reply
     * body is not read, and the view is shown the user exactly as it was sent.
     */
    public void updateVisitorInfo(final User user, final boolean visibility) {
        if (visibility) {
            view.showLoading();
        }
        AccountRequest accRequest = new AccountRequest((Context) view);
        accRequest.updateVisitorInfo(AZYApp.getInstance().getSessionToken(), AZYApp.getInstance().getCurrentUser().getId(),
                user, new AsyncRequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        onVisitorUpdated((BaseJson) obj);
                    }

                    public void onVisitorUpdated(BaseJson obj) {
                        if (view != null) {
                            view.hideLoading();
                            view.showUserDetail(user);
                        }
                    }

                    @Override
                    public void onError(Integer code, String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.showMessage(msg);
                        }
                    }
                });
    }
}
