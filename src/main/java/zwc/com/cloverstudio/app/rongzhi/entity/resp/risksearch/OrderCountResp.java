/*
 * Holds three integer counters in a nested DataBean, reached through getData, on top of the status
 * fields inherited from BasicStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class OrderCountResp extends BasicStatusResp {

    /**
     * Stays null until setData is called, so callers must null-check getData before reading any
     * counter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder for the three counters; each int defaults to 0 when never set, so an unset
     * count cannot be told apart from a real zero.
     */
    public static class DataBean {
        private int statusCount1;
        private int statusCount2;
        private int statusCount3;

        public int getStatusCount1() {
            return statusCount1;
        }

        public void setStatusCount1(int statusCount1) {
            this.statusCount1 = statusCount1;
        }

        public int getStatusCount2() {
            return statusCount2;
        }

        public void setStatusCount2(int statusCount2) {
            this.statusCount2 = statusCount2;
        }

        public int getStatusCount3() {
            return statusCount3;
        }

        public void setStatusCount3(int statusCount3) {
            this.statusCount3 = statusCount3;
        }
    }
}
