// Stand-in for RongCloud IM (io.rong.imlib), a plain stand-in written for this project: names a
// message content type on the wire (value) and says how it is kept (flag, the bits ISPERSISTED:
// kept in the conversation, ISCOUNTED: counted as unread; NONE: neither).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
