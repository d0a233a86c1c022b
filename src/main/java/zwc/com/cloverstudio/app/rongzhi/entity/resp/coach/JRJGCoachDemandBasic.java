/*
 * One row of a demand list, usable wherever a BasePullLoadListBean is expected. It carries
 * location, company, type, status and time fields for a demand, each with a plain getter and
 * setter. Unlike CoachDemandBasic, demandId here is an int and progress is named
 * resolutionProgress, so converting between the two row types needs a field-by-field mapping.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class JRJGCoachDemandBasic extends BasePullLoadListBean {

    private String city;
    private String demandTitle;
    private String resolutionProgress;
    private String demandType;
    private String corporateName;
    /**
     * The only primitive field. It defaults to 0, not null, when never set, so a 0 here looks the
     * same as a missing id.
     */
    private int demandId;
    /**
     * modifyTime and createTime are kept as text, so the caller must parse them before ordering or
     * comparing.
     */
    private String modifyTime;
    private String createTime;
    private String district;
    private String damandStatus;
    /**
     * A String, not a boolean, so callers compare its text.
     */
    private String isPass;
    /**
     * demandTypeL1 and demandTypeL2 are separate strings alongside demandType, and nothing here
     * derives one from another.
     */
    private String demandTypeL2;
    private String demandTypeL1;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDemandTitle() {
        return demandTitle;
    }

    public void setDemandTitle(String demandTitle) {
        this.demandTitle = demandTitle;
    }

    public String getResolutionProgress() {
        return resolutionProgress;
    }

    public void setResolutionProgress(String resolutionProgress) {
        this.resolutionProgress = resolutionProgress;
    }

    public String getDemandType() {
        return demandType;
    }

    public void setDemandType(String demandType) {
        this.demandType = demandType;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDamandStatus() {
        return damandStatus;
    }

    public void setDamandStatus(String damandStatus) {
        this.damandStatus = damandStatus;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getDemandTypeL2() {
        return demandTypeL2;
    }

    public void setDemandTypeL2(String demandTypeL2) {
        this.demandTypeL2 = demandTypeL2;
    }

    public String getDemandTypeL1() {
        return demandTypeL1;
    }

    public void setDemandTypeL1(String demandTypeL1) {
        this.demandTypeL1 = demandTypeL1;
    }
}
