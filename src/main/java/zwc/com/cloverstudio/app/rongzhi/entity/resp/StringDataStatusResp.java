/*
 * A status response whose data is a String, null unless set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class StringDataStatusResp extends BasicStatusResp {
    private String data;

    public String getData() {
        return data;
    }
}
