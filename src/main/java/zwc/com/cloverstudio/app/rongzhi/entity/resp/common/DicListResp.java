/*
 * Carries a set of lookup lists in a status response. The outer class extends BasicStatusResp and
 * adds one data field, and DataBean holds seven separate lists of DicBasic entries, each with its
 * own getter and setter. A read goes through getData() and then the matching list getter, and
 * either step may return null if nothing was set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.common;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DicListResp extends BasicStatusResp {

    /**
     * Null until setData runs, so check it before calling any list getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each list is stored as the reference passed to its setter and returned as that same
         * reference, so adding to or removing from a returned list changes the bean's contents; no
         * list is copied or wrapped as unmodifiable.
         */
        private List<DicBasic> comTutoringStatusList;
        private List<DicBasic> tutoringStatusList;
        private List<DicBasic> gmObjectTypeList;
        private List<DicBasic> financeDurationList;
        private List<DicBasic> financeLimitList;
        private List<DicBasic> guarantyTypeList;
        private List<DicBasic> fiGuCreditFileTypeList;

        /**
         * Returns null, not an empty list, when no value was set, so iterate only after a null
         * check.
         */
        public List<DicBasic> getComTutoringStatusList() {
            return comTutoringStatusList;
        }

        public void setComTutoringStatusList(List<DicBasic> comTutoringStatusList) {
            this.comTutoringStatusList = comTutoringStatusList;
        }

        public List<DicBasic> getTutoringStatusList() {
            return tutoringStatusList;
        }

        public void setTutoringStatusList(List<DicBasic> tutoringStatusList) {
            this.tutoringStatusList = tutoringStatusList;
        }

        public List<DicBasic> getGmObjectTypeList() {
            return gmObjectTypeList;
        }

        public void setGmObjectTypeList(List<DicBasic> gmObjectTypeList) {
            this.gmObjectTypeList = gmObjectTypeList;
        }

        public List<DicBasic> getFinanceDurationList() {
            return financeDurationList;
        }

        public void setFinanceDurationList(List<DicBasic> financeDurationList) {
            this.financeDurationList = financeDurationList;
        }

        public List<DicBasic> getFinanceLimitList() {
            return financeLimitList;
        }

        public void setFinanceLimitList(List<DicBasic> financeLimitList) {
            this.financeLimitList = financeLimitList;
        }

        public List<DicBasic> getGuarantyTypeList() {
            return guarantyTypeList;
        }

        public void setGuarantyTypeList(List<DicBasic> guarantyTypeList) {
            this.guarantyTypeList = guarantyTypeList;
        }

        public List<DicBasic> getFiGuCreditFileTypeList() {
            return fiGuCreditFileTypeList;
        }

        public void setFiGuCreditFileTypeList(List<DicBasic> fiGuCreditFileTypeList) {
            this.fiGuCreditFileTypeList = fiGuCreditFileTypeList;
        }

    }
}
