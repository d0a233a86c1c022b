/*
 * Carries a list of UserAreaBasic entries on top of BasicResp; getUserAreaList returns the stored
 * list as is, which may be null.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetUserAreaByAreaIdResp extends BasicResp {
    private List<UserAreaBasic> userAreaList;

    public List<UserAreaBasic> getUserAreaList() {
        return userAreaList;
    }

    public void setUserAreaList(List<UserAreaBasic> userAreaList) {
        this.userAreaList = userAreaList;
    }
}
