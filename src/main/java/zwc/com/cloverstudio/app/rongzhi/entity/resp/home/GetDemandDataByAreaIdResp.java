/*
 * Declares no members beyond those inherited from BasicResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetDemandDataByAreaIdResp extends BasicResp {
}
