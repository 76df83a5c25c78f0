/*
 * Builds a tabbed pager screen from a JSON asset whose file name comes in the intent extra
 * "file_name". The text goes through AssetTextReader and TabConfigParser into a TabConfig, and
 * each TabSpec becomes a fragment page with a Bundle of typed arguments. The screen also handles a
 * lineup click by switching to the tab registered under the lineup tag.
 */
package com.bridania.master.festtab;

import android.os.Bundle;
import android.view.View;

import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.PagerActivity;
import com.bridania.master.lineup.schedule.LineupClickListener;
import com.bridania.master.preferences.AppSettings.TabType;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class FestTabActivity extends PagerActivity implements LineupClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String fileName = getIntent().getStringExtra("file_name");
		String json = AssetTextReader.readAssetFile(this, fileName);
		// parse never returns null, but after a failed parse title and tabs may be null and
		// defaultTab may still be 0.
		TabConfig config = TabConfigParser.parse(json);
		
		setTitle(config.title);
		
		// Without a parsed tab list the pager is left with no tabs.
		CategoryPagerAdapter adapter = createTabAdapter(config.tabs != null ? config.tabs : new ArrayList<TabSpec>());
		
		// A single tab needs no tab strip
		if (adapter.getCount() == 1) {
			tabStrip.setVisibility(View.GONE);
		}
		
	    // The adapter is set before setCurrentTab so the default index refers to this adapter's
	    // pages.
	    super.setPagerAdapter(adapter);

        // default_tab counts the tabs that were kept, so if an earlier tab is dropped in
        // createTabAdapter, this index lands on a later tab.
        setCurrentTab(config.defaultTab);
	}

	/**
	 * Builds one page per TabSpec in the same order. A tab is dropped, with only a printed stack
	 * trace, when its class name cannot be loaded or when createArguments throws. For example,
	 * "int" with value "two" raises a NumberFormatException, so the adapter can hold fewer pages
	 * than the config.
	 */
	private CategoryPagerAdapter createTabAdapter(List<TabSpec> tabs) {
		List<CategoryPagerAdapter.TabItem> tabItems = new ArrayList<>();
		for (TabSpec tab : tabs) {
			try {
				Class fragmentClass = Class.forName(tab.className);
				Bundle args = createArguments(tab);
				// The JSON tab name is passed for both string arguments. onClickLineup looks up
				// its page with getPositionForTag(TabType.LINEUP.name()).
				tabItems.add(new CategoryPagerAdapter.TabItem(fragmentClass, tab.name, tab.name, args));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new CategoryPagerAdapter(this, tabItems);
	}

	/**
	 * Converts each TabArg to a Bundle entry by its type string. For example, {type "int", key
	 * "day", value "2"} becomes putInt("day", 2). Types other than the four listed are skipped
	 * silently, and a null or empty list gives an empty Bundle.
	 */
	private static Bundle createArguments(TabSpec tab) {
		Bundle args = new Bundle();
		if (tab.args != null && tab.args.size() > 0) {
			for (TabArg tabArg : tab.args) {
				if (tabArg.type.equals("string")) {
					args.putString(tabArg.key, tabArg.value);
				} else if (tabArg.type.equals("int")) {
					args.putInt(tabArg.key, Integer.parseInt(tabArg.value));
				} else if (tabArg.type.equals("long")) {
					args.putLong(tabArg.key, Long.parseLong(tabArg.value));
				} else if (tabArg.type.equals("long_array")) {
					args.putLongArray(tabArg.key, NetworkUtils.parseLongArray(tabArg.value));
				}
			}
		}
		return args;
	}

	@Override
	public void onClickLineup() {
		// viewPager is inherited from PagerActivity and holds the adapter set in onCreate.
		CategoryPagerAdapter adapter = (CategoryPagerAdapter) viewPager.getAdapter();
		int tabPosition = adapter.getPositionForTag(TabType.LINEUP.name());
		setCurrentTab(tabPosition);
	}
}
