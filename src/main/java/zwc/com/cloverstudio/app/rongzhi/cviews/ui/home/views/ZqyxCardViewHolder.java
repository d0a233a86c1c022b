/*
 * Builds one banner card per FinancialBasic. It reads the product fields and fills the title,
 * provider name, logo, lowest rate, formatted maximum amount and a duration range tag.
 */
package zwc.com.cloverstudio.app.rongzhi.cviews.ui.home.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.banner.holder.BannerViewHolder;

import zwc.com.cloverstudio.app.rongzhi.R;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.home.FinancialBasic;
import zwc.com.cloverstudio.app.rongzhi.utils.AmountUtils;

public class ZqyxCardViewHolder implements BannerViewHolder<FinancialBasic> {

    @Override
    public View createView(Context context, int position, FinancialBasic data) {
        View view = LayoutInflater.from(context).inflate(R.layout.zr_banner_custom_item, null);

        String prodName=data.getPRODUCTNAME();
        String financeName=data.getFINAME();
        String wxlogo=data.getWxlogo();
        double RATELOWER=data.getRATELOWER();
        int LOANAMOUNTUPPER=data.getLOANAMOUNTUPPER();
        int DURATIONLOWER=data.getDURATIONLOWER();
        int DURATIONUPPER=data.getDURATIONUPPER();

        // A null product name returns the inflated layout unfilled, so the card shows only the
        // layout's own defaults.
        if(prodName==null) return view;

        TextView title=view.findViewById(R.id.title);
        TextView subTile=view.findViewById(R.id.sub_title);
        SimpleDraweeView logoImage=view.findViewById(R.id.zqyx_logo_image);
        TextView mainRate=view.findViewById(R.id.interest_rate);
        TextView money=view.findViewById(R.id.money);
        TextView tv_tag_1=view.findViewById(R.id.tv_tag_1);

        title.setText(prodName);
        subTile.setText(financeName);
        // The logo is set only for a non-empty URL; otherwise the layout's default image stays.
        if(!TextUtils.isEmpty(wxlogo)){
            logoImage.setImageURI(Uri.parse(wxlogo));
        }
        // The double is concatenated as is, so 4.35 gives "4.35%" and 5 gives "5.0%".
        mainRate.setText(RATELOWER+"%");

        TextView placeHoldTv0=view.findViewById(R.id.placeholder_tv_0);
        // The amount is passed to AmountUtils as a decimal string along with the placeholder
        // TextView, and the returned string becomes the money text.
        String moneyStr = AmountUtils.formatAmount(LOANAMOUNTUPPER + "",placeHoldTv0);
        money.setText(moneyStr);

        // Joins the lower and upper durations into one tag; for example 6 and 36 give "6月-36月".
        tv_tag_1.setText(String.format("%1$s月-%2$s月",DURATIONLOWER,DURATIONUPPER));
        tv_tag_1.setVisibility(View.VISIBLE);

        return view;
    }
}
