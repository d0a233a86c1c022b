/*
 * Status response whose data is a PageListBasic of DemandBasic items, used directly instead of a
 * named subclass.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class DemandListResp extends BasicStatusResp {
    private PageListBasic<DemandBasic> data;

    public PageListBasic<DemandBasic> getData() {
        return data;
    }
}
