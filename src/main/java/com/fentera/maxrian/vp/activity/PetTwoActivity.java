/*
 * Shows a full-screen page with three tabs in a radio group. Each tab change swaps a newly created
 * fragment into the content frame and enlarges the chosen tab button. Startup attaches the group
 * listener and the back button, then loads the home fragment directly rather than through the
 * listener. A shared application timer is stopped whenever this window gains focus, and the back
 * button resumes it before closing the page.
 */
package com.fentera.maxrian.vp.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.fentera.maxrian.AZYApp;
import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.FastClickChecker;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.vp.presenter.BasePresenter;
import com.fentera.maxrian.vp.presenter.HandlerPresenter;
import com.fentera.maxrian.widget.auto.AutoRadioGroup;
import com.fentera.maxrian.widget.fragment.FragmentPetAlbum;
import com.fentera.maxrian.widget.fragment.FragmentPetCertificate;
import com.fentera.maxrian.widget.fragment.FragmentPetHome;

public class PetTwoActivity extends BaseActivity  implements View.OnClickListener {
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.rgGuide)
    AutoRadioGroup rgGuide;
    @BindView(R.id.rbHome)
    RadioButton     rbHome;
    @BindView(R.id.rbAlbum)
    RadioButton     rbAlbum;
    @BindView(R.id.rbCertificate)
    RadioButton     rbCertificate;

    /**
     * Runs on each checked change in rgGuide. It opens one transaction, replaces whatever occupies
     * flContent with a fresh fragment for the checked id, and commits. An id outside the three
     * cases opens a transaction but commits nothing; the resize step still runs.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fmT = fm.beginTransaction();

            switch (checkedId){
                case R.id.rbHome:
                    FragmentPetHome fragmentPetHome = new FragmentPetHome();
                    fmT.replace(R.id.flContent, fragmentPetHome);
                    fmT.commit();
                    break;
                case R.id.rbAlbum:
                    FragmentPetAlbum fragmentPetAlbum = new FragmentPetAlbum();
                    fmT.replace(R.id.flContent, fragmentPetAlbum);
                    fmT.commit();
                    break;
                case R.id.rbCertificate:
                    FragmentPetCertificate fragmentPetCertificate = new FragmentPetCertificate();
                    fmT.replace(R.id.flContent, fragmentPetCertificate);
                    fmT.commit();
                    break;
                default:
                    break;
            }
            // Runs for every id, including ids the switch ignores, so the button sizes always
            // follow the group's latest event.
            resizeRadioButtons(checkedId);
        }
    };

    @Override
    public BasePresenter createPresenter() {
        // Delegates to createPetPresenter, so this path always yields a new HandlerPresenter.
        return createPetPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageName and activity are fields inherited from BaseActivity; activity is the context
        // passed to dp2px when resizing.
        this.pageName = "宠物";
        setContentView(R.layout.activity_pet_two);
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // base onCreate runs; initViews, which reads the bound fields, comes after both.
        super.onCreate(savedInstanceState);
        WindowUtils.setFullScreen(this);
        createPetPresenter();
        initViews();
    }

    private void initViews() {
        // The listener is attached before showHomeFragment. That method replaces the fragment
        // directly and checks no radio button, so no listener event and no resize happen at
        // startup.
        rgGuide.setOnCheckedChangeListener(checkedChangeListener);

        Button btBack = (Button) findViewById(R.id.btBack);
        btBack.setOnClickListener(this);

        //显示初始页面
        showHomeFragment();
    }

    /**
     * 显示主页面
     */
    private void showHomeFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fmT = fm.beginTransaction();

        FragmentPetHome homeFragment = new FragmentPetHome();
        fmT.replace(R.id.flContent, homeFragment);
        fmT.commit();

    }

    /**
     * 还原各RadioButton的大小，并放大被选择的RadioButton
     */
    private void resizeRadioButtons(int checkedId) {
        // These casts need the buttons' parent to be an AutoRadioGroup; moving a button into
        // another container would make them throw ClassCastException.
        AutoRadioGroup.LayoutParams lp1 = (AutoRadioGroup.LayoutParams) rbHome.getLayoutParams();
        // Every button is first reset to 30 dp so that only one stays enlarged. For example,
        // switching from rbHome to rbAlbum leaves Home at 30, Album at 40 and Certificate at 30
        // dp.
        lp1.width = CommonUtils.dp2px(activity, 30.0F);
        lp1.height = CommonUtils.dp2px(activity, 30.0F);
        rbHome.setLayoutParams(lp1);

        AutoRadioGroup.LayoutParams lp2 = (AutoRadioGroup.LayoutParams) rbAlbum.getLayoutParams();
        lp2.width = CommonUtils.dp2px(activity, 30.0F);
        lp2.height = CommonUtils.dp2px(activity, 30.0F);
        rbAlbum.setLayoutParams(lp2);

        AutoRadioGroup.LayoutParams lp3 = (AutoRadioGroup.LayoutParams) rbCertificate.getLayoutParams();
        lp3.width = CommonUtils.dp2px(activity, 30.0F);
        lp3.height = CommonUtils.dp2px(activity, 30.0F);
        rbCertificate.setLayoutParams(lp3);

        // An id matching none of the cases leaves all three buttons at 30 dp.
        switch (checkedId) {
            case R.id.rbHome:
                AutoRadioGroup.LayoutParams lp11 = (AutoRadioGroup.LayoutParams)rbHome.getLayoutParams();
                lp11.width = CommonUtils.dp2px(activity, 40.0F);
                lp11.height = CommonUtils.dp2px(activity, 40.0F);
                rbHome.setLayoutParams(lp11);
                break;
            case R.id.rbAlbum:
                AutoRadioGroup.LayoutParams lp21 = (AutoRadioGroup.LayoutParams)rbAlbum.getLayoutParams();
                lp21.width = CommonUtils.dp2px(activity, 40.0F);
                lp21.height = CommonUtils.dp2px(activity, 40.0F);
                rbAlbum.setLayoutParams(lp21);
                break;
            case R.id.rbCertificate:
                AutoRadioGroup.LayoutParams lp31 = (AutoRadioGroup.LayoutParams)rbCertificate.getLayoutParams();
                lp31.width = CommonUtils.dp2px(activity, 40.0F);
                lp31.height = CommonUtils.dp2px(activity, 40.0F);
                rbCertificate.setLayoutParams(lp31);
                break;
        }
    }

    /**
     * Builds a new presenter on each call; nothing is cached.
     */
    public HandlerPresenter createPetPresenter() {
        return new HandlerPresenter();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A click is handled only when isFastClick returns false; otherwise it is dropped.
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()){
                case R.id.btBack:
                    // Resumes the timer before leaving; only a focus gain on this screen stops it.
                    AZYApp.getInstance().resumeTimer();
                    finish();
                    break;

                case R.id.increaseChestnut:
                    // Opens PurchaseActivity with the extra "comeFrom" set to "NoBuyVip"; this
                    // page is not finished and stays beneath it.
                    startActivity(new Intent(this, PurchaseActivity.class).putExtra("comeFrom", "NoBuyVip"));
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The timer is stopped only when focus is gained.
        if (hasFocus) {
            AZYApp.getInstance().stopTimer();
        }
        // super is called after the timer step, for both focus gain and focus loss.
        super.onWindowFocusChanged(hasFocus);
    }
}
