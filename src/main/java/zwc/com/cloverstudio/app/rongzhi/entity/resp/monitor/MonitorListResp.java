/*
 * Response whose data is itself a page of MonitorBasic items, with no count fields beside it.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class MonitorListResp extends BasicStatusResp {
    private PageListBasic<MonitorBasic> data;

    public PageListBasic<MonitorBasic> getData() {
        return data;
    }
}
