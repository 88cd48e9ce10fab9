package com.fentera.maxrian.api.json;

/**
 * The server's reply envelope: code 0 is success, msg the message, decode 1 means result is
 * encrypted, result the payload. Subclasses fix T so fastjson can bind result.
 */
public class BaseJson<T> {

    private Integer code;

    private String msg;

    private int decode;

    private T result;

    public BaseJson() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDecode() {
        return decode;
    }

    public void setDecode(int decode) {
        this.decode = decode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
