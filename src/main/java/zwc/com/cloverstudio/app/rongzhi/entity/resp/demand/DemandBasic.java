/*
 * List item extending BasePullLoadListBean that carries demand details as strings, two BigDecimal
 * amounts, and a pageType int that, unlike every other field, has a setter.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.math.BigDecimal;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class DemandBasic extends BasePullLoadListBean {
    /**
     * Values for pageType; a new instance has pageType 0, which equals PAGE_TYPE_HOME until
     * setPageType is called.
     */
    public static final int PAGE_TYPE_HOME = 0;
    public static final int PAGE_TYPE_LIST = 1;

    private String demandNo;
    private String name;
    private String comId;
    private String comName;
    private String address;
    private String sicLevrl;
    private String industry;
    private String rating;
    private String specifiedStatus;
    private String status;
    private String guarantyType;
    private String loanType;
    private String duration;
    /**
     * BigDecimal keeps exact decimal amounts without float rounding; both amounts are null when
     * never assigned.
     */
    private BigDecimal loanAmount;
    private BigDecimal creditAmount;
    /**
     * Not derived from any other field; nothing in this class limits it to the two PAGE_TYPE
     * constants.
     */
    private int pageType;

    public String getDemandNo() {
        return demandNo;
    }

    public String getName() {
        return name;
    }

    public String getComId() {
        return comId;
    }

    public String getComName() {
        return comName;
    }

    public String getAddress() {
        return address;
    }

    public String getSicLevrl() {
        return sicLevrl;
    }

    public String getIndustry() {
        return industry;
    }

    public String getRating() {
        return rating;
    }

    public String getSpecifiedStatus() {
        return specifiedStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getGuarantyType() {
        return guarantyType;
    }

    public String getLoanType() {
        return loanType;
    }

    public String getDuration() {
        return duration;
    }

    public BigDecimal getLoanAmount() {
        return loanAmount;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Accepts any int with no check against PAGE_TYPE_HOME or PAGE_TYPE_LIST.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
