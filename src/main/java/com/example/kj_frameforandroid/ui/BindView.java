package com.example.kj_frameforandroid.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a KJActivity or SupportFragment: after the layout is set, the view with
 * this id is assigned to the field, and with click = true its clicks go to widgetClick.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
