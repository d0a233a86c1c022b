/*
 * Response for a paged list: status fields come from BasicStatusResp, and data holds one page of
 * CreditReportOrderBasic entries through PageListBasic.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class CreditReportOrderListResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageListBasic<CreditReportOrderBasic> {
    }
}
