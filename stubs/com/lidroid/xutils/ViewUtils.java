// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: injection by
// reflection. @ContentView sets the activity's layout, @ViewInject fields get the view of their
// id, @OnClick / @OnLongClick methods are bound to the views of their ids. The class of the
// handler and its superclasses are read, up to the first Android or Java class.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /** Sets the @ContentView layout, then injects the activity's views into it. */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Injects the views found under view into handler's fields and methods. */
    public static void inject(Object handler, View view) {
        for (Class<?> c = handler.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view.findViewById(viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
                if (onClick == null && onLongClick == null) {
                    continue;
                }
                method.setAccessible(true);
                final Object target = handler;
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View v = view.findViewById(id);
                        if (v != null) {
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clicked) {
                                    invoke(method, target, clicked);
                                }
                            });
                        }
                    }
                }
                if (onLongClick != null) {
                    for (int id : onLongClick.value()) {
                        View v = view.findViewById(id);
                        if (v != null) {
                            v.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View clicked) {
                                    return (Boolean) invoke(method, target, clicked);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // The project's own classes, not the framework's (android.*, java.*) they extend.
    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static Object invoke(Method method, Object target, View v) {
        try {
            return method.invoke(target, v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
