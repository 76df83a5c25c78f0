package com.bridania.master.facebook.sharing;

/**
 * The SharedItem table: the items shared to Facebook.
 */
public class SharedItemTable {

    public String getCreateTableStatement() {
        return "CREATE TABLE IF NOT EXISTS SharedItem(SharedItemId INTEGER PRIMARY KEY,Url TEXT,Message TEXT)";
    }
}
