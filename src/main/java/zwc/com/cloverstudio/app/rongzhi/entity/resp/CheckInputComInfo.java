/*
 * A read-only result with a company id, a phone and two String flags, resetPwd and signAgreement,
 * whose values are not interpreted here.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp;

public class CheckInputComInfo {
    private String companyId;
    private String phone;
    private String resetPwd;
    private String signAgreement;

    public String getCompanyId() {
        return companyId;
    }

    public String getPhone() {
        return phone;
    }

    public String getResetPwd() {
        return resetPwd;
    }

    public String getSignAgreement() {
        return signAgreement;
    }
}
