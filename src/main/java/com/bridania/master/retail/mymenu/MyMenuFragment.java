/*
 * Lists the vendors on the user's menu and opens a vendor's detail screen on tap. The list is
 * rebuilt on each resume from the ids in the user database, looked up as POI models. The empty
 * view's text is set here; its button is set up only when the host activity implements
 * MyMenuListener.
 */
package com.bridania.master.retail.mymenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.R;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.retail.poi.PoiListAdapter;
import com.bridania.master.saves.MenuItemSave;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's menu: the vendors added with "Add to my menu" on their detail screens. When it is
 * empty, a button asks the host (a MyMenuListener) to show its eat and drink tab.
 */
public class MyMenuFragment extends BaseListFragment {

    public interface MyMenuListener {
        void showEatDrinkTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.retail_list_fragment, container, false);
        ((TextView) view.findViewById(R.id.retail_list_empty_text)).setText(R.string.my_menu_empty);
        Button browse = (Button) view.findViewById(R.id.retail_list_empty_button);
        // For any other host the button is left as the layout has it.
        if (getActivity() instanceof MyMenuListener) {
            browse.setText(R.string.my_menu_browse);
            browse.setVisibility(View.VISIBLE);
            browse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyMenuListener) getActivity()).showEatDrinkTab();
                }
            });
        }
        return view;
    }

    /** Reloaded on every resume, since a detail screen may have changed the menu. */
    @Override
    public void onResume() {
        super.onResume();
        List<POI> pois = new ArrayList<POI>();
        for (long id : MenuItemSave.getUserMenuIds(DatabaseProvider.getUserDatabase())) {
            // An id whose POI model comes back null is skipped, so a menu entry for a vendor
            // missing from the data shows no row.
            POI poi = (POI) ModelManager.getInstance().getModel(Model.ModelType.POI, id, false);
            if (poi != null) {
                pois.add(poi);
            }
        }
        // A fresh adapter replaces the old one. No category name means no fallback location, and
        // LIST mode shows ratings and the favorite star. Star changes notify no one, since no
        // refresh listener is given.
        setListAdapter(new PoiListAdapter(getActivity(), pois, null, PoiListAdapter.PoiAdapterMode.LIST, null));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter's row ids are POI ids, so id is the POI's id and goes out as the poi_id
        // extra the detail screen reads.
        Intent intent = new Intent(getActivity(), ActivityRouter.getPoiDetailActivityClass(getActivity()));
        intent.putExtra("poi_id", id);
        startActivity(intent);
    }
}
