/*
 * A response header with an int code and a message; isRequestSuccess counts only code 0 as
 * success.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class BasicResp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRequestSuccess() {
        return code == 0;
    }
}
