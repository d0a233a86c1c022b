/*
 * Declares no fields, so the outcome is read from the inherited BasicStatusResp fields.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.suggestion;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class AddSuggestionFeedbackResp extends BasicStatusResp {
}
