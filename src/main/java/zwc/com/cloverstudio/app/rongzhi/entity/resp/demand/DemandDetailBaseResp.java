/*
 * Holds the detail of a single demand returned with a status: company identity, loan terms and the
 * current handling state. The caller reads the payload through getData and the DataBean getters.
 * Most values pass through as strings, but the loan amount is kept as a BigDecimal and handed out
 * as plain text. Code that copies DataBean by pairing getters with setters must convert that one
 * value itself.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.math.BigDecimal;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailBaseResp extends BasicStatusResp {

    /**
     * Payload beside the inherited status fields; it stays null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record of one demand. Its fields are independent, and no getter checks or combines
     * another field, except that getLoanAmount reformats its value.
     */
    public static class DataBean {

        private String comId;
        private String comName;
        private String projectDescription;
        private String socialCreditNo;
        private String legalName;
        private String registerDate;
        /**
         * Kept as BigDecimal so the exact decimal value survives, with no binary floating-point
         * rounding before it is shown.
         */
        private BigDecimal loanAmount;
        private String rateUp;
        private String rateLower;
        private String guarantyType;
        private String guarantyTypeId;
        private String purpose;
        private String creditFi;
        private String productName;
        private String comment;
        private String duration;
        /**
         * A primitive, so it reads 0 when it was never set rather than null.
         */
        private int loanType;
        private String submitTime;

        public String getComName() {
            return comName;
        }

        public void setComName(String comName) {
            this.comName = comName;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getSocialCreditNo() {
            return socialCreditNo;
        }

        public void setSocialCreditNo(String socialCreditNo) {
            this.socialCreditNo = socialCreditNo;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        /**
         * Strips trailing zeros and then prints without exponent notation. For example, 1500.00
         * becomes 1.5E+3 after stripping and is printed as "1500", and 12.50 becomes "12.5". A
         * null amount gives null, not an empty string.
         */
        public String getLoanAmount() {
            return loanAmount == null ? null : loanAmount.stripTrailingZeros().toPlainString();
        }

        /**
         * Takes a BigDecimal while the getter returns a String, so reading the amount and writing
         * it back needs a conversion in between.
         */
        public void setLoanAmount(BigDecimal loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getRateUp() {
            return rateUp;
        }

        public void setRateUp(String rateUp) {
            this.rateUp = rateUp;
        }

        public String getRateLower() {
            return rateLower;
        }

        public void setRateLower(String rateLower) {
            this.rateLower = rateLower;
        }

        public String getGuarantyType() {
            return guarantyType;
        }

        public void setGuarantyType(String guarantyType) {
            this.guarantyType = guarantyType;
        }

        public String getGuarantyTypeId() {
            return guarantyTypeId;
        }

        public void setGuarantyTypeId(String guarantyTypeId) {
            this.guarantyTypeId = guarantyTypeId;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getCreditFi() {
            return creditFi;
        }

        public void setCreditFi(String creditFi) {
            this.creditFi = creditFi;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProjectDescription() {
            return projectDescription;
        }

        public void setProjectDescription(String projectDescription) {
            this.projectDescription = projectDescription;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getLoanType() {
            return loanType;
        }

        public void setLoanType(int loanType) {
            this.loanType = loanType;
        }
    }
}
