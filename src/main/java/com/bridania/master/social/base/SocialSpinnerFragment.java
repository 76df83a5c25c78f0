package com.bridania.master.social.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bridania.master.R;
import com.bridania.master.general.NothingHereYetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that shows one of several fragments, picked with a spinner: in the action bar, or above
 * the content when isActionBarSpinnerEnabled() is false. With one item there is no spinner, and
 * with none the nothing-here-yet content shows.
 */
public abstract class SocialSpinnerFragment extends Fragment {

    private static final String KEY_SELECTED = "social_spinner_selected";
    private static final String CHILD_TAG = "social_spinner_item";

    /**
     * Set by a pager host while this is its current page.
     */
    public boolean isVisibleInPager;

    /**
     * The tag this fragment shows its dialogs under.
     */
    protected String fragmentTag;

    /**
     * The title of the item shown, null before the first is shown.
     */
    protected String selectedItemTitle;

    private int selectedPosition;
    private Spinner contentSpinner;
    private Spinner menuSpinner;

    /**
     * The items to pick from, in spinner order.
     */
    public abstract List<SpinnerItem> getSpinnerItems();

    public boolean isActionBarSpinnerEnabled() {
        return true;
    }

    /**
     * Called after another item has been shown.
     */
    public void onSpinnerChanged() {
    }

    /**
     * Called when the social data the items show has changed.
     */
    public void onSocialDataChanged() {
    }

    /**
     * Called by a pager host when this page is shown.
     */
    public void onPageShown() {
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fragmentTag = getClass().getSimpleName();
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        List<SpinnerItem> items = getSpinnerItems();
        contentSpinner = null;
        if (!isActionBarSpinnerEnabled() && items.size() > 1) {
            contentSpinner = new Spinner(getActivity());
            bindSpinner(contentSpinner, items);
            layout.addView(contentSpinner, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.social_spinner_content);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A shown item survives the page's view being made again.
        if (getChildFragmentManager().findFragmentByTag(CHILD_TAG) != null) {
            return;
        }
        List<SpinnerItem> items = getSpinnerItems();
        if (items.isEmpty()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.social_spinner_content, new NothingHereYetFragment(), CHILD_TAG)
                    .commit();
        } else {
            selectSpinnerItem(items.get(selectedPosition < items.size() ? selectedPosition : 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED, selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        List<SpinnerItem> items = getSpinnerItems();
        if (isActionBarSpinnerEnabled() && items.size() > 1) {
            inflater.inflate(R.menu.spinner_menu, menu);
            menuSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.menu_spinner));
            if (menuSpinner != null) {
                bindSpinner(menuSpinner, items);
            }
        }
    }

    /**
     * Shows the item's fragment with its arguments in place of the one shown.
     */
    public void selectSpinnerItem(SpinnerItem item) {
        int position = getSpinnerItems().indexOf(item);
        selectedPosition = position < 0 ? 0 : position;
        selectedItemTitle = item.getTitle();

        Fragment fragment = Fragment.instantiate(getActivity(), item.getFragmentClass().getName(), item.getArguments());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.social_spinner_content, fragment, CHILD_TAG)
                .commit();

        // Both spinners follow, so neither reports its old position as a new pick.
        if (contentSpinner != null) {
            contentSpinner.setSelection(selectedPosition);
        }
        if (menuSpinner != null) {
            menuSpinner.setSelection(selectedPosition);
        }
        onSpinnerChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Called when the user picks the item at position in the spinner.
     */
    protected void onSpinnerItemSelected(int position) {
        selectSpinnerItem(getSpinnerItems().get(position));
    }

    private void bindSpinner(Spinner spinner, List<SpinnerItem> items) {
        List<String> titles = new ArrayList<String>();
        for (SpinnerItem item : items) {
            titles.add(item.getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPosition < items.size() ? selectedPosition : 0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != selectedPosition) {
                    onSpinnerItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * One entry of the spinner: its title, the fragment it shows and that fragment's arguments,
     * and where it sorts.
     */
    public interface SpinnerItem {
        String getTitle();

        Class<?> getFragmentClass();

        Bundle getArguments();

        int getSortOrder();
    }

    public static class SpinnerTab implements SpinnerItem {
        private final String title;
        private final Class<?> fragmentClass;
        private final Bundle arguments;
        private final int sortOrder;

        public SpinnerTab(String title, Class<?> fragmentClass, int sortOrder) {
            this(title, fragmentClass, null, sortOrder);
        }

        public SpinnerTab(String title, Class<?> fragmentClass, Bundle arguments, int sortOrder) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            this.sortOrder = sortOrder;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Class<?> getFragmentClass() {
            return fragmentClass;
        }

        @Override
        public Bundle getArguments() {
            return arguments;
        }

        @Override
        public int getSortOrder() {
            return sortOrder;
        }
    }
}
