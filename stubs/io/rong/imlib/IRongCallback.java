// Stand-in for RongCloud IM (io.rong.imlib), a plain stand-in written for this project: the callback
// of RongIM.sendMessage. onAttached when the message is kept in its conversation, then onSuccess
// or onError.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
