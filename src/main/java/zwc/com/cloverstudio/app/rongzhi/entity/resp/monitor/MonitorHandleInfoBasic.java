/*
 * Holds one monitoring risk alert together with how it was handled. The alert side covers rule
 * number, type, severity, title, content and time, and the handling side covers action time,
 * comment and result. Everything is a plain field with a getter and setter except the numeric id.
 * Two int constants label untreated and treated states.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

/**
 * 监控风险处理
 */

public class MonitorHandleInfoBasic {

    /**
     * Status codes 0 and 1 are plain ints; no field of this class stores them, and actionResult
     * holds strings instead.
     */
    public static final int TYPE_UNDO = 0; //未处理
    public static final int TYPE_OVER = 1; //已处理


    /**
     * 编号
     */
    private int id;
    /**
     * 规则编号
     */
    private String ruleNo;
    /**
     * 处理日期
     */
    private String actionTime;
    /**
     * 风险类型
     */
    private String alertType;
    /**
     * 风险等级 1-普通 2-重要 3-严重
     */
    private String alertSeverity;

    /**
     * Company credit code, kept next to companyId and companyName for the same company.
     */
    private String socialCreditNo;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 预警日期
     */
    private String alertTime;
    /**
     * 预警标题
     */
    private String alertTitle;
    /**
     * 预警内容
     */
    private String alertContent;
    /**
     * 操作说明
     */
    private String actionComment;
    /**
     * 操作结果 accept已处理 revoke灰名单
     */
    private String actionResult;
    /**
     * 企业id
     */
    private String companyId;

    public String getSocialCreditNo() {
        return socialCreditNo;
    }

    public void setSocialCreditNo(String socialCreditNo) {
        this.socialCreditNo = socialCreditNo;
    }

    /**
     * Handling time, distinct from alertTime, which records when the alert was raised.
     */
    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlertSeverity() {
        return alertSeverity;
    }

    public void setAlertSeverity(String alertSeverity) {
        this.alertSeverity = alertSeverity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getActionComment() {
        return actionComment;
    }

    public void setActionComment(String actionComment) {
        this.actionComment = actionComment;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * Holds the string result, such as accept or revoke per its field note, not the int TYPE_
     * constants.
     */
    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRuleNo() {
        return ruleNo;
    }

    public void setRuleNo(String ruleNo) {
        this.ruleNo = ruleNo;
    }

    /**
     * The only numeric identifier here, so it reads 0 when never set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }
}
