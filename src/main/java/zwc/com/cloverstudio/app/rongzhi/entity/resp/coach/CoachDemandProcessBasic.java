/*
 * Plain holder for one step in a demand's processing history, as listed by CoachDemandDetailResp
 * and JRJGCoachDemandDetailProcessResp. It stores eleven String fields, each with a getter and
 * setter and no logic between them.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

public class CoachDemandProcessBasic {

    private String createTime;
    /**
     * Kept separate from status. Both are independent strings, and nothing here ties one to the
     * other.
     */
    private String currentStatus;
    private String status;
    private String fiName;
    private String teamName;
    private String feedback;
    /**
     * Held as one String, not a list, and no splitting or parsing happens here.
     */
    private String fileIds;
    private String fiId;
    private String demandId;
    /**
     * A String, not a boolean, so callers compare its text. It is null until set.
     */
    private String isUpgrate;
    private String createUser;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFiName() {
        return fiName;
    }

    public void setFiName(String fiName) {
        this.fiName = fiName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getFiId() {
        return fiId;
    }

    public void setFiId(String fiId) {
        this.fiId = fiId;
    }

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getIsUpgrate() {
        return isUpgrate;
    }

    public void setIsUpgrate(String isUpgrate) {
        this.isUpgrate = isUpgrate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
}
