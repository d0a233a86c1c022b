/*
 * Account chooser for a phone number linked to several accounts. It lists the accounts passed in
 * the intent and returns the tapped one with RESULT_OK. The password is included only when the
 * caller asked for the login flow.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.login;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.login.adapter.AccountListAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.person.EnterpriseAccountBasic;

/***
 * desc:选择账号（同一手机号下有多个账号时），返回选中的账号（登录时连同登录密码）
 */
public class AccountSelectActivity extends BaseActivity {

    @Override
    public int getView() {
        return R.layout.activity_zr_account_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        setNavigationTitle(getString(R.string.zr_nav_title_account_select));
        RecyclerView rv_account = findViewById(R.id.rv_account);
        rv_account.setLayoutManager(new LinearLayoutManager(this));
        AccountListAdapter adapter = new AccountListAdapter(this);
        rv_account.setAdapter(adapter);
        // The data extra must be a serialized List of EnterpriseAccountBasic. The cast is
        // unchecked, so a wrong element type fails only when an item is used.
        adapter.setData((List<EnterpriseAccountBasic>) getIntent().getSerializableExtra("data"));
        adapter.setOnItemClickListener((position, content) -> {
            Intent intent = new Intent();
            intent.putExtra("user_account", content.getAccount());
            // The password is added only when the type extra equals login. Any other caller
            // receives just the account.
            if ("login".equals(getIntent().getStringExtra("type"))) {
                intent.putExtra("user_password", content.getPassword());
            }
            // Backing out without a tap leaves the default cancelled result with no data.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {

    }
}
