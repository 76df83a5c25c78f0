/*
 * Lists every city entry from the local database, with current entries first and past entries
 * after them. Each entry's dates text is parsed to a single day, and the entry counts as past once
 * that day ended more than a day before now. If no entry parses, the full list is shown unsplit.
 * Picking a row stores its app id as the selected app and opens the main activity, and leaving
 * with back resets the selection.
 */
package com.bridania.master.promoter;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.AppResources;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.adapter.ItemAdapter;
import com.bridania.master.database.config.CityEntry;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.FontFace;
import com.bridania.master.view.FestTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppListActivity extends ListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutRes.app_list_activity);		
		// Any adapter already set is detached and reattached around addHeaderView, because older
		// Android versions only accept header views added before an adapter is set.
		ListAdapter adapter = null;		
		if(getListAdapter() != null){
			adapter = getListAdapter();		
			setListAdapter(null);	
		}		
		ListView lv = getListView();
		View headerView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.app_list_header_view2, getListView(), false);
		// The header takes no data and cannot be selected, so it never reaches onListItemClick.
		lv.addHeaderView(headerView,null,false);	
		if(adapter!=null){			
			setListAdapter(adapter);
		}
		List<CityEntry> list = CityEntry.dao.getAll();
		List<CityEntry> currentEntries = new ArrayList<CityEntry>();
		List<CityEntry> oldEntries = new ArrayList<CityEntry>();
		long currentTimeStamp = System.currentTimeMillis()/1000;
		long secondsInDay = 86400;
		// Cutoff is one day before now, in seconds. A last day parsed as midnight stays current
		// until 24 hours after that midnight, so at 23:00 that day it is current and at 01:00 the
		// next day it is past.
		long checkTimeStamp = currentTimeStamp-secondsInDay;
		for(CityEntry entry : list){
			// Date ranges like "Month d-d, y" are reduced to their last day
			String timestamp = entry.dates;
			String[] tokens = timestamp.split("-");
			if(tokens.length>1){
				// For "<Month> 3-5, <year>" the tokens are "<Month> 3" and "5, <year>", which
				// gives "<Month> 5, <year>". The right-hand part must carry the year for the
				// pattern to match.
				timestamp = tokens[0].split(" ")[0]+" "+tokens[1];
			}
			if(timestamp.contains(",")){
				// Commas are dropped so the text fits the space-separated "MMMM d y" pattern.
				timestamp = timestamp.replace(",", "");
			}
			try {
				// Parsing reads English month names in the device's time zone. Entries that fail
				// to parse are logged and left out of both groups.
				SimpleDateFormat formatter = new SimpleDateFormat("MMMM d y", Locale.ENGLISH);
				Date date = formatter.parse(timestamp);
				long seconds = date.getTime()/1000;
				if(seconds<checkTimeStamp){
					oldEntries.add(entry);
				}
				else{
					currentEntries.add(entry);
				}
			} catch (ParseException e) {
			    e.printStackTrace();
			}
		}
		// This covers an empty table as well as one where no entry's date parsed.
		if(oldEntries.size()==0&&currentEntries.size()==0){
			setListAdapter(new ItemAdapter(list));
		}
		else{			
			List<CityEntry> appCities = new ArrayList<CityEntry>();
			appCities.addAll(currentEntries);
			appCities.addAll(oldEntries);
			// Current entries come before past ones. The unparsed entries that the fallback would
			// show are not included here.
			ItemAdapter<CityEntry> cityEntryAdapter = new ItemAdapter(appCities);
			List<CompositeAdapter.ViewFactory<CityEntry>> compositeAdapterViews = new ArrayList<CompositeAdapter.ViewFactory<CityEntry>>();
			compositeAdapterViews.add(new CompositeAdapter.ViewFactory<CityEntry>(){
			        @Override
			        public View createHeaderView(final CityEntry entry, View view) {

			            // A new label view is built on every call, and the passed view is not
			            // reused.
			            FestTextView returnView = new FestTextView(getApplicationContext());
			            returnView.setText("PREVIOUS CITIES");
			            returnView.setBackgroundResource(AppResources.ColorIds.white);
			            returnView.setTextColor(Color.parseColor("#666666"));
			            returnView.setTextSize(12);
			            returnView.setCustomTypeface(FontFace.ROBOTO_BOLD);
			            returnView.setGravity(Gravity.CENTER);
			            // setPadding takes pixels, so the padding does not scale with screen
			            // density.
			            returnView.setPadding(24, 24, 24, 24);

		        		return returnView;

			        }

					@Override
					public boolean needsHeader(CityEntry previous, CityEntry next) {
			            try{
			                return (previous.sortOrder>next.sortOrder) ? true:false;
			            }
			            catch(Exception e){
			                return false;
			            }
			        }
			    });

			setListAdapter(new CompositeAdapter<CityEntry>(cityEntryAdapter, compositeAdapterViews));
		}
	}	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		CityEntry entry = (CityEntry)l.getItemAtPosition(position);
				
		// The app id is stored before the main activity starts, so it is in place when that
		// activity reads the setting.
		ActiveAppSettings.getInstance().setSelectedAppId(entry.appId);
		
		Intent intent = new Intent(this, ActivityRouter.getMainActivityClass());
		intent.putExtras(getIntent());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);		
		startActivity(intent);
		// Below Honeycomb this activity is finished explicitly. On later versions it stays behind
		// the new task's activity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Clears the selected app
		ActiveAppSettings.getInstance().setSelectedAppId(-999);
		super.onBackPressed();
	}
}
