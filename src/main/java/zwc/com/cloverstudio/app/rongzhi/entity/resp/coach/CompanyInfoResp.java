/*
 * Status response whose data payload describes a company: its name, its registration details, a
 * sicLevel1 value with its sicLevel1Name, and contact details. The nested DataBasic is a static
 * class, so it can be built on its own without an outer instance, unlike the inner DataBasic types
 * in the coach detail responses.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CompanyInfoResp extends BasicStatusResp{

    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public void setData(DataBasic data) {
        this.data = data;
    }

    public static class DataBasic {

        /**
         * All ten fields are Strings with no validation. registerDate is also kept as text, so its
         * format is whatever was set.
         */
        private String registerAddress;
        private String corporateName;
        private String socialCreditNo;
        /**
         * sicLevel1Name and sicLevel1 are set separately, and nothing here keeps them consistent,
         * so change both together.
         */
        private String sicLevel1Name;
        private String phone;
        private String contactName;
        private String sicLevel1;
        private String legalName;
        private String registerDate;
        private String email;

        /**
         * The getter and setter pairs come in a different order from the field declarations above,
         * but each pair still maps one-to-one to its own field.
         */
        public String getCorporateName() {
            return corporateName;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getSocialCreditNo() {
            return socialCreditNo;
        }

        public void setSocialCreditNo(String socialCreditNo) {
            this.socialCreditNo = socialCreditNo;
        }

        public String getSicLevel1() {
            return sicLevel1;
        }

        public void setSicLevel1(String sicLevel1) {
            this.sicLevel1 = sicLevel1;
        }

        public String getRegisterAddress() {
            return registerAddress;
        }

        public void setRegisterAddress(String registerAddress) {
            this.registerAddress = registerAddress;
        }

        public String getSicLevel1Name() {
            return sicLevel1Name;
        }

        public void setSicLevel1Name(String sicLevel1Name) {
            this.sicLevel1Name = sicLevel1Name;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }


        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
