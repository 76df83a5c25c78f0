/*
 * Maps the Trivia table onto Trivia models. The nested schema gives ModelManager the table's
 * CREATE statement, its id column, the package key for its rows and one column parser per row key,
 * and it turns a cursor row into a Trivia. getTrivia reads every row of the app database through
 * that same schema.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A trivia question, from the Trivia table: its text, up to four choices and the number (1 to 4) of
 * the right one.
 */
public class Trivia extends Model {

    public static final ModelSchema SCHEMA = new TriviaSchema();

    /**
     * Private, but set by TriviaSchema.fromCursor, which can reach it as a nested class; a Trivia
     * built with the public constructor keeps id 0.
     */
    private long triviaId;
    public String question;
    public String[] choices;
    public int answer;

    public Trivia() {
    }

    @Override
    public long getId() {
        return triviaId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TRIVIA;
    }

    /** Every trivia question of the app database, in id order. */
    public static List<Trivia> getTrivia() {
        List<Trivia> trivia = new ArrayList<Trivia>();
        // SELECT * is needed because fromCursor reads seven columns by name, and each helper
        // throws IllegalArgumentException for a column missing from the cursor.
        Cursor cursor = DatabaseProvider.getAppDatabase().select("SELECT * FROM Trivia ORDER BY TriviaId");
        try {
            while (cursor.moveToNext()) {
                trivia.add((Trivia) SCHEMA.fromCursor(cursor));
            }
        } finally {
            // The cursor is closed here even when fromCursor throws; the exception still leaves
            // the method.
            cursor.close();
        }
        return trivia;
    }

    /**
     * Overrides one member of each of ModelSchema's paired groups; without one of them, that pair
     * would call each other in a loop.
     */
    private static final class TriviaSchema extends ModelSchema {

        private TriviaSchema() {
            // Each package row key equals its column name, so the row {"TriviaId": 5, "Answer":
            // "2"} stores TriviaId 5 and Answer 2.
            addColumn("TriviaId", new IntegerColumn("TriviaId"));
            addColumn("Question", new TextColumn("Question"));
            addColumn("Choice1", new TextColumn("Choice1"));
            addColumn("Choice2", new TextColumn("Choice2"));
            addColumn("Choice3", new TextColumn("Choice3"));
            addColumn("Choice4", new TextColumn("Choice4"));
            addColumn("Answer", new IntegerColumn("Answer"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Trivia(TriviaId INTEGER PRIMARY KEY,Question TEXT,Choice1 TEXT,Choice2 TEXT,Choice3 TEXT,Choice4 TEXT,Answer INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "TriviaId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Trivia");
        }

        @Override
        public String getTableName() {
            return "Trivia";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TRIVIA;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Trivia trivia = new Trivia();
            trivia.triviaId = getLong(cursor, "TriviaId");
            trivia.question = getString(cursor, "Question");
            // Always four entries in column order, however many choices hold text.
            trivia.choices = new String[] {getString(cursor, "Choice1"), getString(cursor, "Choice2"),
                    getString(cursor, "Choice3"), getString(cursor, "Choice4")};
            trivia.answer = getInt(cursor, "Answer");
            return trivia;
        }
    }
}
