/*
 * One customer entry in a pull-to-load list, holding company details as strings and a string
 * collect flag.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class WinCustomerBasic extends BasePullLoadListBean {
    private int tid;
    private String creditCode;
    private String companyName;
    private String county;
    private String industry1;
    private String comCreationTime;
    /**
     * Kept raw, so getCollect returns the server value while getCollectBoolean gives the parsed
     * form.
     */
    private String collect;
    private String haveDemand;

    public int getTid() {
        return tid;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCounty() {
        return county;
    }

    public String getIndustry1() {
        return industry1;
    }

    public String getComCreationTime() {
        return comCreationTime;
    }

    public String getCollect() {
        return collect;
    }

    public String getHaveDemand() {
        return haveDemand;
    }

    /**
     * True only for the exact string "1"; "0", null, "true" and " 1" all give false.
     */
    public boolean getCollectBoolean() {
        return "1".equals(collect);
    }
}
