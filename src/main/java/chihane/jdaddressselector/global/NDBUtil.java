/*
 * initData opens or creates the database file in the app's database directory, makes sure the city
 * table exists, and fills it through load only when the table holds no rows. It then returns the
 * open database to the caller. load reads the asset line by line inside one transaction, so the
 * table ends up either fully filled or empty.
 */
package chihane.jdaddressselector.global;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the region database that ChargeDao reads. On first use its "city" table is built from the
 * asset city.csv (code,name,level): column 1 is the region code, column 2 the name, levels are
 * 1 province, 2 city, 3 county.
 */
public class NDBUtil {
    private static final String DB_NAME = "city.db";
    private static final String ASSET = "city.csv";
    private final Context context;

    public NDBUtil(Context context) {
        // Keeps the application context when one is available, so the helper does not hold on to
        // an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SQLiteDatabase initData() {
        File file = context.getDatabasePath(DB_NAME);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table if not exists city (_id integer primary key autoincrement, code text, name text, level integer)");
        Cursor cursor = db.rawQuery("select count(*) from city", null);
        // If moveToFirst fails, the row count is unknown and no load happens.
        boolean empty = cursor.moveToFirst() && cursor.getLong(0) == 0;
        cursor.close();
        if (empty) {
            load(db);
        }
        return db;
    }

    private void load(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
            SQLiteStatement insert = db.compileStatement("insert into city (code, name, level) values (?, ?, ?)");
            // The first line is the header and is discarded.
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                // A line like 11,Name,1 splits into three parts. Lines with fewer parts are
                // skipped, while a non-numeric level throws and rolls the whole load back.
                String[] parts = line.trim().split(",");
                if (parts.length < 3) {
                    continue;
                }
                insert.bindString(1, parts[0]);
                insert.bindString(2, parts[1]);
                insert.bindLong(3, Long.parseLong(parts[2]));
                insert.executeInsert();
            }
            reader.close();
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("region table " + ASSET + " unreadable", e);
        } finally {
            db.endTransaction();
        }
    }
}
