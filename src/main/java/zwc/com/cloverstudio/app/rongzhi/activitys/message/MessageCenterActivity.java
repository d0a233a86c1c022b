/*
 * Shows the message center screen with a navigation title, a dismissible hint banner and a list.
 * The list is filled with nine plain Object entries, and tapping any of them opens the message
 * detail screen. The "data" extra, when present, is appended to the title in full-width
 * parentheses.
 */
package zwc.com.cloverstudio.app.rongzhi.activitys.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.message.adapter.MessageCenterListviewAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseActivity;

public class MessageCenterActivity extends BaseActivity {

    @Override
    public void initView() {
        // The launching Intent must carry an extras Bundle. A missing "data" key defaults to "",
        // which gives the plain title.
        String data = getIntent().getExtras().getString("data", "");
        if (!TextUtils.isEmpty(data)) {
            // For example, data "3" gives the title followed by "（3）".
            setNavigationTitle(String.format("%1$s（%2$s）", getString(R.string.zr_nav_title_my_message_center), data));
        } else {
            setNavigationTitle(getString(R.string.zr_nav_title_my_message_center));
        }

        setNavigationBackBtnOnClick((v) -> {
            finish();
        });

        // The close button hides both itself and the hint text; nothing brings them back while
        // this screen is open.
        findViewById(R.id.close).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            findViewById(R.id.hint_tv).setVisibility(View.GONE);
        });

        ListView mlistview = findViewById(R.id.mlistview);
        MessageCenterListviewAdapter mMessageCenterListviewAdapter = new MessageCenterListviewAdapter(this, getLayoutInflater());
        // Nine placeholder entries give the list a fixed number of rows.
        mMessageCenterListviewAdapter.appendData(Arrays.asList(new Object(), new Object(), new Object(), new Object(), new Object(), new Object(), new Object(), new Object(), new Object()));
        mlistview.setAdapter(mMessageCenterListviewAdapter);
        // The tapped position is ignored, so every row opens the same detail action with the title
        // "详情".
        mlistview.setOnItemClickListener((parent, view, position, id) -> {
            //详情
            startActivityBy("zwc.com.cloverstudio.app.rongzhi.action.MessageDetailActivity", "详情");
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_zr_message_center;
    }

    @Override
    public void hander4ActivityResult(int requestCode, Intent data) {
    }
}
