/*
 * Ask-price card message: a CardMessage carrying a Chat_ProductModel under the JSON key
 * "productInfo". It shares that key and model type with ProductMessage, so only the message tag
 * tells the two apart.
 */
package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import me.galrivel.abyty.rong.model.Chat_ProductModel;

/**
 * 融云自定义询价消息
 */
@MessageTag(value = "app:AskPriceMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AskPriceMessage extends CardMessage<Chat_ProductModel> {

    public AskPriceMessage() {
        // The key must be the same string in all three constructors, or encoded content would not
        // decode back into the model.
        super("productInfo");
    }

    /**
     * 由消息的json数据解析
     */
    public AskPriceMessage(byte[] data) {
        super("productInfo", Chat_ProductModel.class, data);
    }

    protected AskPriceMessage(Parcel in) {
        super("productInfo", Chat_ProductModel.class, in);
    }

    public Chat_ProductModel getProductInfo() {
        return model;
    }

    public void setProductInfo(Chat_ProductModel productInfo) {
        this.model = productInfo;
    }

    /**
     * Rebuilds the message through the Parcel constructor, which reads the model and extra in the
     * order the base class writes them.
     */
    public static final Parcelable.Creator<AskPriceMessage> CREATOR = new Parcelable.Creator<AskPriceMessage>() {
        @Override
        public AskPriceMessage createFromParcel(Parcel source) {
            return new AskPriceMessage(source);
        }

        @Override
        public AskPriceMessage[] newArray(int size) {
            return new AskPriceMessage[size];
        }
    };
}
