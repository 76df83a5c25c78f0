// Stand-in for the Android support library's v4 Fragment: a fragment whose lifecycle is driven by
// a framework android.app.Fragment (the public nested Host) that the framework FragmentManager adds,
// shows, hides and restores; the host hands each callback on to this object. It does not extend
// android.app.Fragment because callers need getActivity() as a FragmentActivity and
// getFragmentManager() as the support FragmentManager, and both are final there.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private static final String KEY_CLASS = "android.support:fragment_class";
    private static final String KEY_ARGUMENTS = "android.support:fragment_arguments";

    Host host;
    private boolean hasMenu;

    public Fragment() {
        host = new Host();
        host.fragment = this;
        // The host's own arguments carry this class's name, so the framework can rebuild the pair
        // when it restores the activity.
        Bundle hostArguments = new Bundle();
        hostArguments.putString(KEY_CLASS, getClass().getName());
        host.setArguments(hostArguments);
    }

    public static Fragment instantiate(Context context, String fname) {
        return instantiate(context, fname, null);
    }

    /**
     * A failure comes as a plain RuntimeException, where the library throws its own
     * Fragment.InstantiationException.
     */
    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Class<?> clazz = Class.forName(fname, true, context.getClassLoader());
            Fragment fragment = (Fragment) clazz.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(clazz.getClassLoader());
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
    }

    public void setArguments(Bundle args) {
        host.getArguments().putBundle(KEY_ARGUMENTS, args);
    }

    public final Bundle getArguments() {
        return host.getArguments().getBundle(KEY_ARGUMENTS);
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public View getView() {
        return host.getView();
    }

    /**
     * A new wrapper on each call, unlike the library, which returns the same manager each time, so
     * two calls are never the same object.
     */
    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public final FragmentManager getChildFragmentManager() {
        // Also a new wrapper on each call, unlike the library's single child manager.
        return new FragmentManager(host.getChildFragmentManager());
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
        host.setHasOptionsMenu(hasMenu);
    }

    public boolean hasOptionsMenu() {
        return hasMenu;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return host.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Only this Activity form is called here; unlike the library there is no onAttach(Context).
     */
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onDestroyOptionsMenu() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The framework fragment that the framework FragmentManager holds for a support fragment. It
     * is public and static with an empty constructor so the framework can recreate it from saved
     * state; it then rebuilds its support fragment from the class name in its arguments.
     */
    public static class Host extends android.app.Fragment {
        Fragment fragment;

        public Host() {
        }

        Fragment fragment() {
            if (fragment == null) {
                Fragment restored = Fragment.instantiate(getActivity(), getArguments().getString(KEY_CLASS));
                restored.host = this;
                fragment = restored;
            }
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            fragment().onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment().onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            fragment().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            fragment().onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment().onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            fragment().onSaveInstanceState(outState);
        }

        @Override
        public void onPause() {
            super.onPause();
            fragment().onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            fragment().onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            fragment().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment().onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            fragment().onDetach();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            fragment().onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            fragment().onPrepareOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return fragment().onOptionsItemSelected(item);
        }

        @Override
        public void onDestroyOptionsMenu() {
            fragment().onDestroyOptionsMenu();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            fragment().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            fragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
