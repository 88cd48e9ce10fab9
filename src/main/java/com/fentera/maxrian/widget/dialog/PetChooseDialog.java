/*
 * Builds the radio options at run time from the string array and saves the checked option's index
 * when OK is pressed. onCreate reads the stored index and checks the matching option while adding
 * the buttons. The OK listener writes checkedId minus one back under the same per-user key.
 * Closing the dialog any other way stores nothing.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fentera.maxrian.R;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.FastClickChecker;

/**
 * 选择宠物弹窗：one option per name in widget_pet_names. The chosen index is kept per user in the
 * preferences under "petChoice" plus the user id; the dialog opens on the previous choice.
 */
public class PetChooseDialog extends Dialog {

    private Context context;
    private boolean showBack;

    /**
     * showBack controls whether the close icon is visible.
     */
    public PetChooseDialog(Context context, boolean showBack) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.showBack = showBack;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_pet_choose);

        ImageView dismissView = (ImageView) findViewById(R.id.dialog_dismiss);
        dismissView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final SharedPrefsHelper prefs = new SharedPrefsHelper(context);
        // Each user id gets its own key, so different users keep separate choices.
        final String key = "petChoice" + prefs.getUserId();
        final RadioGroup petGroup = (RadioGroup) findViewById(R.id.rg_pet_choose);
        String[] pets = context.getResources().getStringArray(R.array.widget_pet_names);
        // With nothing stored, the first pet (index 0) is checked. A stored index at or past the
        // array's end checks no option.
        int chosen = prefs.getInt(key, 0);
        for (int i = 0; i < pets.length; i++) {
            RadioButton option = new RadioButton(context);
            // The index doubles as the view id, so the checked id is the pet's index.
            option.setId(i + 1);
            option.setText(pets[i]);
            option.setTextSize(17);
            option.setPadding(0, 0, 24, 0);
            petGroup.addView(option);
            if (i == chosen) {
                option.setChecked(true);
            }
        }

        Button okButton = (Button) findViewById(R.id.btn_pet_choose_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                int checkedId = petGroup.getCheckedRadioButtonId();
                // Nothing is checked only when the stored index matched no option and the user has
                // not picked one. In that case nothing is saved and the dialog stays open.
                if (checkedId == View.NO_ID) {
                    Toast.makeText(context, "请选择宠物", Toast.LENGTH_SHORT).show();
                    return;
                }
                prefs.putInt(key, checkedId - 1);
                Toast.makeText(context, "选择成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
