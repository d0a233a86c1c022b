/*
 * Returns, with a status, the latest handling action on a demand: what was done, by which
 * institution, and when, all as raw strings.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailHandleResp extends BasicStatusResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Single action entry. It is null on the outer object until setData is called.
     */
    public static class DataBean {

        private String operate;
        private String fiName;
        private String operateTime;

        public String getOperate() {
            return operate;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public String getFiName() {
            return fiName;
        }

        public void setFiName(String fiName) {
            this.fiName = fiName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }
    }
}
