// Stand-in for LitePal's model base class (org.litepal.crud.DataSupport): a model's fields are the
// columns of a table named after its class, created on first use; a field named id is the key, so
// saving a model with the same id again replaces its row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static final Set<Object> created = new HashSet<>();

    /** Saves the model: a new row, or the row of the same id replaced. */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return table(getClass()).insertWithOnConflict(name(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        for (T model : models) {
            model.save();
        }
    }

    /** The first string is the condition with ? for each value, the others are the values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (created) {
            if (created.add(java.util.Arrays.asList(db, type))) { // each database (a test's app opens a new one) gets its tables
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(type) + " (");
                String sep = "";
                for (Field field : fields(type)) {
                    sql.append(sep).append(field.getName()).append(' ').append(column(field.getType()));
                    if (field.getName().equals("id")) {
                        sql.append(" PRIMARY KEY");
                    }
                    sep = ", ";
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    static String name(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
