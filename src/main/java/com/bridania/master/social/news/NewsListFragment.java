/*
 * Lists news items in the social list layout. showItems takes ids from getItemIds, loads each
 * NewsItem, drops missing ones and sets a NewsAdapter over the rest. Subclasses change the source
 * by overriding getItemIds and can call showItems again to reload. Each row shows the title,
 * formatted date and HTML body, and tags its share button with its item for the host's click
 * handler.
 */
package com.bridania.master.social.news;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.NewsItem;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The festival's news items, newest first. Each row's share button is handled by the host
 * activity's onClickShare, which reads the row's item from the NewsViewTags.NEWS_ITEM tag.
 */
public class NewsListFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showItems();
    }

    /** The ids of the items listed, in list order. */
    protected List<Long> getItemIds() {
        // Rows appear in the order this query returns the ids.
        return EventQuery.getNewsIds(DatabaseProvider.getAppDatabase());
    }

    /** Lists the items read again from the database. */
    protected void showItems() {
        List<NewsItem> items = new ArrayList<NewsItem>();
        // Ids whose model can't be loaded are skipped, so the list can be shorter than the id
        // list.
        for (long id : getItemIds()) {
            NewsItem item = (NewsItem) ModelManager.getInstance().getModel(Model.ModelType.NEWS_ITEM, id, true);
            if (item != null) {
                items.add(item);
            }
        }
        setListAdapter(new NewsAdapter(items));
    }

    private final class NewsAdapter extends ArrayAdapter<NewsItem> {

        /**
         * One formatter per adapter, in the medium date style of the default locale.
         */
        private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        NewsAdapter(List<NewsItem> items) {
            super(getActivity(), R.layout.news_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.news_list_item, parent, false);
            // A release date of zero or less shows no date. Otherwise seconds are multiplied by
            // 1000 for Date's milliseconds, e.g. 90 becomes 90000.
            NewsItem item = getItem(position);

            ((TextView) view.findViewById(R.id.news_item_title)).setText(item.title);
            // Release dates are in seconds.
            ((TextView) view.findViewById(R.id.news_item_date)).setText(
                    item.releaseDate > 0 ? dateFormat.format(new Date(item.releaseDate * 1000L)) : "");
            ((TextView) view.findViewById(R.id.news_item_body)).setText(
                    TextUtils.isEmpty(item.body) ? "" : Html.fromHtml(item.body));
            // The tag is set on every bind, so a recycled row's share button never keeps the
            // previous item.
            view.findViewById(R.id.news_item_share).setTag(NewsViewTags.NEWS_ITEM, item);
            return view;
        }
    }
}
