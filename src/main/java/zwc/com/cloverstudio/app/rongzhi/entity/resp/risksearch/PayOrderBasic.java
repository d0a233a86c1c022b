/*
 * One payment order, usable as a pull-to-load list item through BasePullLoadListBean.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class PayOrderBasic extends BasePullLoadListBean {
    private String type;
    private String orderNo;
    /**
     * createTime is a long number but serviceTime stays a String, so the two need different
     * handling when shown.
     */
    private long createTime;
    private String serviceTime;
    /**
     * The amount stays a String, so no number parsing or rounding happens here.
     */
    private String payAmount;
    private String payStatus;
    private String invoiceStatus;

    public String getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }
}
