/*
 * Leftover card message: a CardMessage carrying an OverPlus_ChatModel under the JSON key
 * "content". The byte[] constructor decodes received content, and CREATOR rebuilds it from a
 * Parcel.
 */
package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import me.galrivel.abyty.rong.model.OverPlus_ChatModel;

/**
 * 融云自定义剩余消息
 */
@MessageTag(value = "app:OverPlusMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OverPlusMessage extends CardMessage<OverPlus_ChatModel> {

    public OverPlusMessage() {
        // The key must be the same string in all three constructors, or encoded content would not
        // decode back into the model.
        super("content");
    }

    /**
     * 由消息的json数据解析
     */
    public OverPlusMessage(byte[] data) {
        super("content", OverPlus_ChatModel.class, data);
    }

    protected OverPlusMessage(Parcel in) {
        super("content", OverPlus_ChatModel.class, in);
    }

    public OverPlus_ChatModel getContent() {
        return model;
    }

    public void setContent(OverPlus_ChatModel content) {
        this.model = content;
    }

    /**
     * Needed so the message can be read back from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<OverPlusMessage> CREATOR = new Parcelable.Creator<OverPlusMessage>() {
        @Override
        public OverPlusMessage createFromParcel(Parcel source) {
            return new OverPlusMessage(source);
        }

        @Override
        public OverPlusMessage[] newArray(int size) {
            return new OverPlusMessage[size];
        }
    };
}
