/*
 * Status response listing DataBean entries, each pairing one type1 JRJGCoachDemandTypeBasic with a
 * type2 list of the same type.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class JRJGCoachDemandTypeListResp extends BasicStatusResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private JRJGCoachDemandTypeBasic type1;
        private List<JRJGCoachDemandTypeBasic> type2;

        public JRJGCoachDemandTypeBasic getType1() {
            return type1;
        }

        public List<JRJGCoachDemandTypeBasic> getType2() {
            return type2;
        }

        /**
         * Only type2 can be replaced after reading; type1 has no setter, so it stays as first
         * assigned.
         */
        public void setType2(List<JRJGCoachDemandTypeBasic> type2) {
            this.type2 = type2;
        }
    }
}
