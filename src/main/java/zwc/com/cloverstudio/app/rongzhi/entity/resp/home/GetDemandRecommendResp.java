/*
 * Status response whose DataBean holds a comLoanDemandList of DemandBasic items, the same item
 * type DemandListResp pages, here as a plain list.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.demand.DemandBasic;

public class GetDemandRecommendResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DemandBasic> comLoanDemandList;

        public List<DemandBasic> getComLoanDemandList() {
            return comLoanDemandList;
        }
    }
}
