package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import me.galrivel.abyty.rong.model.Bargain_ChatModel;

/**
 * 融云自定义特价消息
 */
@MessageTag(value = "app:ClearMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ClearMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Bargain_ChatModel content;
    private String extra;

    public ClearMessage() {
    }

    /**
     * 由消息的json数据解析
     */
    public ClearMessage(byte[] data) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(new String(data, UTF_8), JsonObject.class);
        if (json == null) {
            return;
        }
        JsonElement contentJson = json.get("content");
        if (contentJson != null && !contentJson.isJsonNull()) {
            content = gson.fromJson(contentJson, Bargain_ChatModel.class);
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
        if (content != null) {
            json.add("content", gson.toJsonTree(content));
        }
        if (extra != null) {
            json.addProperty("extra", extra);
        }
        return json.toString().getBytes(UTF_8);
    }

    public Bargain_ChatModel getContent() {
        return content;
    }

    public void setProductInfo(Bargain_ChatModel content) {
        this.content = content;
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
        dest.writeParcelable(this.content, flags);
        dest.writeString(this.extra);
    }

    protected ClearMessage(Parcel in) {
        this.content = in.readParcelable(Bargain_ChatModel.class.getClassLoader());
        this.extra = in.readString();
    }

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
