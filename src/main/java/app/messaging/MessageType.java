/*
 * A protobuf enum of message kinds. getNumber returns the int each constant is given, which is its
 * wire value: unknown 0, data 1, topic 2, display notification 3.
 */
package app.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageType implements ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType(int i) {
        this.value = i;
    }

    @Override // app.proto.ProtoEnum
    public final int getNumber() {
        return this.value;
    }
}
