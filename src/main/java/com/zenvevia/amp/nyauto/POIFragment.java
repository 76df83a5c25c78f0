/*
 * Shows one category's points of interest, or an id list or grouped pins passed in the arguments,
 * as a searchable list that can be sorted by name or by sub type. Each time a reload is needed
 * (first view, a new sort choice, a resume after a pause, a favorites update), the fragment
 * registers with ModelManager under TAG plus the category id. loadModel builds a PoiListHolder in
 * display order from the shared sortType. onModelLoaded binds that holder to a CompositeAdapter,
 * restores the saved scroll position and wires the search filter. The sort choice is kept in
 * per-category SharedPreferences, which are cleared in onDestroy.
 */
package com.zenvevia.amp.nyauto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.bridania.master.ActivityRouter;
import com.bridania.master.AppResources;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.adapter.LabeledIdAdapter;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.BaseListFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.POI;
import com.bridania.master.model.SubType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.retail.NameSortedPoiAdapter;
import com.bridania.master.retail.POIFavoritesFragment;
import com.bridania.master.retail.poi.PoiListAdapter;
import com.bridania.master.retail.poi.TypeSortedPoiAdapter;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.StringComparator;
import com.bridania.master.view.SpinnerStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class POIFragment extends BaseListFragment implements ModelItem.ModelSourceListener {

	public static String TAG = POIFragment.class.getSimpleName();
	private SearchView searchView;
	private Spinner sortSpinner;
	private LinearLayout emptyLayout;
	/**
	 * Holds -1 until onViewCreated, then R.id.sort_by_name or R.id.sort_by_type; loadModel and
	 * onModelLoaded both read it to choose the order and the section adapter.
	 */
	int sortType;
	/**
	 * Set by the first onModelLoaded; until then onViewCreated shows the progress bar.
	 */
	private boolean dataLoaded = false;
	private ProgressBar progressBar;
	/**
	 * Read only when categoryId is the -784 default; if the extra is absent it stays null and
	 * loadModel ends up with an empty list.
	 */
	private long[] poiIds;
	/**
	 * True when the GROUPED_PINS extra is present; loadModel then lists groupedPinIds and ignores
	 * the category.
	 */
	private boolean groupedPins;
	private long[] groupedPinIds;
	private SharedPreferences prefs;
	private int categoryId;
	String categoryName;
	/**
	 * Stays true until the first onPause, so the first onResume does not register a second time
	 * after onViewCreated has just registered.
	 */
	private boolean needsReload = true;
	private boolean showSpinner;

	/**
	 * Carries the list from loadModel to onModelLoaded; the order of pois is the order shown, and
	 * the search filter reads it again on each query change.
	 */
	private static final class PoiListHolder implements ModelItem {
		  
		    public final List<POI> pois = new ArrayList<>();
		    
		}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // -784 is the value returned when PIN_CATEGORY_ID is absent; with it, no category is
        // queried and ids come from poi_list_id instead.
        categoryId = BundleUtil.getExtra("PIN_CATEGORY_ID", -784, args);
        
        showSpinner = BundleUtil.getExtra("POI_SHOW_SPINNER", true, args);

		Database database = DatabaseProvider.getAppDatabase();
		
		// Only offer sorting when the category's pins have sub types
		
		List<Long> pinIds = new ArrayList<>();
		
		if (categoryId != -784) {
			pinIds = EventQuery.getPinIdsForCategory(database, categoryId);
		}
		
		List<Long> subTypeIds = new ArrayList<>();
		for (long pin_id : pinIds) {
			
			List<Long> pinSubTypeIds = EventQuery.getSubTypeIds(database, pin_id);
			subTypeIds.addAll(pinSubTypeIds);
		}
		
		// A pin's sub type ids are added even when repeated, so this only tests that at least one
		// exists; setHasOptionsMenu(showSpinner) still leaves the menu off when POI_SHOW_SPINNER
		// is false.
		if (subTypeIds.size() > 0) {
			setHasOptionsMenu(showSpinner);
		}
		
		sortType = -1;
		// One preferences file per category, e.g. "PoiPrefs2303", so each tab keeps its own sort
		// choice.
		prefs = getActivity().getSharedPreferences(
				"PoiPrefs" + categoryId, Context.MODE_PRIVATE);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lineup_activity, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		   Bundle args = getArguments();
	        long[] pin_ids = BundleUtil.getExtra("GROUPED_PINS", null, args);
	        groupedPins = pin_ids != null;
			groupedPinIds = pin_ids;

	        if (categoryId == -784) {
	        // The id list is used only when no category was given.
	        poiIds = BundleUtil.getExtra("poi_list_id", null, args);}
	        
	        Database database = DatabaseProvider.getAppDatabase();
	        
	        categoryName = EventQuery.getCategoryName(database, categoryId);
	        // A -784 category or an unknown id gives a null name; because categoryName is also the
	        // key for the saved list position, all such lists share one saved position.
	        if (groupedPins || categoryName == null ) {
	        	categoryName = "Grouped Pins";
	        }
	        
	        // Applied before categoryName is used as the list-position key, so that key becomes
	        // "Dining".
	        if (categoryName.equalsIgnoreCase("dinning")) {
	        	categoryName = "Dining";
	        }
	        
	        // without a sort spinner the list is loaded right away, sorted by type
	        boolean hasOptionsMenu = hasOptionsMenu();
	        // The first load always runs here, sorted by type: the sort spinner is kept hidden, and
	        // a hidden spinner reports no selection. Later spinner choices reload on a change only.
	        if (sortType == -1 || !showSpinner) {
		        	sortType = R.id.sort_by_type;
		        	// The load key joins TAG and the category id, e.g. "POIFragment2303".
		        	ModelManager.getInstance().register(TAG + categoryId, this);
	        }
        	
			emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
			searchView = (SearchView) view.findViewById(R.id.search_view);
			progressBar = (ProgressBar) view.findViewById(R.id.lineup_bar);
			// Stays visible until onModelLoaded hides it.
			if (dataLoaded == false) {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			// From API 21 the list scrolls nested in the coordinator layout; older versions
			// instead get a bottom margin equal to the search view's height.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getListView().setNestedScrollingEnabled(true);
			} else {
			
			// keep the list above the search view
			searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
			    public void onGlobalLayout() {
			    	searchView.getHeight();

			        ViewTreeObserver obs = view.getViewTreeObserver();
			        // A height of 0 means the search view is not laid out yet, so the listener
			        // stays attached until a measured height exists and the margin is set once.
			        if(searchView.getHeight() != 0) {
				        // removeGlobalOnLayoutListener is the name before API 16;
				        // removeOnGlobalLayoutListener replaced it.
				        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				        	obs.removeGlobalOnLayoutListener(this);
				        }
				        else
				        {
				        	obs.removeOnGlobalLayoutListener(this);
				        }
						// The cast requires the list's parent to be a CoordinatorLayout.
						CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getListView().getLayoutParams();
						params.bottomMargin = searchView.getHeight();
						getListView().setLayoutParams(params);
					}
			    }
			});
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// After any pause this re-registers, so every later resume reloads the list.
		if (!needsReload) {
			ModelManager.getInstance().register(TAG  +categoryId, this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved under categoryName, restored in onModelLoaded and cleared in onDestroy.
		int firstVisPos = getListView().getFirstVisiblePosition();
		ActiveAppSettings.getAppInstance().saveListPosition(firstVisPos, categoryName);
		needsReload = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActiveAppSettings.getAppInstance().clearListPosition(categoryName);
		// Drops the stored sort_type, so a new instance of this category starts from the
		// sort_by_type default in onPrepareOptionsMenu.
		prefs.edit().clear().commit();
	}

	            
		@Override
		 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		 super.onCreateOptionsMenu(menu, inflater);
		 inflater.inflate(R.menu.spinner_menu, menu);
		 sortSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.menu_spinner));
		 sortSpinner.setVisibility(View.GONE);

		 	SpinnerStyler.style(sortSpinner, getResources());
        
     		Resources resources = getResources();
            String [] labels = resources.getStringArray(R.array.sort_entries);
    
            int [] ids;
            
            // Builds ids parallel to labels: index i of sort_values gives its resource id, or 0
            // when the entry is not a resource reference.
            TypedArray sortValues = resources.obtainTypedArray(R.array.sort_values);
            ids = new int[sortValues.length()];
            
            for (int i = 0; i < ids.length; i++) {
                ids[i] = sortValues.getResourceId(i, 0);
            }
    
            // A TypedArray must be recycled once read.
            sortValues.recycle();
            sortSpinner.setAdapter(new LabeledIdAdapter(labels,ids));
            sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    
                    // Maps the spinner's sort_name and sort_type ids to the sort_by_name and
                    // sort_by_type constants that loadModel checks; registering only on a change
                    // means reselecting the current order does not reload.
                    if(id==R.id.sort_name){
                    	if (sortType != R.id.sort_by_name) {
						sortType = R.id.sort_by_name;
						ModelManager.getInstance().register(TAG + categoryId, POIFragment.this);
                    	}
                    }else if(id==R.id.sort_type){
                    	if (sortType != R.id.sort_by_type) {
	                        sortType = R.id.sort_by_type;
	                        ModelManager.getInstance().register(TAG + categoryId, POIFragment.this);
                    	}
                    }
                    
                    // Any typed filter is dropped whenever a selection is made.
                    if(searchView != null){
                    	searchView.setQuery("", false); // clear the search query
                    }
          		    // Marks that a later resume must reload; commit writes the choice
          		    // synchronously.
          		    needsReload = false;
	                prefs.edit().putInt("sort_type", sortType).commit();
                }
    
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    
                }
            });

	 }

		@Override
		public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
			ActiveAppSettings.getAppInstance().getSortName();
			int defaultType = R.id.sort_by_type;
			// Example: with no saved value the default sort_by_type selects position 1; any other
			// saved value selects position 0.
			int savedSortType = prefs.getInt("sort_type", defaultType);
			sortSpinner.setSelection(savedSortType==R.id.sort_by_type?1:0);
			
			sortSpinner.setVisibility(View.GONE);
	}

		
		@Override
		public final void onListItemClick(ListView l, View v, int position, long id) {
			// Rows with id -1 do nothing; any other id is opened in the detail activity as a POI
			// id.
			if (id != -1) {
				// A failing model lookup or analytics call is only printed, so the detail screen
				// still opens.
				try {
					POI poi = (POI) ModelManager.getInstance().getModel(Model.ModelType.POI, id, false);
					Analytics.trackEvent(
							v.getContext(), 
							v.getContext().getResources().getString(R.string.analytics_category_poi), 
							v.getContext().getResources().getString(R.string.analytics_action_poi_view), 
							poi.getName());
				} catch (Exception e){
					e.printStackTrace();
				}
				
				// The detail class comes from ActivityRouter, and the id is passed as a long under
				// "poi_id".
				Intent intent = new Intent(getActivity(), ActivityRouter.getPoiDetailActivityClass(v.getContext()));
	            intent.putExtra("poi_id", id);
	            startActivity(intent);
			}
		}

		@Override
		public final ModelItem loadModel() {
			PoiListHolder holder = new PoiListHolder();
			Database database = DatabaseProvider.getAppDatabase();
			ModelManager modelManager = ModelManager.getInstance();

			List<SubType> subtypes = EventQuery.getSubTypes(database);

			// Lets each sub-type copy get its SubType without one query per id.
			final HashMap<Long, SubType> subTypeMap = new HashMap<>(subtypes.size());
			for (SubType subtype : subtypes) {
				subTypeMap.put(subtype.getId(), subtype);
			}
			
			if(!groupedPins) {
			
			List<Long> pin_ids = new ArrayList<>();
			if (categoryId != -784) {
				pin_ids = EventQuery.getPinIdsForCategory(database, categoryId);
			} else {
				// When poiIds is null the NullPointerException is caught and pin_ids stays empty,
				// which leads to the empty layout.
				try {
					for (int i = 0; i < poiIds.length; i++) {
						pin_ids.add(poiIds[i]);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			
			for (long id : pin_ids) {
				// In name order each pin appears once, with no sub type expansion.
				if (sortType == R.id.sort_by_name) {
					try {
						POI poi = (POI) modelManager.getModel(Model.ModelType.POI, id, false);
						holder.pois.add(poi);
					} catch (Exception e) {
					}
				} else {
					// drop duplicate sub types, keeping their order
					List<Long> subTypeIds = new ArrayList<>(new LinkedHashSet<>(EventQuery.getSubTypeIds(database, id)));
					POI poi;
					try {
					poi =  (POI) modelManager.getModel(Model.ModelType.POI, id, false);
					} catch (Exception e) {
						continue;
					}
					// one list entry per sub type of the pin
					for (long subTypeId : subTypeIds) {
					// A copy per sub type lets each entry carry its own subType; an id missing
					// from subTypeMap gives a null subType, which sorts with the untyped entries.
					POI poiCopy = poi.copy();
					poiCopy.subType = subTypeMap.get(subTypeId);
					holder.pois.add(poiCopy);
					}
					// a pin without sub types is listed once, without one (sorted last below)
					if (subTypeIds.isEmpty()) {
						holder.pois.add(poi);
					}
					}
			}
			} else {
				// Grouped pins are fetched with the third argument true; if that throws, the
				// lookup is repeated and its copyForGroup() is added, and a second failure drops
				// the id.
				for (int i = 0; i < groupedPinIds.length; i++) {
					try {
						holder.pois.add((POI) modelManager.getModel(Model.ModelType.POI, groupedPinIds[i], true));
					} catch (Exception e) {
						try {
						POI poi = (POI) modelManager.getModel(Model.ModelType.POI, groupedPinIds[i], true);
						holder.pois.add(poi.copyForGroup());
						} catch (Exception ex) {
							
						} 
					}
				}
			}
			// Name order puts null names last and compares case-insensitively in the default
			// locale. Example: "The Zoo" against "Apple" compares "zoo" with "apple", so Apple
			// comes first.
			if (sortType == R.id.sort_by_name) {
				Collections.sort(holder.pois, new Comparator<POI>() {
					@Override
					public int compare(POI a, POI b) {

						String aName = a.getName();
						String bName = b.getName();

						int compareResult;
						if (aName == null && bName == null) {
							compareResult = 0;
						} else if (aName == null) {
							compareResult = 1;
						} else if (bName == null) {
							compareResult = -1;
						} else {
							// ignore a leading "the" so that the rest of
							// the name is used instead
							if (aName.startsWith("the ") || aName.startsWith("The ")) {
								// Removes the four characters of "the " or "The ".
								aName = aName.substring(4);
							}
							if (bName.startsWith("the ") || bName.startsWith("The ")) {
								bName = bName.substring(4);
							}

							compareResult = aName.toLowerCase().compareTo(bName.toLowerCase());
						}

						return compareResult;
					}
				});
			} else {
				Collections.sort(holder.pois, new Comparator<POI>() {
					@Override
					public int compare(POI lhs, POI rhs) {

						int cmp = 0;
						
						// When both entries have a sub type, orders by its id, then by primary,
						// secondary or default sort value, the first one both entries have.
						// Locale.US keeps lower-casing independent of the device locale.
						if (ActiveAppSettings.getAppInstance().isFeatureEnabled(AppResources.AppFeature.AP_CUSTOM_SUB_TYPE_SORTING_ENABLED) && lhs.subType != null && rhs.subType != null) {
							// Example: sub type ids 7 and 12 put the id-7 entry first, whatever
							// the names.
							cmp = Long.valueOf(lhs.subType.getId()).compareTo(Long.valueOf(rhs.subType.getId()));

							// return immediately if sort order is set
							if (cmp != 0) {
								return cmp;
							}else if(cmp==0){

								if (lhs.hasPrimarySortValue() && rhs.hasPrimarySortValue()) {
									return lhs.getPrimarySortValue().toLowerCase(Locale.US).compareTo(rhs.getPrimarySortValue().toLowerCase(Locale.US));
								} else if (lhs.hasSecondarySortValue() && rhs.hasSecondarySortValue()) {
									return lhs.getSecondarySortValue().toLowerCase(Locale.US).compareTo(rhs.getSecondarySortValue().toLowerCase(Locale.US));
								} else {
									return lhs.getDefaultSortValue().toLowerCase(Locale.US).compareTo(rhs.getDefaultSortValue().toLowerCase(Locale.US));
								}

							}
						}

						if (lhs.subType != null && rhs.subType != null) {
							// Without the custom sorting feature, typed entries are grouped by sub
							// type name, lower-cased with Locale.US.
							cmp = lhs.subType.name.toLowerCase(Locale.US).compareTo(rhs.subType.name.toLowerCase(Locale.US));
						}

						// Two entries without a sub type fall through to the name order.
						if (lhs.subType == null && rhs.subType != null) {
							cmp = 1;
						} else if (rhs.subType == null && lhs.subType != null) {
							cmp = -1;
						}


						// Reached with equal sub type names or two untyped entries; these are then
						// ordered by default sort value through StringComparator.
						if (cmp == 0) {
							//same subType
							StringComparator comparator = new StringComparator();

							return comparator.compareStrings(lhs.getDefaultSortValue().toLowerCase(Locale.US), rhs.getDefaultSortValue().toLowerCase(Locale.US));

						}
						return cmp;
					}

				});
			}

			return holder;
		}

		
		@Override
	    public final ModelItem refreshModel(ModelItem item) {
	        // The passed item is ignored; the list is always rebuilt from the database.
	        return loadModel();
	    }

		@Override
		public final void onModelLoaded(final ModelItem item) {
			if(getActivity() != null) {// skip when no longer attached to an activity
			progressBar.setVisibility(View.GONE);

			dataLoaded = true;

			// An empty list shows the empty layout; otherwise the search view is made visible.
			if (((PoiListHolder) item).pois.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				searchView.setVisibility(View.VISIBLE);
			}

			// The category name is queried again rather than taken from categoryName, so the
			// "Grouped Pins" and "Dining" replacements do not reach the adapter.
			final PoiListAdapter adapter = new PoiListAdapter(getActivity(),
					((PoiListHolder) item).pois,
					EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), categoryId),
					PoiListAdapter.PoiAdapterMode.LIST,new PoiListAdapter.RefreshListener() {
						@Override
						public void onRefresh() {
							EventBus.getDefault().post(new ListRefreshEvent());
						}
					});

			List poiAdapters = new ArrayList<>();

			// The section adapter follows sortType; CompositeAdapter combines it with the item
			// adapter.
			if (sortType == R.id.sort_by_name) {
				poiAdapters
						.add(new NameSortedPoiAdapter(getActivity()));
			} else {
				poiAdapters
						.add(new TypeSortedPoiAdapter(getActivity()));
			}
			
			// restore the saved list position
			if (ActiveAppSettings.getAppInstance().hasListPosition(categoryName)) {
				// A new Handler posts to this thread's looper, so the selection runs only after
				// this method, including setListAdapter below, has returned.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						int position = ActiveAppSettings.getAppInstance().getListPosition(categoryName);
                        try {
                            // getListView can throw this when the fragment's view no longer
                            // exists; the error is logged rather than raised.
                            getListView().setSelectionFromTop(position, 0);
                        } catch (IllegalStateException e) {
                            Log.e(categoryName, "Unable to restore list position.");
                        }
					}
				});
			}
			setListAdapter(new CompositeAdapter(adapter, poiAdapters));

			searchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchView.onActionViewExpanded();
				}
			});

			// Each change filters the full loaded list by case-insensitive substring, and an empty
			// query matches every entry. Example: "ford" keeps "Bay Ford". A new CompositeAdapter
			// is built on every keystroke, and the empty layout is hidden even when nothing
			// matches.
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String query) {
					List<POI> searchItems = new ArrayList<>();
					for (POI poi: ((PoiListHolder) item).pois) {
						String poiName = poi.getName() == null ? "" : poi.getName().toLowerCase();

						if (poiName.contains(query.toLowerCase())) {
							searchItems.add(poi);
						}
					}
					adapter.items = searchItems;
					setListAdapter(new CompositeAdapter(adapter, poiAdapters));
					emptyLayout.setVisibility(View.GONE);
					// Returning false leaves the default SearchView handling in place.
					return false;
				}
			});
			}
		}

	
	 /**
	  * A favorites change reloads the list on the main thread; it is delivered only between
	  * onStart and onStop.
	  */
	 @Subscribe(threadMode =  ThreadMode.MAIN)
	    public void onMessageEvent(POIFavoritesFragment.FavoritesUpdatedEvent event){
        ModelManager.getInstance().register(TAG + categoryId, this);
	    }
	 
	    @Override
	    public void onStart() {
	        super.onStart();
	        // Matched by unregister in onStop.
	        EventBus.getDefault().register(this);
	    }

	    @Override
	    public void onStop() {
	        EventBus.getDefault().unregister(this);
	        super.onStop();
	    }
	    
	/**
	 * Posted to the EventBus by the PoiListAdapter refresh listener.
	 */
	public static final class ListRefreshEvent {}
}
