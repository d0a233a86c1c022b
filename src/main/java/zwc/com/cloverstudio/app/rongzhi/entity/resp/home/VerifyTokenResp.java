/*
 * Declares no members beyond those inherited from BasicStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class VerifyTokenResp extends BasicStatusResp {
}
