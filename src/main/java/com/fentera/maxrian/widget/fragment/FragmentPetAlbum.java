/*
 * Fetches the user's pet cards through AccountRequest and shows them in a ListView, four cards per
 * row, each row wrapped in a PetAlbumView that RefreshListAdapterNoHolder renders. onCreateView
 * finds the views and starts the request at once. The callback touches the UI only while the
 * activity field, kept by onAttach and onDetach, is non-null. A down-arrow image scrolls the list
 * and is visible only when at least one card came back.
 */
package com.fentera.maxrian.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.PetCardRequestJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.PetCard;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapterNoHolder;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.PetAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物卡牌相册，每行四张
 */

public class FragmentPetAlbum extends Fragment implements WidgetContainer {
    /**
     * Set in onAttach and cleared in onDetach, so null here tells a late callback that the
     * fragment has been detached.
     */
    private Activity activity;
    private ImageView albumDownView;

    private ListView listView;
    private RefreshListAdapterNoHolder adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_album_pet, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        albumDownView = (ImageView) view.findViewById(R.id.ivAlbumDown);
        listView = (ListView) view.findViewById(R.id.lvContent);
        albumDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the row two below the current first visible row becomes the top row.
                int fistVisible = listView.getFirstVisiblePosition();
                listView.setSelection(fistVisible + 2);
            }
        });
        // Created before the request starts, so showPetCards always has an adapter to add rows to.
        adapter = new RefreshListAdapterNoHolder();
        loadPetCards();
    }

    /**
     * 加载宠物卡牌
     */
    private void loadPetCards() {
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.getPetCard(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePetCards((PetCardRequestJson) o);
            }

            public void handlePetCards(PetCardRequestJson obj) {
                // The response can arrive after onDetach, and then the views are not updated.
                if (activity == null) {
                    return;
                }
                // The result is cast to List<PetCard> without a type check.
                showPetCards((List<PetCard>)obj.getResult());
            }

            @Override
            public void onError(Integer code, String msg) {
                if (activity != null) {
                    new MessageDialog(activity).setMessage(msg).show();
                }
            }
        });
    }

    private void showPetCards(List<PetCard> result) {
        // A null or empty list leaves the ListView without an adapter and hides the down arrow.
        if (result != null && result.size() > 0) {
            List<List<PetCard>> allList = new ArrayList<>();
            // Row count is the card count divided by four, rounded up. For example, 10 cards give
            // ceil(2.5) = 3 rows.
            int lin = (int) Math.ceil(result.size() / 4f);
            for (int i = 1; i <= lin; i++) {
                List<PetCard> child = new ArrayList<>();
                // Row i takes indices (i-1)*4 up to 4i-1, cut off at the list size. With 10 cards
                // the rows hold 0-3, 4-7 and 8-9, so only the last row can be short.
                for (int j = (i - 1) * 4; j < 4 * i && j < result.size(); j++) {
                    child.add(result.get(j));
                }
                allList.add(child);
            }
            // Rows are appended to the adapter, which is then attached to the list.
            adapter.add(createRowViews(allList));
            listView.setAdapter(adapter);
            albumDownView.setVisibility(View.VISIBLE);
        }else {
            albumDownView.setVisibility(View.GONE);
        }
    }

    private List<ListChild> createRowViews(List<List<PetCard>> listItems) {
        List<ListChild> sItemViews = new ArrayList<>();
        for (List<PetCard> item : listItems) {
            // Each row view receives this fragment as its WidgetContainer.
            PetAlbumView sItemView = new PetAlbumView(activity, this, item);
            sItemViews.add(sItemView);
        }
        return sItemViews;
    }

    @Override
    public TouchWidget findWidget(View v) {
        // This container returns no widget for any view, and onWidgetClick below ignores every
        // command.
        return null;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
