/*
 * A five-star rating view: on construction it inflates its own layout, then gathers the five star
 * images in order into one list. checkStar sets the rating and redraws every star as on or off to
 * match it.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.coach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.R;

// 评价组件
public class CoachWidgetAppraise extends LinearLayout {

    ImageView iv_star_1;
    ImageView iv_star_2;
    ImageView iv_star_3;
    ImageView iv_star_4;
    ImageView iv_star_5;

    /**
     * Stars are stored in order 1 to 5, so list index i-1 is star i; checkStar depends on this
     * order.
     */
    List<ImageView> starList;

    Context context;
    private int checkValue = 0; // 评分值

    public CoachWidgetAppraise(Context context){
        this(context,null);
    }

    public CoachWidgetAppraise(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public CoachWidgetAppraise(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attributeSet){
        this.context = context;
        // Attaching to this view makes the inflated stars its children, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.zr_coach_widget_appraise,this,true);
        iv_star_1 = findViewById(R.id.iv_star_1);
        iv_star_2 = findViewById(R.id.iv_star_2);
        iv_star_3 = findViewById(R.id.iv_star_3);
        iv_star_4 = findViewById(R.id.iv_star_4);
        iv_star_5 = findViewById(R.id.iv_star_5);
        starList = new ArrayList<>();
        starList.add(iv_star_1);
        starList.add(iv_star_2);
        starList.add(iv_star_3);
        starList.add(iv_star_4);
        starList.add(iv_star_5);
    }

    // 勾选几颗星星
    public void checkStar(int num){
        // Values outside 0 to 5 are ignored and leave the stars unchanged; 0 is valid and turns
        // every star off.
        if(num < 0 || num > starList.size()){
            return;
        }
        checkValue = num;
        // 根据num 改变图标 1-5分别代表 1-5个星星
        for(int i = 1; i <= starList.size(); i++){
            // Example: num 3 lights stars 1 to 3 and turns off stars 4 and 5.
            if(i <= checkValue){
                starList.get(i - 1).setImageResource(R.mipmap.icon_coach_star_on);
            }else{
                starList.get(i - 1).setImageResource(R.mipmap.icon_coach_star_off);
            }
        }
    }
}
