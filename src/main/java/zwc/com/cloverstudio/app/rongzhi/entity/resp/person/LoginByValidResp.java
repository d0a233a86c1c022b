/*
 * Login result read at the top level of the response, not under a data object, holding account,
 * token, user type and promotion code as strings.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import java.io.Serializable;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

/**
 * Serializable lets the whole result be put into an Intent or Bundle extra.
 */
public class LoginByValidResp extends BasicResp implements Serializable {
    private String account;
    private String token;
    private String userType;
    private String promotionCode;

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getUserType() {
        return userType;
    }

    public String getPromotionCode() {
        return promotionCode;
    }
}
