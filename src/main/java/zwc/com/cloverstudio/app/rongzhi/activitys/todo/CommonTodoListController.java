package zwc.com.cloverstudio.app.rongzhi.activitys.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.activitys.todo.adapter.ZrCommonTodolistAdapter;
import zwc.com.cloverstudio.app.rongzhi.base.BaseController;
import zwc.com.cloverstudio.app.rongzhi.consts.Consts;
import zwc.com.cloverstudio.app.rongzhi.entity.eventmessage.TodoEventMessage;

public class CommonTodoListController extends BaseController {
    private ZrCommonTodolistAdapter adapter;

    private QMUIPullRefreshLayout mPullRefreshLayout;
    private ListView listView;

    public CommonTodoListController(Context ctxt) {
        super(ctxt);

        LayoutInflater inflater = LayoutInflater.from(ctxt);
        View v = inflater.inflate(R.layout.zr_common_todo_list_layout, this);
        mPullRefreshLayout = v.findViewById(R.id.pull_to_refresh);
        mPullRefreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                mPullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        listView = findViewById(R.id.listview);
        adapter = new ZrCommonTodolistAdapter(ctxt, inflater);
        listView.setAdapter(adapter);
        // The event carries the adapter item at the tapped position.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EventBus.getDefault().post(
                    new TodoEventMessage(adapter.getItem(position), Consts.ToDoEventTypeEnum.SHOW_DETAIL)
            );
        });
    }

    /**
     * appendData adds to the items already held. The list-or-empty choice looks only at the size
     * of the list passed in, not at the adapter's total. For example, passing an empty list after
     * three items hides the list and shows the empty view.
     */
    public void setDatas(List<ZrCommonTodolistAdapter.ViewItem> data) {
        adapter.appendData(data);
        if (data.size() == 0) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.emptyView).setVisibility(View.GONE);
        }
    }
}
