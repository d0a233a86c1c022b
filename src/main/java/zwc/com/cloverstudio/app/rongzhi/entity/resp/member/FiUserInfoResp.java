/*
 * Status response with one DataBean holding phone and email strings, each readable only; getData()
 * yields null when the payload field was never assigned.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class FiUserInfoResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String email;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
