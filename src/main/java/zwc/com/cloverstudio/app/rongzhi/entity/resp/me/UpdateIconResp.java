/*
 * Declares no members beyond those inherited from StringDataStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.me;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;

public class UpdateIconResp extends StringDataStatusResp {
}
