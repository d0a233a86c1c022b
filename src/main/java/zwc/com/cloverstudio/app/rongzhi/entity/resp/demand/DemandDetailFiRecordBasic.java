/*
 * One row in a demand's institution handling history, which DemandDetailFiRecordResp carries in
 * its recordList. It is a plain holder with no status fields of its own, and every value,
 * including the modification time, is stored and returned as an unparsed string.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

public class DemandDetailFiRecordBasic {

    private String fiName;
    private String statusName;
    private String guId;
    private String guProductId;
    private String guProductName;
    private String actionComment;
    /**
     * Kept alongside statusName. Both are filled independently and nothing here checks that they
     * match.
     */
    private String status;
    /**
     * Stored as text exactly as received. Ordering or comparing records by time needs parsing by
     * the caller.
     */
    private String modifyTime;

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getFiName() {
        return fiName;
    }

    public void setFiName(String fiName) {
        this.fiName = fiName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public String getGuProductId() {
        return guProductId;
    }

    public void setGuProductId(String guProductId) {
        this.guProductId = guProductId;
    }

    public String getGuProductName() {
        return guProductName;
    }

    public void setGuProductName(String guProductName) {
        this.guProductName = guProductName;
    }

    public String getActionComment() {
        return actionComment;
    }

    public void setActionComment(String actionComment) {
        this.actionComment = actionComment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
