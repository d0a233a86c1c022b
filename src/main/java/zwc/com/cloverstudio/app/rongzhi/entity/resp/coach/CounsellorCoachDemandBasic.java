/*
 * List item extending BasePullLoadListBean that carries six string fields, including two separate
 * status values (disposeStatus and disposeStatus2) and a score kept as text; every field is
 * exposed only through a getter.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class CounsellorCoachDemandBasic extends BasePullLoadListBean {
    private String reportId;
    /**
     * Held as a String, not a number, so any formatting or comparison is left to the caller.
     */
    private String createTime;
    private String reportType;
    private String disposeStatus;
    private String disposeStatus2;
    private String evaluationScore;

    public String getReportId() {
        return reportId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReportType() {
        return reportType;
    }

    public String getDisposeStatus() {
        return disposeStatus;
    }

    public String getDisposeStatus2() {
        return disposeStatus2;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }
}
