/*
 * A status response whose data is an int, 0 unless set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class IntDataStatusResp extends BasicStatusResp {
    private int data;

    public int getData() {
        return data;
    }
}
