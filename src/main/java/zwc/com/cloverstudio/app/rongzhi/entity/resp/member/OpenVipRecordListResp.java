/*
 * Response whose data is a page of VipRecordBasic records, alongside the status fields inherited
 * from BasicStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class OpenVipRecordListResp extends BasicStatusResp {
    private PageListBasic<VipRecordBasic> data;

    public PageListBasic<VipRecordBasic> getData() {
        return data;
    }
}
