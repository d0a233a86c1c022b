/*
 * Declares nothing beyond what IntDataStatusResp already provides.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.IntDataStatusResp;

public class DemandDetailLoanResultResp extends IntDataStatusResp {
}
