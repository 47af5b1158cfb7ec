package com.example.kj_frameforandroid.ui;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Applies the @BindView fields of a screen.
 */
public final class ViewBinder {

    private static final String TAG = "ViewBinder";

    private ViewBinder() {
    }

    /**
     * Walks the fields of target's class and its superclasses below base, assigning each
     * @BindView field the view with its id under root, and giving clickListener to the views
     * marked click = true. An id not found under root leaves the field unchanged (logged); a view
     * of a type the field cannot hold is an error.
     */
    public static void bind(Object target, Class<?> base, View root, View.OnClickListener clickListener) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(bindView.id());
                if (view == null) {
                    Log.w(TAG, "No view for " + c.getSimpleName() + "." + field.getName());
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException(c.getSimpleName() + "." + field.getName() + " is a "
                            + field.getType().getName() + " but its view is a " + view.getClass().getName());
                }
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + c.getSimpleName() + "." + field.getName(), e);
                }
                if (bindView.click()) {
                    view.setOnClickListener(clickListener);
                }
            }
        }
    }
}
