package com.bridania.master.lineup;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.ModelManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/** Reads and clicks the rows the lineup screens show; adds rows to the bundled data. */
public final class LineupLists {

    private LineupLists() {}

    /** Adds the rows of a data package (JSON) to the installed bundle. */
    public static void add(String json) throws Exception {
        ModelManager.getInstance().loadPackage(new ByteArrayInputStream(json.getBytes("UTF-8")),
                DatabaseProvider.getAppDatabase(), true);
    }

    /** The texts of the list's clickable rows, once they are the expected ones or after about 5 s. */
    public static List<String> shows(ListView list, String... expected) throws InterruptedException {
        List<String> rows = rows(list);
        for (int i = 0; i < 250 && !rows.equals(Arrays.asList(expected)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            rows = rows(list);
        }
        return rows;
    }

    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i)) {
                rows.add(text(adapter.getView(i, null, list)));
            }
        }
        return rows;
    }

    /** Taps the clickable row whose text is name. */
    public static void click(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (adapter.isEnabled(i) && name.equals(text(row))) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        fail(name + " is not listed");
    }

    /** The first text a view shows. */
    public static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
