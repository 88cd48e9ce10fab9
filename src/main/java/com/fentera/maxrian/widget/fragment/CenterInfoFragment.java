/*
 * Shows and edits one member's profile (avatar, nickname, birthday, role, gender) inside the
 * personal-center screen and saves it to the server. initViews fills the form from a passed
 * UserEntry, or else from the app's current user, and locks editing when another member is shown
 * without a stored parent token. The avatar flow goes from a bottom popup to the camera or
 * gallery, then CropImageActivity, and leaves a cropped file path in croppedPath. submitInfo
 * checks the fields in order and either updates the profile directly or uploads the cropped file
 * first and then updates. On success the app user, the host activity header and the local UserDao
 * copy are all refreshed.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.ring.RoleAdapter;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.BaseJson;
import com.fentera.maxrian.api.json.account.UploadHeadJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.UploadHead;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.account.UserEntry;
import com.fentera.maxrian.model.ring.RoleData;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.BitmapUtils;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ObjectCloner;
import com.fentera.maxrian.vp.activity.CropImageActivity;
import com.fentera.maxrian.vp.activity.PersonalTwoActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 个人中心用户信息界面
 */
public class CenterInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host-activity view used as the anchor for both popups, since they are shown over the whole
     * screen rather than inside this fragment's layout.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout uploadHeadLayout;

    /**
     * 头像展示框
     */
    private RoundImageView headImage;

    /**
     * 上传头像说明文字
     */
    private TextView uploadHeadText;

    /**
     * 昵称输入框
     */
    private EditText nameEdit;

    /**
     * 生日选择框
     */
    private TextView birthdayText;

    /**
     * 角色选择框
     */
    private TextView roleText;

    /**
     * 完成确认按钮
     */
    private Button confirmButton;

    /**
     * Selected gender: 0 means none, 1 means boy (rbBoy), 2 means girl (rbGirl); submitInfo
     * refuses 0.
     */
    private int gender;

    /**
     * 性别单选框组
     */
    private RadioGroup genderGroup;

    /**
     * 男单选按钮
     */
    private RadioButton boyRadio;

    /**
     * 女单选按钮
     */
    private RadioButton girlRadio;

    /**
     * 用户数据
     */
    private User user;

    /**
     * 角色选择弹出框
     */
    private PopupWindow rolePopup;

    /**
     * 角色选择ListView
     */
    private ListView roleListView;

    /**
     * 角色适配器
     */
    private RoleAdapter roleAdapter;

    /**
     * 拍照选择弹出框
     */
    private PopupWindow photoPopup;

    /**
     * Birthday as a "yyyy-MM-dd" string; it is set by initViews and by onBirthdaySet, and parsed
     * by DateUtils.parseDate on submit.
     */
    public String birthday = "";

    /**
     * Non-null only when the fragment was given a "userEntry" argument, meaning another member's
     * profile is shown; this is what turns on the parent-token checks.
     */
    private UserEntry userEntry = null;

    /**
     * Last cropped avatar decoded for display; the upload uses croppedPath, not this bitmap.
     */
    private Bitmap headBitmap;

    /**
     * Toggle for the role popup; onClick sets it, and the popup's dismiss listener clears it, so a
     * second tap on the role field closes the popup.
     */
    private boolean rolePopupShowing = false;

    /**
     * Role choices backing RoleAdapter; the check flags mark the current selection.
     */
    private List<RoleData> roleList = new ArrayList<>();

    /**
     * Camera output file or gallery result; kept across instance-state saves so the camera result
     * can still find its file after the fragment is recreated.
     */
    private Uri imageUri = null;

    /**
     * Read for "parentToken"; an empty value with a non-null userEntry means read-only mode.
     */
    SharedPrefsHelper preferenceStore;

    /**
     * Request codes that route onActivityResult: 1011 camera, 1013 gallery; the crop step uses
     * 3022 directly.
     */
    private final int takePhotoRequestCode = 1011;
    private final int pickPhotoRequestCode = 1013;

    /**
     * Path of the cropped avatar waiting to be uploaded; an empty or null value means no new
     * avatar, so submitInfo only updates the text fields.
     */
    private String croppedPath = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_info, container, false);
        // Only restores when the field is still null, so a value already set on a retained
        // instance is not overwritten.
        if (savedInstanceState != null && imageUri == null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because the camera activity may outlive this fragment; onCreateView reads it back
        // under the same key.
        outState.putParcelable("imageUri", imageUri);
    }

    private void initViews(View view) {
        // Both user sources must be set before loadRoleList runs, because the role check marks
        // compare against user.getRole().
        if (getArguments() != null) {
            userEntry = (UserEntry) getArguments().getSerializable("userEntry");
            user = userEntry.getUser();
        } else {
            user = AZYApp.getInstance().getCurrentUser();
        }
        // Looked up on the activity, so the host layout must contain rl_person_center_root, or the
        // popups have no anchor.
        rootLayout = (RelativeLayout) activity.findViewById(R.id.rl_person_center_root);
        loadRoleList();
        preferenceStore = new SharedPrefsHelper(activity);
        uploadHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_complete_upload_head);
        headImage = (RoundImageView) view.findViewById(R.id.riv_complete_upload_head);
        uploadHeadText = (TextView) view.findViewById(R.id.tv_complete_upload_head);
        nameEdit = (EditText) view.findViewById(R.id.edUserName);
        birthdayText = (TextView) view.findViewById(R.id.tvBirthDay);
        roleText = (TextView) view.findViewById(R.id.tv_info_role);
        genderGroup = (RadioGroup) view.findViewById(R.id.rgSex);
        boyRadio = (RadioButton) view.findViewById(R.id.rbBoy);
        girlRadio = (RadioButton) view.findViewById(R.id.rbGirl);
        confirmButton = (Button) view.findViewById(R.id.btConfirm);
        // 查看其他成员信息时，未经家长验证则只读
        if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
            confirmButton.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
            nameEdit.setFocusable(false);
            TastyToast.makeText(activity, "未在家长控制中验证，不能修改用户信息哦！", Toast.LENGTH_SHORT, TastyToast.INFO);
        }
        if (user != null) {
            if (!TextUtils.isEmpty(user.getHead())) {
                ImageLoader.getInstance().displayImage(user.getHead(), headImage);
                uploadHeadText.setVisibility(View.GONE);
            }
            nameEdit.setText(user.getName());
            // Fallback shown when the stored birthday is 0.
            birthday = "2010-10-10";
            if (user.getBirthday() != 0) {
                // The stored birthday is in milliseconds; it is divided by 1000 and passed as a
                // seconds string, so 1500000000000 becomes "1500000000".
                birthday = DateUtils.formatTimestamp("" + user.getBirthday() / 1000, "yyyy-MM-dd");
            }
            birthdayText.setText(birthday);
            roleText.setText(user.getRole());
            gender = user.getGender();
            // A user with no stored gender is shown as boy and gender becomes 1, so such a profile
            // submits as boy unless changed.
            if (gender == 0) {
                boyRadio.setChecked(true);
                girlRadio.setChecked(false);
                gender = 1;
            } else if (gender == 1) {
                boyRadio.setChecked(true);
            } else {
                girlRadio.setChecked(true);
            }
        }
        uploadHeadLayout.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        roleText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbBoy:
                        // In read-only mode the radio change is undone by re-checking the button
                        // that matches the current gender; that re-check fires this listener
                        // again, which hits the same guard and stops because nothing further
                        // changes.
                        if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
                            TastyToast.makeText(activity, "请先在家长控制中验证密码", Toast.LENGTH_SHORT, TastyToast.INFO);
                            if (gender == 0) {
                                boyRadio.setChecked(false);
                                girlRadio.setChecked(false);
                            } else if (gender == 1) {
                                boyRadio.setChecked(true);
                            } else {
                                girlRadio.setChecked(true);
                            }
                            return;
                        }
                        // Only a permitted change updates gender; the blocked branch returns
                        // before this.
                        gender = 1;
                        break;
                    case R.id.rbGirl:
                        if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
                            TastyToast.makeText(activity, "请先在家长控制中验证密码", Toast.LENGTH_SHORT, TastyToast.INFO);
                            if (gender == 0) {
                                boyRadio.setChecked(false);
                                girlRadio.setChecked(false);
                            } else if (gender == 1) {
                                boyRadio.setChecked(true);
                            } else {
                                girlRadio.setChecked(true);
                            }
                            return;
                        }
                        // Girl maps to 2, matching the else branch used when loading the profile.
                        gender = 2;
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 加载角色列表
     */
    private void loadRoleList() {
        // Cleared first so that a repeated initViews does not append duplicate roles.
        roleList.clear();
        String[] roles = getResources().getStringArray(R.array.role_of_member);
        for (String role : roles) {
            RoleData rd = new RoleData();
            rd.setRole(role);

            // Marks the user's saved role so the adapter can show it as selected; a role not in
            // the resource array leaves everything unchecked.
            if (user != null && role.equals(user.getRole())) {
                rd.setCheck(true);
            }
            roleList.add(rd);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Taps that FastClickChecker reports as too quick after the previous one are ignored
        // entirely.
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_info_role:
                    if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
                        if (activity != null)
                            TastyToast.makeText(activity, "请先在家长控制中验证密码", Toast.LENGTH_SHORT, TastyToast.INFO);
                        return;
                    }
                    // First tap sets the flag and opens the popup; a tap while the flag is set
                    // only dismisses it, and the dismiss listener resets the flag.
                    if (!rolePopupShowing) {
                        rolePopupShowing = true;
                    } else {
                        dismissRolePopup();
                        break;
                    }
                    if (rolePopup == null) {
                        // The popup and its ListView are built on the first show only, and the
                        // adapter is attached right after, since roleListView exists only once
                        // createRolePopup has run.
                        createRolePopup();

                        rolePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                        // 设置adapter
                        roleAdapter = new RoleAdapter(activity, roleList);
                        roleListView.setAdapter(roleAdapter);
                    } else {
                        // Closes any instance still visible before showing it again, so it is
                        // never shown twice.
                        dismissRolePopup();
                        rolePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                    }
                    break;
                case R.id.tvBirthDay:
                    if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
                        if (activity != null)
                            TastyToast.makeText(activity, "请先在家长控制中验证密码", Toast.LENGTH_SHORT, TastyToast.INFO);

                        return;
                    }
                    showBirthdayPicker();
                    break;
                case R.id.rl_complete_upload_head:
                    if (userEntry != null && !CommonUtils.isNotEmpty(preferenceStore.getString("parentToken", ""))) {
                        if (activity != null)
                            TastyToast.makeText(activity, "请先在家长控制中验证密码", Toast.LENGTH_SHORT, TastyToast.INFO);

                        return;
                    }
                    showPhotoMenu();
                    break;
                // These three ids belong to the photo popup's buttons, which share this click
                // handler.
                case R.id.image_btn_take_photo:
                    takePhoto();
                    break;
                case R.id.image_btn_pick_photo:
                    pickPhoto();
                    break;
                case R.id.image_btn_cancel:
                    photoPopup.dismiss();
                    break;
                case R.id.btConfirm:
                    submitInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拍照选择
     */
    private void showPhotoMenu() {
        // Built once and reused; the dismiss listener below is set again on every show.
        if (photoPopup == null) {
            View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_of_choose_head, null, false);
            // 拍照
            Button takePhoto = (Button) menuView.findViewById(R.id.image_btn_take_photo);
            takePhoto.setOnClickListener(this);
            // 从相册里选择
            Button pickPhoto = (Button) menuView.findViewById(R.id.image_btn_pick_photo);
            pickPhoto.setOnClickListener(this);
            // 取消
            Button cancel = (Button) menuView.findViewById(R.id.image_btn_cancel);
            cancel.setOnClickListener(this);
            photoPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            photoPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            photoPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            photoPopup.setOutsideTouchable(true);
            photoPopup.update();
        }
        // Dims the host window while the menu is open; the dismiss listener restores full opacity.
        setWindowAlpha(0.8f);
        photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        photoPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    private void takePhoto() {
        if (!CommonUtils.isSdCardAvailable()) {
            Toast.makeText(activity, "sd卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
            // The name uses the current time in milliseconds, so each capture gets a new file
            // under the photo directory.
            File imgFile = new File(CommonUtils.getPhotoDir(), System.currentTimeMillis() + ".temp.jpg");
            if (imgFile.exists()) {
                imgFile.delete();
                try {
                    imgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Passing EXTRA_OUTPUT makes the camera write the full-size image to this file;
            // onActivityResult reads it back from imageUri.
            imageUri = Uri.fromFile(imgFile);// 指定存储路径，这样就可以保存原图了
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, takePhotoRequestCode);
            photoPopup.dismiss(); // 隐藏拍照选择框
        }

    }

    private void pickPhoto() {
        // Gallery pick limited to images; the returned Uri is resolved to a file path in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickPhotoRequestCode);
        photoPopup.dismiss(); // 隐藏拍照选择框
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column; returns null if
     * the Uri has no authority, the query gives no cursor, the column is missing or there are no
     * rows.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            }
        }
        return path;
    }

    /**
     * 创建角色选择弹出框
     */
    private void createRolePopup() {
        // 角色选择
        View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
        roleListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item supplies the text, and the same position in roleList gets the
                // check mark after every other entry is cleared, so only one role is selected at a
                // time.
                RoleData roleData = (RoleData) parent.getItemAtPosition(position);
                for (RoleData rd : roleList) {
                    rd.setCheck(false);
                }
                roleList.get(position).setCheck(true);
                roleAdapter.notifyDataSetChanged();
                // Only the displayed text changes here; the role reaches the server when
                // submitInfo reads roleText.
                roleText.setText(roleData.getRole());
                dismissRolePopup();
            }
        });
        // The popup is 250 by 200 dp, converted to pixels for this screen.
        int width = CommonUtils.dp2px(activity, 250.0F);
        int height = CommonUtils.dp2px(activity, 200.0F);
        initRolePopup(pview, width, height);
    }

    private void initRolePopup(View view, int width, int height) {
        // Created unfocusable and then made focusable, with outside touches not dismissing it.
        rolePopup = new PopupWindow(view, width, height, false);
        rolePopup.setOutsideTouchable(false);
        rolePopup.setFocusable(true);
        rolePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
        rolePopup.setAnimationStyle(android.R.style.Animation_Toast);
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rolePopupShowing = false;
                setWindowAlpha(1);
            }
        });
    }

    private void dismissRolePopup() {
        if (rolePopup != null && rolePopup.isShowing())
            rolePopup.dismiss();
    }

    /**
     * Changes the alpha of the whole host window: 0.5 for the role popup, 0.8 for the photo menu,
     * 1 to restore.
     */
    public void setWindowAlpha(float bgAlpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void showBirthdayPicker() {
        // Starts the picker on the shown date; for "2010-10-10" the month becomes 10 - 1 = 9
        // because Calendar months start at 0.
        String str = birthdayText.getText().toString();
        Calendar cal = Calendar.getInstance();
        if (CommonUtils.isNotEmpty(str)) {
            String[] strs = str.split("-");
            if (strs.length == 3) {
                cal.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
            } else {
                // With month index 1 this fallback is February 1, 2010.
                cal.set(2010, 1, 1);
            }
        } else {
            cal.set(2010, 1, 1);
        }
        BirthdayPickerDialog dpDialog = new BirthdayPickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onBirthdaySet(year, monthOfYear, dayOfMonth);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be chosen in the picker; onBirthdaySet still checks the result
        // again.
        dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpDialog.show();
    }

    private void onBirthdaySet(int year, int month, int day) {

        // The picker's month is already zero-based, so it goes to GregorianCalendar unchanged.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        Date birthdayDate = calendar.getTime();
        // A date that is not before today is rejected with a message dialog and the previous
        // birthday is kept.
        if (DateUtils.isBeforeToday(birthdayDate)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            birthday = fmt.format(birthdayDate);
            birthdayText.setText(birthday);
        } else {
            new MessageDialog(activity).setMessage("无效日期，请重新选择！").show();
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // 头像
        if (TextUtils.isEmpty(user.getHead()) && TextUtils.isEmpty(croppedPath)) {
            // Validation stops at the first failing field in the order avatar, nickname, birthday,
            // role, gender, and shows one warning toast for it.
            if (activity != null)
                TastyToast.makeText(activity, "请选择头像", Toast.LENGTH_SHORT, TastyToast.WARNING);
            return;
        } else {
            if (!TextUtils.isEmpty(croppedPath)) {
                File file = new File(croppedPath);
                // If the cropped file has vanished, the pending path is cleared and the old
                // avatar, or the empty placeholder, is shown again before returning.
                if (file == null || !file.exists()) {
                    if (activity != null)
                        TastyToast.makeText(activity, "请重新选择头像", Toast.LENGTH_SHORT, TastyToast.WARNING);
                    //加载原头像
                    croppedPath = "";
                    if (user != null && !TextUtils.isEmpty(user.getHead())) {
                        ImageLoader.getInstance().displayImage(user.getHead(), headImage);
                        uploadHeadText.setVisibility(View.GONE);
                    } else {
                        uploadHeadText.setVisibility(View.VISIBLE);
                        headImage.setImageDrawable(null);
                    }
                    return;
                }
            }
        }

        // 昵称
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            if (activity != null)
                TastyToast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT, TastyToast.WARNING);
            return;
        } else {
            try {
                // GBK counts an ASCII letter as 1 byte and a Chinese character as 2, so 2 to 8
                // bytes allows 2 to 8 letters or 1 to 4 characters; "a" (1 byte) fails, "ab"
                // passes. If GBK is unavailable, the check is skipped and submission goes on.
                if (name.getBytes("GBK").length < 2 || name.getBytes("GBK").length > 8) {
                    TastyToast.makeText(activity, "昵称长度为2~8个字母或1~4个汉字", Toast.LENGTH_SHORT, TastyToast.WARNING);
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // 生日
        if (!CommonUtils.isNotEmpty(birthday)) {
            if (activity != null)
                TastyToast.makeText(activity, "请选择生日", Toast.LENGTH_SHORT, TastyToast.WARNING);
            return;
        }
        // 角色
        String role = roleText.getText().toString().trim();
        if (TextUtils.isEmpty(role)) {
            if (activity != null)
                TastyToast.makeText(activity, "请选择角色", Toast.LENGTH_SHORT, TastyToast.WARNING);
            return;
        }
        // 性别
        if (gender == 0) {
            if (activity != null)
                TastyToast.makeText(activity, "请选择性别", Toast.LENGTH_SHORT, TastyToast.WARNING);
            return;
        }
        // Without a new avatar, the edits go onto a deep copy, so the user field stays as loaded
        // until the server confirms.
        if (TextUtils.isEmpty(croppedPath)) {
            User editedUser = (User) ObjectCloner.deepCopy(user);
            editedUser.setName(name);
            editedUser.setGender(gender);
            editedUser.setBirthday(DateUtils.parseDate(birthday));
            editedUser.setRole(role);
            updateUserInfo(editedUser, true);
        } else {
            File file = new File(croppedPath);
            // With a new avatar, the file is uploaded first and the text fields are sent only
            // after the upload returns a new head URL.
            uploadHeadAndUpdate(file, user, name, gender, DateUtils.parseDate(birthday), role);
        }
    }

    /**
     * Sends the edited user under the session token and the current app user's id; showDialog is
     * false when the caller already opened the progress dialog.
     */
    public void updateUserInfo(final User dataUser, boolean showDialog) {
        if (showDialog)
            showProgress();
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.updateVisitorInfo(AZYApp.getInstance().getSessionToken(), AZYApp.getInstance().getCurrentUser().getId(), dataUser, new AsyncRequestCallback() {

            @Override
            public void onSuccess(Object o) {
                // The response body is only cast, not inspected; any success reply counts as
                // saved.
                onUpdateSuccess((BaseJson) o);
            }

            public void onUpdateSuccess(BaseJson obj) {
                dismissProgressDialog();
                onUserUpdated(dataUser);
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null)
                    TastyToast.makeText(activity, msg, Toast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Runs upload then update as a chain: one progress dialog covers both requests and is
     * dismissed by the update callbacks or by any upload error.
     */
    public void uploadHeadAndUpdate(final File file, final User dataUser, final String name, final int gender, final long birthday, final String role) {
        showProgress();
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.uploadFile(dataUser.getId(), file, new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                onUploadSuccess((UploadHeadJson) result);
            }

            public void onUploadSuccess(UploadHeadJson obj) {
                UploadHead uh = obj.getResult();
                // A reply with no new head URL is treated as a failed upload, and nothing is
                // saved.
                if (uh == null || TextUtils.isEmpty(uh.getNewHead())) {
                    dismissProgressDialog();
                    if (activity != null)
                        Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show();

                    return;
                }
                //删除本地图片
                if (file != null && file.exists())
                    file.delete();

                //清除本地缓存上传头像
                clearPendingHead();

                // This sets the head on the passed user itself (the fragment's user field) and
                // stores it locally before the text changes are sent, so the new avatar is kept
                // even if the second request fails.
                dataUser.setHead(uh.getNewHead());
                if (dataUser.getId() == AZYApp.getInstance().getCurrentUser().getId())
                    AZYApp.getInstance().setUser(dataUser);
                UserDao userDao = new UserDao(activity);
                userDao.saveAndRefresh(dataUser);
                User editedUser = (User) ObjectCloner.deepCopy(dataUser);
                editedUser.setName(name);
                editedUser.setGender(gender);
                editedUser.setBirthday(birthday);
                editedUser.setRole(role);

                // false because the progress dialog from the upload is still open.
                updateUserInfo(editedUser, false);
            }

            @Override
            public void onError(Integer code, String msg) {
                dismissProgressDialog();
                if (activity != null)
                    TastyToast.makeText(activity, msg, Toast.LENGTH_SHORT, TastyToast.ERROR);
            }

        });
    }

    public void onUserUpdated(User dataUser) {
        // Replaces the app's current user only when the edited profile is that user's own.
        if (dataUser.getId() == AZYApp.getInstance().getCurrentUser().getId())
            AZYApp.getInstance().setUser(dataUser);

        // The host activity is cast to PersonalTwoActivity, so this fragment expects that activity
        // as its host; it refreshes the avatar and name there.
        PersonalTwoActivity personalActivity = (PersonalTwoActivity) activity;
        if (personalActivity != null)
            personalActivity.updateUserInfo(dataUser.getHead(), dataUser.getName());

        // Keeps the passed UserEntry in step with the saved data when another member's profile was
        // edited.
        if (userEntry != null) {
            userEntry.setUser(dataUser);
        }
        UserDao userDao = new UserDao(activity);
        userDao.saveAndRefresh(dataUser);

        if (activity != null)
            TastyToast.makeText(activity, "修改成功", Toast.LENGTH_SHORT, TastyToast.INFO);
    }

    /**
     * An empty string counts as no pending avatar in submitInfo's TextUtils.isEmpty checks.
     */
    public void clearPendingHead() {
        croppedPath = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity hostActivity = activity;
        // Cancelled or failed results are ignored, and the earlier avatar and pending path are
        // kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == takePhotoRequestCode) {//拍照完成回调
                Intent cropImageIntent = new Intent(activity, CropImageActivity.class);
                // Both sources feed CropImageActivity under request 3022; the camera path comes
                // from imageUri, which is why it is saved with the instance state.
                cropImageIntent.putExtra("PATH", imageUri.getPath());
                cropImageIntent.putExtra("comeFrom", "takePhoto");
                cropImageIntent.putExtra("fileName", "" + System.currentTimeMillis());
                startActivityForResult(cropImageIntent, 3022);
            } else if (requestCode == 3022) {
                // The crop result's "PATH" becomes the pending avatar, so submitInfo uploads it on
                // the next confirm.
                String path = data.getStringExtra("PATH");
                File file = new File(path);
                headBitmap = BitmapUtils.decodeFile(file);
                uploadHeadText.setVisibility(View.GONE);
                headImage.setImageBitmap(headBitmap);
                croppedPath = path;
            } else if (requestCode == pickPhotoRequestCode) {
                if (data == null) {
                    return;
                }
                imageUri = data.getData();// 获取图片路径的uri
                String path = "";
                // content Uris are resolved through MediaStore and file Uris are used directly;
                // any other scheme leaves the path empty and the "file not found" toast is shown.
                if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    path = getPathFromUri(imageUri);
                } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    path = imageUri.getPath();
                }
                if (!TextUtils.isEmpty(path)) {
                    Intent cropImageIntent = new Intent(activity, CropImageActivity.class);
                    cropImageIntent.putExtra("PATH", path);
                    cropImageIntent.putExtra("fileName", "" + System.currentTimeMillis());

                    startActivityForResult(cropImageIntent, 3022);
                } else {
                    Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
