/*
 * A status response whose data is a boolean, false unless set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class BooleanDataStatusResp extends BasicStatusResp {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
