/*
 * Profile form for a family member: it collects a head image, nickname, gender, birthday and role,
 * then hands them to an AccountPresenter. In the "completeData" mode it is prefilled from the
 * serialized "dataUser" extra and may be read-only; otherwise it adds a new member. A head image
 * goes from the camera or the gallery through CropImageActivity, and the result's path is kept in
 * headPath until confirm. The presenter reports back through showUser or showUserDetail. Those
 * save through UserDao, then set a result or open the next screen, then finish.
 */
package com.fentera.maxrian.vp.activity.ring;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.ring.RoleAdapter;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.ring.RoleData;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.BitmapUtils;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.DateUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.ObjectCloner;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.home.AccountPresenter;
import com.fentera.maxrian.vp.view.family.UserView;
import com.fentera.maxrian.vp.activity.BaseActivity;
import com.fentera.maxrian.vp.activity.CropImageActivity;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.dialog.BirthdayPickerDialog;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the UserView for its presenter and as the click listener for the buttons of the
 * head-image popup.
 */
public class RingCompleteDataActivity extends BaseActivity implements View.OnClickListener, UserView {

    @BindView(R.id.all_complete_data_root)
    AutoLinearLayout allRoot;
    @BindView(R.id.riv_complete_upload_head)
    RoundImageView rivCompleteUploadHead;
    @BindView(R.id.et_complete_data_name)
    EditText etCompleteDataName;
    @BindView(R.id.tv_complete_data_birthday)
    TextView tvCompleteDataBirthday;
    @BindView(R.id.tv_complete_data_role)
    TextView tvCompleteDataRole;

    private PopupWindow headPopup;
    private PopupWindow rolePopup;
    private ListView roleListView;

    @BindView(R.id.bt_complete_data_confirm)
    Button btConfirm;
    @BindView(R.id.tv_complete_upload_head)
    TextView tvCompleteUploadHead;
    @BindView(R.id.rgSex)
    RadioGroup rgSex;
    @BindView(R.id.rbBoy)
    RadioButton rbBoy;
    @BindView(R.id.rbGirl)
    RadioButton rbGirl;
    private RoleAdapter roleAdapter;
    private Bitmap headBitmap;

    private String comeFrom;
    private boolean onlyShow;   //完善资料只有浏览
    private String skipTo;
    private User user;
    private int gender = 1;     //1表示男，2表示女
    /**
     * Birthday as a "yyyy-MM-dd" string; empty means none has been chosen, and confirm refuses to
     * submit while it is empty.
     */
    private String birthday = "";
    /**
     * Tracks whether the role popup is open so that a second tap on the role field closes it; the
     * popup's dismiss listener resets it on every close path.
     */
    private boolean roleMenuOpen = false;
    /**
     * Built by loadRoles and shared with RoleAdapter, so the check flags set in the item click
     * listener are what the list draws.
     */
    private List<RoleData> roles = new ArrayList<>();

    /**
     * File URI the camera writes into. It is kept in the saved instance state so the camera result
     * can still find the file if the activity is recreated in the meantime.
     */
    private Uri imageUri = null;
    /**
     * Request codes for the camera and gallery results; the crop step uses the literal code 3022
     * instead.
     */
    private final int requestTakePhoto = 1011, requestPickPhoto = 1013;
    /**
     * Path of the cropped head image waiting to be uploaded. Null or empty means no new head was
     * chosen, and onDestroy deletes the file if it is still set.
     */
    private String headPath = null;

    /**
     * Matched against the "comeFrom" extra to choose between completing an existing profile and
     * adding a member.
     */
    private final String completeDataTag = "completeData";
    private final String ringHomeTag = "RingHome";
    private final String ringFamilyTag = "RingFamily";

    /**
     * Returns an AccountPresenter; the click handler casts presenter to that type, so both must
     * stay in step.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs immediately afterwards using
        // the bound view fields.
        setContentView(R.layout.activity_of_complete_data);
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);

        // A missing extra leaves comeFrom and skipTo null and user null, which selects the
        // add-member path.
        comeFrom = getIntent().getStringExtra("comeFrom");
        onlyShow = getIntent().getBooleanExtra("onlyShow", false);
        skipTo = getIntent().getStringExtra("skipto");
        user = (User) getIntent().getSerializableExtra("dataUser");
        if (savedInstanceState != null) {
            // Restores the camera output URI that onSaveInstanceState stored.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    private void initViews() {
        // Roles are loaded first so that the user's current role is already checked when the popup
        // first shows.
        loadRoles();
        if (completeDataTag.equals(comeFrom)) {
            if (user != null) {
                if (!TextUtils.isEmpty(user.getHead())) {
                    ImageLoader.getInstance().displayImage(user.getHead(), rivCompleteUploadHead);
                    tvCompleteUploadHead.setVisibility(View.GONE);
                }
                etCompleteDataName.setText(user.getName());
                // Writes the same pattern that setBirthday uses, so the string passed later to
                // DateUtils.parseDate has one format.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                birthday = fmt.format(user.getBirthday());
                tvCompleteDataBirthday.setText(birthday);
                tvCompleteDataRole.setText(user.getRole());
                gender = user.getGender();
                // A stored gender of 0 is shown as male and stored as 1. For example, a user with
                // gender 0 gets rbBoy checked and the field becomes 1.
                if (gender == 0) {
                    rbBoy.setChecked(true);
                    rbGirl.setChecked(false);
                    gender = 1;
                } else if (gender == 1) {
                    rbBoy.setChecked(true);
                } else {
                    rbGirl.setChecked(true);
                }
            }

            // In read-only mode the confirm button is hidden and the name and sex are locked here;
            // taps on the head, birthday and role are blocked in onViewClicked.
            if (onlyShow) {
                btConfirm.setVisibility(View.INVISIBLE);
                etCompleteDataName.setEnabled(false);
                etCompleteDataName.setFocusable(false);
                disableRadioGroup(rgSex);
            }
        }

        // Keeps gender in step with the radio buttons: boy gives 1 and girl gives 2.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbBoy:
                        gender = 1;
                        break;
                    case R.id.rbGirl:
                        gender = 2;
                        break;
                }
            }
        });
    }

    /**
     * Disables each child button one by one, because disabling a ViewGroup does not disable its
     * children.
     */
    public void disableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Creates one RoleData per entry of R.array.role_of_member and checks every entry equal to the
     * user's role. It clears the list first, so repeated calls do not add duplicates.
     */
    private void loadRoles() {
        roles.clear();
        String[] roleNames = getResources().getStringArray(R.array.role_of_member);
        for (String s : roleNames) {
            RoleData rd = new RoleData();
            rd.setRole(s);
            if (user != null) {
                if (s.equals(user.getRole())) {
                    rd.setCheck(true);
                }
            }
            roles.add(rd);
        }
    }

    @Override
    public void showMessage(String msg) {
        new MessageDialog(this).setMessage(msg).show();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void startActivity2(Class c) {
        startActivity(new Intent(this, c));
    }

    @Override
    public void showError() {
        finish();
    }

    public AccountPresenter newPresenter() {
        return new AccountPresenter();
    }

    /**
     * Every handled tap is ignored when FastClickChecker reports a rapid repeat.
     */
    @OnClick({R.id.tv_complete_data_birthday, R.id.tv_complete_data_role, R.id.rl_complete_upload_head, R.id.bt_complete_data_confirm, R.id.imCancel})
    public void onViewClicked(View view) {
        if (!FastClickChecker.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_complete_upload_head: // 完善资料头像
                    // In read-only completeData mode the head, birthday and role cannot be
                    // changed.
                    if (completeDataTag.equals(comeFrom) && onlyShow) {
                        break;
                    }
                    showHeadMenu();
                    break;
                case R.id.imCancel:
                    showError();
                    break;
                case R.id.tv_complete_data_birthday:
                    if (completeDataTag.equals(comeFrom) && onlyShow) {
                        break;
                    }
                    showBirthdayPicker();
                    break;
                case R.id.tv_complete_data_role:
                    if (completeDataTag.equals(comeFrom) && onlyShow) {
                        break;
                    }
                    // The first tap inflates the popup, shows it, and then attaches an adapter
                    // over the shared roles list. Later taps reuse the popup; dismissRolePopup
                    // does nothing when the popup is not showing.
                    if (roleMenuOpen) {
                        dismissRolePopup();
                    } else {
                        roleMenuOpen = true;
                        if (rolePopup == null) {
                            initRolePopup();
                            rolePopup.showAtLocation(allRoot, Gravity.CENTER, 0, 0);
                            setWindowAlpha(0.5f);
                            roleAdapter = new RoleAdapter(activity, roles);
                            roleListView.setAdapter(roleAdapter);
                        } else {
                            dismissRolePopup();
                            rolePopup.showAtLocation(allRoot, Gravity.CENTER, 0, 0);
                            setWindowAlpha(0.5f);
                        }
                    }
                    break;
                case R.id.bt_complete_data_confirm:
                    // Completing a profile accepts either the user's existing head URL or a newly
                    // cropped file. Adding a member always requires a new cropped file.
                    if (completeDataTag.equals(comeFrom)) {
                        if (TextUtils.isEmpty(user.getHead()) && TextUtils.isEmpty(headPath)) {
                            TastyToast.makeText(RingCompleteDataActivity.this, "请选择头像",
                                    0, 2);
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(headPath)) {
                            TastyToast.makeText(RingCompleteDataActivity.this, "请选择头像",
                                    0, 2);
                            return;
                        }
                    }
                    // If the cropped file has gone missing, headPath is cleared and the view falls
                    // back to the user's existing head, or to the upload hint. The user must then
                    // pick the image again.
                    if (!TextUtils.isEmpty(headPath)) {
                        File file = new File(headPath);
                        if (file == null || !file.exists()) {
                            TastyToast.makeText(RingCompleteDataActivity.this, "请重新选择头像",
                                    0, 2);
                            headPath = "";
                            if (user != null && !TextUtils.isEmpty(user.getHead())) {
                                ImageLoader.getInstance().displayImage(user.getHead(), rivCompleteUploadHead);
                                tvCompleteUploadHead.setVisibility(View.GONE);
                            } else {
                                tvCompleteUploadHead.setVisibility(View.VISIBLE);
                                rivCompleteUploadHead.setImageDrawable(null);
                            }
                            return;
                        }
                    }
                    String name = etCompleteDataName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        TastyToast.makeText(RingCompleteDataActivity.this, "请输入昵称",
                                0, 2);
                        return;
                    }
                    try {
                        // Length is counted in GBK bytes, where an ASCII letter is one byte and a
                        // Chinese character is two. So "a" (1) is refused, "ab" (2) and a
                        // two-character Chinese name (4) pass, and nine letters (9) are refused.
                        // If GBK is unavailable, the length check is skipped.
                        if (name.getBytes("GBK").length < 2 || name.getBytes("GBK").length > 8) {
                            TastyToast.makeText(activity, "昵称长度为2~8个字母或1~4个汉字",
                                    0, 2);
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (gender == 0) {
                        TastyToast.makeText(RingCompleteDataActivity.this, "请选择性别",
                                0, 2);
                        return;
                    }
                    if (TextUtils.isEmpty(birthday)) {
                        TastyToast.makeText(RingCompleteDataActivity.this, "请选择生日",
                                0, 2);
                        return;
                    }
                    // The role is read from the label text, which the role popup sets, not from
                    // the roles list.
                    String role = tvCompleteDataRole.getText().toString().trim();
                    if (TextUtils.isEmpty(role)) {
                        TastyToast.makeText(RingCompleteDataActivity.this, "请选择角色",
                                0, 2);
                        return;
                    }
                    //完善资料（注册）
                    if (completeDataTag.equals(comeFrom)) {
                        // Without a new head, a deep copy of user carries the edited fields, so
                        // the user held by this screen is not changed before the presenter
                        // answers.
                        if (TextUtils.isEmpty(headPath)) {
                            //头像没有重新设置的话，就不需要调用更新头像接口，直接更新个人信息即可
                            User u = (User) ObjectCloner.deepCopy(user);
                            u.setName(name);
                            u.setGender(gender);
                            // DateUtils.parseDate yields epoch milliseconds, the same value
                            // showBirthdayPicker feeds to setTimeInMillis.
                            u.setBirthday(DateUtils.parseDate(birthday));
                            u.setRole(role);
                            ((AccountPresenter) presenter).updateVisitorInfo(u, true);
                        } else {
                            // With a new head, the presenter gets the cropped file together with
                            // the unchanged user and the edited fields as separate values.
                            File file = new File(headPath);
                            ((AccountPresenter) presenter).updateMemberAndHead(file, user, name, gender, DateUtils.parseDate(birthday), role);
                        }
                    } else { //添加成员
                        // A new member is sent as the cropped file plus a map. The account id and
                        // key come from shared preferences, with defaults of -1 and an empty
                        // string.
                        File file = new File(headPath);
                        SharedPrefsHelper ss = new SharedPrefsHelper(activity);
                        Map<String, Object> args = new HashMap<>();
                        args.put("accountId", ss.getInt("accountId", -1));
                        args.put("accountKey", ss.getString("accountKey", ""));
                        args.put("userName", name);
                        args.put("gender", gender);
                        args.put("birthday", DateUtils.parseDate(birthday));
                        args.put("role", role);
                        ((AccountPresenter) presenter).addMember(file, args);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Selecting an item unchecks all roles, checks the tapped position, refreshes the adapter,
     * writes the role text and closes the popup. roleAdapter is assigned in onViewClicked right
     * after the popup first shows, before any item can be tapped.
     */
    private void initRolePopup() {
        View pview = LayoutInflater.from(activity).inflate(R.layout.pop_of_select_term, null, false);
        roleListView = (ListView) pview.findViewById(R.id.lv_pop_of_select_term);
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoleData roleData = (RoleData) parent.getItemAtPosition(position);
                for (RoleData data : roles) {
                    data.setCheck(false);
                }
                roles.get(position).setCheck(true);
                roleAdapter.notifyDataSetChanged();
                tvCompleteDataRole.setText(roleData.getRole());
                dismissRolePopup();
            }
        });
        createRolePopup(pview, CommonUtils.dpToPx(activity, 250f), CommonUtils.dpToPx(activity, 200f));
    }

    /**
     * The popup takes focus but ignores outside touches, so it closes through an item, the role
     * field or back. Each close resets roleMenuOpen and clears the dimming.
     */
    private void createRolePopup(View view, int with, int height) {
        rolePopup = new PopupWindow(view, with, height, false);
        rolePopup.setOutsideTouchable(false);
        rolePopup.setFocusable(true);
        rolePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_view_white_corner10));
        rolePopup.setAnimationStyle(android.R.style.Animation_Toast);
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                roleMenuOpen = false;
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Calling dismiss only while the popup is showing keeps this safe to call before the popup
     * exists or after it has closed.
     */
    private void dismissRolePopup() {
        if (rolePopup != null && rolePopup.isShowing()) {
            rolePopup.dismiss();
        }
    }

    /**
     * The bottom menu is built once and its three buttons route to onClick here. The window is
     * dimmed to 0.8, and the dismiss listener, set again on each show, restores full opacity.
     */
    private void showHeadMenu() {
        if (headPopup == null) {
            View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_of_choose_head, null, false);
            Button takePhoto = (Button) menuView.findViewById(R.id.image_btn_take_photo);
            takePhoto.setOnClickListener(this);
            Button pickPhoto = (Button) menuView.findViewById(R.id.image_btn_pick_photo);
            pickPhoto.setOnClickListener(this);
            Button cancel = (Button) menuView.findViewById(R.id.image_btn_cancel);
            cancel.setOnClickListener(this);
            headPopup = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            headPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            headPopup.setBackgroundDrawable(new ColorDrawable(0));
            headPopup.setOutsideTouchable(true);
            headPopup.update();
        }
        setWindowAlpha(0.8f);
        headPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        headPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dims or restores the whole activity window: 0.5 behind the role popup, 0.8 behind the head
     * menu, and 1 when either closes.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Handles only the buttons of the head-image popup; the form fields go through onViewClicked.
     */
    @Override
    public void onClick(View v) {
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case R.id.image_btn_take_photo:
                    takePhoto();
                    break;
                case R.id.image_btn_pick_photo:
                    pickPhoto();
                    break;
                case R.id.image_btn_cancel:
                    headPopup.dismiss();
                    break;
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Gives the camera a fresh timestamp-named file in the app storage directory and stores
        // its URI in imageUri. The camera writes to that URI, so the returned intent is not read
        // for the image.
        if (!CommonUtils.isSdCardAvailable()) {
            Toast.makeText(activity, "sd卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imgFile = new File(CommonUtils.getStorageDir(), System.currentTimeMillis() + ".temp.jpg");
            if (imgFile.exists()) {
                imgFile.delete();
                try {
                    imgFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageUri = Uri.fromFile(imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, requestTakePhoto);
            headPopup.dismiss();
        }
    }

    /**
     * 从相册选择照片
     */
    private void pickPhoto() {
        // Opens the gallery on external images; the chosen URI comes back in onActivityResult
        // under requestPickPhoto.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestPickPhoto);
        headPopup.dismiss();
    }

    /**
     * 根据图片的Uri查询文件路径
     */
    public String getPathFromUri(Uri uri) {
        // Resolves a content URI to a file path through the DATA column of the media store. It
        // returns null when the URI has no authority, the query gives no cursor, the column is
        // absent or there are no rows. The cursor comes from managedQuery, which leaves it to the
        // activity to manage.
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(
                    uri,
                    projection,
                    null,
                    null,
                    null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            }
        }
        return path;
    }

    /**
     * With no birthday chosen, the picker starts at 1 February 2010, because Calendar months count
     * from 0. Otherwise it opens on the current choice.
     */
    private void showBirthdayPicker() {
        Calendar cal = Calendar.getInstance();
        if (TextUtils.isEmpty(birthday)) {
            cal.set(2010, 1, 1);
        } else {
            cal.setTimeInMillis(DateUtils.parseDate(birthday));
        }
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setBirthday(year, monthOfYear, dayOfMonth);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Future days cannot be picked, and setBirthday checks again with DateUtils.isBeforeToday.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setTitle("");
        dialog.show();
    }

    /**
     * Takes the picker's 0-based month, which GregorianCalendar shares; for example (2010, 1, 1)
     * becomes "2010-02-01". A date that is not before today leaves birthday unchanged and shows an
     * invalid-date message instead.
     */
    private void setBirthday(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(year, month, day);
        Date birthdayDate = calendar.getTime();
        if (DateUtils.isBeforeToday(birthdayDate)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            birthday = fmt.format(birthdayDate);
            tvCompleteDataBirthday.setText(birthday);
        } else {
            new MessageDialog(this).setMessage("无效日期，请重新选择！").show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the camera, gallery or crop
        // keeps the previous head.
        if (resultCode == RESULT_OK) {
            // The camera path leads to crop: the file comes from imageUri, and the "takePhoto"
            // source is passed along. The crop reply comes back under code 3022.
            if (requestCode == requestTakePhoto) {
                Intent intent = new Intent(RingCompleteDataActivity.this, CropImageActivity.class);
                intent.putExtra("PATH", imageUri.getPath());
                intent.putExtra("comeFrom", "takePhoto");
                intent.putExtra("fileName", "" + System.currentTimeMillis());
                startActivityForResult(intent, 3022);
            } else if (requestCode == 3022) {
                String path = data.getStringExtra("PATH");
                File file = new File(path);
                headBitmap = BitmapUtils.decodeFile(file);
                tvCompleteUploadHead.setVisibility(View.GONE);
                rivCompleteUploadHead.setImageBitmap(headBitmap);
                headPath = path;
            } else if (requestCode == requestPickPhoto) {
                if (data != null) {
                    imageUri = data.getData();
                    String path = "";
                    if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                        path = getPathFromUri(imageUri);
                    } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        path = imageUri.getPath();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        Intent intent = new Intent(RingCompleteDataActivity.this, CropImageActivity.class);
                        intent.putExtra("PATH", path);
                        intent.putExtra("fileName", "" + System.currentTimeMillis());
                        startActivityForResult(intent, 3022);
                    } else {
                        Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void showUser(User user) {
        if (user != null) {
            UserDao userDao = new UserDao(activity);
            userDao.saveAndRefresh(user);
            TastyToast.makeText(activity, "添加成员成功", 0, 4);
            if (ringFamilyTag.equals(skipTo)) {
                List<User> userList = userDao.getAll();
                if (userList != null && userList.size() >= 3) {
                    startActivity(new Intent(activity, RingFamilyGroupActivity.class));
                }
            } else {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            }
            showError();
        } else {
            Log.e("info", "result user is null");
        }
    }

    @Override
    public void showUserDetail(User dataUser) {
        if (dataUser.getId() == AZYApp.getInstance().getCurrentUser().getId()) {
            AZYApp.getInstance().setUser(dataUser);
        }
        UserDao userDao = new UserDao(activity);
        userDao.saveAndRefresh(dataUser);
        TastyToast.makeText(activity, "完善资料成功", 0, 4);
        if (ringHomeTag.equals(skipTo)) {
            startActivity(new Intent(activity, RingHomePageActivity.class));
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        showError();
    }

    @Override
    public void clearPendingHead() {
        headPath = "";
    }

    @Override
    protected void onDestroy() {
        try {
            // A cropped head file that was not cleared by clearPendingHead is deleted on exit. Failures
            // are only logged.
            if (!TextUtils.isEmpty(headPath)) {
                File f = new File(headPath);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
