/*
 * A request body for adding a coach demand: header fields for the demand plus a list of form
 * entries with company and contact details. Fields are filled through setters; the only getter is
 * getArray, which returns the list instance that was set, so entries can still be added to it
 * afterwards.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.coach;

import java.util.List;

public class AddCoachDemandDTO {
    private String demandTitle;
    private String demandTypeL1;
    private String demandTypeL2;
    private String sourceType;
    private String relationParam;
    private String token;
    /**
     * Stays null unless setArray is called, and getArray then returns null.
     */
    private List<ArrayBean> array;

    public void setDemandTitle(String demandTitle) {
        this.demandTitle = demandTitle;
    }

    public void setDemandTypeL1(String demandTypeL1) {
        this.demandTypeL1 = demandTypeL1;
    }

    public void setDemandTypeL2(String demandTypeL2) {
        this.demandTypeL2 = demandTypeL2;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setRelationParam(String relationParam) {
        this.relationParam = relationParam;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * One form entry. Every field is a String, including registerDate, solveDate and uploadFiles,
     * so their formats are whatever the caller puts in; none of them has a getter.
     */
    public static class ArrayBean {
        private String formId;
        private String corporateName;
        private String socialCreditNo;
        private String legalName;
        private String sicLevel1;
        private String registerDate;
        private String registerAddress;
        private String contactName;
        private String phone;
        private String email;
        private String describe;
        /**
         * Holds all uploaded files in one String rather than a list.
         */
        private String uploadFiles;
        private String remark;
        private String solveDate;

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public void setCorporateName(String corporateName) {
            this.corporateName = corporateName;
        }

        public void setSocialCreditNo(String socialCreditNo) {
            this.socialCreditNo = socialCreditNo;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public void setSicLevel1(String sicLevel1) {
            this.sicLevel1 = sicLevel1;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public void setRegisterAddress(String registerAddress) {
            this.registerAddress = registerAddress;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setUploadFiles(String uploadFiles) {
            this.uploadFiles = uploadFiles;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSolveDate(String solveDate) {
            this.solveDate = solveDate;
        }
    }
}
