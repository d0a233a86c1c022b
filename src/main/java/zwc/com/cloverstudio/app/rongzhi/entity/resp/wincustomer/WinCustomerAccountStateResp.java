/*
 * Response describing the account's limit state: a day count at the top of data and a nested
 * config of cycle and limit numbers plus an end time.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class WinCustomerAccountStateResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so an absent key reads as 0 rather than null.
         */
        private int limitDayNumber;
        private ConfigBean config;

        public int getLimitDayNumber() {
            return limitDayNumber;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public static class ConfigBean {
            private int limitCycle;
            private int limitNumber;
            private int cycleNumber;
            /**
             * A long, unlike the int fields beside it; nothing here converts its unit.
             */
            private long endTime;

            public int getLimitCycle() {
                return limitCycle;
            }

            public int getLimitNumber() {
                return limitNumber;
            }

            public int getCycleNumber() {
                return cycleNumber;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
