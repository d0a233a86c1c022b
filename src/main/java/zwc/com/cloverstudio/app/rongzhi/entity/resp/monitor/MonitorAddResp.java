/*
 * Response to adding a monitor, whose data carries a boolean outcome and a message.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class MonitorAddResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An absent or null status key leaves this false.
         */
        private boolean status;
        private String message;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
