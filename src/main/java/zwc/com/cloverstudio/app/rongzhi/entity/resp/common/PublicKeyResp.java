/*
 * Extends BasicResp rather than BasicStatusResp and adds one key string read via getKey().
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.common;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class PublicKeyResp extends BasicResp {
    private String key;

    public String getKey() {
        return key;
    }
}
