package com.bridania.master.facebook.sharing;

/**
 * The ShareQueue table: the Facebook shares waiting to be sent.
 */
public class ShareQueueTable {

    public String getCreateTableStatement() {
        return "CREATE TABLE IF NOT EXISTS ShareQueue(ShareQueueId INTEGER PRIMARY KEY,SharedItemId INTEGER,ShareTargetId INTEGER)";
    }
}
