/*
 * Replacement for ActiveAndroid's Model (the library is served by no registry): a row of the table
 * named by the subclass's @Table. save inserts it the first time and updates it after, by its Id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId;

    void setId(long id) {
        mId = id;
    }

    /**
     * Returns the row's id, or -1 when the row could not be written.
     */
    public final long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.database();
        ContentValues values = table.values(this);
        if (mId != null && db.update(table.name, values, TableInfo.ID + " = ?", new String[]{String.valueOf(mId)}) > 0) {
            return mId;
        }
        if (mId != null) {
            // the row was deleted meanwhile: it is written again under the same id
            values.put(TableInfo.ID, mId);
        }
        long id = db.insert(table.name, null, values);
        if (id == -1) {
            return -1;
        }
        mId = id;
        return id;
    }
}
