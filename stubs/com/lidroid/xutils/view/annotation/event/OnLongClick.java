// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the ids of the views
// whose long clicks ViewUtils.inject sends to the method (which takes the View and returns
// whether it consumed the long click).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnLongClick {
    int[] value();
}
