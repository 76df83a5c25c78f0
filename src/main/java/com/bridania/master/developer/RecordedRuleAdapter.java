/*
 * Feeds a RecyclerView with RecordedRule entries, one row per rule showing its rule id, name, type
 * and time. onCreateViewHolder inflates a row, and LogViewHolder keeps its four text views.
 * onBindViewHolder then fills them from the item at that position. setItems replaces the whole
 * list, asks the view to redraw and reports the new size to the listener given to the constructor.
 */
package com.bridania.master.developer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RecordedRuleAdapter extends RecyclerView.Adapter {

    /**
     * Finds the row's text views once, so binding a reused row does not search the layout again.
     */
    public static final class LogViewHolder extends RecyclerView.ViewHolder {

        public TextView ruleIdView;
        public TextView ruleNameView;
        public TextView ruleTypeView;
        public TextView ruleTimeView;

        public LogViewHolder(View itemView) {
            super(itemView);

            ruleIdView = (TextView) itemView.findViewById(R.id.developer_view_logs_ruleId_value);
            ruleNameView = (TextView) itemView.findViewById(R.id.developer_view_logs_ruleName_value);
            ruleTypeView = (TextView) itemView.findViewById(R.id.developer_view_logs_ruleType_value);
            ruleTimeView = (TextView) itemView.findViewById(R.id.developer_view_logs_ruleTime_value);
        }
    }

    private List<RecordedRule> items;
    private Context context;

    /**
     * Receives the new item count after every setItems call; the constructor does not call it.
     */
    public interface ItemCountListener {
        public void onItemCountChanged(int count);
    }

    private ItemCountListener listener;

    public RecordedRuleAdapter(Context context, List<RecordedRule> items, ItemCountListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.developer_view_log_list_item, parent, false);
        return new LogViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        RecordedRule rule = items.get(position);

        // Appending to "" turns the numeric rule id into text for setText.
        viewHolder.ruleIdView.setText(rule.ruleId + "");
        viewHolder.ruleNameView.setText(rule.name);
        viewHolder.ruleTypeView.setText(rule.type.toString());

        // timestamp is stored in seconds
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.MEDIUM, Locale.getDefault());
        // The multiplication by 1000L is done in long arithmetic to give the milliseconds Date
        // expects; for example, 1500 seconds becomes 1,500,000 ms. The date is short and the time
        // medium, in the device locale.
        String time = dateFormat.format(new Date(rule.timestamp * 1000L));

        viewHolder.ruleTimeView.setText(time);
    }

    public final void setItems(List<RecordedRule> items) {
        this.items = items;
        // The whole list is redrawn, since nothing records which items changed. The listener then
        // gets the new size, for example 0 for an empty list.
        notifyDataSetChanged();
        listener.onItemCountChanged(getItemCount());
    }
}
