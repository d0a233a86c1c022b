/*
 * Carries a list of VersionBasic entries on top of BasicResp; the list is returned unsorted and as
 * stored, possibly null.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.version;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetVersionsListByTypeResp extends BasicResp {

    private List<VersionBasic> versionsList;

    public List<VersionBasic> getVersionsList() {
        return versionsList;
    }

    public void setVersionsList(List<VersionBasic> versionsList) {
        this.versionsList = versionsList;
    }
}
