/*
 * Saves the selected city and the risk search history as strings through DataTool and rebuilds
 * them on read. cacheCityInfo and getSelectedCity use the same six MKeys entries, and the history
 * is kept as one semicolon-joined string.
 */
package zwc.com.cloverstudio.app.rongzhi.core;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import zwc.com.cloverstudio.app.corelibs.utils.DataTool;
import zwc.com.cloverstudio.app.rongzhi.consts.MKeys;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;

public class CacheTool {

    /**
     * Returns a new instance on every call; the class has no fields, so instances are
     * interchangeable.
     */
    public static CacheTool getInstance() {
        return new CacheTool();
    }

    /**
     * 缓存城市信息
     * */
    public void cacheCityInfo(CityItem cityItem) {
        // Concatenating with an empty string turns a null field into the text null, so a city
        // without a URL is stored and read back as null.
        cacheData(MKeys.SELECTED_CITY_ID, "" + cityItem.getId());
        cacheData(MKeys.SELECTED_CITY_NAME, "" + cityItem.getCity());
        cacheData(MKeys.SELECTED_CITY_PROVINCE, "" + cityItem.getProvince());
        cacheData(MKeys.SELECTED_CITY_URL, "" + cityItem.getUrl());
        cacheData(MKeys.SELECTED_CITY_OSMH_URL, "" + cityItem.getOsMhUrl());
        cacheData(MKeys.SELECTED_CITY_CODE, "" + cityItem.getCityCode());
    }

    public CityItem getSelectedCity(){
        String cityId = getCacheData(MKeys.SELECTED_CITY_ID);
        String cityName = getCacheData(MKeys.SELECTED_CITY_NAME);
        String cityProvince = getCacheData(MKeys.SELECTED_CITY_PROVINCE);
        String cityUrl = getCacheData(MKeys.SELECTED_CITY_URL);
        String cityOsMhUrl = getCacheData(MKeys.SELECTED_CITY_OSMH_URL);
        String cityCode = getCacheData(MKeys.SELECTED_CITY_CODE);
        CityItem cityItem = new CityItem();
        // A missing or empty id becomes 0; a stored value with non-digits, such as null or -3,
        // leaves the id unset, and a digits-only value above 2147483647 makes parseInt throw
        // NumberFormatException.
        if(TextUtils.isEmpty(cityId)){
            cityId = "0";
        }
        if(TextUtils.isDigitsOnly(cityId)){
            cityItem.setId(Integer.parseInt(cityId));
        }
        cityItem.setProvince(cityProvince);
        cityItem.setCity(cityName);
        cityItem.setUrl(cityUrl);
        cityItem.setOsMhUrl(cityOsMhUrl);
        cityItem.setCityCode(cityCode);
        return cityItem;
    }


    public List<String> getRiskSearchHistory() {
        String searchHistory = getCacheData(MKeys.RISK_SEARCH_HISTORY);
        // Returns null, not an empty list, when nothing is stored; split drops trailing empty
        // parts, so a;b; gives [a, b], while a;;b keeps an empty middle entry.
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] separateHistory = searchHistory.split(";");
            if (separateHistory != null && separateHistory.length > 0) {
                List<String> historyList = Arrays.stream(separateHistory).collect(Collectors.toList());

                return historyList;
            }
        }
        return null;
    }

    /**
     * 缓存搜索记录，分号隔开
     * */
    public void cacheRiskSearchHistory(List<String> data) {
        String result = "";
        // A null or empty list stores the empty string, which getRiskSearchHistory then reports as
        // null.
        if (data == null || data.size() <= 0) {
            cacheData(MKeys.RISK_SEARCH_HISTORY, result);

            return;
        }
        boolean isFirst = true;
        // Entries are joined with ; and nothing escapes it, so a search text x;y comes back as two
        // entries.
        for (String value : data) {
            if(isFirst){
                result = result + value;
                isFirst = false;
            }else{
                result = result + ";" + value;
            }
        }
        cacheData(MKeys.RISK_SEARCH_HISTORY, result);
    }

    public void cacheData(String key, String val) {
        DataTool.getInstance().cacheData(key, val);
    }

    public String getCacheData(String key) {
        return DataTool.getInstance().getCacheData(key);
    }

}
