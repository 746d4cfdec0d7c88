/*
 * Stamps outgoing chat messages with the current user's profile and, after a successful send,
 * reports each message to the app's server. Before a message goes out, onSend serializes a
 * FriendVertifyModel built from AppContext's user info into the extra field of seven known content
 * types. After sending, onSent maps the same types to a type string and passes them to
 * uploadChatContent, which calls RongChatPresenter with the user token and the conversation
 * target. Content of any other type passes through both methods unchanged.
 */
package me.galrivel.abyty.rong.callback;

import com.google.gson.Gson;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.rong.message.AskPriceMessage;
import me.galrivel.abyty.rong.message.ClearMessage;
import me.galrivel.abyty.rong.message.OverPlusMessage;
import me.galrivel.abyty.rong.message.ProductMessage;
import me.galrivel.abyty.rong.message.SpreadMessage;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;

public class MySendMessageListener implements RongIM.OnSendMessageListener {
    @Override
    public Message onSend(final Message message) {

        // A new snapshot of the logged-in user is built on every send, even when the content type
        // gets no extra, so profile changes show up in the next message. getCpBasic() is
        // dereferenced three times, so the user info must carry a non-null company record.
        FriendVertifyModel userData = new FriendVertifyModel();
        userData.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        userData.setUserFace(AppContext.getInstance().getUserInfo().getCpBasic().getCpLogo());
        userData.setUsername(AppContext.getInstance().getUserInfo().getUserName());
        userData.setCpName(AppContext.getInstance().getUserInfo().getCpBasic().getCpName());
        userData.setCpId(AppContext.getInstance().getUserInfo().getCpBasic().getCpId());

        // Every branch writes the same JSON into the content's extra field, replacing whatever
        // extra it held. The chain stops at the first type that matches.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            Gson gson = new Gson();
            textMessage.setExtra(gson.toJson(userData));
            message.setContent(textMessage);
        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Gson gson = new Gson();
            imageMessage.setExtra(gson.toJson(userData));
            message.setContent(imageMessage);
        } else if (message.getContent() instanceof ClearMessage) {
            ClearMessage clearMessage = (ClearMessage) message.getContent();
            Gson gson = new Gson();
            clearMessage.setExtra(gson.toJson(userData));
            message.setContent(clearMessage);
        } else if (message.getContent() instanceof SpreadMessage) {
            SpreadMessage spreadMessage = (SpreadMessage) message.getContent();
            Gson gson = new Gson();
            spreadMessage.setExtra(gson.toJson(userData));
            message.setContent(spreadMessage);
        } else if (message.getContent() instanceof OverPlusMessage) {
            OverPlusMessage overPlusMessage = (OverPlusMessage) message.getContent();
            Gson gson = new Gson();
            overPlusMessage.setExtra(gson.toJson(userData));
            message.setContent(overPlusMessage);
        } else if (message.getContent() instanceof ProductMessage) {
            ProductMessage productMessage = (ProductMessage) message.getContent();
            Gson gson = new Gson();
            productMessage.setExtra(gson.toJson(userData));
            message.setContent(productMessage);
        } else if (message.getContent() instanceof AskPriceMessage) {
            AskPriceMessage askPriceMessage = (AskPriceMessage) message.getContent();
            Gson gson = new Gson();
            askPriceMessage.setExtra(gson.toJson(userData));
            message.setContent(askPriceMessage);
        }

        // The same message object is returned, now carrying the extra, so the message that goes
        // out is the one modified here.
        return message;
    }

    @Override
    public boolean onSent(Message sentMessage, RongIM.SentMessageErrorCode errorCode) {
        if (errorCode == null) { // 发送成功，上传聊天信息。
            // The type string handed on equals the content class's simple name; for example, a
            // TextMessage is uploaded as "TextMessage". A send with a non-null errorCode uploads
            // nothing.
            if (sentMessage.getContent() instanceof TextMessage) {
                uploadChatContent("TextMessage", sentMessage, null);
            } else if (sentMessage.getContent() instanceof ImageMessage) {
                ImageMessage imageMsg = (ImageMessage) sentMessage.getContent();
                // Only images also pass a local file path, resolved through the Rong context from
                // the thumbnail URI. Every other type passes null.
                String backgroundPath = ActionPickGetPath.getPath(RongContext.getInstance(), imageMsg.getThumUri());
                uploadChatContent("ImageMessage", sentMessage, backgroundPath);
            } else if (sentMessage.getContent() instanceof ProductMessage) {
                uploadChatContent("ProductMessage", sentMessage, null);
            } else if (sentMessage.getContent() instanceof ClearMessage) {
                uploadChatContent("ClearMessage", sentMessage, null);
            } else if (sentMessage.getContent() instanceof SpreadMessage) {
                uploadChatContent("SpreadMessage", sentMessage, null);
            } else if (sentMessage.getContent() instanceof OverPlusMessage) {
                uploadChatContent("OverPlusMessage", sentMessage, null);
            } else if (sentMessage.getContent() instanceof AskPriceMessage) {
                uploadChatContent("AskPriceMessage", sentMessage, null);
            }
        }
        // false is returned for every outcome, whether or not an upload was started.
        return false;
    }


    /**
     * Creates a new presenter for each upload and sends the whole message along with the token,
     * target id, type string and optional image path. Both callbacks are empty, so nothing reacts
     * to the upload's result.
     */
    private void uploadChatContent(String msgType, Message sentMessage, String backGroundPath) {
        RongChatPresenter presenter = new RongChatPresenter();
        presenter.uplodadChatContent(new IViewBase<String>() {

            @Override
            public void OnSuccess(String data) {
            }

            @Override
            public void OnFailed(String message) {
            }
        }, AppContext.getInstance().getUser_token(), sentMessage.getTargetId(), msgType, sentMessage,backGroundPath);
    }
}
