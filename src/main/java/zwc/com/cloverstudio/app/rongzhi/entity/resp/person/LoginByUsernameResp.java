/*
 * Extends the login-by-validation reply with a single operateSwitch string value.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

public class LoginByUsernameResp extends LoginByValidResp{

    private String operateSwitch;

    public String getOperateSwitch() {
        return operateSwitch;
    }

    public void setOperateSwitch(String operateSwitch) {
        this.operateSwitch = operateSwitch;
    }
}
