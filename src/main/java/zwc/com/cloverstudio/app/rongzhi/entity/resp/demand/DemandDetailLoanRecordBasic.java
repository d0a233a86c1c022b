/*
 * Describes one loan drawing under a demand: contract and drawing numbers, amount, dates,
 * repayment type, an attached file, and either a fixed rate or a float rate.
 * getLoanRateOrFloatRate turns the two rate fields into one display string. getDrawingAmount
 * prints the amount without trailing zeros.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class DemandDetailLoanRecordBasic extends BasicStatusResp {

    private String contractNo;
    private BigDecimal drawingAmount;
    private String drawingStartDate;
    private String drawingEndDate;
    private String loanRate;
    private String fileName;
    private String filePath;
    private String paybackTypeName;
    private String drawingNo;
    private String floatRate;

    public String getPaybackTypeName() {
        return paybackTypeName;
    }

    public void setPaybackTypeName(String paybackTypeName) {
        this.paybackTypeName = paybackTypeName;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    /**
     * Same formatting as the other amount getters. For example, 20000.000 gives "20000", and null
     * gives null.
     */
    public String getDrawingAmount() {
        return drawingAmount == null ? null : drawingAmount.stripTrailingZeros().toPlainString();
    }

    public void setDrawingAmount(BigDecimal drawingAmount) {
        this.drawingAmount = drawingAmount;
    }

    public String getDrawingStartDate() {
        return drawingStartDate;
    }

    public void setDrawingStartDate(String drawingStartDate) {
        this.drawingStartDate = drawingStartDate;
    }

    public String getDrawingEndDate() {
        return drawingEndDate;
    }

    public void setDrawingEndDate(String drawingEndDate) {
        this.drawingEndDate = drawingEndDate;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public String getFloatRate() {
        return floatRate;
    }

    public void setFloatRate(String floatRate) {
        this.floatRate = floatRate;
    }

    /**
     * Returns the fixed loan rate if set, otherwise the float rate in basis points over LPR.
     */
    public String getLoanRateOrFloatRate() {
        // TextUtils.isEmpty is true for both null and the empty string, so a fixed rate wins
        // whenever it has any text.
        if (!TextUtils.isEmpty(loanRate)) {
            return loanRate;
        } else if (TextUtils.isEmpty(floatRate)) {
            // With neither rate present, a zero-basis-point string is returned rather than null.
            return "LPR+0BP";
        } else {
            // Multiplies the stored rate by 100 to get basis points. For example, "0.35" becomes
            // 35. A floatRate that is not a number makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(floatRate).multiply(new BigDecimal("100"));
            // Keeps at most two fraction digits and drops trailing zeros, so 12.5 prints as "12.5"
            // and 35.0 prints as "35".
            DecimalFormat df = new DecimalFormat("######.##");
            // A non-negative value gets an explicit plus. A negative one already carries its minus
            // from the formatter, so "-0.1" gives -10 and then "LPR-10BP". The value goes through
            // float first, so very long decimals may lose precision before formatting.
            return bigDecimal.floatValue() >= 0 ? "LPR+" + df.format(bigDecimal.floatValue()) + "BP" : "LPR" + df.format(bigDecimal.floatValue()) + "BP";
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDrawingNo() {
        return drawingNo;
    }

    public void setDrawingNo(String drawingNo) {
        this.drawingNo = drawingNo;
    }
}
