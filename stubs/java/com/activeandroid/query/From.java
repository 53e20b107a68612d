/*
 * Stand-in for ActiveAndroid's From, which no registry serves: builds and runs
 * "SELECT * FROM <table> [WHERE <clause>] [ORDER BY <order>]" on ActiveAndroid's database, with the
 * where arguments bound as parameters, and turns each row into a new model instance.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mOrderBy;

    From(Class<? extends Model> type) {
        mType = type;
    }

    /** Sets the WHERE clause; each '?' in it is bound to the next argument. */
    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args != null ? args : new Object[0];
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The SQL text run by execute. */
    String toSql() {
        Table table = mType.getAnnotation(Table.class);
        if (table == null)
            throw new IllegalArgumentException(mType + " has no @Table annotation");
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name());
        if (mWhere != null && !mWhere.trim().isEmpty())
            sql.append(" WHERE ").append(mWhere);
        if (mOrderBy != null && !mOrderBy.trim().isEmpty())
            sql.append(" ORDER BY ").append(mOrderBy);
        return sql.toString();
    }

    /** The where arguments as SQLite binds them: booleans as 1/0, everything else as text. */
    String[] bindArgs() {
        String[] result = new String[mArgs.length];
        for (int i = 0; i < mArgs.length; i++) {
            Object arg = mArgs[i];
            if (arg instanceof Boolean)
                result[i] = ((Boolean) arg) ? "1" : "0";
            else
                result[i] = arg != null ? arg.toString() : null;
        }
        return result;
    }

    /** Runs the query; the list is empty when no row matches. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), bindArgs());
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor);
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + mType.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
