/*
 * List item extending BasePullLoadListBean for one team evaluation: team id and name, score text,
 * score description, remark, an int count, an update flag and two long timestamps.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class CounsellorTeamAppraiseBasic extends BasePullLoadListBean {
    private String id;
    private String teamId;
    private String teamName;
    private long createTime;
    private long updateTime;
    private String evaluationScore;
    private String evaluationScoreDes;
    private String evaluationRemark;
    private int count;
    private boolean update;

    public String getId() {
        return id;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public String getEvaluationScoreDes() {
        return evaluationScoreDes;
    }

    public String getEvaluationRemark() {
        return evaluationRemark;
    }

    public int getCount() {
        return count;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * Picks the timestamp to show: updateTime when positive, otherwise createTime; for example
     * updateTime 0 and createTime 1500 gives 1500. updateTime has no getter and is read only here.
     */
    public long getCreateTimeOrUpdateTime() {
        return updateTime > 0 ? updateTime : createTime;
    }
}
