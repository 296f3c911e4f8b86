/*
 * Replacement for ActiveAndroid's Select (the library is served by no registry): starts a query of
 * the rows of one model class, e.g. new Select().from(X.class).where("a = ?", a).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
