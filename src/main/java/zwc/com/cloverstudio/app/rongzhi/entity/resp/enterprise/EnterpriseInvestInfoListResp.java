/*
 * Wraps a list of EnterpriseInvestInfoBasic entries in a BasicResp subtype, with one constructor,
 * a getter and a setter for the list.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.enterprise;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class EnterpriseInvestInfoListResp extends BasicResp {

    private List<EnterpriseInvestInfoBasic> dataList;

    /**
     * Keeps the caller's list by reference without copying it or checking for null. No no-argument
     * constructor is declared, so every instance is made through this one.
     */
    public EnterpriseInvestInfoListResp(List<EnterpriseInvestInfoBasic> dataList) {
        this.dataList = dataList;
    }

    public List<EnterpriseInvestInfoBasic> getDataList() {
        return dataList;
    }

    public void setDataList(List<EnterpriseInvestInfoBasic> dataList) {
        this.dataList = dataList;
    }
}
