package com.talmelia.xinjiangzhaocai.utlis.bean;

/**
 * Envelope of every JSON answer: res "success" and code 200 mean success, code 202 an expired session.
 */
public class BaseResponseBean {
    private String res;
    private int code;
    private String message;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
