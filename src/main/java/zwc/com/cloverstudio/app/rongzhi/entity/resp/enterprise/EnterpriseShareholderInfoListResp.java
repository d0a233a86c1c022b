/*
 * Wraps a list of EnterpriseShareholderInfoBasic entries in a BasicResp subtype, with one
 * constructor, a getter and a setter for the list.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class EnterpriseShareholderInfoListResp extends BasicResp {

    private List<EnterpriseShareholderInfoBasic> dataList;

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getDataList. A null argument is stored unchanged.
     */
    public EnterpriseShareholderInfoListResp(List<EnterpriseShareholderInfoBasic> dataList) {
        this.dataList = dataList;
    }

    public List<EnterpriseShareholderInfoBasic> getDataList() {
        return dataList;
    }

    public void setDataList(List<EnterpriseShareholderInfoBasic> dataList) {
        this.dataList = dataList;
    }
}
