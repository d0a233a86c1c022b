/*
 * Holds one row of a pulled list of report records as plain mutable fields, each reached through a
 * getter and setter pair with no checks, in a class that extends BasePullLoadListBean. The record
 * and team ids are ints, the user id is a String, and both timestamps are longs. No field is
 * derived from another, so every value read back is exactly what was last set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

/**
 * 辅导信息基础列表
 */

public class JRJGCoachFillinBasic extends BasePullLoadListBean {

    /**
     * An int, so an unset report id reads as 0 rather than null, and callers cannot tell a missing
     * id from an id of 0.
     */
    private int reportId;
    private int teamId;
    /**
     * Kept as a String, unlike reportId and teamId, so it is compared as text and may be null.
     */
    private String userId;
    private String memberName;
    private String serviceObject;
    private String objectType;
    /**
     * The L1 and L2 code fields are stored apart from their Name counterparts below; setting a
     * code does not update its name, so both must be set together for them to agree.
     */
    private String reportTypeL1;
    private String reportTypeL2;
    private String reportTypeL1Name;
    private String reportTypeL2Name;
    private String reportTitle;
    private String confirmStatus;
    private String disposeStatus;
    /**
     * Separate from disposeStatus: neither setter touches the other field, so a caller that
     * changes one status must change the other itself.
     */
    private String disposeStatusString;
    private String confirmName;
    /**
     * Held as one String; nothing here splits or parses it, so any list format is whatever the
     * setter was given.
     */
    private String fileIds;
    private String createUser;
    /**
     * A long with no unit conversion here; it reads 0 until set, as does modifyTime.
     */
    private long createTime;
    private String modifyUser;
    private long modifyTime;
    private String objectName;
    private String city;

    /**
     * Independent of city; nothing checks that a district belongs to the city stored with it.
     */
    private String district;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getServiceObject() {
        return serviceObject;
    }

    public void setServiceObject(String serviceObject) {
        this.serviceObject = serviceObject;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getReportTypeL1() {
        return reportTypeL1;
    }

    public void setReportTypeL1(String reportTypeL1) {
        this.reportTypeL1 = reportTypeL1;
    }

    public String getReportTypeL1Name() {
        return reportTypeL1Name;
    }

    public void setReportTypeL1Name(String reportTypeL1Name) {
        this.reportTypeL1Name = reportTypeL1Name;
    }

    public String getReportTypeL2() {
        return reportTypeL2;
    }

    public void setReportTypeL2(String reportTypeL2) {
        this.reportTypeL2 = reportTypeL2;
    }

    public String getReportTypeL2Name() {
        return reportTypeL2Name;
    }

    public void setReportTypeL2Name(String reportTypeL2Name) {
        this.reportTypeL2Name = reportTypeL2Name;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getDisposeStatus() {
        return disposeStatus;
    }

    public void setDisposeStatus(String disposeStatus) {
        this.disposeStatus = disposeStatus;
    }

    public String getDisposeStatusString() {
        return disposeStatusString;
    }

    public void setDisposeStatusString(String disposeStatusString) {
        this.disposeStatusString = disposeStatusString;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public void setConfirmName(String confirmName) {
        this.confirmName = confirmName;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
