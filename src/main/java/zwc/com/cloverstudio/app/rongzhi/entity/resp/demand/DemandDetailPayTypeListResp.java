/*
 * Returns, with a status, the list of repayment-type options. The list is stored and returned as
 * given, and stays null until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailPayTypeListResp extends BasicStatusResp {


    private List<DemandDetailPayTypeBasic > data;

    public List<DemandDetailPayTypeBasic> getData() {
        return data;
    }

    public void setData(List<DemandDetailPayTypeBasic> data) {
        this.data = data;
    }
}
