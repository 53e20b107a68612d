/*
 * Stand-in for ActiveAndroid's Select, which no registry serves: the start of a
 * "SELECT * FROM <table> ..." query; from() names the Model class and returns the From builder.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
