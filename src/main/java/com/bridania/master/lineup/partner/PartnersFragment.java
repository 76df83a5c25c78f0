/*
 * Builds the partner list once the activity exists. Sponsor ids come from the app database in
 * query order, each id is resolved through the model manager, and the names go into a simple
 * ArrayAdapter. The sponsors list is filled in the same loop as the names, so a clicked position
 * maps back to the matching Sponsor.
 */
package com.bridania.master.lineup.partner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Sponsor;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lineup's partners tab: the sponsors' names in sponsor order. A tap opens the sponsor's link.
 */
public class PartnersFragment extends BaseListFragment {

    private final List<Sponsor> sponsors = new ArrayList<Sponsor>();

    public PartnersFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared first so a second call, for example after the activity is recreated, does not
        // append the sponsors again.
        sponsors.clear();
        List<String> names = new ArrayList<String>();
        for (long id : EventQuery.getSponsorIds(DatabaseProvider.getAppDatabase())) {
            Sponsor sponsor = (Sponsor) ModelManager.getInstance().getModel(Model.ModelType.SPONSORS, id, true);
            // Ids with no model are skipped in both lists at once, which keeps list positions and
            // sponsors aligned.
            if (sponsor != null) {
                sponsors.add(sponsor);
                names.add(sponsor.name);
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Sponsor sponsor = sponsors.get(position);
        // A sponsor without a link does nothing when tapped.
        if (!TextUtils.isEmpty(sponsor.url)) {
            startActivity(WebActivity.createIntent(getActivity(), sponsor.url, sponsor.name));
        }
    }
}
