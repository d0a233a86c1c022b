/*
 * Holds an evaluation score and remark, both strings with getters only; the score is text, not a
 * number.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

public class CounsellorStartedCoachDemandDetailAppraiseBasic {
    private String evaluationScore;
    private String evaluationRemark;

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public String getEvaluationRemark() {
        return evaluationRemark;
    }
}
