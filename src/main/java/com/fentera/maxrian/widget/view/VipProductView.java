/*
 * Binds one purchasable product into a shop item view, choosing one of two looks by the product's
 * special-price flag. The constructor keeps the activity and product, inflateView inflates the
 * layout and binds it at once, and the click and recycle hooks do nothing. Both looks show the
 * name, a struck-through original price and the current price, each prefixed with the yuan sign,
 * so price 30 reads "¥30".
 */
package com.fentera.maxrian.widget.view;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.purchase.Product;
import com.fentera.maxrian.widget.adapter.eventview.EventViewBase;
import com.fentera.maxrian.widget.adapter.eventview.WidgetContainer;

public class VipProductView extends EventViewBase implements View.OnClickListener {
    private Activity activity9;
    private Product product;

    public VipProductView(Activity activity, WidgetContainer parent, Product item) {
        super(activity, parent);
        this.activity9=activity;
        this.product=item;
    }

    @Override
    public void onWidgetClick(int command) {

    }

    @Override
    public View inflateView(LayoutInflater mInflater) {
        View v = mInflater.inflate(R.layout.item_vip_view, null);
        return bindView(v);
    }

    @Override
    public void recycle() {

    }

    /**
     * All views are looked up on each call, so the same product can be bound again to a fresh
     * layout.
     */
    @Override
    public View bindView(View convertView) {
        RelativeLayout rlVipLayout=(RelativeLayout) convertView.findViewById(R.id.rlVipLayout);

        RelativeLayout normalRL=(RelativeLayout) convertView.findViewById(R.id.rl_vip_normal);
        TextView vipDesc=(TextView) convertView.findViewById(R.id.vipDesc);
        TextView vipPrice=(TextView) convertView.findViewById(R.id.vipPrice);
        TextView vipOldPrice=(TextView) convertView.findViewById(R.id.vipOldPrice);
        ImageView discountIV=(ImageView) convertView.findViewById(R.id.iv_vip_view_discount);

        LinearLayout oneMonthLL=(LinearLayout) convertView.findViewById(R.id.rl_vip_oneMonth);
        TextView view=(TextView) convertView.findViewById(R.id.tv_one_month_name);
        TextView view1=(TextView) convertView.findViewById(R.id.tv_vip_oneMonth_oldPrice);


        // Special-price products use the alternate backgrounds and hide the discount icon. The
        // normal and one-month sections keep whatever visibility the layout gives them.
        if(product.getSpecialPrice()==1){
            rlVipLayout.setBackgroundResource(R.drawable.shape_of_shop_item_bg2);

            vipDesc.setText(product.getName());

            // Strike-through is added to the paint flags already set, so the default flags stay
            // on the old price.
            vipOldPrice.getPaint().setFlags(vipOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vipOldPrice.setText("¥"+product.getOriginalPrice());

            vipPrice.setText("¥"+product.getPrice());
            vipPrice.setBackgroundResource(R.drawable.shape_of_shop_item_price_bg2);
            discountIV.setVisibility(View.GONE);
        }else{
            rlVipLayout.setBackgroundResource(R.drawable.shape_of_shop_item_bg);
            vipDesc.setText(product.getName());

            vipOldPrice.getPaint().setFlags(vipOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vipOldPrice.setText("¥"+product.getOriginalPrice());
            normalRL.setVisibility(View.VISIBLE);
            oneMonthLL.setVisibility(View.GONE);

            vipPrice.setText("¥"+product.getPrice());
            vipPrice.setBackgroundResource(R.drawable.shape_of_shop_item_price_bg);
            discountIV.setVisibility(View.VISIBLE);
        }



        return convertView;
    }

    @Override
    public void onClick(View v) {

    }


}
