/*
 * Response carrying an app token and an SSO token at its top level; each is null when its key is
 * absent.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class RiskSearchTokenResp extends BasicResp {
    private String appToken;
    private String ssoToken;

    public String getAppToken() {
        return appToken;
    }

    public String getSsoToken() {
        return ssoToken;
    }
}
