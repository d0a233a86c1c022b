/*
 * Wraps, with a status, two separate lists for one demand: the running institution handling
 * records and the completed or accepted records. The two lists are not linked or cross-checked.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailFiRecordResp extends BasicStatusResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Element type DemandDetailFiRecordBasic. May be null if never set.
         */
        private List<DemandDetailFiRecordBasic> recordList;
        /**
         * Element type DemandDetailSureFiRecordBasic, whose amount getter yields an empty string
         * instead of null.
         */
        private List<DemandDetailSureFiRecordBasic> completedRecord;

        public List<DemandDetailFiRecordBasic> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<DemandDetailFiRecordBasic> recordList) {
            this.recordList = recordList;
        }

        public List<DemandDetailSureFiRecordBasic> getCompletedRecord() {
            return completedRecord;
        }

        public void setCompletedRecord(List<DemandDetailSureFiRecordBasic> completedRecord) {
            this.completedRecord = completedRecord;
        }
    }
}
