/*
 * Returns, with a status, the list of loan drawing records for a demand. Each element formats its
 * own amount and rate for display.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailLoanRecordListResp extends BasicStatusResp {

    /**
     * Null until set. Elements are DemandDetailLoanRecordBasic items.
     */
    private List<DemandDetailLoanRecordBasic> data;

    public List<DemandDetailLoanRecordBasic> getData() {
        return data;
    }

    public void setData(List<DemandDetailLoanRecordBasic> data) {
        this.data = data;
    }
}
