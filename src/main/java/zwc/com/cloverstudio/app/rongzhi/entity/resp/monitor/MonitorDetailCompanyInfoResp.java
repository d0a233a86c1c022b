/*
 * Wraps the status reply carrying one company's detail record for the monitoring view. Most
 * DataBean fields are plain strings passed through unchanged. The two money fields are stored as
 * BigDecimal but read back as display strings, with trailing zeros removed and no exponent, and an
 * empty string when no value is present.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import java.math.BigDecimal;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class MonitorDetailCompanyInfoResp extends BasicStatusResp {

    /**
     * Null until set; readers should check it before use.
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Company detail record; the field names indystry and registeDate are kept exactly as spelled,
     * since the accessors use them.
     */
    public static class DataBean {
        private String comName;
        private String rating;
        private String indystry;
        private String legalName;
        private String registerAddress;
        private String phone;
        private String email;
        /**
         * Stored as BigDecimal to keep exact decimal values, but read back only as a formatted
         * string.
         */
        private BigDecimal creditAmount;
        private String registeDate;
        private String creditEndDate;
        private String socialCreditNo;
        /**
         * Same handling as creditAmount: BigDecimal in, display string out.
         */
        private BigDecimal drawingAmount;
        private String contactName;
        private String creditStartDate;

        public String getCreditEndDate() {
            return creditEndDate;
        }

        public void setCreditEndDate(String creditEndDate) {
            this.creditEndDate = creditEndDate;
        }

        public String getSocialCreditNo() {
            return socialCreditNo;
        }

        public void setSocialCreditNo(String socialCreditNo) {
            this.socialCreditNo = socialCreditNo;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getIndystry() {
            return indystry;
        }

        public void setIndystry(String indystry) {
            this.indystry = indystry;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getRegisterAddress() {
            return registerAddress;
        }

        public void setRegisterAddress(String registerAddress) {
            this.registerAddress = registerAddress;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getComName() {
            return comName;
        }

        public void setComName(String comName) {
            this.comName = comName;
        }

        /**
         * Gives an empty string for null; otherwise strips trailing zeros and prints without
         * exponent, so 1500.00 becomes "1500" and 12.50 becomes "12.5".
         */
        public String getCreditAmount() {
            if (creditAmount == null) {
                return "";
            }
            return creditAmount.stripTrailingZeros().toPlainString();
        }

        /**
         * Takes a BigDecimal while the getter returns a String, so the stored value can only be
         * read back in its formatted form.
         */
        public void setCreditAmount(BigDecimal creditAmount) {
            this.creditAmount = creditAmount;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCreditStartDate() {
            return creditStartDate;
        }

        public void setCreditStartDate(String creditStartDate) {
            this.creditStartDate = creditStartDate;
        }

        /**
         * Same formatting as getCreditAmount: null becomes "", and 3000.00 becomes "3000".
         */
        public String getDrawingAmount() {
            if (drawingAmount == null) {
                return "";
            }
            return drawingAmount.stripTrailingZeros().toPlainString();
        }

        public void setDrawingAmount(BigDecimal drawingAmount) {
            this.drawingAmount = drawingAmount;
        }

        public String getRegisteDate() {
            return registeDate;
        }

        public void setRegisteDate(String registeDate) {
            this.registeDate = registeDate;
        }
    }
}
