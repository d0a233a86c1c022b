/*
 * Carries an integer result with a status and compares it to a fixed cut-off.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandRateCheckResp extends BasicStatusResp {


    private int data;

    /**
     * True at 80 or above, inclusive: 80 gives true and 79 gives false. The default 0 gives false.
     */
    public boolean checkRate() {
        return data >= 80;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
