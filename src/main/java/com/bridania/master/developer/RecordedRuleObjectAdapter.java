package com.bridania.master.developer;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.d.a.e_2;
import com.raizlabs.android.dbflow.d.a.k;
import com.raizlabs.android.dbflow.d.a.o;
import com.raizlabs.android.dbflow.e.g;
import com.raizlabs.android.dbflow.e.h;

/**
 * Maps RecordedRule to the RecordedRuleObject table. It binds insert parameters, fills
 * ContentValues and reads rows back from a cursor.
 */
public final class RecordedRuleObjectAdapter extends h {

  public RecordedRuleObjectAdapter(b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordedRule> a() {
    return RecordedRule.class;
  }

  @Override
  public final String b() {
    return "`RecordedRuleObject`";
  }

  @Override
  public final String c() {
    // id is left out so the AUTOINCREMENT key assigns it. Parameters 1 to 4 follow this column
    // order.
    return "INSERT INTO `RecordedRuleObject`(`ruleId`,`name`,`type`,`timestamp`) VALUES (?,?,?,?)";
  }

  @Override
  public final String d() {
    return "CREATE TABLE IF NOT EXISTS `RecordedRuleObject`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`ruleId` INTEGER,`name` TEXT,`type` null,`timestamp` INTEGER);";
  }

  @Override
  public final void a(com.raizlabs.android.dbflow.e.a.f statement, g model) {
    RecordedRule rule = ((RecordedRule)model);
    // Indexes 1 to 4 must match the placeholder order of the insert statement above.
    statement.a(1, rule.ruleId);
    if (rule.name != null) {
      statement.a(2, rule.name);
    } else {
      statement.a(2);
    }
    // type is stored as the enum constant's name. A row saved under a constant name that no longer
    // exists makes valueOf throw IllegalArgumentException when it is read.
    String RecordedRuleTypeName = null;
    if (rule.type != null) {
      RecordedRuleTypeName = rule.type.name();
    }
    if (RecordedRuleTypeName != null) {
      statement.a(3, RecordedRuleTypeName);
    } else {
      statement.a(3);
    }

    statement.a(4, rule.timestamp);
  }

  @Override
  public final void a(ContentValues contentValues, g model) {
    RecordedRule rule = (RecordedRule) model;
    // Unlike the insert binding, the ContentValues include id.
    contentValues.put(RecordedRuleColumns.id.b().a(), rule.id);
    contentValues.put(RecordedRuleColumns.ruleId.b().a(), rule.ruleId);
    if (rule.name != null) {
      contentValues.put(RecordedRuleColumns.name.b().a(), rule.name);
    } else {
      contentValues.putNull(RecordedRuleColumns.name.b().a());
    }
    String RecordedRuleTypeName = null;
    if (rule.type != null) {
      RecordedRuleTypeName = rule.type.name();
    }
    if (RecordedRuleTypeName != null) {
      contentValues.put(RecordedRuleColumns.type.b().a(), RecordedRuleTypeName);
    } else {
      contentValues.putNull(RecordedRuleColumns.type.b().a());
    }
    contentValues.put(RecordedRuleColumns.timestamp.b().a(), rule.timestamp);
  }

  @Override
  public final void a(Cursor cursor, g model) {
    RecordedRule rule = (RecordedRule) model;
    // A missing column (index -1) or an SQL NULL falls back to 0 or null. This lets a partial
    // projection still load.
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
      // The stored text must exactly match an existing RecordedRuleType constant name.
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

  @Override
  public final void a(g model, Number id) {
    ((RecordedRule)model).id = id.longValue();
  }

  @Override
  public final e_2 a(g model) {
    e_2 clause = e_2.h();
    // A row is identified by its id alone.
    clause.a(RecordedRuleColumns.id.b(((RecordedRule)model).id));
    return clause;
  }

  @Override
  public final boolean a(g model, com.raizlabs.android.dbflow.e.a.g databaseWrapper) {
    // An id of 0 or less counts as not stored without a query. Only positive ids are looked up, by
    // matching rows on the id clause built above.
    return ((((RecordedRule)model).id > 0)) &&new o(k.a(new com.raizlabs.android.dbflow.d.a.a.b_2[0])).a(RecordedRule.class).a(a(model)).a(databaseWrapper) > 0;
  }

  @Override
  public final g e() {
    return new RecordedRule();
  }
}
