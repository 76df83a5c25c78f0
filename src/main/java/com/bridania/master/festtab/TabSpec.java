package com.bridania.master.festtab;

import java.util.List;

/**
 * One tab of a tab config: its name, the fragment class it shows and that fragment's arguments.
 */
public final class TabSpec {
    public String name;
    public String className;
    public List<TabArg> args;
}
