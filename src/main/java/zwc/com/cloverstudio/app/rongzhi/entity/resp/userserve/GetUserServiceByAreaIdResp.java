/*
 * Carries a list of UserServiceBasic entries on top of BasicResp, handing it out sorted.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve;

import java.util.Collections;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetUserServiceByAreaIdResp extends BasicResp {
    private List<UserServiceBasic> userServiceList;

    /**
     * Sorts the stored list in place on every call using UserServiceBasic's natural ordering, so
     * the list passed to the setter is reordered too and must be modifiable. A null list is
     * returned as null without sorting.
     */
    public List<UserServiceBasic> getUserServiceList() {
        if (userServiceList != null) {
            Collections.sort(userServiceList);
        }
        return userServiceList;
    }

    public void setUserServiceList(List<UserServiceBasic> userServiceList) {
        this.userServiceList = userServiceList;
    }
}
