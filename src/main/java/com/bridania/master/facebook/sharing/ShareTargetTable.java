package com.bridania.master.facebook.sharing;

/**
 * The ShareTarget table: the places a Facebook share can go.
 */
public class ShareTargetTable {

    public String getCreateTableStatement() {
        return "CREATE TABLE IF NOT EXISTS ShareTarget(ShareTargetId INTEGER PRIMARY KEY,Name TEXT)";
    }
}
