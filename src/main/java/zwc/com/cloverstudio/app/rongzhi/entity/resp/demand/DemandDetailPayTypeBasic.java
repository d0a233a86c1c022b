/*
 * One repayment-type option, pairing a key string with a display value. Both are stored unchecked.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailPayTypeBasic extends BasicStatusResp {

    private String value;
    /**
     * The key is kept separately from the value, so lookups match on this field.
     */
    private String vkey;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }
}
