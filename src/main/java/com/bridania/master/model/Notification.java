/*
 * Maps rows of the Notifications table to Notification objects. The nested schema registers the id
 * and text columns, gives the create statement and table name, and builds a notification from the
 * cursor's current row. SCHEMA holds the one instance, made when the class loads.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A notification, from the Notifications table.
 */
public class Notification extends Model {

    public static final ModelSchema SCHEMA = new NotificationSchema();

    /**
     * Private with no setter, so only fromCursor gives it a value; otherwise it is 0.
     */
    private long notificationId;
    public String text;

    public Notification() {
    }

    @Override
    public long getId() {
        return notificationId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.NOTIFICATION;
    }

    private static final class NotificationSchema extends ModelSchema {

        private NotificationSchema() {
            addColumn("NotificationId", new IntegerColumn("NotificationId"));
            addColumn("NotificationText", new TextColumn("NotificationText"));
        }

        @Override
        public String getCreateStatement() {
            // The column names here must match those registered in the constructor and read in
            // fromCursor.
            return "CREATE TABLE IF NOT EXISTS Notifications(NotificationId INTEGER PRIMARY KEY,NotificationText TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "NotificationId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Notifications");
        }

        @Override
        public String getTableName() {
            return "Notifications";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.NOTIFICATION;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Notification notification = new Notification();
            // Reads only the current row; moving the cursor is left to the caller.
            notification.notificationId = getLong(cursor, "NotificationId");
            notification.text = getString(cursor, "NotificationText");
            return notification;
        }
    }
}
