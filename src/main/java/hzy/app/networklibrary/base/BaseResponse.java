/*
 * Gson fills these fields from each answer's JSON. Besides code, msg and data, an answer may carry
 * total and appendData. BaseRequestUtil's response form wraps a whole answer as the data of
 * another answer.
 */
package hzy.app.networklibrary.base;

import hzy.app.networklibrary.basbean.DataInfoBean;

/**
 * The envelope of every answer: code 200 is success, any other code carries its reason in msg.
 */
public class BaseResponse<T> {

    /**
     * HttpObserver and CustomGsonConverterFactory both test code against this. The converter also
     * treats an answer with no code as this.
     */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;
    private int total;
    private DataInfoBean appendData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataInfoBean getAppendData() {
        return appendData;
    }

    public void setAppendData(DataInfoBean appendData) {
        this.appendData = appendData;
    }
}
