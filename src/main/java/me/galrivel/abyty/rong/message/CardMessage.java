/*
 * Shared base of the card messages. Each subclass passes a fixed JSON key and its model class, and
 * the base turns one model plus an optional extra string into JSON bytes (encode) and back (byte[]
 * constructor), and writes or reads the same two values to a Parcel. Subclasses reach the model
 * through the package-private field.
 */
package me.galrivel.abyty.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;

/**
 * 融云自定义卡片消息: one model under its JSON key, and extra; encoded as JSON and kept in a Parcel.
 */
abstract class CardMessage<T extends Parcelable> extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String key;
    T model;
    private String extra;

    CardMessage(String key) {
        this.key = key;
    }

    /**
     * 由消息的json数据解析
     */
    CardMessage(String key, Class<T> type, byte[] data) {
        this(key);
        Gson gson = new Gson();
        // Gson gives null for empty input, which leaves model and extra null. Example: with key
        // "content", {"content":{...},"extra":"e"} fills both fields.
        JsonObject json = gson.fromJson(new String(data, UTF_8), JsonObject.class);
        if (json == null) {
            return;
        }
        JsonElement modelJson = json.get(key);
        if (modelJson != null && !modelJson.isJsonNull()) {
            model = gson.fromJson(modelJson, type);
        }
        JsonElement extraJson = json.get("extra");
        if (extraJson != null && !extraJson.isJsonNull()) {
            extra = extraJson.getAsString();
        }
    }

    CardMessage(String key, Class<T> type, Parcel in) {
        this(key);
        // Reads in the same order writeToParcel writes, model first and then extra; changing
        // either side alone breaks the other.
        this.model = in.readParcelable(type.getClassLoader());
        this.extra = in.readString();
    }

    @Override
    public byte[] encode() {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // Null fields are left out, so a message with neither model nor extra encodes as {} and
        // decodes back to both null.
        if (model != null) {
            json.add(key, gson.toJsonTree(model));
        }
        if (extra != null) {
            json.addProperty("extra", extra);
        }
        return json.toString().getBytes(UTF_8);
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
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.extra);
    }
}
