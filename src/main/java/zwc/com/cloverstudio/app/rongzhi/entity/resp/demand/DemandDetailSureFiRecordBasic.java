/*
 * One completed or accepted record from an institution: product, accepted amount, acceptance time,
 * expiry and an attached file. DemandDetailFiRecordResp lists these under completedRecord. Only
 * the amount is converted on read.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import java.math.BigDecimal;

public class DemandDetailSureFiRecordBasic {

    private String fileName;
    /**
     * Primitive int, so it reads 0 when never set. The unit is not stated here.
     */
    private int guAcceptExpire;
    private String guAcceptTime;
    private String filePath;
    private String guProductName;
    private String fiName;
    /**
     * Kept as BigDecimal, and only getGuAcceptAmount turns it into text.
     */
    private BigDecimal guAcceptAmount;

    public int getGuAcceptExpire() {
        return guAcceptExpire;
    }

    public void setGuAcceptExpire(int guAcceptExpire) {
        this.guAcceptExpire = guAcceptExpire;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFiName() {
        return fiName;
    }

    public void setFiName(String fiName) {
        this.fiName = fiName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Unlike the other amount getters in this package, a null amount yields "" rather than null,
     * so callers can show it directly. 300.00 gives "300".
     */
    public String getGuAcceptAmount() {
        return guAcceptAmount == null ? "" : guAcceptAmount.stripTrailingZeros().toPlainString();
    }

    public void setGuAcceptAmount(BigDecimal guAcceptAmount) {
        this.guAcceptAmount = guAcceptAmount;
    }

    public String getGuProductName() {

        return guProductName;
    }

    public void setGuProductName(String guProductName) {


        this.guProductName = guProductName;
    }

    public String getGuAcceptTime() {
        return guAcceptTime;
    }

    public void setGuAcceptTime(String guAcceptTime) {
        this.guAcceptTime = guAcceptTime;
    }
}
