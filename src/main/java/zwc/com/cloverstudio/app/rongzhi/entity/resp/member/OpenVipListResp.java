/*
 * Status response whose data is a plain list of VipRecordBasic items, not a paged result.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class OpenVipListResp extends BasicStatusResp {
    private List<VipRecordBasic> data;

    public List<VipRecordBasic> getData() {
        return data;
    }
}
