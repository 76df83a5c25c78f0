/*
 * Parsed tab-screen settings: title, initially selected tab index, and tab list.
 */
package com.bridania.master.festtab;

import java.util.List;

public final class TabConfig {
    public String title;
    public int defaultTab;
    public List<TabSpec> tabs;
}
