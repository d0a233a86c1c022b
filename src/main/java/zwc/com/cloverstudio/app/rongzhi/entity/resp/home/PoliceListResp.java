/*
 * Status response whose data is a PageListBasic of PolicyBasic items, declared inline without a
 * named subclass.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class PoliceListResp extends BasicStatusResp {
    private PageListBasic<PolicyBasic> data;

    public PageListBasic<PolicyBasic> getData() {
        return data;
    }
}
