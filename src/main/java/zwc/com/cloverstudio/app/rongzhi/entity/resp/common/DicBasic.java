/*
 * Entry of id, key and value strings; key and value have setters, while id can only be read.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.common;

public class DicBasic {
    private String id;
    private String key;
    private String value;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
