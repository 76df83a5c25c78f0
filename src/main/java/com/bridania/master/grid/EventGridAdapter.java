/*
 * Builds a horizontal timeline grid for a schedule screen. The constructor first collects the
 * stage rows and the earliest start, rounded down to the hour. The caller then fills a
 * RelativeLayout with layoutEvents, drawDividers, layoutStageNames and updateTimeLabels. Each
 * event cell is inflated by getView and placed by margins: its left edge is measured from
 * gridStart and its top comes from its stage's row. stageIds is the shared row order for cells,
 * dividers and stage labels. contentWidth, set by layoutEvents, widens the dividers, so
 * layoutEvents should run before drawDividers. Cell clicks go to the listener passed in, with the
 * event id in the view tag.
 */
package com.bridania.master.grid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.stage.StageActivity;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays out the events of the source as absolutely positioned views in a RelativeLayout. The x
 * offset and width come from times in seconds. The y offset comes from the event's stage id row,
 * whose order is set by stageIds.
 */
public class EventGridAdapter extends EventItemSource implements View.OnClickListener {

    private static final String TAG = EventGridAdapter.class.getSimpleName();
    private final Context context;
    private final float cellHeight;
    private final float cellMarginBottom;
    private final int minuteScale;
    /**
     * Reloaded from string resources on every getView call; they only label the likes count.
     */
    private String likeLabel, likesLabel;

    private final List<ScheduleDay> scheduleDays;
    private final long rangeStart;
    private final long rangeEnd;

    private final int textSize;
    /**
     * Stage label views added by layoutStageNames, one per row whose stage was found.
     */
    private ArrayList<TextView> stageViews;
    private final View.OnClickListener itemClickListener;

    private final int noValue = -1;
    /**
     * Compared with the GridViewFragment mode constants in layoutStageNames, where -1 is handled
     * like LINE_UP_MODE.
     */
    private int mode = 0;
    /**
     * Right edge, in pixels, of the furthest event cell; reset and recomputed by each layoutEvents
     * call.
     */
    private int contentWidth;
    /**
     * Earliest event start in seconds; stays 0 when the source has no events, which also makes
     * gridStart 0.
     */
    private long minStart;
    /**
     * minStart rounded down to a whole hour; the zero point for cell left margins and for the hour
     * labels.
     */
    private long gridStart;
    public static ArrayList<Long> allStageIds = null;

    /**
     * Row order of the grid: index i in this list is row i.
     */
    public ArrayList<Long> stageIds;
    /**
     * Filled by layoutStageNames in the non-personal modes and sorted by Stage.order.
     */
    public ArrayList<Stage> stages;

    public EventGridAdapter(Context context_in, EventListBuilder dataBuilder,
                            long rangeStart_in,long rangeEnd_in, int mode,
                            View.OnClickListener listener) {
        super(dataBuilder);

        this.context     = context_in;
        this.cellHeight  = this.context.getResources().getDimension(R.dimen.grid_view_cell_height);
        this.cellMarginBottom = this.context.getResources().getDimension(R.dimen.grid_view_cell_margin_btm);
        this.minuteScale = this.context.getResources().getInteger(R.integer.grid_view_minute_scale);
        this.textSize    = this.context.getResources().getDimensionPixelSize(R.dimen.grid_view_text_size);
        this.mode = mode;

        this.scheduleDays  = new ArrayList<ScheduleDay>();
        this.scheduleDays.addAll(ScheduleDay.getAll());

        this.rangeStart = rangeStart_in;
        this.rangeEnd = rangeEnd_in;

        stageViews = new ArrayList<TextView>();
        stageIds = new ArrayList<Long>();
        stages = new ArrayList<Stage>();

        // allStageIds is static, so each new adapter replaces it for every instance.
        // collectStageIds reads it next, so it must be loaded first.
        allStageIds = new ArrayList<Long>(EventQuery.getStageIds(DatabaseProvider.getAppDatabase()));

        // Fills stageIds, which defines the row order used by getRowTop, drawDividers and
        // layoutStageNames. It must run before any of them.
        collectStageIds();

        //get min start date from list
        for (int i = 0; i < getCount(); i++) {
            // The first event seeds minStart; later ones replace it only when they start earlier.
            if (i == 0) {
                minStart = getEvent(i).getStartTime();
            } else if (getEvent(i).getStartTime() < minStart) {
                minStart = getEvent(i).getStartTime();
            }
        }
        //round down to nearest hour
        if (minStart % 3600 != 0) {
            // Example: minStart 37800 gives 37800 % 3600 = 1800, so gridStart is 36000, the start
            // of that hour; a start already on the hour is kept as is.
            gridStart = minStart - (minStart % 3600);
        } else {
            gridStart = minStart;
        }

        // Attached to every cell in getView; the adapter's own onClick is not used for cells.
        itemClickListener = listener;
    }

    /**
     * Keeps only stage ids that appear in allStageIds. Ids are kept in the order they are first
     * seen in the event list, with duplicates skipped.
     */
    private void collectStageIds() {
        for (int i = 0; i < getCount(); i++) {
            Long id = getEvent(i).getStageId();
            // An id missing from allStageIds gets no row here, so no divider or stage label is
            // drawn for it.
            if (allStageIds.contains(id) && !stageIds.contains(id)) {
                stageIds.add(id);
            }
        }
    }

    // ids not in the list are placed one row below the last one
    private long getRowTop(Event item) {
        long row = stageIds.size();
        for (int i = 0; i < stageIds.size(); i++) {
            long stageId = item.getStageId();
            // stageIds holds Long objects, so == against the primitive stageId unboxes the entry
            // and compares values, not references.
            if (stageId == stageIds.get(i)) {
                row = i;
                break;
            }
        }
        // Each row is cellHeight tall with cellMarginBottom above it; e.g. with height 60 and
        // margin 4, row 2 starts at 2*60 + 2*4 + 4 = 132 pixels.
        return (long)(row * cellHeight + row * cellMarginBottom + cellMarginBottom);
    }

    /**
     *Sort through all list items and position them
     * appropriately within the layout
     */
    public final void layoutEvents(final RelativeLayout layout) {
        contentWidth = 0;
        for (int i = 0; i < getCount(); i++) {

            // convertView is null, so each call inflates a fresh cell and nothing is recycled.
            final View item                          = getView(i, null, layout);
            final Event        event                 = getEvent(i);
            // Width is whole minutes of the duration times minuteScale, and the division
            // truncates: a 5430-second event with minuteScale 3 gets 5430 / 60 = 90 minutes, so
            // 270 pixels.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int)((event.getEndTime() - event.getStartTime()) / 60 * minuteScale),
                    (int)cellHeight);

            // Set after getView, so every grid cell gets this background whatever the item layout
            // declares.
            item.setBackgroundResource(R.drawable.grid_activity_event_background);

            //align list item views
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Example: with gridStart 36000, an event starting at 37800 is 1800 seconds (30
            // minutes) in, so with minuteScale 3 its left margin is 90 pixels.
            params.leftMargin = (int)((event.getStartTime() - gridStart) / 60 * minuteScale);
            params.topMargin  = (int)getRowTop(event);

            // Tracks the rightmost cell edge so that drawDividers can span the whole timeline.
            if (params.leftMargin + params.width > contentWidth) {
                contentWidth = params.leftMargin + params.width;
            }

            layout.addView(item, params);
        }
    }

    public final void drawDividers(RelativeLayout layout) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // One 2-pixel line per row at (i + 1) * (cellHeight + cellMarginBottom), which is the
        // bottom edge of row i as getRowTop places it; the extra row used for unknown stages gets
        // no line.
        for (int i = 0; i < stageIds.size(); i++) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.divider_bg));
            // The line spans the wider of the screen width and contentWidth, so it reaches the
            // screen edge on a short grid and the last cell on a long one.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    display.getWidth() > contentWidth ? display.getWidth() : contentWidth, 2);
            params.topMargin = (int)((i + 1) * (cellHeight + cellMarginBottom));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);

            layout.addView(line,params);
        }
    }

    public final void layoutStageNames(RelativeLayout layout) {
        // In these modes all stage models are loaded and sorted before labels are made;
        // PERSONAL_LINE_UP loads each stage as its row is labelled, and any other mode leaves
        // stages empty, so no labels appear.
        if (mode == GridViewFragment.LINE_UP_MODE ||
                mode == -1 ||
                    mode == GridViewFragment.NOW_AND_NEXT) {
            for (int i = 0; i < stageIds.size(); i++) {
                try {
                    // A stage that fails to load is logged and skipped, so its row gets no label.
                    Stage stage = (Stage) ModelManager.getInstance().getModel(Model.ModelType.STAGE, stageIds.get(i), true);
                    stages.add(stage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Collections.sort(stages, new Comparator<Stage>() {
                @Override
                public int compare(Stage lhs, Stage rhs) {
                    // Ascending by Stage.order; stages with equal order compare as 0 and keep
                    // their load order, since Collections.sort is stable.
                    return lhs.order > rhs.order ? 1 : (lhs.order == rhs.order) ? 0 : -1;
                }
            });
        }

        for (int i = 0; i < stageIds.size(); i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)cellHeight);
            // Same formula as getRowTop, so each label lines up with the cells of its row.
            params.topMargin  = (int)(i * cellHeight + (i + 1) * cellMarginBottom);

            params.leftMargin = 8;
            params.rightMargin = 12;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            final TextView textView = new TextView(context);

            Stage stage = null;
            // PERSONAL_LINE_UP looks up the stage by this row's id. The other modes take the entry
            // of the order-sorted list whose id is this row's, so each label sits beside its own
            // row.
            if (mode == GridViewFragment.PERSONAL_LINE_UP) {
                try {
                    stage = (Stage) ModelManager.getInstance().getModel(Model.ModelType.STAGE, stageIds.get(i), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                for (Stage loaded : stages) {
                    // There is no break, so if stages held the same id twice the last match would
                    // be used.
                    if (loaded.getId() == stageIds.get(i)) {
                        stage = loaded;
                    }
                }
            }

            // Rows whose stage could not be found stay without a label, so stageViews can have
            // fewer entries than stageIds.
            if (stage != null) {
                final long stageId = stage.getId();
                textView.setText(stage.name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(context.getResources().getColor(R.color.grid_stage_text_selector));
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setVisibility(View.VISIBLE);
                // A one-word name is kept to a single line; names with a space may wrap to three
                // lines.
                if (!textView.getText().toString().contains(" ")) {
                    textView.setMaxLines(1);
                } else textView.setMaxLines(3);
                textView.setClickable(true);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, StageActivity.class);
                        // StageActivity receives the stage id under the key StageId.
                        intent.putExtra("StageId", stageId);
                        context.startActivity(intent);
                    }
                });

                layout.addView(textView, params);
                stageViews.add(textView);
            }
        }
    }

    public final void updateTimeLabels(List<TextView> views) {
        for (int i = 0; i < views.size(); i++) {
            final TextView textView = views.get(i);
            final long increment = 3600;
            // Label i shows the hour i hours after gridStart; e.g. with gridStart 36000, label 2
            // shows 43200.
            final long time = this.gridStart + (i * increment);

            // For i == 0, time equals gridStart, so both branches print the same value.
            if (i == 0) {
                // The global 24-hour setting picks the formatter; the leading space pads the label
                // text.
                if (!ActiveAppSettings.getGlobalSettings().getBoolean(R.bool.GP_24_HOUR_TIME_ENABLED)) {
                    textView.setText(" " + NetworkUtils.formatHour((this.gridStart)));
                }
                else {
                    textView.setText(" " + NetworkUtils.formatHour24Hour((this.gridStart)));
                }
            } else {
                if (!ActiveAppSettings.getGlobalSettings().getBoolean(R.bool.GP_24_HOUR_TIME_ENABLED)) {
                    textView.setText(" " + NetworkUtils.formatHour((time)));
                }
                else {
                    textView.setText(" " + NetworkUtils.formatHour24Hour((time)));
                }
            }
        }
    }

    /**
     * Lookup of the cell's child views, built anew on each getView call because the view tag holds
     * the event id instead.
     */
    protected static final class ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView likes;
        public final TextView startTime;

        public ViewHolder(View layout) {
            image = (ImageView) layout.findViewById(R.id.grid_view_item_image);
            name = (TextView) layout.findViewById(R.id.grid_view_item_name);
            likes = (TextView) layout.findViewById(R.id.grid_view_item_likes);
            startTime = (TextView) layout.findViewById(R.id.grid_view_item_start_time);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View layout;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            layout = inflater.inflate(R.layout.grid_view_item, parent, false);
        } else {
            layout = convertView;
        }

        final ViewHolder holder = new ViewHolder(layout);

        // The event comes from listData by position, and its artist is looked up by the event's
        // artist id for the image, name and likes.
        final Event     item  = listData.events.get(position);

        final Artist artist = listData.artists.get(item.getArtistId());

        ImageLoader.loadImage(holder.image.getContext(),
                artist.smallImage,
                holder.image,
                R.drawable.list_view_default_ic);

        holder.name.setText(artist.getName());

        // Scheduled events get the themed color from ColorUtils; all others get plain black.
        if (item.isScheduled()){
            holder.name.setTextColor(ColorUtils.getScheduledItemColor(context));
        }
        else {
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }

        final long numLikes = artist.getLikeCount();

        likeLabel = context.getString(R.string.like_label);
        likesLabel = context.getString(R.string.likes_label);
        // Likes stay hidden when the feature is off or the view is already INVISIBLE; otherwise a
        // count of 1 uses the singular label and any other count uses the plural.
        if(!ActiveAppSettings.getAppSettings().isLikesEnabled() || holder.likes.getVisibility() == View.INVISIBLE) {
            holder.likes.setVisibility(View.GONE);
        } else {
            holder.likes.setText(numLikes + (numLikes == 1 ? (" " + likeLabel) : (" " + likesLabel)));
        }

        if (!ActiveAppSettings.getGlobalSettings().getBoolean(R.bool.GP_24_HOUR_TIME_ENABLED)) {
            holder.startTime.setText(NetworkUtils.formatTime(item.getStartTime()));
        }
        else {
            holder.startTime.setText(NetworkUtils.formatTime24Hour(item.getStartTime()));
        }

        // The event id in the tag lets the shared itemClickListener tell which event was tapped.
        layout.setTag(item.getId()); // set the tag on the view
        layout.setClickable(true);
        layout.setFocusable(false);
        layout.setOnClickListener(itemClickListener);

        return layout;
    }

    /**
     * Empty: cell clicks go to itemClickListener, and stage labels have their own listeners.
     */
    @Override //View.OnClickListener
    public void onClick(final View view) {
    }
}
