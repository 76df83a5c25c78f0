package com.bridania.master.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.R;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.retail.poi.PoiListAdapter;
import com.zenvevia.amp.nyauto.POIFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The POIs the user made favorites, by name. Taking a star away here posts FavoritesUpdatedEvent,
 * so the category lists reload; a star changed in a category list (its ListRefreshEvent) reloads
 * this list. Tapping a POI opens its detail screen.
 */
public class POIFavoritesFragment extends BaseListFragment {

    /** Posted on the EventBus after the favorites changed here. */
    public static final class FavoritesUpdatedEvent {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.retail_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.retail_list_empty_text)).setText(R.string.poi_favorites_empty);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Reloaded on every resume, since a detail screen may have changed a favorite. */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(POIFragment.ListRefreshEvent event) {
        reload();
    }

    private void reload() {
        if (getActivity() == null) {
            return;
        }
        List<POI> pois = new ArrayList<POI>();
        for (long id : EventQuery.getFavoritePinIds(DatabaseProvider.getAppDatabase())) {
            POI poi = (POI) ModelManager.getInstance().getModel(Model.ModelType.POI, id, false);
            if (poi != null) {
                pois.add(poi);
            }
        }
        setListAdapter(new PoiListAdapter(getActivity(), pois, null, PoiListAdapter.PoiAdapterMode.LIST,
                new PoiListAdapter.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        EventBus.getDefault().post(new FavoritesUpdatedEvent());
                        reload();
                    }
                }));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityRouter.getPoiDetailActivityClass(getActivity()));
        intent.putExtra("poi_id", id);
        startActivity(intent);
    }
}
