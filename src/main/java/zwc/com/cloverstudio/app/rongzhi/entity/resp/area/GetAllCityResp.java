/*
 * Same shape as the province response but typed to CityBasic. Its list is also named areaList, so
 * both responses use one field name.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetAllCityResp extends BasicResp {
    private List<CityBasic> areaList;

    public List<CityBasic> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<CityBasic> areaList) {
        this.areaList = areaList;
    }
}
