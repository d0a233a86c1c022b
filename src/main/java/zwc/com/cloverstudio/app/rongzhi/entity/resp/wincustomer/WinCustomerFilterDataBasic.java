/*
 * One filter option with an id, a display value and a vkey, all strings as sent.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.wincustomer;

public class WinCustomerFilterDataBasic {
    private String id;
    private String value;
    private String vkey;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getVkey() {
        return vkey;
    }
}
