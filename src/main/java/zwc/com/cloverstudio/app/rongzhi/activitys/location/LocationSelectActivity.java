/*
 * Lets the user pick a service city from a server-loaded province and city list, and shows the
 * cached current city plus the device's located city. The launch extras first_use, from_guideview
 * and from_login_view decide which header parts are hidden, whether back and swipe can close the
 * screen, and where a pick leads. initView builds the list adapter before loadServerData appends
 * into it, and location starts only after permission is granted. Picking a hot city caches it as
 * the selected city, then either returns a result to the caller or opens a home or login screen by
 * action name.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.location.adapter.LocationSelectAdapter;
import zwc.com.cloverstudio.app.rongzhi.activitys.location.adapter.LocationSelectHeaderViewAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.core.location.LocationHelper;
import zwc.com.cloverstudio.app.rongzhi.core.location.MLocation;
import zwc.com.cloverstudio.app.rongzhi.entity.location.CityItem;
import zwc.com.cloverstudio.app.rongzhi.entity.location.ProvinceItem;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.CityBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.GetAllAreaResp;

/**
 * 地区选择
 *
 */
public class LocationSelectActivity extends BaseActivity {

    /**
     * Keyed by city name and rebuilt on each area load; a later city with the same name overwrites
     * an earlier entry.
     */
    private Map<String, CityBasic> cityBasicMap = new HashMap<>();
    private LocationSelectAdapter adapter;
    /**
     * Created only after location permission is granted, so it can still be null in onDestroy.
     */
    private LocationHelper locationHelper;

    @Override
    public boolean isSwipeToDismiss() {
        // On first use, swipe-to-dismiss is turned off, so the screen cannot be swiped away.
        return !getIntent().getBooleanExtra("first_use", false);
    }

    @Override
    public void initView() {
        boolean is_first_use = getIntent().getBooleanExtra("first_use", false);
        boolean from_guide_view = getIntent().getBooleanExtra("from_guideview", false);
        boolean from_login_view = getIntent().getBooleanExtra("from_login_view", false);
        // from_login_view is checked first, so it overrides first_use for hiding the current-city
        // header.
        if (from_login_view) {
            //登录页面选择城市不显示当前定位城市
            findViewById(R.id.location_now_city).setVisibility(View.GONE);
            findViewById(R.id.location_now_see_header).setVisibility(View.GONE);
            findViewById(R.id.now_see_view).setVisibility(View.GONE);
        } else {

            // On first use the back button is hidden unless the screen was opened from the guide.
            if (is_first_use && !from_guide_view) {
                hideNavigationBackBtn();
            }


            if (is_first_use) {
                //第一次使用 不显示当前定位城市
                findViewById(R.id.location_now_city).setVisibility(View.GONE);
                findViewById(R.id.location_now_see_header).setVisibility(View.GONE);
                findViewById(R.id.now_see_view).setVisibility(View.GONE);
            }
        }


        setNavigationBackBtnOnClick(v -> LocationSelectActivity.this.finish());
        // The list adapter must exist before loadServerData runs, because the response appends
        // into it.
        initListView();
        initControls();

        loadServerData();

        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) locationHelper.destroyLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the HUD on pause keeps a loading dialog from this screen from staying up
        // after it leaves the foreground.
        getDialogUtils().hudDismiss();
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_location_select;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * 返回按钮按下
     */
    @Override
    public void onBackPressed() {
        boolean is_first_use = getIntent().getBooleanExtra("first_use", false);
        boolean from_guide_view = getIntent().getBooleanExtra("from_guideview", false);
        boolean from_login_view = getIntent().getBooleanExtra("from_login_view", false);

        if (from_login_view) {
            super.onBackPressed();
        } else {

            // On first use not reached from the guide, back opens an exit confirmation instead of
            // closing. One callback does nothing and the other finishes this activity.
            if (is_first_use && !from_guide_view) {
                showAlertDialog(getString(R.string.main_activity_exit_dialog_content),
                        null,
                        getString(R.string.main_activity_exit_dialog_sure_btn_label),
                        getString(R.string.main_activity_exit_dialog_cancel_btn_label),
                        () -> {
                        },
                        LocationSelectActivity.this::finish);
            } else {
                super.onBackPressed();

            }
        }
    }

    /**
     * Maps the area response into province items. Each city's osUrl becomes its url, which later
     * screens use as the base URL for requests such as the score records.
     */
    private List<ProvinceItem> getProvinceItemsBy(GetAllAreaResp getAllAreaResp) {
        return getAllAreaResp.getAreaList().stream().map(
                province -> {
                    ProvinceItem provinceItem = new ProvinceItem();
                    provinceItem.setProvince(province.getProvince());
                    provinceItem.setCityItems(
                            province.getCityList().stream().map(city -> {
                                CityItem cityItem = new CityItem();
                                cityItem.setId(city.getId());
                                cityItem.setProvince(city.getProvince());
                                cityItem.setCity(city.getCity());
                                cityItem.setIsHot(city.getIsHot());
                                cityItem.setUrl(city.getOsUrl());
                                cityItem.setOsMhUrl(city.getOsMhUrl());
                                cityItem.setCityCode(city.getCityCode());
                                return cityItem;
                            }).collect(Collectors.toList())
                    );
                    return provinceItem;
                }
        ).collect(Collectors.toList());
    }

    private void initControls() {
        // The header grid shows only the cached city's name, copied into a fresh CityItem.
        CityItem selectedCity = CacheTool.getInstance().getSelectedCity();

        GridView location_now_see_view = findViewById(R.id.now_see_view);//当前选择的城市
        LocationSelectHeaderViewAdapter adapter = new LocationSelectHeaderViewAdapter(LocationSelectActivity.this, LocationSelectActivity.this.getLayoutInflater());
        CityItem cityItem = new CityItem();
        cityItem.setCity(selectedCity.getCity());

        adapter.appendData(Arrays.asList(cityItem));

        location_now_see_view.setAdapter(adapter);
    }

    private void handler4LocationChange(MLocation mLocation) {
        if (mLocation.isSuccess()) {
            String city = mLocation.getCity();
            // Removes every occurrence of the replace-tag resource from the located city name;
            // replaceAll treats that resource as a regular expression.
            if (city.contains(getString(R.string.zr_location_replace_tag))) {
                city = city.replaceAll(getString(R.string.zr_location_replace_tag), "");
            }
            TextView m_location = findViewById(R.id.m_location);
            m_location.setText(city);
            // Location stops after the first successful result; a failed result only shows the
            // error text, and location is not stopped.
            locationHelper.stopLocation();

        } else {
            TextView m_location = findViewById(R.id.m_location);
            m_location.setText(getString(R.string.zr_location_get_error));
        }
    }

    private void checkPermissions() {
        // The location callback reaches the activity through a weak reference and skips handling
        // once the activity has been collected.
        final WeakReference<LocationSelectActivity> reference = new WeakReference<>(LocationSelectActivity.this);
        getLocationPermissions(success -> {
            locationHelper = new LocationHelper(LocationSelectActivity.this);
            locationHelper.startLocation(mLocation -> {
                final LocationSelectActivity activity = reference.get();
                if (activity != null) {
                    activity.handler4LocationChange(mLocation);
                }
            });
        });
    }

    /**
     * 从服务器加载数据
     */
    private void loadServerData() {
        String url = "https://app-server.example/app/app/getAllArea";
        Map<String, String> params = new HashMap<>();

        httpPostAsync(url, params, getString(R.string.load_ing), response -> {
            hander4JsonResult(response, GetAllAreaResp.class, getAllAreaResp -> {
                // The provinces are appended rather than replacing the list contents, while the
                // name map below is cleared before it is refilled.
                adapter.appendData(getProvinceItemsBy(getAllAreaResp));
                if (cityBasicMap.size() > 0)
                    cityBasicMap.clear();
                getAllAreaResp.getAreaList().stream().forEach(
                        province -> {
                            for (CityBasic city : province.getCityList()) {
                                String cityName = city.getCity();
                                cityBasicMap.put(cityName, city);
                            }
                        }
                );
            });
        }, throwable -> LocationSelectActivity.this.showToast(LocationSelectActivity.this.getString(R.string.base_network_error)));
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        ListView mlistview = findViewById(R.id.mlistview);
        adapter = new LocationSelectAdapter(LocationSelectActivity.this, LocationSelectActivity.this.getLayoutInflater());

        adapter.setCityItemOnClickDelegate(_cityItem -> {
            // Only cities marked hot with "1" can be picked; any other pick just shows a hint
            // toast.
            if ("1".equals(_cityItem.getIsHot())) {

                boolean is_first_use = getIntent().getBooleanExtra("first_use", false);
                boolean from_guide_view = getIntent().getBooleanExtra("from_guideview", false);
                boolean from_login_view = getIntent().getBooleanExtra("from_login_view", false);
                // The city is cached before any branch, so the caller or the next screen reads the
                // new selection.
                CacheTool.getInstance().cacheCityInfo(_cityItem);

                if (from_login_view) {
                    // From the login screen, the picked city is returned as the selected_city
                    // extra with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("selected_city", _cityItem);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // First use from the guide, and any later use, only report RESULT_OK and
                    // close.
                    if (is_first_use && from_guide_view) {
                        setResult(Activity.RESULT_OK);
                        finish();

                    } else if (!is_first_use) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        //判断是平台管理还是金融机构
                        if ("1".equals(getCacheDataInDisk("selected_user_role"))) {
                            if (checkLogin()) {
                                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.HomeJRJGActivity");
                            } else {
                                startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.LoginJRJGActivity");
                            }
                        } else {
                            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.HomeActivity");
                        }
                        increaseAppUseCount();
                        finish();

                    }
                }
            } else {
                showToast(getString(R.string.zr_location_select_hint2));
            }
        });

        mlistview.setAdapter(adapter);
    }
}
