/*
 * Pairs the inherited BasicStatusResp fields with one FinancialGroup payload in data, null until
 * set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class FinancialResp extends BasicStatusResp {

    private FinancialGroup data;

    public FinancialGroup getData() {
        return data;
    }

    public void setData(FinancialGroup data) {
        this.data = data;
    }
}
