/*
 * Registration reply; it adds nothing to BasicResp's common fields.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class RegisterResp extends BasicResp {
}
