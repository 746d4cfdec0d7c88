// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project. The chat
// cloud can't be had, so the kit keeps what the app hands it: the registered message types and
// message templates (by the content type their ProviderTag names), the listeners and providers,
// the conversations opened with startPrivateChat (target id and title) and the sent messages of
// each conversation. init makes the RongContext and registers the kit's own message types and,
// when no module is there yet, the DefaultExtensionModule.
// connect answers through its callback at once: with an empty token onTokenIncorrect, else the
// connection status listener hears CONNECTING then CONNECTED and onSuccess gets a user id derived
// from the token (a name-based UUID of it).
// sendMessage works as the kit: the send listener's onSend may change the message (null drops
// it); the message is kept in its conversation (onAttached); then, when connected, onSuccess and
// the send listener's onSent(message, null), else onError(NOT_CONNECTED) and onSent with
// SentMessageErrorCode.NOT_CONNECTED. The kit's own chat screens are not part of the stand-in.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final String TAG = "RongIM";
    private static final RongIM instance = new RongIM();

    private static final Set<Class<? extends MessageContent>> messageTypes = new LinkedHashSet<>();
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static LocationProvider locationProvider;
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean isCacheUserInfo;
    private static String currentUserId;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
    private final Map<String, String> conversationTitles = new HashMap<>();
    private final Map<String, List<Message>> sentMessages = new HashMap<>();
    private OnSendMessageListener sendMessageListener;

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface LocationProvider {

        interface LocationCallback {
            void onSuccess(LocationMessage message);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface OnSendMessageListener {
        /**
         * @return the message to send (changed or not), or null to drop it
         */
        Message onSend(Message message);

        /**
         * @param errorCode null when the message was sent
         */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongContext.init(context);
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(LocationMessage.class);
        if (RongExtensionManager.getInstance().getExtensionModules().isEmpty()) {
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        messageTypes.add(messageContentClass);
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        messageTemplates.put(tag.messageContent(), provider);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        changeConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
        currentUserId = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
        changeConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(currentUserId);
    }

    private static void changeConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        RongIM.isCacheUserInfo = isCacheUserInfo;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        conversationTitles.put(conversationKey(Conversation.ConversationType.PRIVATE, targetId), title);
        Log.d(TAG, "private chat with " + targetId + " (" + title + ")");
    }

    /** The titles of the conversations kept, for the conversation list. */
    public List<String> getConversationTitles() {
        return new ArrayList<>(conversationTitles.values());
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        String key = conversationKey(message.getConversationType(), message.getTargetId());
        List<Message> messages = sentMessages.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            sentMessages.put(key, messages);
        }
        messages.add(message);
        Log.d(TAG, "message to " + key + ", push content: " + pushContent);
        if (callback != null) {
            callback.onAttached(message);
        }
        if (currentUserId != null) {
            if (callback != null) {
                callback.onSuccess(message);
            }
            if (sendMessageListener != null) {
                sendMessageListener.onSent(message, null);
            }
        } else {
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            if (sendMessageListener != null) {
                sendMessageListener.onSent(message, SentMessageErrorCode.NOT_CONNECTED);
            }
        }
    }

    private static String conversationKey(Conversation.ConversationType conversationType, String targetId) {
        return conversationType.getName() + ":" + targetId;
    }
}
