/*
 * One credit report order, usable as a pull-to-load list item through BasePullLoadListBean.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class CreditReportOrderBasic extends BasePullLoadListBean {
    private String type;
    private String orderNo;
    /**
     * Kept as a long while every other field is a String; turning it into a date is left to the
     * caller.
     */
    private long createTime;
    private String comName;
    private String fileFormat;
    private String mailbox;
    /**
     * The status is the raw string from the server and is not mapped to any fixed set of values
     * here.
     */
    private String status;

    public String getType() {
        return type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getComName() {
        return comName;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getStatus() {
        return status;
    }
}
