/*
 * One row of a demand list, usable wherever a BasePullLoadListBean is expected. It holds six text
 * fields that describe a demand, each with a plain getter and setter and no logic.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class CoachDemandBasic extends BasePullLoadListBean {

    /**
     * Every field is kept as a String, including the id, the score and the status, so callers that
     * need numbers or comparisons must parse them. Each field is null until set.
     */
    private String demandId;
    private String createTime;
    private String demandTitle;
    private String resolutioProgress;
    private String status;
    private String evaluationScore;

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDemandTitle() {
        return demandTitle;
    }

    public void setDemandTitle(String demandTitle) {
        this.demandTitle = demandTitle;
    }

    public String getResolutioProgress() {
        return resolutioProgress;
    }

    public void setResolutioProgress(String resolutioProgress) {
        this.resolutioProgress = resolutioProgress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public void setEvaluationScore(String evaluationScore) {
        this.evaluationScore = evaluationScore;
    }
}
