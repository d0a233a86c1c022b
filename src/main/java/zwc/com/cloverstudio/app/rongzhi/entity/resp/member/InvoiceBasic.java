/*
 * List item with five read-only strings (vipType, orderNo, duration, fee, buyTime) and a check
 * flag, the only field that can be set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.member;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class InvoiceBasic extends BasePullLoadListBean {
    private String vipType;
    private String orderNo;
    private String duration;
    /**
     * fee is a string, so any arithmetic on it needs parsing by the caller.
     */
    private String fee;
    private String buyTime;
    private boolean check;

    public String getVipType() {
        return vipType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDuration() {
        return duration;
    }

    public String getFee() {
        return fee;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
