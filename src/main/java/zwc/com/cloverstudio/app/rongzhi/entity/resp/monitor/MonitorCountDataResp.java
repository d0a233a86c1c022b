/*
 * Wraps the status reply for monitoring statistics, combining BasicStatusResp's status with a
 * DataBean of counters and an untyped option value. The counters cover companies awaiting removal,
 * historical follow totals, alert counts per level, pending alerts, credit amount and a membership
 * flag. All numbers are ints and default to 0 when absent.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class MonitorCountDataResp extends BasicStatusResp {

    /**
     * Null until set; callers should check it before reading counters.
     */
    private DataBean data;
    /**
     * Kept as plain Object, so its shape is up to whoever reads it.
     */
    private Object option;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getOption() {
        return option;
    }

    public void setOption(Object option) {
        this.option = option;
    }

    /**
     * Flat counter record using snake_case names, with no logic beyond getters and setters.
     */
    public static class DataBean {
        /**
         * 待解除企业数
         */
        private int surplusCom;
        /**
         * 历史关注企业总数
         */
        private int history_total;
        /**
         * 重要级预警数
         */
        private int high_count;
        /**
         * 次要级预警数
         */
        private int low_count;
        /**
         * 严重级预警数
         */
        private int level_count;
        /**
         * 有效总量
         */
        private int total_count;
        /**
         *  待处理预警数
         */
        private int wait_count;
        /**
         * Alert count for a middle level, alongside the high, low and level counts.
         */
        private int middle_count;
        /**
         * Credit amount kept as an int, so any fractional part cannot be held here.
         */
        private int credit_amount;
        /**
         * Defaults to false when never set.
         */
        private boolean isMember;

        public int getMiddle_count() {
            return middle_count;
        }

        public void setMiddle_count(int middle_count) {
            this.middle_count = middle_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getWait_count() {
            return wait_count;
        }

        public void setWait_count(int wait_count) {
            this.wait_count = wait_count;
        }

        public int getCredit_amount() {
            return credit_amount;
        }

        public void setCredit_amount(int credit_amount) {
            this.credit_amount = credit_amount;
        }

        public int getSurplusCom() {
            return surplusCom;
        }

        public void setSurplusCom(int surplusCom) {
            this.surplusCom = surplusCom;
        }

        public int getHistory_total() {
            return history_total;
        }

        public void setHistory_total(int history_total) {
            this.history_total = history_total;
        }

        public int getHigh_count() {
            return high_count;
        }

        public void setHigh_count(int high_count) {
            this.high_count = high_count;
        }

        public int getLow_count() {
            return low_count;
        }

        public void setLow_count(int low_count) {
            this.low_count = low_count;
        }

        public int getLevel_count() {
            return level_count;
        }

        public void setLevel_count(int level_count) {
            this.level_count = level_count;
        }

        /**
         * Follows the JavaBeans boolean pattern, so the bean property is named member even though
         * the field is isMember.
         */
        public boolean isMember() {
            return isMember;
        }

        public void setMember(boolean member) {
            isMember = member;
        }
    }
}
