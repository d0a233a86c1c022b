/*
 * Status response listing DataBean entries, each holding fiId, guProductId, guProductName and
 * loanType strings with getters only; getData() returns the stored list, which is null when never
 * assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailFiProductListResp extends BasicStatusResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fiId;
        private String guProductId;
        private String guProductName;
        private String loanType;

        public String getFiId() {
            return fiId;
        }

        public String getGuProductId() {
            return guProductId;
        }

        public String getGuProductName() {
            return guProductName;
        }

        public String getLoanType() {
            return loanType;
        }
    }
}
