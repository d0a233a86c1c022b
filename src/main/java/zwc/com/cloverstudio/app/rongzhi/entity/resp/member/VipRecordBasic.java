/*
 * Adds seven fields to BasePullLoadListBean, each with a plain getter and setter and no checks.
 * One object can serve wherever that base type is expected.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class VipRecordBasic extends BasePullLoadListBean {

    private String vipType;

    private String vipTypeDesc;

    /**
     * A long here, unlike the String expireDate in the member info entries. This class does not
     * fix its unit, and an absent value reads as 0.
     */
    private long expireDate;

    private String funcLimit;

    private String renewalType;

    /**
     * An int, not a boolean as in the member responses, so a mapper such as Gson expects a number
     * here. An absent value reads as 0.
     */
    private int isExpire;

    private String templateNo;

    public String getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public String getVipTypeDesc() {
        return vipTypeDesc;
    }

    public void setVipTypeDesc(String vipTypeDesc) {
        this.vipTypeDesc = vipTypeDesc;
    }

    public String getRenewalType() {
        return renewalType;
    }

    public void setRenewalType(String renewalType) {
        this.renewalType = renewalType;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getFuncLimit() {
        return funcLimit;
    }

    public void setFuncLimit(String funcLimit) {
        this.funcLimit = funcLimit;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }
}
