/*
 * A protobuf enum of client platforms. getNumber returns each constant's given int, which is its
 * wire value: unknown 0, Android 1, iOS 2, web 3.
 */
package app.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum Platform implements ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    Platform(int i) {
        this.value = i;
    }

    @Override // app.proto.ProtoEnum
    public final int getNumber() {
        return this.value;
    }
}
