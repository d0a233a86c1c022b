/*
 * A mutable city record with id, province, city name, hot flag, two URLs and a city code, each
 * with a getter and setter. It implements Serializable, so it can be written with Java
 * serialization. It has the same fields as CityBasic, except that url here is osUrl there.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.location;

import java.io.Serializable;

public class CityItem implements Serializable {
    private int id;
    private String province;
    private String city;
    /**
     * A String rather than a boolean, so its values are whatever the source supplies.
     */
    private String isHot;
    private String url;
    private String osMhUrl;
    private String cityCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOsMhUrl() {
        return osMhUrl;
    }

    public void setOsMhUrl(String osMhUrl) {
        this.osMhUrl = osMhUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
