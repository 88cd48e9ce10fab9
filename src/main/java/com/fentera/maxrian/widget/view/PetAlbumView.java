/*
 * Builds a row of pet cards: bindView inflates one child per PetCard into the llAlbum
 * LinearLayout, each with an equal weighted width, and bindPetCard fills it. Owned pets get their
 * image loaded and their first ability bonus shown; every card shows its name. Tapping a card's
 * image opens a PetCardDescriptionDialog for that pet, owned or not. The pet list and activity are
 * fixed at construction.
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.PetCard;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.PetCardDescriptionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PetAlbumView extends EventViewBase implements View.OnClickListener {

    private List<PetCard> pets;
    private LinearLayout albumLayout;
    private Activity hostActivity;

    public PetAlbumView(Activity activity, WidgetContainer parent, List<PetCard> data) {
        super(activity, parent);
        this.hostActivity = activity;
        this.pets = data;
    }


    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_pet_album_item, null);
        return bindView(view);
    }

    @Override
    public void recycle() {

    }


    @Override
    public View bindView(View convertView) {

        // Cards are appended without clearing llAlbum, so this expects a freshly inflated view; an
        // empty list leaves the row empty.
        albumLayout = (LinearLayout) convertView.findViewById(R.id.llAlbum);
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View childView;
        for (PetCard petCard : pets) {
            childView = inflater.inflate(R.layout.pet_album_item, null);
            // Width 0 with weight 1 splits the row equally, e.g. four pets get a quarter each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            childView.setLayoutParams(layoutParams);
            bindPetCard(childView, petCard);
            albumLayout.addView(childView);
        }
        return convertView;
    }

    private void bindPetCard(View childView, final PetCard petCard) {
        XXRoundRectImageView imPetIcon1 = (XXRoundRectImageView) childView.findViewById(R.id.imPetIcon1);
        TextView increaseAbility = (TextView) childView.findViewById(R.id.increaseAbility);
        TextView tvPetDesc1 = (TextView) childView.findViewById(R.id.tvPetDesc1);

        // only owned pets show their image and ability bonus
        if (petCard.getOwn() == 1) {
            ImageLoader.getInstance().displayImage(petCard.getImage(), imPetIcon1, ImageOptions.getOptions(R.mipmap.ablum_bg));
            if (petCard.getIncreaseAbilityList() != null && petCard.getIncreaseAbilityList().size() > 0) {
                // Only the first bonus is shown, as a plus sign, the value, then the name, e.g.
                // value 5 and name Focus give "+5Focus".
                increaseAbility.setText("+" + petCard.getIncreaseAbilityList().get(0).getValue() + petCard.getIncreaseAbilityList().get(0).getName());
            }
            // Made visible even when the bonus list is null or empty, in which case the text from
            // the layout stays.
            increaseAbility.setVisibility(View.VISIBLE);
        }
        tvPetDesc1.setText(petCard.getName());

        // petCard is final so this anonymous listener can capture it; each card's listener opens
        // the dialog for its own pet.
        imPetIcon1.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                showPetDialog(petCard);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void showPetDialog(PetCard petCard) {
        PetCardDescriptionDialog descriptionDialog = new PetCardDescriptionDialog(hostActivity, petCard);
        descriptionDialog.show();
    }

}
