/*
 * Loads the pet's certificates through AccountRequest and lists them two per row, each row a
 * CertificateAlbumView inside a RefreshListAdapterNoHolder. The request starts as soon as the view
 * is built. When the response holds no certificates, a text view is shown and both the list and
 * the down arrow are hidden. Otherwise the text is hidden, the arrow is shown and the rows are
 * built. Callbacks use the activity field, kept by onAttach and onDetach, to skip UI work after
 * the fragment is detached.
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
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.CertificateRequestJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.model.account.Certificate;
import com.fentera.maxrian.widget.adapter.eventview.ListChild;
import com.fentera.maxrian.widget.adapter.eventview.RefreshListAdapterNoHolder;
import com.fentera.maxrian.widget.adapter.eventview.TouchWidget;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;
import com.fentera.maxrian.widget.dialog.MessageDialog;
import com.fentera.maxrian.widget.view.CertificateAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物证书列表，每行两张
 */

public class FragmentPetCertificate extends Fragment implements WidgetContainer {
    /**
     * Non-null only between onAttach and onDetach. The request callbacks check it before touching
     * any view.
     */
    private Activity activity;
    private ImageView albumDownView;
    /**
     * Shown in place of the list when the response holds zero certificates.
     */
    private TextView noCertificateView;

    private ListView listView;
    private RefreshListAdapterNoHolder adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragmet_certificate_pet, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        noCertificateView = (TextView) view.findViewById(R.id.noCertificate);
        albumDownView = (ImageView) view.findViewById(R.id.ivAlbumDown);
        listView = (ListView) view.findViewById(R.id.lvContent);
        albumDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the list so the row two below the first visible one is at the top.
                int fistVisible = listView.getFirstVisiblePosition();
                listView.setSelection(fistVisible+2);
            }
        });
        // Must exist before loadCertificates, because showCertificates appends to it.
        adapter = new RefreshListAdapterNoHolder();
        loadCertificates();
    }

    /**
     * 加载证书
     */
    private void loadCertificates() {
        // The request is built with the attached activity, which onAttach has already stored by
        // the time onCreateView runs.
        AccountRequest accountRequest = new AccountRequest(activity);
        accountRequest.getCertificate(new AsyncRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCertificates((CertificateRequestJson)o);
            }

            public void handleCertificates(CertificateRequestJson obj) {
                // Skips all view updates when the response arrives after detach.
                if (activity == null) {
                    return;
                }
                // The result is cast to List<Certificate> without a type check.
                List<Certificate> result = (List<Certificate>)obj.getResult();

                // The empty case swaps the list for the text. The non-empty case restores the
                // arrow and fills the list, but it does not set the list back to visible.
                if(result.size()==0){
                    noCertificateView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    albumDownView.setVisibility(View.GONE);
                }else{
                    noCertificateView.setVisibility(View.GONE);
                    albumDownView.setVisibility(View.VISIBLE);
                    showCertificates(result);
                }
            }

            @Override
            public void onError(Integer code, String msg) {
                if (activity != null) {
                    new MessageDialog(activity).setMessage(msg).show();
                }
            }
        });
    }

    private void showCertificates(List<Certificate> result) {
        // Null or empty input adds nothing. The caller already routes the empty case to the text
        // view.
        if (result != null && result.size() > 0) {
            List<List<Certificate>> allList = new ArrayList<>();
            // Row count is the certificate count divided by two, rounded up. For example, 5
            // certificates give ceil(2.5) = 3 rows.
            int lin = (int) Math.ceil(result.size() / 2f);
            for (int i = 1; i <= lin; i++) {
                List<Certificate> child = new ArrayList<>();
                // Row i covers indices (i-1)*2 and 2i-1, cut at the list size. With 5 items the
                // rows are [0,1], [2,3] and [4].
                for (int j = (i - 1) * 2; j < 2 * i && j < result.size(); j++) {
                    child.add(result.get(j));
                }
                allList.add(child);
            }
            // Appends the new rows, then attaches the adapter to the list.
            adapter.add(createRowViews(allList));
            listView.setAdapter(adapter);
        }
    }

    private List<ListChild> createRowViews(List<List<Certificate>> listItems) {
        List<ListChild> sItemViews = new ArrayList<>();
        for (List<Certificate> item : listItems) {
            // Each row view gets this fragment as its WidgetContainer.
            CertificateAlbumView sItemView = new CertificateAlbumView(activity, this, item);
            sItemViews.add(sItemView);
        }
        return sItemViews;
    }

    @Override
    public TouchWidget findWidget(View v) {
        // Returns no widget for any view, and onWidgetClick ignores every command.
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
