/*
 * Binds a list of stages to list rows, each showing the stage name and image. A tap on a row opens
 * the stage screen class chosen by ActivityRouter, passing the stage id and this adapter's lineup
 * filter as the "StageId" and "lineup_filter_id" extras that StageActivity reads. A missing data
 * object or stage list makes the list empty.
 */
package com.bridania.master.lineup.stage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.ActivityRouter;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.model.Stage;
import com.bridania.master.util.ImageLoader;

public final class StageListAdapter extends AbstractListAdapter {
    protected Context context;
    /**
     * Boxed so it can be passed straight to Intent.putExtra; it holds -3 when no filter was given.
     */
    private Long lineupFilterId;


    @Override
    public final Object getItem(int position) {
        return this.getStage(position);
    }

    private StageListData data;

    public StageListAdapter(Context context, StageListData data) {
        this.context = context;
        this.data = data;
        // -3 means no lineup filter
        this.lineupFilterId = -3L;
    }

    public StageListAdapter(Context context, StageListData data, long lineupFilterId ) {
        this.context = context;
        this.data = data;
        this.lineupFilterId = Long.valueOf(lineupFilterId);
    }

    @Override
    public final int getCount() {
        // A missing data object or a null stage list counts as an empty list.
        if (!hasData()) {
            return 0;
        }

        return this.data.stages.size();
    }

    private Stage getStage(int position) {
        // Returns null when there is no data, in which case getCount has already reported zero
        // rows.
        if (!hasData()) {
            return null;
        }

        return this.data.stages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.getStage(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Stage stage = this.getStage(position);

        // Recycled rows are reused; a new row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.times_and_stages_list_item, null);
        }

        ((TextView)convertView.findViewById(R.id.times_and_stages_stage_name)).setText(stage.name);
        ImageView imageView =  (ImageView)convertView.findViewById(R.id.stage_list_item_image);
        ImageLoader.load(imageView.getContext(),stage.listViewImageUrl, imageView, R.drawable.icon_venue);

        // The stage id is kept in the row's tag, and the click listener reads it back from the
        // tapped view.
        convertView.setTag(stage.getId());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity class is resolved on each tap from the clicked view's
                // context.
                Intent intent = new Intent(StageListAdapter.this.context, ActivityRouter.getStageActivityClass(view.getContext()));
                intent.putExtra("StageId", (Long)view.getTag());
                intent.putExtra("lineup_filter_id", lineupFilterId);
                StageListAdapter.this.context.startActivity(intent);
            }
        });

        return convertView;
    }

    private boolean hasData() {
        return this.data != null && this.data.stages != null;
    }
}
