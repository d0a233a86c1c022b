/*
 * Declares no members beyond those of StringDataStatusResp.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.StringDataStatusResp;

public class GetCompanyInTeamResp extends StringDataStatusResp {
}
