package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport: save() and findAll(Class) on SQLite, one table per entity
 * class, one column per field (long fields INTEGER, the rest TEXT), rows in the order saved.
 */
public class DataSupport {

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass, List<Field> fields) {
        // A fixed database name; LitePal takes the name, version and mapped classes from
        // litepal.xml.
        SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            // Only long becomes INTEGER here; LitePal gives int, boolean, float, double and Date
            // fields their own column types.
            sql.append(", ").append(field.getName()).append(field.getType() == long.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public boolean save() {
        List<Field> fields = columns(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = table(getClass(), fields);
        try {
            // LitePal also writes the new row's id back into the saved model; this stub does not.
            return db.insert(getClass().getSimpleName(), null, values) != -1;
        } finally {
            db.close();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<Field> fields = columns(modelClass);
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = table(modelClass, fields);
        Cursor cursor = db.query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(index)) {
                        field.set(model, field.getType() == long.class ? (Object) cursor.getLong(index) : cursor.getString(index));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }
}
