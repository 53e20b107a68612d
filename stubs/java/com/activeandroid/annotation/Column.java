/*
 * Stand-in for ActiveAndroid's @Column, which no registry serves: maps a Model field to the SQL
 * column of that name (the field's own name when name is left empty).
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name() default "";
}
