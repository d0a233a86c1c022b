/*
 * Declares no members of its own beyond those of StringDataStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.demand;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;

public class DemandActionFiRecordResp extends StringDataStatusResp {
}
