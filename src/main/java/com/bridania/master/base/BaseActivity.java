/*
 * Base for the app's screens: it puts each subclass's layout inside a drawer layout, styles the
 * action bar, status bar and title, and turns taps on menu views into screen launches. onCreate
 * installs the base layout as the window root and assigns drawerLayout and drawerToggle, which
 * nearly every other method then uses, so a subclass must call super.onCreate before its own
 * setContentView. The overridden setContentView methods place the subclass layout inside the
 * content frame rather than replacing the drawer. The onClick handlers take the tapped View, often
 * read its tag as a filter id, URL, class name or file name, and many close the drawers instead of
 * relaunching when this activity is already the target type. Every launch goes through the
 * startActivity override, which tags the intent with the caller's class name, closes the drawers
 * and turns off the transition animation.
 */
package com.bridania.master.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridania.master.ActivityRouter;
import com.bridania.master.AnalyticActivity;
import com.bridania.master.AppResources;
import com.bridania.master.LandingActivity;
import com.bridania.master.camera.CameraActivity;
import com.bridania.master.preferences.AppModeConfig;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.database.config.CityEntry;
import com.bridania.master.discover.DiscoverMultiActivity;
import com.bridania.master.discover.DiscoverMultiActivityV3;
import com.bridania.master.festtab.FestTabActivity;
import com.bridania.master.form.FormActivity;
import com.bridania.master.general.NothingHereYetActivity;
import com.bridania.master.healthcheck.HealthCheckFragment;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.lineup.lineup.LineupActivity;
import com.bridania.master.lineup.schedule.MyScheduleActivity;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.RetailModel;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.photobingo.PhotoBingoActivity;
import com.bridania.master.promoter.AppListActivity;
import com.bridania.master.proximity.core.ProximityFramework;
import com.bridania.master.push.gcm.GcmRegistration;
import com.bridania.master.radio.RadioActivity;
import com.bridania.master.retail.ConfigurableRetailTabActivity;
import com.bridania.master.retail.CustomRetailActivity;
import com.bridania.master.retail.SingleRetailActivity;
import com.bridania.master.settings.SettingsActivity;
import com.bridania.master.social.NewsAndSocialTabActivity;
import com.bridania.master.social.faq.FaqActivity;
import com.bridania.master.soundcloud.SoundcloudActivity;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.trivia.TriviaActivity;
import com.bridania.master.util.ClassResolver;
import com.bridania.master.util.FontFace;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.util.PermissionUtils;
import com.bridania.master.util.RadioUnavailableListener;
import com.bridania.master.util.StyledTypefaceSpan;
import com.bridania.master.util.TimeUtils;
import com.bridania.master.view.TintedDrawable;
import com.bridania.master.view.TitledView;
import com.bridania.master.weather.WeatherActivity;
import com.bridania.master.web.WebActivity;

import java.util.Locale;

/**
 * Abstract, so it is only used through subclasses; each one inherits the drawer setup, action bar
 * styling and click routing below.
 */
public abstract class BaseActivity extends AnalyticActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Maps each side to a Gravity constant, which is what the DrawerLayout open, close, query and
     * lock-mode calls below receive.
     */
    public enum DrawerSide {
        LEFT(Gravity.LEFT), RIGHT(Gravity.RIGHT);
        int gravity;

        DrawerSide(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * Assigned in onCreate and null before it, so the setContentView overrides and drawer helpers
     * fail if called before super.onCreate.
     */
    private DrawerLayout drawerLayout;
    /**
     * Registered as the drawer listener in onCreate; onOptionsItemSelected reads its
     * mDrawerIndicatorEnabled flag and setDrawerEnabled writes it, so the home button's behaviour
     * follows the left drawer's lock state.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Cached Event model from onCreate; startActivityWithStage loads it again only when it is
     * still null, for example after a failed first load.
     */
    private Event event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the super version on purpose: the overrides below look up content_frame inside
        // drawerLayout, which is not assigned until the next line.
        super.setContentView(AppResources.LayoutRes.base_activity2);  //use the drawer layout as this Activity's root content layout
        drawerLayout = (DrawerLayout) findViewById(AppResources.IdRes.drawer_layout);

        //set the drawer shadow
        DrawerLayout layout = drawerLayout;
        // The shadow drawable is loaded in every case, but it is only written into the layout's
        // mShadowStart and resolved when the layout does not draw its shadow from elevation.
        Drawable shadow = ContextCompat.getDrawable(layout.getContext(), AppResources.DrawableRes.drawer_shadow);
        if (!DrawerLayout.SET_DRAWER_SHADOW_FROM_ELEVATION) {
            layout.mShadowStart = shadow;
            layout.resolveShadowDrawables();
            layout.invalidate();
        }

        // This toggle subclass calls hideKeyboard from its onDrawerOpened callback for both the left
        // and the right drawer.
        drawerToggle = new DrawerToggle(
            this,
            this,
            drawerLayout,
            AppResources.StringIds.drawer_open,
            AppResources.StringIds.drawer_close);
        // Without this listener the toggle would not see drawer slides, so the indicator would not
        // animate and the keyboard would not be hidden when a drawer opens.
        drawerLayout.setDrawerListener(drawerToggle);


        //check for event ID, if it is -222 show the selected city and its date instead of the event's
        String eventName = "";
        String eventDate = "";

        if (ActiveAppSettings.getEventSettings().getEventId() != -222) {
            event = null;
            // Any exception from the model lookup is printed and leaves event null, so the title
            // and date labels fall back to empty strings.
            try {
                event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, ActiveAppSettings.getEventSettings().getEventId(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event != null) {
                eventName = event.getLocationName();
                eventDate = NetworkUtils.formatDate(event.getDateString());
            }
        } else {
            CityEntry city;
            // If getById throws SQLiteException, neither string is reassigned after the throw and
            // the catch clears the name, so both labels show empty text.
            try {
                city = CityEntry.dao.getById(ActiveAppSettings.getModeConfig().getCityId());
                eventName = ActiveAppSettings.getAppSettings().getCityName();
                eventDate = city.dates;
            } catch (SQLiteException e) {
                eventName = "";
            }
        }

        TextView menuTitleBar = null;
        // NoSuchFieldError is caught because the id is read from AppResources at run time; when
        // the field is missing the view stays null and the text is simply not set.
        try {
            menuTitleBar = (TextView) findViewById(AppResources.IdRes.main_menu_city_name_txt);
        } catch (NoSuchFieldError ignore) {

        }
        if (menuTitleBar != null) {
            menuTitleBar.setText(eventName);
        }

        TextView dateTextView = null;
        try {
            dateTextView = (TextView) findViewById(AppResources.IdRes.main_menu_date);
        } catch (NoSuchFieldError ignore) {

        }
        if (dateTextView != null) {
            dateTextView.setText(eventDate);
        }

        // Both drawers are locked closed for any menu style other than SLIDEIN; onResume repeats
        // this so the lock also holds when the user returns to the screen.
        if (ActiveAppSettings.getModeConfig().getMenuStyle() != AppModeConfig.MenuStyle.SLIDEIN) {
            setDrawersEnabled(false);
        }

        // The bar colour computed here is reused below to derive the status bar colour, so the two
        // stay matched.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        int actionBarColor = ColorUtils.getActionBarBackground(this);

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));

            // Home display and logo use follow the same config flag, so the sponsor logo set on
            // the next lines only shows when that flag is on.
            actionBar.setDisplayShowHomeEnabled(ActiveAppSettings.getModeConfig().getActionBarLogo());
            getDelegate().getSupportActionBar().setDisplayUseLogoEnabled(ActiveAppSettings.getModeConfig().getActionBarLogo());
            getDelegate().getSupportActionBar().setLogo(AppResources.DrawableRes.nav_sponsor_logo);
        }


        // setStatusBarColor exists from API 21, hence the version check; on older devices the
        // status bar keeps the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(actionBarColor, hsv);
            // Darkens by lowering HSV value by 0.25 and clamping at 0: a bar colour with value 0.8
            // gives 0.55, while value 0.2 gives -0.05, clamped to 0 (black).
            float darkerVal = hsv[2] - 0.25f;
            hsv[2] = darkerVal > 0 ? darkerVal : 0;
            getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }

        //update title with formatting
        setTitle(getTitle());

        // Runs on each onCreate of every subclass, so registration is requested every time any
        // screen is created.
        GcmRegistration.register(this);


        // The call inside only runs when analytics is enabled in the mode config.
        if (ActiveAppSettings.getModeConfig().isAnalyticsEnabled()) {
            org.a.a.a_2.b(this);
        }

        //start proximity framework if feature is enabled
        if (ActiveAppSettings.getAppSettings().isFeatureEnabled(AppResources.AppFeature.AP_PROXIMITY_FRAMEWORK_ENABLED)) {
            // Started from each screen's onCreate whenever the proximity feature flag is on.
            ProximityFramework.start();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // SRC_ATOP keeps the arrow's alpha and replaces its colour, so the tint follows the
        // arrow's shape.
        Drawable upArrow = getResources().getDrawable(AppResources.DrawableRes.ic_action_arrow_back);
        upArrow.setColorFilter(getResources().getColor(AppResources.ColorRes.actionbar_arrow_color), PorterDuff.Mode.SRC_ATOP);
        if (getDelegate().getSupportActionBar() != null) {
            // The tinted arrow only takes effect when an action bar exists; without one the
            // drawable is created and dropped.
            getDelegate().getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        //Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the lock after returning from another screen.
        if (ActiveAppSettings.getModeConfig().getMenuStyle() != AppModeConfig.MenuStyle.SLIDEIN) {
            setDrawersEnabled(false);
        }

        AppSettings settings = ActiveAppSettings.getAppSettings();
        // Health checks are only considered when both location tracking and proximity are enabled
        // in the mode config.
        boolean isLocationEnabled = ActiveAppSettings.getModeConfig().isLocationTrackingEnabled() && ActiveAppSettings.getModeConfig().isProximityEnabled();

        if (isLocationEnabled) {
            // Beacon mode is checked first: if its flag is set and location permission or either
            // network check fails, the Bluetooth variant is shown and the geofence branch is
            // skipped. With the beacon flag set and all checks passing, the geofence condition
            // cannot be true either, because it tests a subset of the same checks.
            if (settings.isFeatureEnabled(AppResources.AppFeature.AP_BEACON_FRAMEWORK_ENABLED)
                    && (!PermissionUtils.hasLocationPermission(this) || !NetworkUtils.isNetworkAvailable() || !NetworkUtils.isNetworkAvailable(this))) {
                showHealthCheck(true); // also check bluetooth if in beacon mode
            } else if (settings.isFeatureEnabled(AppResources.AppFeature.AP_GEOFENCE_FRAMEWORK_ENABLED)
                    && (!PermissionUtils.hasLocationPermission(this) || !NetworkUtils.isNetworkAvailable(this))) {
                showHealthCheck(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The loop runs on every menu preparation; the instanceof check keeps an icon that is
        // already a TintedDrawable from being wrapped a second time.
        for (int i = 0, count = menu.size(); i < count; i++) {
            MenuItem item = menu.getItem(i);
            // The sponsor item is disabled and skipped, so its icon keeps its own colours and it
            // does not react to taps.
            if (item.getItemId() == AppResources.IdRes.sponsor_menu_item) {
                //do not tint the sponsor logo
                item.setEnabled(false);
                continue;
            }

            Drawable icon = item.getIcon();
            if (icon != null && !(icon instanceof TintedDrawable)) {
                // Uses getActionBarColor, not the getActionBarBackground used for the bar itself,
                // as both the colours passed to TintedDrawable.
                int actionBarColor = ColorUtils.getActionBarColor(this);
                item.setIcon(new TintedDrawable(new Drawable[]{icon}, actionBarColor, actionBarColor, PorterDuff.Mode.SRC_ATOP));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Pass any configuration change to the drawer toggle
        ActionBarDrawerToggle toggle = drawerToggle;
        // When no custom up indicator was set, the theme's indicator is reloaded so it matches
        // resources for the new configuration before syncState redraws it.
        if (!toggle.mHasCustomUpIndicator) {
            toggle.mHomeAsUpIndicator = toggle.getThemeUpIndicator();
        }
        toggle.syncState();
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads go through styleTitle, so titles set by subclasses and the one
        // onCreate re-sends get the same caps and font.
        super.setTitle(styleTitle(getString(titleId)));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(styleTitle(title));
    }

    /**
     * Returns null for a null title; otherwise returns the title, upper-cased if the style asks
     * for caps and wrapped in a typeface span when the style names a known FontFace.
     */
    private CharSequence styleTitle(CharSequence title) {
        CharSequence styledTitle = title;
        if (styledTitle == null) {
            return null;
        }
        int titleStyle = AppResources.StyleIds.actionBarTitleTextStyle;
        int[] attrs = new int[]{AppResources.AttrIds.allCaps, AppResources.AttrIds.typeface};
        // Indices 0 and 1 of the TypedArray follow the order of attrs; the defaults are false for
        // caps and -1 for the typeface when the style omits them.
        TypedArray a = obtainStyledAttributes(titleStyle, attrs);
        boolean isCaps = a.getBoolean(0, false);
        int typefaceStyle = a.getInt(1, -1);
        a.recycle();

        if (isCaps) {
            // Upper-casing goes through toString, so any spans already on the incoming title are
            // dropped before the new span is added.
            styledTitle = styledTitle.toString().toUpperCase(Locale.getDefault());
        }

        String model = Build.MODEL;
        boolean lowModel = model.startsWith("LG") || "VS870 4G".equals(model);
        // On devices whose model starts with "LG" or equals "VS870 4G" running API 16
        // (JELLY_BEAN), the typeface span is skipped and the title is returned plain, still
        // upper-cased if required.
        if (lowModel && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            return styledTitle;
        }
        FontFace fontFace = FontFace.fromStyle(typefaceStyle);
        if (fontFace == null) {
            return styledTitle;
        }

        // The span covers indices 0 to length with EXCLUSIVE_EXCLUSIVE, so it applies to the whole
        // title but will not stretch over text inserted at either end.
        styledTitle = new SpannableString(styledTitle);
        ((Spannable) styledTitle).setSpan(new StyledTypefaceSpan(this, fontFace), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledTitle;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload empties content_frame first, so a second call replaces the subclass layout
        // instead of stacking on it; inflate with a root attaches the result to that frame.
        FrameLayout contentFrame = (FrameLayout) drawerLayout.findViewById(AppResources.IdRes.content_frame);
        contentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentFrame);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout contentFrame = (FrameLayout) drawerLayout.findViewById(AppResources.IdRes.content_frame);
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout contentFrame = (FrameLayout) drawerLayout.findViewById(AppResources.IdRes.content_frame);
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    /**
     * Home is always consumed here. When drawerToggle.mDrawerIndicatorEnabled is set, home opens or
     * closes the start drawer, as long as the lock mode allows it. Otherwise home finishes this
     * activity. Any other item goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //This should be the same as the drawer toggle's onOptionsItemSelected() method.
        boolean consumed = false;
        ActionBarDrawerToggle drawerToggle = this.drawerToggle;

        // Home is only handled here when the indicator is enabled; otherwise consumed stays false
        // and the block below finishes the activity.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawerToggle.mDrawerIndicatorEnabled) {
                int drawerLockMode = drawerToggle.mDrawerLayout.getDrawerLockMode(Gravity.START);
                View drawerView = drawerToggle.mDrawerLayout.findDrawerWithGravity(Gravity.START);
                // lock mode 2 is locked open, 1 is locked closed
                if (drawerView != null && DrawerLayout.isDrawerVisible(drawerView) && drawerLockMode != 2) {
                    //we want to close the drawer
                    drawerToggle.mDrawerLayout.closeDrawer(Gravity.START);
                } else if (drawerLockMode != 1) {
                    drawerToggle.mDrawerLayout.openDrawer(Gravity.START);
                }
                consumed = true;
            }
        }

        // Non-home items reach super, so subclasses and fragments still receive their own menu
        // selections.
        if (!consumed) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    /**
     * The drawerSide argument is not used; the keyboard is hidden for whichever view has focus,
     * and nothing happens when no view has focus.
     */
    public void hideKeyboard(DrawerSide drawerSide) {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Called by the toggle's onDrawerClosed callback for both drawer sides.
     */
    public static void noOp() {
        //gotta do nothing my friend
    }

    public final void openDrawer(DrawerSide drawerSide) {
        drawerLayout.openDrawer(drawerSide.gravity);
    }

    public final void closeDrawer(DrawerSide drawerSide) {
        drawerLayout.closeDrawer(drawerSide.gravity);
    }

    /**
     * Returns the new state: true when the drawer was closed and has now been opened, false when
     * it was open and has now been closed.
     */
    public final boolean toggleDrawer(DrawerSide drawerSide) {
        boolean toReturn;

        if (isDrawerOpen(drawerSide)) {
            closeDrawer(drawerSide);
            toReturn = false;
        } else {
            openDrawer(drawerSide);
            toReturn = true;
        }

        return toReturn;
    }

    public final void closeDrawers() {
        // Closes both drawers; it is called before most launches so a drawer is not left open
        // behind the next screen.
        drawerLayout.closeDrawers(false);
    }

    public final boolean isDrawerOpen(DrawerSide drawerSide) {
        return drawerLayout.isDrawerOpen(drawerSide.gravity);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this class and its subclasses gets this extra carrying the caller's
        // simple class name, for example "MapTabActivity".
        intent.putExtra("StartingActivityTag-RandomGibberish-764572", this.getClass().getSimpleName());
        closeDrawers();
        super.startActivity(intent);
        // Passing 0 for both animations makes screen switches instant.
        overridePendingTransition(0, 0);
    }

    /**
     * The Context c is only used to build the Intent; closing the drawers and removing the
     * animation run again inside the startActivity override.
     */
    protected final void launchActivityOfClass(Context c, Class<?> activityClass) {
        Intent intent = new Intent(c, activityClass);
        closeDrawers();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void launchActivity(Intent intent) {
        closeDrawers();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Passes doNotShowIndicator as false, so the LEFT call also turns the drawer indicator on or
     * off.
     */
    public final void setDrawersEnabled(boolean enabled) {
        setDrawerEnabled(enabled, false, DrawerSide.LEFT);
        setDrawerEnabled(enabled, false, DrawerSide.RIGHT);
    }

    /**
     * Only the LEFT side changes the toggle's indicator, and only when doNotShowIndicator is
     * false: setDrawerEnabled(false, false, RIGHT) locks the right drawer closed and leaves the
     * indicator as it was.
     */
    public final void setDrawerEnabled(boolean enabled, boolean doNotShowIndicator, DrawerSide drawerSide) {
        if (enabled) {
            // lock mode 0: unlocked
            drawerLayout.setDrawerLockMode(0, drawerSide.gravity);

            if (drawerSide.gravity == Gravity.LEFT && !doNotShowIndicator) {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
        } else {
            // lock mode 1: locked closed
            drawerLayout.setDrawerLockMode(1, drawerSide.gravity);

            if (drawerSide.gravity == Gravity.LEFT && !doNotShowIndicator) {
                drawerToggle.setDrawerIndicatorEnabled(false);
            }
        }
    }

    public void onClickMyTickets(View view) {
        // When the resolver returns null for this key, the tap does nothing.
        Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.EvertbriteActivity);
        if (activityClass != null) {
            Intent intent = new Intent(BaseActivity.this, activityClass);
            startActivity(intent);
        }
    }

    public void onClickMap(View view) {
        // The target class name comes from a string resource; NEW_TASK with CLEAR_TOP brings an
        // existing map screen forward instead of stacking a new one.
        Intent intent = new Intent(BaseActivity.this, ClassResolver.resolve(view.getContext(), view.getContext().getString(AppResources.StringIds.launch_map_tab_activity)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (view.getTag() != null) {
            try {
                // A tag that does not parse as an int is printed and ignored, and the map still
                // opens without initial_tab.
                int initialTab = Integer.parseInt(view.getTag().toString());
                intent.putExtra("initial_tab", initialTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityWithStage(intent);
        } else {
            startActivityWithStage(intent);
        }
    }

    public void onClickCloseMenu(View view) {
        closeDrawers();
    }

    /**
     * Adds Stage extras only when the event id is not -222, the event and its stage both load, and
     * both coordinates are nonzero; a stage at latitude 0 or longitude 0 gets no extras.
     */
    private void startActivityWithStage(Intent i) {
        //Only do this if we actually have an event
        Stage stage = null;
        if (ActiveAppSettings.getEventSettings().getEventId() != -222) {
            if (event == null) {
                try {
                    event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, ActiveAppSettings.getEventSettings().getEventId(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (event != null) {
                try {
                    stage = (Stage) ModelManager.getInstance().getModel(Model.ModelType.STAGE, event.getStageId(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (stage != null) {
                    if (stage.latitude != 0 && stage.longitude != 0) {
                        i.putExtra("ModelType", "Stage");
                        i.putExtra("ModelId", stage.getId());
                        // This string replaces any int initial_tab from the tag: a tag "2" sets
                        // initial_tab to 2, and a located stage then overwrites it with "profest".
                        i.putExtra("initial_tab", "profest");
                    }
                }
            }
        }

        startActivity(i);
    }

    public void onClickMapV2(View view) {
        // Already on the map screen, the tap just closes the drawers.
        if (this instanceof MapTabActivity) {
            closeDrawers();
        } else {
            startActivity(new Intent(this, MapTabActivity.class));
        }
    }

    public void onClickLineup(View view) {
        //if no filter is specified then use the lineup filter

        String filterString = (String) view.getTag();
        // Defaults to -3 when the view has no tag; a non-numeric tag makes Long.valueOf throw
        // NumberFormatException.
        Long filterId = -3L;
        if (filterString != null) {
            filterId = Long.valueOf(filterString);
        }

        if (this instanceof LineupTabActivity) {
            long previousFilterId = ((LineupTabActivity) this).getFilterId();
            // The Long is unboxed for this comparison: tag "5" while LineupTabActivity already
            // shows filter 5 only closes the drawers.
            if (filterId == previousFilterId) {
                closeDrawers();
                return;
            }
        }

        // A tagged view opens the lineup with that filter; an untagged view uses the plain intent,
        // so the -3 default only affects the same-filter check above.
        if (filterString != null) {
            startActivity(LineupTabActivity.createIntentForFilter(this, filterId));
        } else {
            launchActivity(LineupTabActivity.createIntent(this));
        }
    }

    public void onClickSingleLineup(View view) {
        if (this instanceof LineupActivity) {
            closeDrawers();
        } else {
            launchActivityOfClass(this, LineupActivity.class);
        }
    }

    public void onClickLineupNoFilter(View view) {
        if (this instanceof LineupTabActivity) {
            closeDrawers();
        } else {
            final Intent intent = new Intent(this, LineupTabActivity.class);
            // Opens the lineup with its filter spinner hidden and, when the tag is set, a numeric
            // lineup_filter_id.
            intent.putExtra("hide_filter_spinner", true);

            if (view.getTag() != null) {
                intent.putExtra("lineup_filter_id", Long.valueOf(view.getTag().toString()));
            }
            launchActivity(intent);
        }
    }

    public void onClickLineupNoStateChecking(View view) {
        // No check on the current screen, so the lineup is launched again even from
        // LineupTabActivity.
        launchActivity(LineupTabActivity.createIntent(this));
    }

    public void onClickMySchedule(View view) {
        if (this instanceof MyScheduleActivity) {
            closeDrawers();
        } else {
            startActivity(MyScheduleActivity.createIntent(this));
        }
    }

    public void onClickLineupTab(View view) {
        if (this instanceof LineupTabActivity) {
            closeDrawers();
            // Inside LineupTabActivity the static selectTab switches tabs in place instead of
            // launching a second copy.
            LineupTabActivity.selectTab(AppSettings.TabType.LINEUP);
        } else {
            startActivity(LineupTabActivity.createIntentForTab(this, AppSettings.TabType.LINEUP));
        }
    }

    public void onClickMyScheduleTab(View view) {
        if (this instanceof LineupTabActivity) {
            closeDrawers();
            LineupTabActivity.selectTab(AppSettings.TabType.MY_SCHEDULE);
        } else {
            startActivity(LineupTabActivity.createIntentForTab(this, AppSettings.TabType.MY_SCHEDULE));
        }
    }

    public void onClickArtists(View view) {
        if (this instanceof LineupActivity) {
            closeDrawers();
        } else {
            launchActivityOfClass(this, LineupActivity.class);
        }
    }

    public void onClickFood(View view) {
        if (this instanceof ConfigurableRetailTabActivity) {
            closeDrawers();
        } else {
            // With no retail items the user gets the NothingHereYet screen instead of an empty
            // retail tab.
            if (RetailModel.accessor.getItems().size() > 0) {
                startActivity(ConfigurableRetailTabActivity.createIntent(this).putExtra(ConfigurableRetailTabActivity.EXTRA_TAG, (String) view.getTag()));
            } else {
                launchActivity(new Intent(this, NothingHereYetActivity.class));
            }
        }
    }

    public void onClickSingleRetail(View view) {
        if (this instanceof SingleRetailActivity) {
            closeDrawers();
        } else {
            // The tag must hold a numeric category id; the category name fetched here is only used
            // as the title when there are no retail items.
            Long id = Long.valueOf(view.getTag().toString());
            String title = EventQuery.getCategoryName(DatabaseProvider.getAppDatabase(), id);
            if (RetailModel.accessor.getItems().size() > 0) {
                Intent intent = new Intent(this, SingleRetailActivity.class);
                intent.putExtra(SingleRetailActivity.EXTRA_ID, id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NothingHereYetActivity.class).putExtra("nothing_title", title);
                launchActivity(intent);
            }
        }
    }

    public void onClickMultipleRetail(View view) {
        if (this instanceof CustomRetailActivity) {
            closeDrawers();
        } else {
            if (RetailModel.accessor.getItems().size() > 0) {
                try {
                    // The view must be a TitledView; a cast failure, or a missing tag, is caught
                    // and logged and nothing is launched.
                    TitledView titledView = (TitledView) view;
                    String title = titledView.getTitle();
                    Intent intent = CustomRetailActivity.createIntent(this, view.getTag().toString(), title);
                    launchActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "onClickMultipleRetail must be called in a FestButton, FestLinearLayout or FestRelativeLayout", e);
                }
            } else {
                Intent intent = new Intent(this, NothingHereYetActivity.class);
                launchActivity(intent);
            }
        }
    }

    public void onClickSelectTab(View view) {
        if (this instanceof ConfigurableRetailTabActivity) {
            closeDrawers();
        } else {
            if (RetailModel.accessor.getItems().size() > 0) {
                if (view.getTag() == null) {
                    startActivity(ConfigurableRetailTabActivity.createIntent(this).putExtra(ConfigurableRetailTabActivity.EXTRA_TAG, (String) view.getTag()));
                } else {
                    // The tag is an id turned into a position by EventQuery.getPositionById, minus
                    // 1: a position of 3 opens tab index 2.
                    startActivity(ConfigurableRetailTabActivity.createIntent(this, EventQuery.getPositionById(DatabaseProvider.getAppDatabase(), Integer.parseInt(view.getTag().toString())) - 1).putExtra(ConfigurableRetailTabActivity.EXTRA_TAG, (String) view.getTag()));
                }
            } else {
                launchActivity(new Intent(this, NothingHereYetActivity.class));
            }
        }
    }

    public void onClickConfigRetail(View view) {
        if (this instanceof ConfigurableRetailTabActivity) {
            closeDrawers();
        } else {
            startActivity(ConfigurableRetailTabActivity.createIntent(this));
        }
    }

    public void onClickNews(View view) {
        launchActivity(NewsAndSocialTabActivity.createIntent(this));
    }

    public void onClickFaq(View view) {
        Intent intent;
        // With no FAQs stored, the NothingHereYet screen gets the FAQ title and a flag to disable
        // its menu.
        if (EventQuery.getAllFaqs(DatabaseProvider.getAppDatabase()).size() > 0) {
            intent = new Intent(this, FaqActivity.class);
        } else {
            intent = new Intent(this, NothingHereYetActivity.class);
            intent.putExtra("nothing_title", getString(AppResources.StringIds.AP_SOCIAL_TITLE_FAQ));
            intent.putExtra("nothing_disable_menu", true);
        }

        launchActivity(intent);
    }

    public void onClickSocial(View view) {
        launchActivity(NewsAndSocialTabActivity.createIntentForTab(this, AppSettings.SocialTab.SOCIAL));
    }

    public void onClickTrivia(View view) {
        startActivity(TriviaActivity.createIntent(this));
    }

    public void onClickGroupMe(View view) {
        Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.GroupMeActivity);
        if (activityClass != null) {
            Intent i = new Intent(BaseActivity.this, activityClass);
            startActivity(i);
        }
    }

    public void onClickRadio(View view) {
        long radioExpiry = ActiveAppSettings.getAppSettings().getRadioExpiry();
        // A radio expiry of -1 skips the check; otherwise, when compareTimes reports GREATER for
        // -222 against the expiry, an unavailability dialog is shown instead of any radio screen.
        if (radioExpiry != -1 && TimeUtils.compareTimes(-222L, TimeUtils.CompareOp.GREATER, radioExpiry)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setMessage(getString(AppResources.StringIds.radio_unavailable));

            builder.setPositiveButton("OK", new RadioUnavailableListener()).show();
        } else if (ActiveAppSettings.getModeConfig().getRadioType() == AppModeConfig.RadioType.TUNEIN) {
            startActivity(new Intent(BaseActivity.this, RadioActivity.class));
        } else if (ActiveAppSettings.getModeConfig().getRadioType() == AppModeConfig.RadioType.SLACKER) {
            Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.SlackerActivity);
            if (activityClass != null) {
                Intent intent = new Intent(BaseActivity.this, activityClass);
                startActivity(intent);
            }
        } else if (ActiveAppSettings.getModeConfig().getRadioType() == AppModeConfig.RadioType.SPOTIFY_AND_DEFAULT) {
            startActivity(new Intent(BaseActivity.this, ClassResolver.resolve(this, ClassResolver.ActivityClassKey.SpotifyPlusDefaultRadioTabActivity)));
        } else {
            startActivity(SoundcloudActivity.createRadioIntent(BaseActivity.this, ActiveAppSettings.getAppSettings().getStringSetting(AppResources.StringIds.AP_SOUNDCLOUD_USERNAME)));
        }
    }

    public void onClickTickets(View view) {
        String url = ActiveAppSettings.getAppSettings().getTicketsUrl();
        String title = getString(AppResources.StringIds.tickets_title);
        Intent intent = WebActivity.createIntent(this, url, title);

        startActivity(intent);
    }

    public void onClickCamera(View view) {
        if (this instanceof CameraActivity) {
            closeDrawers();
        } else {
            launchActivity(CameraActivity.createIntent(this));
        }
    }

    public void onClickPhotoBingo(View view) {
        launchActivityOfClass(this, PhotoBingoActivity.class);
    }

    public void onClickSettings(View view) {
        if (this instanceof SettingsActivity) {
            closeDrawers();
        } else {
            startActivity(SettingsActivity.createIntent(this));
        }
    }

    public void onClickLanding(View view) {
        launchActivityOfClass(this, LandingActivity.class);
    }

    public void onClickPOIExplore(View view) {
        Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.PoiExploreActivity);
        if (activityClass != null) {
            launchActivity(new Intent(this, activityClass));
        }
    }

    public void onClickWeather(View v) {
        Intent intent = new Intent(BaseActivity.this, WeatherActivity.class);
        startActivity(intent);
    }

    public void onClickDiscover(View view) {
        // Both discover screen types count as already here and only close the drawers.
        if (this instanceof DiscoverMultiActivity) {
            closeDrawers();
        } else if (this instanceof DiscoverMultiActivityV3) {
            closeDrawers();
        } else {
            Intent intent;

            // The V3 feature flag picks which discover class the router returns; the flags reuse
            // an existing instance from the back stack instead of creating another.
            if (ActiveAppSettings.getModeConfig().isFeatureEnabled(AppResources.AppFeature.GP_V3_DISCOVER_ENABLED)) {
                intent = new Intent(this, ActivityRouter.getDiscoverV3Class(this));
            } else {
                intent = new Intent(this, ActivityRouter.getDiscoverClass(this));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public void onClickTabActivity(View view) {
        String name = view.getTag().toString();
        Intent intent = new Intent(BaseActivity.this, FestTabActivity.class);

        // The tag is passed as the file_name extra for the tab screen to read.
        intent.putExtra("file_name", name);

        startActivity(intent);
    }

    public void onClickEventLocation(View view) {
        launchActivity(new Intent(this, AppListActivity.class));
    }

    public void onClickTourList(View view) {
        launchActivityOfClass(this, ClassResolver.resolve(this, ClassResolver.ActivityClassKey.EventsActivity));
    }

    public void onClickPartners(View view) {
        launchActivityOfClass(this, ClassResolver.resolve(this, ClassResolver.ActivityClassKey.PartnersActivity));
    }

    public void onClickTourLineup(View view) {
        Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.TourCoreLineupActivity);
        if (activityClass != null) {
            startActivity(new Intent(BaseActivity.this, activityClass));
        }
    }

    public void onClickJamNation(View view) {
        Class<?> activityClass = ClassResolver.resolve(this, ClassResolver.ActivityClassKey.TourWebViewTabActivity);
        if (activityClass != null) {
            startActivity(new Intent(BaseActivity.this, activityClass));
        }
    }

    public void onClickUber(View view) {
        // Hands the package name to NetworkUtils.launchPackage.
        NetworkUtils.launchPackage(this, "com.ubercab");
    }

    public void onClickClass(View view) {
        String fullName = (String) view.getTag();

        Intent intent = new Intent();

        // A tag may carry text before "com." that is split off into default_extra:
        // "tab2com.x.FooActivity" gives default_extra "tab2" and class "com.x.FooActivity". A tag
        // that starts with "com." gets no extra, since its index is 0.
        int startOfActivityName = fullName.indexOf("com.");
        if (fullName != null && !"".equalsIgnoreCase(fullName) && fullName.contains("com.") && startOfActivityName > 0) {
            String extraString = fullName.substring(0, startOfActivityName);
            fullName = fullName.substring(startOfActivityName);
            String.format("Passing a default extra: %s", extraString);
            intent.putExtra("default_extra", extraString);
        }

        Class<?> activityClass = ClassResolver.resolve(this, fullName);

        // A tag that does not resolve to a class throws IllegalArgumentException.
        if (activityClass == null) {
            throw new IllegalArgumentException("onClickClass view must have the tag defined correctly with a class path");
        }

        // True when this activity is that class or a subclass of it, in which case the drawers are
        // closed instead of launching.
        if (activityClass.isAssignableFrom(this.getClass())) {
            closeDrawers();
        } else {
            intent.setClass(BaseActivity.this, activityClass);
            startActivity(intent);
        }
    }

    public void onClickExternalWeb(View view) {
        String url = (String) view.getTag();

        // A null or empty tag falls back to the NothingHereYet screen.
        if (url != null && !"".equalsIgnoreCase(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            onClickNothingHereYet(view);
        }
    }

    public void onClickWebWithoutZoom(View view) {
        // onClickWebWithoutZoom and onClickWeb differ only in the show_zoom extra passed to
        // WebActivity.
        openWebPage(view, false);
    }

    public void onClickWeb(View view) {
        openWebPage(view, true);
    }

    private void openWebPage(View view, boolean showZoomControls) {
        String url = (String) view.getTag();

        String title = ((TitledView) view).getTitle();

        if (url != null && !"".equalsIgnoreCase(url)) {
            try {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title_string", title);
                intent.putExtra("webview_url", url);
                intent.putExtra("show_zoom", showZoomControls);
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "onClickWeb must be called in a FestButton, FestLinearLayout or FestRelativeLayout", e);
            }
        } else {
            onClickNothingHereYet(view);
        }
    }

    public void onClickLaunchBrowser(View view) {
        // The tag URL is handed to whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
    }

    public void onClickNothingHereYet(View view) {
        launchActivity(new Intent(BaseActivity.this, NothingHereYetActivity.class));
    }

    public void onClickForm(View view) {
        Object tag = view.getTag();
        String formFileName;
        Intent intent = new Intent(BaseActivity.this, FormActivity.class);

        // A missing or empty tag falls back to "signup_form.json" as the form file.
        if (tag != null && !tag.toString().isEmpty()) {
            formFileName = tag.toString();
            intent.putExtra("file_name", formFileName);
        } else {
            formFileName = "signup_form.json";
            intent.putExtra("file_name", formFileName);
        }

        startActivity(intent);
    }

    /**
     * A new fragment is created and shown under HealthCheckFragment.TAG only when
     * fm.findFragmentByTag returns null for that tag. This keeps repeated onResume calls from adding
     * a second one. Location is always checked; Bluetooth is checked only on request.
     */
    private void showHealthCheck(boolean tryingToCheckBluetooth) {
        final String TAG = HealthCheckFragment.TAG;
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        HealthCheckFragment shownHealthCheck = (HealthCheckFragment) fm.findFragmentByTag(TAG);
        // Besides the existing-fragment check, the dialog is suppressed entirely when onsite
        // alerts are disabled in the global settings.
        if (shownHealthCheck == null && !ActiveAppSettings.getGlobalSettings().isOnsiteAlertDisabled()) {
            HealthCheckFragment fragment = new HealthCheckFragment();
            Bundle args = new Bundle();
            args.putBoolean(HealthCheckFragment.ARG_CHECK_BLUETOOTH, tryingToCheckBluetooth);
            args.putBoolean(HealthCheckFragment.ARG_CHECK_LOCATION, true);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), TAG);
        }
    }
}
