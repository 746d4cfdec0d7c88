// Stand-in for RongCloud IM (io.rong.imlib), a plain stand-in written for this project: the kinds
// of conversation. getName() is the type's name in lower case, as used in conversation uris.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, SYSTEM;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
