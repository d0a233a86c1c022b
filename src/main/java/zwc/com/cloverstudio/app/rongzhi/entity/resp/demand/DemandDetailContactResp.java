/*
 * Status response with one DataBean of six contact strings, contactName, position, telephone,
 * phone, email and businessAddress, each read-only.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailContactResp extends BasicStatusResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contactName;
        private String position;
        /**
         * telephone and phone are separate fields with separate getters, so a view showing one
         * does not automatically show the other.
         */
        private String telephone;
        private String phone;
        private String email;
        private String businessAddress;

        public String getContactName() {
            return contactName;
        }

        public String getPosition() {
            return position;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }
    }
}
