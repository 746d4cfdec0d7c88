package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import me.galrivel.abyty.rong.model.Chat_ProductModel;

/**
 * 融云自定义产品消息
 */
@MessageTag(value = "app:ProductMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ProductMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Chat_ProductModel productInfo;
    private String extra;

    public ProductMessage() {
    }

    /**
     * 由消息的json数据解析
     */
    public ProductMessage(byte[] data) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(new String(data, UTF_8), JsonObject.class);
        if (json == null) {
            return;
        }
        JsonElement productInfoJson = json.get("productInfo");
        if (productInfoJson != null && !productInfoJson.isJsonNull()) {
            productInfo = gson.fromJson(productInfoJson, Chat_ProductModel.class);
        }
        JsonElement extraJson = json.get("extra");
        if (extraJson != null && !extraJson.isJsonNull()) {
            extra = extraJson.getAsString();
        }
    }

    @Override
    public byte[] encode() {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        if (productInfo != null) {
            json.add("productInfo", gson.toJsonTree(productInfo));
        }
        if (extra != null) {
            json.addProperty("extra", extra);
        }
        return json.toString().getBytes(UTF_8);
    }

    public Chat_ProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(Chat_ProductModel productInfo) {
        this.productInfo = productInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.productInfo, flags);
        dest.writeString(this.extra);
    }

    protected ProductMessage(Parcel in) {
        this.productInfo = in.readParcelable(Chat_ProductModel.class.getClassLoader());
        this.extra = in.readString();
    }

    public static final Parcelable.Creator<ProductMessage> CREATOR = new Parcelable.Creator<ProductMessage>() {
        @Override
        public ProductMessage createFromParcel(Parcel source) {
            return new ProductMessage(source);
        }

        @Override
        public ProductMessage[] newArray(int size) {
            return new ProductMessage[size];
        }
    };
}
