// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): view injection only.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Sets every @ViewInject field of the handler (its class and superclasses) to
     * view.findViewById(id); an id not found under the view gives null.
     */
    public static void inject(Object handler, View view) {
        for (Class<?> type = handler.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(handler, view.findViewById(viewInject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
