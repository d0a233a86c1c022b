/*
 * Carries a list of RiskSearchBasic company records in comList on top of BasicResp; the list is
 * returned as stored and may be null.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class RiskSearchListResp extends BasicResp {

    private List<RiskSearchBasic> comList;

    public List<RiskSearchBasic> getComList() {
        return comList;
    }

    public void setComList(List<RiskSearchBasic> comList) {
        this.comList = comList;
    }
}
