package com.bridania.master.modelcore;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one table: its CREATE statement, its primary key, the keys under which the data
 * package carries its rows, how each row key maps onto a column, and how a row becomes a Model.
 *
 * Two families of names are in use for the same things; each schema overrides one member of each
 * group, and the others answer through it:
 * getCreateStatement / getCreateTableSql, getIdColumnName / getPrimaryKeyColumn / getPrimaryKey,
 * getTableNames / getDataKeys, fromCursor / createFromCursor. (A schema that overrides no member of
 * a group would call round in a circle.)
 */
public abstract class ModelSchema {

    private final Map<String, Column> columns = new LinkedHashMap<String, Column>();

    protected ModelSchema() {
    }

    /**
     * Maps a row key of the data package onto a column. A later column under the same key
     * replaces the earlier one.
     */
    protected void addColumn(String key, Column column) {
        columns.put(key, column);
    }

    /** The package row keys and their columns, in the order they were added. */
    public Map<String, Column> getColumns() {
        return Collections.unmodifiableMap(columns);
    }

    public abstract String getTableName();

    public abstract Model.ModelType getModelType();

    public String getCreateStatement() {
        return getCreateTableSql();
    }

    public String getCreateTableSql() {
        return getCreateStatement();
    }

    public String getIdColumnName() {
        return getPrimaryKeyColumn();
    }

    public String getPrimaryKeyColumn() {
        return getPrimaryKey();
    }

    public String getPrimaryKey() {
        return getIdColumnName();
    }

    /** The keys of the data package whose arrays hold this table's rows. */
    public Collection<String> getTableNames() {
        return getDataKeys();
    }

    public Collection<String> getDataKeys() {
        return getTableNames();
    }

    public Model fromCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    public Model createFromCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    // Cursor helpers. A column missing from the cursor throws IllegalArgumentException.

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** True for a non-zero number, or the text "true". */
    public static boolean getBoolean(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
            String value = cursor.getString(index);
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }
        return cursor.getInt(index) != 0;
    }

    /**
     * Reads the JSON value of one package row key into the row's values.
     */
    public abstract static class Column {
        private final String name;

        protected Column(String name) {
            this.name = name;
        }

        /** The table column, or null for a column that writes several. */
        public final String getName() {
            return name;
        }

        public abstract void parseJson(JsonReader reader, ContentValues values) throws IOException;

        /**
         * Consumes a null, or an array or object that a plain column cannot hold, and stores NULL.
         * Returns whether it did.
         */
        final boolean readNull(JsonReader reader, ContentValues values) throws IOException {
            JsonToken token = reader.peek();
            if (token == JsonToken.NULL) {
                reader.nextNull();
                values.putNull(name);
                return true;
            }
            if (token == JsonToken.BEGIN_ARRAY || token == JsonToken.BEGIN_OBJECT) {
                reader.skipValue();
                values.putNull(name);
                return true;
            }
            return false;
        }
    }

    public static class IntegerColumn extends Column {
        public IntegerColumn(String name) {
            super(name);
        }

        @Override
        public void parseJson(JsonReader reader, ContentValues values) throws IOException {
            if (readNull(reader, values)) {
                return;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                values.put(getName(), reader.nextBoolean() ? 1L : 0L);
                return;
            }
            String text = reader.nextString();
            try {
                values.put(getName(), Long.parseLong(text));
            } catch (NumberFormatException e) {
                try {
                    values.put(getName(), (long) Double.parseDouble(text));
                } catch (NumberFormatException e2) {
                    values.put(getName(), text);
                }
            }
        }
    }

    public static class RealColumn extends Column {
        public RealColumn(String name) {
            super(name);
        }

        @Override
        public void parseJson(JsonReader reader, ContentValues values) throws IOException {
            if (readNull(reader, values)) {
                return;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                values.put(getName(), reader.nextBoolean() ? 1.0 : 0.0);
                return;
            }
            String text = reader.nextString();
            try {
                values.put(getName(), Double.parseDouble(text));
            } catch (NumberFormatException e) {
                values.put(getName(), text);
            }
        }
    }

    public static class TextColumn extends Column {
        public TextColumn(String name) {
            super(name);
        }

        @Override
        public void parseJson(JsonReader reader, ContentValues values) throws IOException {
            if (readNull(reader, values)) {
                return;
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                values.put(getName(), String.valueOf(reader.nextBoolean()));
                return;
            }
            values.put(getName(), reader.nextString());
        }
    }

    /** Stored as 1 or 0. */
    public static class BooleanColumn extends Column {
        public BooleanColumn(String name) {
            super(name);
        }

        @Override
        public void parseJson(JsonReader reader, ContentValues values) throws IOException {
            if (readNull(reader, values)) {
                return;
            }
            boolean value;
            if (reader.peek() == JsonToken.BOOLEAN) {
                value = reader.nextBoolean();
            } else {
                String text = reader.nextString();
                if ("true".equalsIgnoreCase(text)) {
                    value = true;
                } else {
                    try {
                        value = Double.parseDouble(text) != 0;
                    } catch (NumberFormatException e) {
                        value = false;
                    }
                }
            }
            values.put(getName(), value ? 1 : 0);
        }
    }

    /**
     * A JSON array that the schema turns into columns of its own choosing.
     */
    public abstract static class JsonArrayColumn extends Column {
        public JsonArrayColumn() {
            super(null);
        }
    }
}
