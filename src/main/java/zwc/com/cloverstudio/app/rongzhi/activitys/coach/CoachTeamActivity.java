/*
 * Fetches the signed-in user's guidance team from the selected city's server when the screen
 * starts. On a successful response it shows either a team card with a member table or a no-team
 * card, plus the button that fits that state. Members with a non-empty name are sorted by where
 * that name falls in the fixed service list, and initTable renders them as rows under a header
 * row.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.coach;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.core.CacheTool;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.counsellorappraise.CounsellorTeamInfoResp;
import zwc.com.cloverstudio.app.rongzhi.utils.SystemUtils;

public class CoachTeamActivity extends BaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_coach_team;
    }

    @Override
    public void initView() {
        // The request is asynchronous, so the listeners below are attached before any response
        // arrives.
        loadBaseInfo();

        findViewById(R.id.team_button_team).setOnClickListener(v -> {
            showToast("功能研发中，敬请期待");
        });
        findViewById(R.id.team_button_appraise).setOnClickListener(v -> {
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.CoachActivity",
                    getString(R.string.zr_nav_title_coach_manage));
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }

    /**
     * Adds one header row and then one 60dp row per item, appending to whatever the table already
     * holds; every item needs a non-null name, which the filter in loadBaseInfo ensures.
     */
    public void initTable(List<CounsellorTeamInfoResp.MemberItem> data) {
        TableLayout tableRank = (TableLayout) findViewById(R.id.table);
        // The header reuses the row layout with its default texts and is painted grey, so the
        // first data row, which is white, stands apart from it.
        View pView = LayoutInflater.from(this).inflate(R.layout.item_coach_list, null, false);
        pView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tableRank.addView(pView);
        CounsellorTeamInfoResp.MemberItem tmp = null;
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_coach_list, null, false);
            // Odd indexes are grey and even ones white: three items run white, grey, white below
            // the grey header.
            view.setBackgroundColor(Color.parseColor((i % 2 == 1) ? "#F2F2F2" : "#FFFFFF"));
            CounsellorTeamInfoResp.MemberItem cur = data.get(i);
            boolean load = true;
            // 当前数据与上一个数据名称相同时，不重复显示标题
            if (tmp != null && cur.getMemberName().equals(tmp.getMemberName())) {
                load = false;
            }
            // A skipped title leaves the first column at its layout default, so two adjacent rows
            // named "银行服务" show the title only once.
            if (load) {
                TextView table_row_text1 = view.findViewById(R.id.table_row_text1);
                table_row_text1.setText(cur.getMemberTitle());
            }

            TextView table_row_text2 = view.findViewById(R.id.table_row_text2);
            table_row_text2.setText(cur.getMemberName());
            TextView table_row_text3 = view.findViewById(R.id.table_row_text3);
            table_row_text3.setText(cur.getMemberDept());
            TextView table_row_text4 = view.findViewById(R.id.table_row_text4);
            table_row_text4.setText(cur.getTelephone());

            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 60));
            tableRank.addView(view, params);
            // Only neighbours are compared, so this relies on the sort placing equal names next to
            // each other.
            tmp = cur;
        }
    }

    /**
     * Service categories in display order; an entry's position is its sort key in getIndex.
     */
    static final String[] array = {"银行服务", "担保服务", "保险服务", "证券服务", "基金服务", "财会服务", "法律服务", "地方金融组织服务"};

    /**
     * Linear exact match: "法律服务" gives 6, while null or an unlisted name gives 0 and so sorts with
     * the first entry.
     */
    public int getIndex(String memberName) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(memberName, array[i])) {
                return i;
            }
        }
        return 0;
    }

    private void loadBaseInfo() {
        String baseUrl = CacheTool.getInstance().getSelectedCity().getUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // Removes every "apppp/" segment before the endpoint path is appended; the pattern has no
        // regex metacharacters.
        baseUrl = baseUrl.replaceAll("apppp/", "");
        baseUrl = baseUrl + "comEvaluation/queryGuidanceTeamInfo";
        Map<String, String> param = new HashMap<>();
        param.put("token", getToken());
        String url = getUrlWithParam(baseUrl, param);
        httpGetAsyncWithAppHead(url, getString(R.string.load_ing), onResponse -> {
            SystemUtils.log(onResponse);
            hander4JsonResult(onResponse, CounsellorTeamInfoResp.class, resp -> {
                if (resp.isRequestSuccess()) {
                    CounsellorTeamInfoResp.DataBasic data = resp.getData();

                    View cardView = findViewById(R.id.cardView);
                    View cardView_no_team = findViewById(R.id.cardView_no_team);
                    View team_button_team = findViewById(R.id.team_button_team);
                    View team_button_appraise = findViewById(R.id.team_button_appraise);

                    // Everything is hidden first so that exactly one of the two states below ends
                    // up visible.
                    cardView.setVisibility(View.GONE);
                    cardView_no_team.setVisibility(View.GONE);
                    team_button_team.setVisibility(View.GONE);
                    team_button_appraise.setVisibility(View.GONE);
                    findViewById(R.id.table).setVisibility(View.GONE);


                    if (data != null) {
                        cardView.setVisibility(View.VISIBLE);
                        team_button_appraise.setVisibility(View.VISIBLE);
                        findViewById(R.id.table).setVisibility(View.VISIBLE);

                        TextView title = findViewById(R.id.team_text_team);
                        title.setText(data.getTeamName());

                        // Stream sorting is stable, so members with the same index keep their
                        // server order.
                        List<CounsellorTeamInfoResp.MemberItem> collect = data.getMembers().stream().
                                filter(item -> item.getMemberName() != null && item.getMemberName().length() > 0).
                                sorted(Comparator.comparingInt(item -> getIndex(item.getMemberName()))).
                                collect(Collectors.toList());
                        initTable(collect);
                    } else {
                        cardView_no_team.setVisibility(View.VISIBLE);
                        team_button_team.setVisibility(View.VISIBLE);
                    }
                }
            });
        }, error -> {
        });
    }
}
