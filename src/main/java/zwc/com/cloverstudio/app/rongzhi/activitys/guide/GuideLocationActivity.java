/*
 * Collects a city and one of two role codes from a first-time user, then moves on to the matching
 * login screen. The city comes from the device location, requested in initView while myLocation is
 * empty. On each resume it is replaced by the cached selected city when that is non-empty. Every
 * onResume also refetches the server's area list into cityBasicMap. On enterApp, a map key
 * contained in myLocation picks the city. Only a city whose isHot is "1" leads to the role being
 * stored under "selected_user_role", the city being cached, and login starting.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.consts.RequestCodes;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.location.LocationHelper;
import zwc.com.cloverstudio.app.rongzhi.core.location.MLocation;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.CityBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.GetAllAreaResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class GuideLocationActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_zr_guide_location;
    }
    private TextView tvLocation;
    private LocationHelper locationHelper;
    private ConstraintLayout cl_role_qy;
    private ImageView iv_qy;
    private TextView tv_qy;

    private ConstraintLayout cl_role_jrjg;
    private ImageView iv_jrjg;
    private TextView tv_jrjg;
    @Override
    public void initView() {
        hideNavigationBar();
        tvLocation = findViewById(R.id.tv_mlocation);
        View viewById = findViewById(R.id.enterApp);
        if (viewById != null) viewById.setOnClickListener(onClickListener);
        if (tvLocation != null) tvLocation.setOnClickListener(onClickListener);
        cl_role_qy = findViewById(R.id.cl_role_qy);
        iv_qy = findViewById(R.id.iv_qy);
        tv_qy = findViewById(R.id.tv_qy);
        cl_role_jrjg = findViewById(R.id.cl_role_jrjg);
        iv_jrjg = findViewById(R.id.iv_jrjg);
        tv_jrjg = findViewById(R.id.tv_jrjg);
        cl_role_qy.setOnClickListener(onClickListener);
        cl_role_jrjg.setOnClickListener(onClickListener);

        // myLocation is initialized to the empty string, so a new instance always requests
        // location here.
        if (myLocation == null || myLocation.isEmpty()) getLocation();
    }

    /**
     * Role "7" fills the cl_role_qy tile and outlines cl_role_jrjg. Any other value, which the
     * click listener passes as "1", does the reverse.
     */
    private void onUserRoleCheck(String role) {
        checkedUserRole = role;
        if ("7".equals(role)) {
            cl_role_qy.setBackgroundResource(R.drawable.bg_blue_30_con);
            iv_qy.setImageResource(R.mipmap.icon_user_role_qy);
            tv_qy.setTextColor(getColor(android.R.color.white));

            cl_role_jrjg.setBackgroundResource(R.drawable.bg_white_30_con_with_red_stroke);
            iv_jrjg.setImageResource(R.mipmap.icon_user_role_jrjg_off);
            tv_jrjg.setTextColor(getColor(R.color.user_role_red));
        } else {
            cl_role_qy.setBackgroundResource(R.drawable.bg_white_30_con_with_blue_stroke);
            iv_qy.setImageResource(R.mipmap.icon_user_role_qy_off);
            tv_qy.setTextColor(getColor(R.color.user_role_blue));

            cl_role_jrjg.setBackgroundResource(R.drawable.bg_red_30_con);
            iv_jrjg.setImageResource(R.mipmap.icon_user_role_jrjg);
            tv_jrjg.setTextColor(getColor(android.R.color.white));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The area fetch is asynchronous, while updateSelectedCity runs at once. A non-empty
        // cached city therefore overrides the located one before the map is refilled.
        getAllArea();
        updateSelectedCity();
    }

    private void getLocation() {
        // The permission result aBoolean is not checked; execGetLocation runs whenever this
        // callback fires.
        getLocationPermissions(aBoolean -> {
            execGetLocation();
        });
    }


    private void handler4LocationChange(MLocation mLocation) {
        // A fix counts only if it succeeded and carries a non-empty city. Otherwise myLocation is
        // cleared, which blocks enterApp with the city toast.
        if (mLocation.isSuccess() && !TextUtils.isEmpty(mLocation.getCity())) {
            String curCity = mLocation.getCity();
            SystemUtils.log("=====位置信息：" + mLocation.toString() + "=====");
            if (curCity.contains(getString(R.string.zr_location_replace_tag))) {
                // replaceAll treats the tag as a regular expression and removes every occurrence,
                // not just a suffix.
                curCity = curCity.replaceAll(getString(R.string.zr_location_replace_tag), "");
            }

            tvLocation.setText(curCity);
            myLocation = curCity;
            // Stopping after the first good fix keeps later updates from overwriting the shown
            // city.
            locationHelper.stopLocation();
        } else {
            tvLocation.setText(getString(R.string.zr_location_get_error));
            myLocation = "";
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enterApp:
                    // The checks run in order: city first, then role. Each shows its own toast and
                    // returns early.
                    if (TextUtils.isEmpty(myLocation)) {
                        showToast("请确认您企业工商注册的城市");
                        return;
                    }

                    if (TextUtils.isEmpty(checkedUserRole)){
                        showToast(getString(R.string.zr_role_select_hint));
                        return;
                    }

                    // A key matches when it is a substring of myLocation. For example, the key
                    // "Foo" matches a location "FooBar", but "FooBar" does not match a location
                    // "Foo".
                    List<CityBasic> selectedCities = cityBasicMap.entrySet().stream().filter(entry -> {
                        String key = entry.getKey();
                        return myLocation.contains(key);
                    }).map(m -> m.getValue()).collect(Collectors.toList());
                    // No match also covers an empty map, such as when the area fetch has not
                    // finished or has failed.
                    if (selectedCities.size() > 0) {
                        CityBasic cityItem = selectedCities.get(0);
                        CityItem item = getCityItem(cityItem);
                        if ("1".equals(item.getIsHot())) {
                            // The role is written to disk before sendToLogin, because sendToLogin
                            // reads it back to choose the login screen.
                            cacheDataInDisk("selected_user_role", checkedUserRole);
                            sendToLogin(item);
                        } else {
                            showToast(getString(R.string.zr_hint_service_not_open_select_new_city));
                        }
                    } else {
                        showToast(getString(R.string.zr_hint_service_not_open_select_new_city));
                    }
                    break;
                case R.id.tv_mlocation:
                    Bundle data = new Bundle();
                    data.putBoolean("first_use", true);
                    data.putBoolean("from_guideview", true);
                    // Started without a request code. The chosen city is picked up by onResume's
                    // updateSelectedCity when this screen returns.
                    startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity", getString(R.string.zr_nav_title_location_select), data);
                    break;

                case R.id.cl_role_qy:
                    onUserRoleCheck("7");
                    break;
                case R.id.cl_role_jrjg:
                    onUserRoleCheck("1");
                    break;
            }
        }
    };

    private void execGetLocation() {
        // A new helper is built on each call, using the application context.
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.startLocation(data -> handler4LocationChange(data));
    }

    /**
     * The empty string means no usable city. The enterApp check and the location handler both rely
     * on this.
     */
    private String myLocation = "";
    /**
     * Keyed by city name across all provinces. A city name repeated in two provinces keeps the
     * later entry.
     */
    Map<String, CityBasic> cityBasicMap = new HashMap<>();
    private void getAllArea() {
        Map<String, String> params = new HashMap<>();
        httpPostAsync("https://api.example/app/app/getAllArea", params, null, s -> {
            hander4JsonResult(s, GetAllAreaResp.class, resp -> {
                // The map is cleared before refilling, so each successful fetch replaces the
                // previous list instead of merging with it.
                if (cityBasicMap.size() > 0){
                    cityBasicMap.clear();
                }
                resp.getAreaList().stream().forEach(province -> {
                    List<CityBasic> cityList = province.getCityList();
                    for (CityBasic c: cityList) {
                        String key = c.getCity();
                        cityBasicMap.put(key, c);
                    }
                });
            });

        }, s -> {
            // A failed request is only logged, and cityBasicMap keeps whatever it held before.
            printLog(s);
        });
    }
    /**
     * Stays empty until a role tile is tapped. It holds "7" or "1" after that.
     */
    private String checkedUserRole = "";
    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
        Log.d("hander4ActivityResult===GUIDE_VIEW_SELECT_LOCATION==", requestCode + "");
        // This request code is the one sendToLocationSelect uses. The helper is stopped so a late
        // fix cannot overwrite the chosen city.
        if (requestCode == RequestCodes.GUIDE_VIEW_SELECT_LOCATION) {
            if (locationHelper != null)
                locationHelper.stopLocation();
            updateSelectedCity();
        }
    }

    public void updateSelectedCity() {
        CityItem item = CacheTool.getInstance().getSelectedCity();
        // An empty cached city leaves both the label and myLocation as they were.
        if (!TextUtils.isEmpty(item.getCity())) {
            if (locationHelper != null)
                locationHelper.stopLocation();
            tvLocation.setText(item.getCity());
            myLocation = item.getCity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress HUD so it does not outlive the visible screen.
        getDialogUtils().hudDismiss();
    }


    @Override
    public void onBackPressed() {
        showAlertDialog(
                getString(R.string.main_activity_exit_dialog_content),
                null,
                getString(R.string.main_activity_exit_dialog_sure_btn_label),
                getString(R.string.main_activity_exit_dialog_cancel_btn_label),
                () -> {
                },
                () -> finish());
    }

    /**
     * Copies CityBasic fields into a CityItem for caching. getOsUrl feeds setUrl.
     */
    private CityItem getCityItem(CityBasic cityBasic) {
        CityItem city = new CityItem();
        city.setId(cityBasic.getId());
        city.setProvince(cityBasic.getProvince());
        city.setCity(cityBasic.getCity());
        city.setIsHot(cityBasic.getIsHot());
        city.setUrl(cityBasic.getOsUrl());
        city.setOsMhUrl(cityBasic.getOsMhUrl());
        city.setCityCode(cityBasic.getCityCode());
        return city;
    }

    /**
     * Caches the city and increments the app use count first. Then it opens LoginJRJGActivity for
     * role "1", or LoginActivity for any other stored value, and closes this screen.
     */
    private void sendToLogin(CityItem cityItem) {
        CacheTool.getInstance().cacheCityInfo(cityItem);
        increaseAppUseCount();
        String userRole = getCacheDataInDisk("selected_user_role");
        if ("1".equals(userRole)){
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
        }else {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginActivity");
        }
        finish();
    }

    private void sendToLocationSelect() {
        Bundle data = new Bundle();
        data.putBoolean("first_use", true);
        // Opens location selection with GUIDE_VIEW_SELECT_LOCATION as the request code, then
        // finishes this screen.
        startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LocationSelectActivity", getString(R.string.zr_nav_title_location_select), data, RequestCodes.GUIDE_VIEW_SELECT_LOCATION);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if location was started, so the null check covers screens that
        // never requested it.
        if (locationHelper != null)
            locationHelper.destroyLocation();
    }
}
