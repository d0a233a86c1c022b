/*
 * Extends BasicResp with a list of OperateInfo entries held under myList rather than data. The
 * list stays null until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.me;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetMyByAreaIdResp extends BasicResp {

    private List<OperateInfo> myList;

    public List<OperateInfo> getMyList() {
        return myList;
    }

    public void setMyList(List<OperateInfo> myList) {
        this.myList = myList;
    }
}
