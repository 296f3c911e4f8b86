/*
 * Replacement for ActiveAndroid (the library is served by no registry): a small ORM over
 * android.database.sqlite. initialize opens the app's database; the table of a Model subclass is
 * made from its @Table and @Column the first time that class meets the database (its save, or a
 * Select or Delete from it), so no list of model classes is needed anywhere.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    /** Tables known to exist in sDatabase. */
    private static final Set<String> sTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (or creates) the database. Called again, it closes the one open before.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        sDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sTables.clear();
    }

    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        database().endTransaction();
    }

    private static synchronized SQLiteDatabase database() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sDatabase;
    }

    /**
     * The database, with the table of this model class made if it isn't there yet.
     */
    static synchronized SQLiteDatabase database(TableInfo table) {
        SQLiteDatabase db = database();
        if (!sTables.contains(table.name)) {
            db.execSQL(table.createSql());
            // A table made inside a transaction goes away if that transaction is rolled back, so
            // it is only remembered when made outside one.
            if (!db.inTransaction()) {
                sTables.add(table.name);
            }
        }
        return db;
    }
}
