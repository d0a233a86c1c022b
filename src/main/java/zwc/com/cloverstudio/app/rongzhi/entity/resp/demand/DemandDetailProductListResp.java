/*
 * Returns, with a status, a list of DemandDetailProductBasic entries for a demand. The list is
 * stored unchanged.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailProductListResp extends BasicStatusResp {


    private List<DemandDetailProductBasic> data;

    public List<DemandDetailProductBasic> getData() {
        return data;
    }

    public void setData(List<DemandDetailProductBasic> data) {
        this.data = data;
    }
}
