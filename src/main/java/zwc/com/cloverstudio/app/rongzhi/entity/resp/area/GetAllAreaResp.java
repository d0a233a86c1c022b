/*
 * Response that holds a list of ProvinceBasic entries on top of BasicResp. The getter returns the
 * stored list reference, which is null if it was never set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetAllAreaResp extends BasicResp {
    private List<ProvinceBasic> areaList;

    public List<ProvinceBasic> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<ProvinceBasic> areaList) {
        this.areaList = areaList;
    }
}
