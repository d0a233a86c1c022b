/*
 * Status response carrying four int counts in DataBean: demand, audit, credit and loan. As
 * primitives they read 0 when never assigned, so a zero count and an absent one look the same.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandListNumResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int demand;
        private int audit;
        private int credit;
        private int loan;

        public int getDemand() {
            return demand;
        }

        public int getAudit() {
            return audit;
        }

        public int getCredit() {
            return credit;
        }

        public int getLoan() {
            return loan;
        }
    }
}
