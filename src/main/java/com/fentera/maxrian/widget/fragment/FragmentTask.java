/*
 * Shows the user's pet cards as a list of rows with four cards each, fetched asynchronously when
 * the view is created. initViews wires the down button and creates the adapter, then loadPetCards
 * requests the cards through AccountRequest using the attached Activity. On success showPetCards
 * splits the result into rows, wraps each row in a PetAlbumView and sets the filled adapter on the
 * list. Both callbacks return early once activity has been cleared in onDetach, so a response that
 * arrives after detach does nothing, and an error shows the returned message in a MessageDialog.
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

public class FragmentTask extends Fragment implements WidgetContainer {

    private ImageView downButton;
    private ListView listView;
    private Activity activity;
    private RefreshListAdapterNoHolder adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_album_pet, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        downButton = (ImageView) view.findViewById(R.id.ivAlbumDown);
        listView = (ListView) view.findViewById(R.id.lvContent);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each list item is one row of cards, so this moves the selection two rows below
                // the first visible one.
                int fistVisible = listView.getFirstVisiblePosition();
                listView.setSelection(fistVisible + 2);
            }
        });

        // Created before the request is sent so it exists when the success callback fills it.
        adapter = new RefreshListAdapterNoHolder();
        loadPetCards();
    }

    private void loadPetCards() {
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.getPetCard(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // Casts the result to PetCardRequestJson, the type this request is expected to
                // deliver.
                handleResponse((PetCardRequestJson) o);
            }

            public void handleResponse(PetCardRequestJson obj) {
                if (activity == null) {
                    return;
                }
                showPetCards(obj.getResult());
            }

            @Override
            public void onError(Integer code, String msg) {
                if (activity == null) {
                    return;
                }
                new MessageDialog(activity).setMessage(msg).show();
            }
        });
    }

    private void showPetCards(List<PetCard> result) {
        // A null or empty result leaves the list without an adapter.
        if (result != null && result.size() > 0) {
            List<List<PetCard>> allList = new ArrayList<List<PetCard>>();
            List<PetCard> child;
            // Row count rounds up: 10 cards give ceil(2.5) = 3 rows holding indexes 0-3, 4-7 and
            // 8-9, the last row short.
            int lin = (int) Math.ceil(result.size() / 4.0f);//一行放4个卡片
            for (int i = 1; i <= lin; i++) {
                child = new ArrayList<PetCard>();
                for (int j = (i - 1) * 4; j < i * 4 && j < result.size(); j++) {
                    child.add(result.get(j));
                }
                allList.add(child);
            }

            // Rows are added to the adapter before it is attached, so the list shows them on its
            // first layout.
            adapter.add(groupIntoRows(allList));
            listView.setAdapter(adapter);
        }
    }

    /**
     * Turns each group of up to four cards into one PetAlbumView, passing this fragment as the
     * WidgetContainer for its touch handling.
     */
    private List<ListChild> groupIntoRows(List<List<PetCard>> listItems) {
        List<ListChild> sItemViews = new ArrayList<ListChild>();

        for (List<PetCard> item : listItems) {
            PetAlbumView sItemView = new PetAlbumView(activity, this, item);
            sItemViews.add(sItemView);
        }

        return sItemViews;
    }

    @Override
    public TouchWidget findWidget(View v) {
        return null;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used to build the request, the row views and the error dialog.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
