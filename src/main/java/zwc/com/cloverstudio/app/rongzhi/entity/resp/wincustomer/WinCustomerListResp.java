/*
 * Response whose data is a page of WinCustomerBasic entries; the empty DataBean subclass only
 * fixes the page's item type.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class WinCustomerListResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageListBasic<WinCustomerBasic> {
    }
}
