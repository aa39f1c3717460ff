// Stand-in for LitePal's query (org.litepal.crud.ClusterQuery), see DataSupport: the condition
// given to where() runs as SQL with its values bound as parameters.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> type) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> found = new ArrayList<>();
        try (Cursor cursor = DataSupport.table(type).query(DataSupport.name(type), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                T model = type.newInstance();
                for (Field field : DataSupport.fields(type)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(model, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, cursor.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(model, cursor.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        field.set(model, cursor.getDouble(i));
                    } else if (t == float.class || t == Float.class) {
                        field.set(model, cursor.getFloat(i));
                    } else {
                        // Every other field type is read back as a string, whereas LitePal also
                        // maps types such as Date, which this stub cannot fill.
                        field.set(model, cursor.getString(i));
                    }
                }
                found.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
