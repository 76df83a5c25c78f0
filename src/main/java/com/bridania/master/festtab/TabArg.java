package com.bridania.master.festtab;

/**
 * One fragment argument of a tab: its type ("string", "int", "long" or "long_array"), key and
 * value as text.
 */
public final class TabArg {
    public String type;
    public String key;
    public String value;
}
