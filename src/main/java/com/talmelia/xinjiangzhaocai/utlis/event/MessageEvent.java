/*
 * Mutable carrier that EventUtlis posts on EventBus: eventType selects the meaning, and senders
 * set whichever public payload field fits, the others keeping their defaults.
 */
package com.talmelia.xinjiangzhaocai.utlis.event;

public class MessageEvent {

    public int eventType;
    public String stringValue;
    public boolean booleanValue;
    public int intValue;
    public Object objectValue;

    @Override
    public String toString() {
        return "MessageEvent{" +
                "eventType=" + eventType +
                ", stringValue='" + stringValue + '\'' +
                ", booleanValue=" + booleanValue +
                ", intValue=" + intValue +
                ", objectValue=" + objectValue +
                '}';
    }

    public MessageEvent(int eventType) {
        this.eventType = eventType;
    }
}
