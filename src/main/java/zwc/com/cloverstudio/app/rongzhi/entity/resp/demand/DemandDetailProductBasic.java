/*
 * Read-only holder of three strings, prodectId, prodectName and productLoanType, each returned
 * unchanged by its getter.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

public class DemandDetailProductBasic {
    private String prodectId;
    private String prodectName;
    private String productLoanType;

    public String getProdectId() {
        return prodectId;
    }

    public String getProdectName() {
        return prodectName;
    }

    public String getProductLoanType() {
        return productLoanType;
    }
}
