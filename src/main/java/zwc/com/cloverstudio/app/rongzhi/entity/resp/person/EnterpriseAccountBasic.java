/*
 * Holds one enterprise account entry: company id and name, login account, password, certification
 * flag and user source type. It implements Serializable so instances can be written out or passed
 * where serialized objects are needed.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape.
 */
public class EnterpriseAccountBasic implements Serializable{

    /**
     * Field and accessors keep the spelling compnayId, so callers must use getCompnayId.
     */
    private String compnayId;
    private String companyName;
    private String account;
    /**
     * Sensitive value kept as a plain String; it goes along whenever the object is serialized.
     */
    private String password;
    private String certiFlg;
    private String userSourceType;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompnayId() {
        return compnayId;
    }

    public void setCompnayId(String compnayId) {
        this.compnayId = compnayId;
    }

    public String getCertiFlg() {
        return certiFlg;
    }

    public void setCertiFlg(String certiFlg) {
        this.certiFlg = certiFlg;
    }

    public String getUserSourceType() {
        return userSourceType;
    }

    public void setUserSourceType(String userSourceType) {
        this.userSourceType = userSourceType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
