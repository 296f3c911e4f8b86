/*
 * Replacement for ActiveAndroid's Delete (the library is served by no registry): removes the rows of
 * one model class that match the where clauses (all of them when there is none).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
