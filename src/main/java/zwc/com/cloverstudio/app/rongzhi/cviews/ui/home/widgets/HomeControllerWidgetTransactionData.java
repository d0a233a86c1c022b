/*
 * Displays platform transaction figures in a RecyclerView fed by a MenuAdapter. During
 * construction, init fills the adapter with four entries whose count is "0", each with its own
 * background image, so the list has content before any data arrives. setData later hands a new
 * list to the same adapter.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.adapter.MenuAdapter;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.area.PlatformTransaction;

public class HomeControllerWidgetTransactionData extends LinearLayout {

    Context context;

    RecyclerView recyclerView;

    /**
     * Created by the field initializer, which Java runs after the superclass constructor returns
     * but before init is called, so init can already use it.
     */
    MenuAdapter adapter = new MenuAdapter();

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context)
                .inflate(R.layout.zr_home_widget_transaction_data, this, true);

        recyclerView = findViewById(R.id.recyclerView);

        // The four entries are built in a fixed order, one through four, each pairing the string
        // "0" with a different mipmap background.
        List<PlatformTransaction> platformTransactionList = new ArrayList<>();
        PlatformTransaction platformTransaction_1 = new PlatformTransaction();
        platformTransaction_1.setNum("0");
        platformTransaction_1.setResId(R.mipmap.img_transcation_data_bg_one);
        platformTransactionList.add(platformTransaction_1);

        PlatformTransaction platformTransaction_2 = new PlatformTransaction();
        platformTransaction_2.setNum("0");
        platformTransaction_2.setResId(R.mipmap.img_transcation_data_bg_two);
        platformTransactionList.add(platformTransaction_2);

        PlatformTransaction platformTransaction_3 = new PlatformTransaction();
        platformTransaction_3.setNum("0");
        platformTransaction_3.setResId(R.mipmap.img_transcation_data_bg_three);
        platformTransactionList.add(platformTransaction_3);

        PlatformTransaction platformTransaction_4 = new PlatformTransaction();
        platformTransaction_4.setNum("0");
        platformTransaction_4.setResId(R.mipmap.img_transcation_data_bg_four);
        platformTransactionList.add(platformTransaction_4);

        adapter.setData(platformTransactionList);

        recyclerView.setAdapter(adapter);
    }

    public HomeControllerWidgetTransactionData(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HomeControllerWidgetTransactionData(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeControllerWidgetTransactionData(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Hands the list straight to the same adapter that init filled; the widget itself keeps no
     * copy.
     */
    public void setData(List<PlatformTransaction> platformTransactionList) {
        adapter.setData(platformTransactionList);
    }
}
