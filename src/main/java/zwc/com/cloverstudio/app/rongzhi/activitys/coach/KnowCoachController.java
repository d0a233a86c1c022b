/*
 * Fetches the service card groups for the selected area as soon as it is constructed and keeps
 * them in serveGroup. When the policy button is tapped it scans every group for cards named "产业政策"
 * and hands each match's URL to the delegate. If no area is selected, or the response has not yet
 * arrived, the list is empty and a tap does nothing.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.CardBasic;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GetCardByAreaIdResp;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.card.GroupBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

/**
 * 了解投融资辅导
 */
class KnowCoachController extends BaseController {

    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public KnowCoachController(Context context) {
        super(context);
        // The request starts here, before the caller can set a delegate; the response only fills
        // serveGroup, so no callback is missed.
        loadServerData();
    }

    public interface Delegate{
        void serveBtnOnClick(String destllHostOuterUrl);
    }

    private List<GroupBasic> serveGroup =new ArrayList<>();

    private void loadServerData() {

        int curAreaId = CacheTool.getInstance().getSelectedCity().getId();
        // An id of 0 means no area is selected, so nothing is loaded and serveGroup stays empty.
        if(0==curAreaId){
            //未设置所在地区的，暂不加载
            return;
        }
        String url = "https://app-server.example/app/app/getCardByAreaId";
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(curAreaId));

        httpPost(url, params, (response) -> {
            SystemUtils.log("servercontroll==" + response);
            hander4GetCardByAreaIdResp(response);
        }, (error) -> {
            printLog(error);
        });
    }

    public void policyOnClick(){
        if(null!=delegate){
            //根据卡片名称来匹配具体内容
            for(GroupBasic item : serveGroup){
                for(CardBasic card : item.getCardList()){

                    if("产业政策".equals(card.getName())){
                        delegate.serveBtnOnClick(card.getUrl());
                    }
                }
            }
        }
    }

    private void hander4GetCardByAreaIdResp(String json) {
        hander4JsonResult(json, GetCardByAreaIdResp.class, (obj)->{
            List<GroupBasic> items = obj.getCardList();
            // Clearing before adding makes each response replace the earlier cards instead of
            // piling up duplicates.
            if(serveGroup.size()>0){
                //清空原先缓存的数据
                serveGroup.clear();
            }
            serveGroup.addAll(items);
        });

    }

}
