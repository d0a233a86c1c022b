/*
 * A mutable province entry pairing a province name with its CityItem list. The list is stored by
 * reference and is null until setCityItems is called.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.location;

import java.util.List;

public class ProvinceItem {
    private String province;
    private List<CityItem> cityItems;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CityItem> getCityItems() {
        return cityItems;
    }

    public void setCityItems(List<CityItem> cityItems) {
        this.cityItems = cityItems;
    }
}
