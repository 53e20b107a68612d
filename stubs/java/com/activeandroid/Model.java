/*
 * Stand-in for ActiveAndroid's Model, which no registry serves: the base class of table rows. A
 * model is filled from a query cursor through its @Column fields (int, long, short, float, double,
 * boolean and their boxed types, and String). Saving and deleting are not provided.
 */
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Model {

    /** Sets every @Column field whose column is in the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        for (Class<?> type = getClass(); type != null && type != Model.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers()))
                    continue;
                String name = column.name().isEmpty() ? field.getName() : column.name();
                int index = cursor.getColumnIndex(name);
                if (index < 0)
                    continue;
                field.setAccessible(true);
                try {
                    setField(field, cursor, index);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + field, e);
                }
            }
        }
    }

    private void setField(Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive())
                field.set(this, null);
        } else if (t == int.class || t == Integer.class) {
            field.set(this, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(this, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(this, cursor.getShort(index));
        } else if (t == double.class || t == Double.class) {
            field.set(this, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(this, cursor.getFloat(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(this, cursor.getInt(index) != 0);
        } else if (t == String.class) {
            field.set(this, cursor.getString(index));
        } else {
            throw new IllegalArgumentException("Unsupported column type " + t + " of " + field);
        }
    }
}
