/*
 * Response whose data wraps a page of MonitorBasic items under pageResult together with four
 * integer counts, unlike MonitorListResp, where the page is data itself.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class MonitorListRespOld extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageListBasic<MonitorBasic> pageResult;
        /**
         * The counts all, tall, medium and low are kept as sent, and nothing here checks that the
         * last three add up to all; an absent key gives 0.
         */
        private int all;
        private int tall;
        private int medium;
        private int low;

        public PageListBasic<MonitorBasic> getPageResult() {
            return pageResult;
        }

        public int getAll() {
            return all;
        }

        public int getTall() {
            return tall;
        }

        public int getMedium() {
            return medium;
        }

        public int getLow() {
            return low;
        }
    }
}
