/*
 * Maps each OrderMerchantModel.data to one inflated row and writes all seven text views on every
 * bind, so a recycled row never keeps a previous dealer's text. Two of the views get a fixed label
 * in front of the value. Prices and the state text go in as the reply's strings, with no
 * formatting.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunfangcar.Model.OrderMerchantModel;
import com.example.yunfangcar.R;

import java.util.List;

/**
 * Dealers quoting for the order's car, one row each, laid out as SelectDealerActivity's rows.
 */
public class dealersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; position i in the list view is element i, and getCount is its size.
     */
    private List<OrderMerchantModel.data> list;

    public dealersAdapter(Context context, List<OrderMerchantModel.data> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_dealer_lv_item, null);
        }
        // The dealer is read once per bind, and every setText below uses this element. A null note
        // or addition condition shows as the label followed by "null", because string
        // concatenation turns null into that text.
        OrderMerchantModel.data dealer = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_dealer_name)).setText(dealer.getMerchantName());
        ((TextView) convertView.findViewById(R.id.item_dearler_address)).setText(dealer.getMerchantAddress());
        ((TextView) convertView.findViewById(R.id.item_dearler_state)).setText(dealer.getIsTrain());
        ((TextView) convertView.findViewById(R.id.item_dearler_plus)).setText("附加条件：" + dealer.getAdditionCondition());
        ((TextView) convertView.findViewById(R.id.item_dearler_plus1)).setText("补充说明：" + dealer.getNote());
        ((TextView) convertView.findViewById(R.id.dealer_prise)).setText(dealer.getQuoteCarMoney());
        ((TextView) convertView.findViewById(R.id.dealer_spareprise)).setText(dealer.getSpareMoney());
        return convertView;
    }
}
