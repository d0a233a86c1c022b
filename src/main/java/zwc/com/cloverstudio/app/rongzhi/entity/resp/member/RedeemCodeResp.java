/*
 * Response to a redeem-code request whose data object holds a status string and a message,
 * alongside the inherited status fields.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import com.google.gson.annotations.SerializedName;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class RedeemCodeResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The JSON key "status" is read into statusX as a String, unlike MonitorAddResp, where the
         * same key is a boolean.
         */
        @SerializedName("status")
        private String statusX;
        private String message;

        public String getStatusX() {
            return statusX;
        }

        public String getMessage() {
            return message;
        }
    }
}
