// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): names the column of a field.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column name for an entity field; without it DbUtils uses the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column();
}
