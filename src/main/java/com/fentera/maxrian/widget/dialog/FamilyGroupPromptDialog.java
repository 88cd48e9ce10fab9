/*
 * Cancelable prompt that offers to add a family member. The add button closes the dialog and opens
 * RingCompleteDataActivity with the extra "skipto" set to "RingFamily", while the close image only
 * closes the dialog.
 */
package com.fentera.maxrian.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.vp.activity.ring.RingCompleteDataActivity;

public class FamilyGroupPromptDialog extends Dialog {

    private Context context;

    public FamilyGroupPromptDialog(Context context) {
        this(context, R.style.TransparentDialog);
        this.context = context;
    }

    public FamilyGroupPromptDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnimstyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, so Back closes the prompt without starting any activity.
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_family_group_prompt, null);
        setContentView(view);

        Button addMember = (Button) view.findViewById(R.id.bt_family_group_add_member);
        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the new activity starts, and the activity is started
                // from the same context the dialog was built with.
                dismiss();
                context.startActivity(new Intent(context, RingCompleteDataActivity.class).putExtra("skipto", "RingFamily"));
            }
        });

        ImageView closeIV = (ImageView) view.findViewById(R.id.iv_family_group_close);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
