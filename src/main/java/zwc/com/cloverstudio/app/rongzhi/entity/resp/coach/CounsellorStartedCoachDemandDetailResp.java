/*
 * Status response for a demand detail. Its data payload holds a report type code and name, grouped
 * result entries, a confirmation flag and an evaluation.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CounsellorStartedCoachDemandDetailResp extends BasicStatusResp{

    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public void setData(DataBasic data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one outside this class needs an enclosing instance, as
     * in resp.new DataBasic().
     */
    public class DataBasic {
        /**
         * reportType and reportTypeName are set independently, so keep them matched when changing
         * either one.
         */
        private String reportType;
        private String reportTypeName;
        /**
         * Nested lists of CoachDemandDetailBasic with one inner list per group, the same shape as
         * the detail lists in the other coach responses.
         */
        private List<List<CoachDemandDetailBasic>> resultList;
        /**
         * 企业是否点击确认 null：未确认 1：已确认
         */
        private String confirmStatus;

        /**
         * Same type as the evaluation in CoachDemandDetailResp. It is null until set.
         */
        private CounsellorStartedCoachDemandDetailAppraiseBasic evaluation;

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getReportTypeName() {
            return reportTypeName;
        }

        public void setReportTypeName(String reportTypeName) {
            this.reportTypeName = reportTypeName;
        }

        public List<List<CoachDemandDetailBasic>> getResultList() {
            return resultList;
        }

        public void setResultList(List<List<CoachDemandDetailBasic>> resultList) {
            this.resultList = resultList;
        }

        public String getConfirmStatus() {
            return confirmStatus;
        }

        public void setConfirmStatus(String confirmStatus) {
            this.confirmStatus = confirmStatus;
        }

        public CounsellorStartedCoachDemandDetailAppraiseBasic getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(CounsellorStartedCoachDemandDetailAppraiseBasic evaluation) {
            this.evaluation = evaluation;
        }
    }
}
