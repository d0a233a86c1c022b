/*
 * Holds one monitored company entry in a pull-to-load list, inheriting its list paging behaviour
 * from BasePullLoadListBean. It carries the company's id and name, risk dates, rating, alert
 * severity and counts of handled and open alerts. Company id and name each live in two fields, and
 * the public getters combine them, so callers get whichever one was filled.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.monitor;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class MonitorBasic extends BasePullLoadListBean {

    /**
     * 最新风险编号
     */
    private String id;
    /**
     * 企业ID
     */
    private String companyId;
    /**
     * Second source for the company id, read by getCompanyId only when companyId is null.
     */
    private String comId;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * Second source for the company name, read by getCompanyName only when companyName is null.
     */
    private String comName;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 解除日期
     */
    private long removeDate;
    /**
     * 信用等级
     */
    private String rating;
    /**
     * 警报等级 1-普通 2-重要 3-严重
     */
    private String alertSeverity="0";
    /**
     * 未处理警报事件数
     */
    private int undeal;
    /**
     * 已处理警报事件数
     */
    private int deal;
    /**
     * 三方提供id
     */
    private String fiId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns companyId when it is non-null, otherwise comId, which may itself be null; for
     * example companyId null and comId "C1" gives "C1", while an empty companyId is still returned
     * as is.
     */
    public String getCompanyId() {
        return Optional.ofNullable(companyId).orElse(comId);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Same fallback as getCompanyId: companyName wins whenever it is non-null, otherwise comName
     * is returned, null included.
     */
    public String getCompanyName() {
        return Optional.ofNullable(companyName).orElse(comName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Unlike startDate, the removal date is a long, and it reads 0 when never set.
     */
    public long getRemoveDate() {
        return removeDate;
    }

    public void setRemoveDate(long removeDate) {
        this.removeDate = removeDate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAlertSeverity() {
        return alertSeverity;
    }

    public void setAlertSeverity(String alertSeverity) {
        this.alertSeverity = alertSeverity;
    }

    public int getUndeal() {
        return undeal;
    }

    public void setUndeal(int undeal) {
        this.undeal = undeal;
    }

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public String getFiId() {
        return fiId;
    }

    public void setFiId(String fiId) {
        this.fiId = fiId;
    }

}
