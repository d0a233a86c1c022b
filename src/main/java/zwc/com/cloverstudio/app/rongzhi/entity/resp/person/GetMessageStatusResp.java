/*
 * Wraps a reply giving a company's certification status code as a string, one of 1, 2 or 3 per its
 * field note, plus a matching display message.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetMessageStatusResp extends BasicResp {
    //公司状态(1未认证,2认证中,3认证成功)
    private String companyStatus;
    //公司状态文案
    private String companyStatusMessage;

    public String getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public String getCompanyStatusMessage() {
        return companyStatusMessage;
    }

    public void setCompanyStatusMessage(String companyStatusMessage) {
        this.companyStatusMessage = companyStatusMessage;
    }
}
