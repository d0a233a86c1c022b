/*
 * A read-only city record with id, province, city name, hot flag, two URLs and a city code. It has
 * the same fields as CityItem, except that its url field is named osUrl.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.area;

public class CityBasic {
    private int id;
    private String province;
    private String city;
    private String isHot;
    private String osUrl;
    private String osMhUrl;
    private String cityCode;

    public int getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getOsUrl() {
        return osUrl;
    }

    public String getOsMhUrl() {
        return osMhUrl;
    }

    public String getCityCode() {
        return cityCode;
    }
}
