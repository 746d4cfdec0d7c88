package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import me.galrivel.abyty.rong.model.OverPlus_ChatModel;

/**
 * 融云自定义剩余消息
 */
@MessageTag(value = "app:OverPlusMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OverPlusMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private OverPlus_ChatModel content;
    private String extra;

    public OverPlusMessage() {
    }

    /**
     * 由消息的json数据解析
     */
    public OverPlusMessage(byte[] data) {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(new String(data, UTF_8), JsonObject.class);
        if (json == null) {
            return;
        }
        JsonElement contentJson = json.get("content");
        if (contentJson != null && !contentJson.isJsonNull()) {
            content = gson.fromJson(contentJson, OverPlus_ChatModel.class);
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

    public OverPlus_ChatModel getContent() {
        return content;
    }

    public void setContent(OverPlus_ChatModel content) {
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

    protected OverPlusMessage(Parcel in) {
        this.content = in.readParcelable(OverPlus_ChatModel.class.getClassLoader());
        this.extra = in.readString();
    }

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
