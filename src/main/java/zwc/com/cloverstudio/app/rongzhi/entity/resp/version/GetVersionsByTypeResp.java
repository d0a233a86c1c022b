/*
 * Carries a single VersionBasic entry in versions on top of BasicResp; it may be null when never
 * set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.version;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetVersionsByTypeResp extends BasicResp {

    private VersionBasic versions;

    public VersionBasic getVersions() {
        return versions;
    }

    public void setVersions(VersionBasic versions) {
        this.versions = versions;
    }
}
