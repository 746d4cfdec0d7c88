// Stand-in for RongCloud IM (io.rong.imlib), a plain stand-in written for this project: the client's
// callback and listener types and its error codes. The connection itself is kept by RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED("not connected");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Answer of RongIM.connect: onSuccess with the connected user id, or onTokenIncorrect.
     */
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("connected"),
            DISCONNECTED("disconnected"),
            CONNECTING("connecting"),
            NETWORK_UNAVAILABLE("network unavailable"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("signed in on another device");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many received messages are still to come
         */
        boolean onReceived(Message message, int left);
    }
}
