/*
 * Wraps a status reply carrying the enterprise accounts found for a code, as a list that may be
 * null.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class GetEnterpriseInfoByCodeResp extends BasicStatusResp {
    private List<EnterpriseAccountBasic> data;

    public List<EnterpriseAccountBasic> getData() {
        return data;
    }

    public void setData(List<EnterpriseAccountBasic> data) {
        this.data = data;
    }
}
