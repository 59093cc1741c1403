package com.talmelia.xinjiangzhaocai.utlis.file.select.bean;

/**
 * Event passed over EventBus between the file-select screens. Code 4 means "send the files in
 * FileDao".
 */
public class EventCenter<T> {

    private int eventCode;
    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
