// Stand-in for RongCloud IM (io.rong.imlib), a plain stand-in written for this project: the base of
// every chat message content. A content is Parcelable and encodes itself to bytes for the wire.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
