/*
 * Promotion card message: a CardMessage carrying a Spread_ChatModel under the JSON key "content".
 * The byte[] constructor decodes received content, and CREATOR rebuilds it from a Parcel.
 */
package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import me.galrivel.abyty.rong.model.Spread_ChatModel;

/**
 * 融云自定义推广消息
 */
@MessageTag(value = "app:SpreadMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SpreadMessage extends CardMessage<Spread_ChatModel> {

    public SpreadMessage() {
        // The key must be the same string in all three constructors, or encoded content would not
        // decode back into the model.
        super("content");
    }

    /**
     * 由消息的json数据解析
     */
    public SpreadMessage(byte[] data) {
        super("content", Spread_ChatModel.class, data);
    }

    protected SpreadMessage(Parcel in) {
        super("content", Spread_ChatModel.class, in);
    }

    public Spread_ChatModel getContent() {
        return model;
    }

    public void setContent(Spread_ChatModel content) {
        this.model = content;
    }

    /**
     * Needed so the message can be read back from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<SpreadMessage> CREATOR = new Parcelable.Creator<SpreadMessage>() {
        @Override
        public SpreadMessage createFromParcel(Parcel source) {
            return new SpreadMessage(source);
        }

        @Override
        public SpreadMessage[] newArray(int size) {
            return new SpreadMessage[size];
        }
    };
}
