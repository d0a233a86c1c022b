/*
 * Status response whose data payload groups three parts of a demand's detail: nested detail
 * entries, a process list and one evaluation.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CoachDemandDetailResp extends BasicStatusResp {

    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public void setData(DataBasic data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating an instance outside this class needs an
     * enclosing CoachDemandDetailResp, written as outer.new DataBasic().
     */
    public class DataBasic {
        /**
         * A list of lists in which each inner list is one group of CoachDemandDetailBasic entries.
         * Either level may be null or empty until it is filled.
         */
        private List<List<CoachDemandDetailBasic>> demandDetails;
        private List<CoachDemandProcessBasic> demandProcessList;
        private CounsellorStartedCoachDemandDetailAppraiseBasic evaluation;

        public List<List<CoachDemandDetailBasic>> getDemandDetails() {
            return demandDetails;
        }

        public void setDemandDetails(List<List<CoachDemandDetailBasic>> demandDetails) {
            this.demandDetails = demandDetails;
        }

        public List<CoachDemandProcessBasic> getDemandProcessList() {
            return demandProcessList;
        }

        public void setDemandProcessList(List<CoachDemandProcessBasic> demandProcessList) {
            this.demandProcessList = demandProcessList;
        }

        public CounsellorStartedCoachDemandDetailAppraiseBasic getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(CounsellorStartedCoachDemandDetailAppraiseBasic evaluation) {
            this.evaluation = evaluation;
        }
    }
}
