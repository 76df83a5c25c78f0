/*
 * Lists the lineup's stages: all stages, or only those under the lineup filter id, sorted by name
 * when the settings ask for it. The list is loaded through ModelManager under a "Where" cache key
 * and bound to a StageListAdapter. Once loaded, the search box filters the stages by name on the
 * UI thread at each change and rebinds a new adapter.
 */
package com.bridania.master.lineup.whenwhere;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.stage.StageListAdapter;
import com.bridania.master.lineup.stage.StageListData;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.util.BundleUtil;

import java.util.ArrayList;
import java.util.List;

public class WhereFragment extends BaseWhenWhereFragment {

    public static final String WHERE_TAG = WhereFragment.class.getSimpleName();

    /**
     * -3 means no parent filter; any other value limits the stages to that parent and is passed to
     * the adapter.
     */
    private long lineupFilterId;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        lineupFilterId = BundleUtil.getValue("lineup_filter_id", -3L, bundle);

        filterId = lineupFilterId;
        // super registers with ModelManager using getCacheKey, which reads lineupFilterId, so the
        // field is set first.
        super.onViewCreated(view, savedInstanceState);
        
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final String getCacheKey() {
        // Example: filter 7 gives "Where7", and no filter (-3) gives "Where".
        return lineupFilterId != -3 ? "Where" + lineupFilterId : "Where";
    }

    @Override
    public final ModelItem loadModel() {
        StageListData data = new StageListData();
        // The name-sorted and unsorted queries are chosen by the stage sorting setting, then by
        // whether a parent filter is set.
        if (ActiveAppSettings.getInstance().sortStagesByName()) {
            if (lineupFilterId != -3) {
                data.stages = Stage.getStagesByParentSortedByName(lineupFilterId);
            } else {
                data.stages = Stage.getAllStagesSortedByName();
            }
        } else {
            if (lineupFilterId != -3) {
                data.stages = Stage.getStagesByParent(lineupFilterId);
            } else {
                data.stages = Stage.getAllStages();
            }
        }
        return data;
    }

    @Override
    public final void onModelLoaded(ModelItem result) {
        try {
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            dataLoaded = true;
            bindStages(result);

            // The query listener keeps this full list, so each search filters every loaded stage
            // and not the previous result.
            final List<Stage> stages = ((StageListData) result).stages;

            if (stages.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String query) {

                    // delete banner when search is active
                    if (sponsorBannerView != null && getListView().getHeaderViewsCount() > 0 && !query.isEmpty()) {
                        getListView().removeHeaderView(sponsorBannerView);
                    }

                    // add banner when search query is empty
                    if (sponsorBannerView != null && getListView().getHeaderViewsCount() == 0 && query.isEmpty()) {
                        refreshSponsorBanner();
                    }

                    // Runs on the UI thread at every change; an empty query keeps every stage.
                    List<Stage> filteredStages = new ArrayList<>();
                    for (Stage stage : stages) {
                        if (stage.name.toLowerCase().contains(query.toLowerCase())) {
                            filteredStages.add(stage);
                        }
                    }

                    StageListData data = new StageListData();
                    data.stages = filteredStages;
                    bindStages(data);
                    // The empty view is hidden after a search, even when no stage matches.
                    emptyLayout.setVisibility(View.GONE);
                    return false;
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is created on each call; a null result is passed on as null data.
     */
    private void bindStages(ModelItem result) {

        StageListData stageData = null;
        if (result != null) {
            stageData = (StageListData) result;
        }


        if (lineupFilterId != -3) {
            setListAdapter(new StageListAdapter(getActivity(), stageData, lineupFilterId));
        } else {
            setListAdapter(new StageListAdapter(getActivity(), stageData));
        }
    }
}
