// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: a message as
// a row of the conversation screen, made from the message it shows.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
