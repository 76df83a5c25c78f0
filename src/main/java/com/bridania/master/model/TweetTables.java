/*
 * Holds the SQL that creates four tables for tweet lists and a friends list. Three tables share
 * one column layout, made by substituting each table name into a single template. The
 * TwitterFriends table swaps UserId for Friends, Followers and Url columns.
 */
package com.bridania.master.model;

/** Contains the table creation statements
 * for the tweet tables. */
public class TweetTables {
    private static final String TAG = TweetTables.class.getSimpleName();

    private TweetTables() {
        // Static only
    }

    /**
     * TABLE_NAME occurs once here, and String.replace swaps every occurrence, so no column name
     * may contain that text.
     */
    private static final String TWEET_TABLE_FORMAT =
            "CREATE TABLE IF NOT EXISTS TABLE_NAME(" +
            "_id INTEGER PRIMARY KEY," +
            "Name TEXT," +
            "Handle TEXT," +
            "ImageUrl TEXT," +
            "Timestamp INTEGER," +
            "Status TEXT," +
            "UserId INTEGER)";

    public static final String[] CREATE_STATEMENTS;
    static {
        CREATE_STATEMENTS = new String[4];
        CREATE_STATEMENTS[0] = TWEET_TABLE_FORMAT.replace("TABLE_NAME", "FestivalTweets");
        CREATE_STATEMENTS[1] = TWEET_TABLE_FORMAT.replace("TABLE_NAME", "AtFestivalTweets");
        CREATE_STATEMENTS[2] = TWEET_TABLE_FORMAT.replace("TABLE_NAME", "PersonalTweets");
        CREATE_STATEMENTS[3] = "CREATE TABLE IF NOT EXISTS TwitterFriends(" +
                "_id INTEGER PRIMARY KEY," +
                "Name TEXT," +
                "Handle TEXT," +
                "ImageUrl TEXT," +
                "Timestamp INTEGER," +
                "Status TEXT," +
                "Friends INTEGER," +
                "Followers INTEGER," +
                "Url TEXT)";
    }
}
