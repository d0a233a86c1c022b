/*
 * Carries nothing beyond the BasicStatusResp fields it inherits for this upload response.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class CoachDemandUploadResp extends BasicStatusResp {
}
