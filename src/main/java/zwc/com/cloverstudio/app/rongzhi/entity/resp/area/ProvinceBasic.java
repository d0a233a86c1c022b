/*
 * A read-only province entry with its list of CityBasic records; the list is null unless one was
 * supplied.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

import java.util.List;

public class ProvinceBasic {
    private String province;
    private List<CityBasic> cityList;

    public String getProvince() {
        return province;
    }

    public List<CityBasic> getCityList() {
        return cityList;
    }
}
