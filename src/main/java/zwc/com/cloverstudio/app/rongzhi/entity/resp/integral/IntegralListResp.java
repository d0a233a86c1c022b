/*
 * Status response whose DataBean joins two parts: a UserScoreBean with current, accumulated and
 * executed int totals, and a RecordListBean, a PageListBasic of IntegralBasic records.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.integral;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.PageListBasic;

public class IntegralListResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserScoreBean userScore;
        private RecordListBean recordList;

        public UserScoreBean getUserScore() {
            return userScore;
        }

        public RecordListBean getRecordList() {
            return recordList;
        }
    }

    /**
     * Separate from the records page, so these totals arrive with the response itself and are not
     * summed from the listed IntegralBasic items in this class.
     */
    public static class UserScoreBean {
        /**
         * All three totals are ints and read 0 when never assigned.
         */
        private int currentScore;
        private int accumulateScore;
        private int executedScore;

        public int getCurrentScore() {
            return currentScore;
        }

        public int getAccumulateScore() {
            return accumulateScore;
        }

        public int getExecutedScore() {
            return executedScore;
        }
    }

    public static class RecordListBean extends PageListBasic<IntegralBasic> {
    }
}
