package com.bridania.master.database;

import android.content.Context;

/**
 * A per-project database. DatabaseProvider keeps a slot for these; no project tables exist yet.
 */
public abstract class ProjectDatabase extends Database {

    ProjectDatabase(Context context, String databaseName) {
        super(context, databaseName);
    }
}
