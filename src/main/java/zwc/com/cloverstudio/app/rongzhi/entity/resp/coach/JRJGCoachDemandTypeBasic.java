/*
 * Mutable vkey and value string pair; unlike CoachDemandTypeBasic, both fields have setters, so
 * entries can be built or edited in code.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

public class JRJGCoachDemandTypeBasic {
    private String vkey;
    private String value;

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
