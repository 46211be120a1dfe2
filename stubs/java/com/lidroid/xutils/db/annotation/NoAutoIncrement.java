// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): marks an id the app assigns itself.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On the id field: the stored id is the field's own value, not one SQLite generates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}
