/*
 * A protobuf enum of messaging event kinds. getNumber returns the int each constant is given,
 * which is its wire value: unknown 0, delivered 1, open 2.
 */
package app.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageEvent implements ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessageEvent(int i) {
        this.value = i;
    }

    @Override // app.proto.ProtoEnum
    public final int getNumber() {
        return this.value;
    }
}
