/*
 * Carries one nested DataBean of five values beside the inherited BasicStatusResp fields. Data
 * stays null until it is set or parsed, so callers must check it before reading.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class GetTransDataByAreaIdResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All five fields are Strings, even the count and money values. Callers must parse them before
     * doing arithmetic and be ready for null or non-numeric text. No conversion happens here.
     */
    public static class DataBean {
        private String requireNum;
        private String regComp;
        private String count;
        private String finishMoney;
        private String requrieMoney;

        public String getRequireNum() {
            return requireNum;
        }

        public void setRequireNum(String requireNum) {
            this.requireNum = requireNum;
        }

        public String getRegComp() {
            return regComp;
        }

        public void setRegComp(String regComp) {
            this.regComp = regComp;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getFinishMoney() {
            return finishMoney;
        }

        public void setFinishMoney(String finishMoney) {
            this.finishMoney = finishMoney;
        }

        public String getRequrieMoney() {
            return requrieMoney;
        }

        public void setRequrieMoney(String requrieMoney) {
            this.requrieMoney = requrieMoney;
        }
    }
}
