/*
 * A response header with an int status and a message; isRequestSuccess is true only when status is
 * exactly 200.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class BasicStatusResp {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRequestSuccess() {
        return status == 200;
    }
}
