/*
 * Maps RecordedRule objects to the RecordedRuleObject table for DBFlow. It gives the table name
 * and creation SQL, binds a rule's fields into insert statements and ContentValues, and reads them
 * back from a cursor. The auto-increment id column is the primary key. It is left out of inserts,
 * set on the object by updateAutoIncrement, and used by getPrimaryConditionClause and exists to
 * find the stored row. The type enum is stored as its name() text and restored with valueOf, and
 * missing or null columns load as 0 or null.
 */
package com.bridania.master.developer;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecordedRuleObjectAdapter extends ModelAdapter {

  public RecordedRuleObjectAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordedRule> getModelClass() {
    return RecordedRule.class;
  }

  @Override
  public final String getTableName() {
    return "`RecordedRuleObject`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The four placeholders follow this column order, and bindToInsertStatement binds indexes 1 to
    // 4 in the same order; id is left out so the database assigns it.
    return "INSERT INTO `RecordedRuleObject`(`ruleId`,`name`,`type`,`timestamp`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RecordedRuleObject`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`ruleId` INTEGER,`name` TEXT,`type` null,`timestamp` INTEGER);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Model model) {
    RecordedRule rule = ((RecordedRule)model);
    statement.bindLong(1, rule.ruleId);
    if (rule.name != null) {
      statement.bindString(2, rule.name);
    } else {
      statement.bindNull(2);
    }
    // The type is written as its name() text, the form valueOf reads back in loadFromCursor; a
    // null type is bound as SQL NULL.
    String typeName = null;
    if (rule.type != null) {
      typeName = rule.type.name();
    }
    if (typeName != null) {
      statement.bindString(3, typeName);
    } else {
      statement.bindNull(3);
    }

    statement.bindLong(4, rule.timestamp);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Model model) {
    RecordedRule rule = (RecordedRule) model;
    // Unlike the insert binding, these values include the id column.
    contentValues.put(RecordedRuleColumns.id.getNameAlias().getQuery(), rule.id);
    contentValues.put(RecordedRuleColumns.ruleId.getNameAlias().getQuery(), rule.ruleId);
    if (rule.name != null) {
      contentValues.put(RecordedRuleColumns.name.getNameAlias().getQuery(), rule.name);
    } else {
      contentValues.putNull(RecordedRuleColumns.name.getNameAlias().getQuery());
    }
    String typeName = null;
    if (rule.type != null) {
      typeName = rule.type.name();
    }
    if (typeName != null) {
      contentValues.put(RecordedRuleColumns.type.getNameAlias().getQuery(), typeName);
    } else {
      contentValues.putNull(RecordedRuleColumns.type.getNameAlias().getQuery());
    }
    contentValues.put(RecordedRuleColumns.timestamp.getNameAlias().getQuery(), rule.timestamp);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Model model) {
    RecordedRule rule = (RecordedRule) model;
    // Each column is found by name. A missing column (index -1) or an SQL NULL sets the field to 0
    // or null instead of reading it.
    int idIndex = cursor.getColumnIndex("id");
    if (idIndex != -1 && !cursor.isNull(idIndex)) {
      rule.id = cursor.getLong(idIndex);
    } else {
      rule.id = 0;
    }
    int ruleIdIndex = cursor.getColumnIndex("ruleId");
    if (ruleIdIndex != -1 && !cursor.isNull(ruleIdIndex)) {
      rule.ruleId = cursor.getLong(ruleIdIndex);
    } else {
      rule.ruleId = 0;
    }
    int nameIndex = cursor.getColumnIndex("name");
    if (nameIndex != -1 && !cursor.isNull(nameIndex)) {
      rule.name = cursor.getString(nameIndex);
    } else {
      rule.name = null;
    }
    int typeIndex = cursor.getColumnIndex("type");
    if (typeIndex != -1 && !cursor.isNull(typeIndex)) {
      // valueOf throws IllegalArgumentException when the stored text matches no current
      // RecordedRuleType constant name.
      rule.type = RecordedRule.RecordedRuleType.valueOf(cursor.getString(typeIndex));
    } else {
      rule.type = null;
    }
    int timestampIndex = cursor.getColumnIndex("timestamp");
    if (timestampIndex != -1 && !cursor.isNull(timestampIndex)) {
      rule.timestamp = cursor.getLong(timestampIndex);
    } else {
      rule.timestamp = 0;
    }
  }

  /**
   * Receives the id the database generated for the inserted row, so getPrimaryConditionClause and
   * exists can later find that row.
   */
  @Override
  public final void updateAutoIncrement(Model model, Number id) {
    ((RecordedRule)model).id = id.longValue();
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Model model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RecordedRuleColumns.id.eq(((RecordedRule)model).id));
    return clause;
  }

  @Override
  public final boolean exists(Model model, DatabaseWrapper databaseWrapper) {
    // An id of 0 or less is treated as unsaved, and the count query is skipped. Otherwise the rule
    // exists when at least one row has the same id.
    return ((((RecordedRule)model).id > 0)) &&new Select(Method.count(new IProperty[0])).from(RecordedRule.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final Model newInstance() {
    return new RecordedRule();
  }
}
