/*
 * Special-offer card message: a CardMessage carrying a Bargain_ChatModel under the JSON key
 * "content". The byte[] constructor decodes received content, and CREATOR rebuilds it from a
 * Parcel.
 */
package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import me.galrivel.abyty.rong.model.Bargain_ChatModel;

/**
 * 融云自定义特价消息
 */
@MessageTag(value = "app:ClearMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ClearMessage extends CardMessage<Bargain_ChatModel> {

    public ClearMessage() {
        // The key must be the same string in all three constructors, or encoded content would not
        // decode back into the model.
        super("content");
    }

    /**
     * 由消息的json数据解析
     */
    public ClearMessage(byte[] data) {
        super("content", Bargain_ChatModel.class, data);
    }

    protected ClearMessage(Parcel in) {
        super("content", Bargain_ChatModel.class, in);
    }

    public Bargain_ChatModel getContent() {
        return model;
    }

    public void setContent(Bargain_ChatModel content) {
        this.model = content;
    }

    /**
     * Needed so the message can be read back from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ClearMessage> CREATOR = new Parcelable.Creator<ClearMessage>() {
        @Override
        public ClearMessage createFromParcel(Parcel source) {
            return new ClearMessage(source);
        }

        @Override
        public ClearMessage[] newArray(int size) {
            return new ClearMessage[size];
        }
    };
}
