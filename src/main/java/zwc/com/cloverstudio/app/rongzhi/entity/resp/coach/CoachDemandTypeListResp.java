/*
 * Status response whose data is a list of DataBean entries, each pairing a single demandTypeL1
 * entry with a demandTypeL2 list of CoachDemandTypeBasic.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CoachDemandTypeListResp extends BasicStatusResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private CoachDemandTypeBasic demandTypeL1;
        private List<CoachDemandTypeBasic> demandTypeL2;

        public CoachDemandTypeBasic getDemandTypeL1() {
            return demandTypeL1;
        }

        public List<CoachDemandTypeBasic> getDemandTypeL2() {
            return demandTypeL2;
        }

        /**
         * The only setter on DataBean, so the demandTypeL2 list can be replaced after reading
         * while demandTypeL1 stays fixed.
         */
        public void setDemandTypeL2(List<CoachDemandTypeBasic> demandTypeL2) {
            this.demandTypeL2 = demandTypeL2;
        }
    }
}
