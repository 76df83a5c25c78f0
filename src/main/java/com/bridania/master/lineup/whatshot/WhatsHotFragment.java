package com.bridania.master.lineup.whatshot;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bridania.master.base.BaseListFragment;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.lineup.ArtistAdapter;
import com.bridania.master.model.Artist;

/**
 * The lineup's "what's hot" tab: the lineup's artists by their likes, most liked first. A tap opens
 * the artist.
 */
public class WhatsHotFragment extends BaseListFragment {

    public WhatsHotFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArtistAdapter(getActivity(),
                Artist.queries.query("IsLineup=1 AND IFNULL(IsRemoved,0)=0", "Likes DESC, ArtistName", null)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(ArtistDetailActivity.createIntent(getActivity(), id));
    }
}
