/*
 * Shows a flea-market detail page as one list with two kinds of row, images and payment orders.
 * Each kind has its own layout, chosen by the item type of FleaMarketDetailRvMod. convert fills an
 * image row by loading its picture and an order row by setting its payment text fields.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketDetailRvMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.HashMap;
import java.util.List;

public class FleaMarketDetailAdapter extends BaseMultiItemQuickAdapter<FleaMarketDetailRvMod, BaseViewHolder> {
    /**
     * Maps payment status codes to labels; a code missing from the map shows as empty text.
     */
    private HashMap<String, String> statusHashMap = new HashMap<>();
    private RequestOptions detailOptions;

    public FleaMarketDetailAdapter(List<FleaMarketDetailRvMod> data) {
        super(data);
        // 1: image item, 2: order item
        addItemType(FleaMarketDetailRvMod.TYPE_IMG,R.layout.item_flea_market_detail_image);
        addItemType(FleaMarketDetailRvMod.TYPE_ORDER,R.layout.item_flea_market_detail_orders);
        statusHashMap.put("0","待支付");
        statusHashMap.put("1","已支付");
        statusHashMap.put("2","申请退款");
        statusHashMap.put("3","退款中");
        statusHashMap.put("4","退款审核失败");
        statusHashMap.put("5","已退款");

        detailOptions =new LoadImageUtil.LoadImageRequestOptions();
    }

    @Override
    protected void convert(BaseViewHolder helper, FleaMarketDetailRvMod item) {
        switch (helper.getItemViewType()){
            case FleaMarketDetailRvMod.TYPE_IMG:
                String path = item.getIcon();
                // Relative names go under the same upload folder the list adapter uses, and values
                // containing "http" are loaded as is.
                String url = path.contains("http")?path: Constants.HOST_NAME_ATACH+"fuwu/uploadFiles/upFileSecondaryTrade/"+item.getIcon();
                LoadImageUtil.load((ImageView) helper.getView(R.id.item_flea_marker_detail_iv),
                        url,
                        detailOptions);
                break;
            case FleaMarketDetailRvMod.TYPE_ORDER:
                helper.setText(R.id.flea_market_detail_pay_code,item.getPay_code());
                String status = statusHashMap.get(item.getPay_status());
                helper.setText(R.id.flea_market_detail_pay_status,status == null?"":status);
                helper.setText(R.id.flea_market_detail_pay_time,item.getPay_time());
                // Record type "1" selects the first amount prefix and any other value selects the
                // second; the amount is appended after it.
                String amount_type = item.getRecord_type().equals("1")?"有着数上精选订单金额：¥":"有着数发布订单金额：¥";
                helper.setText(R.id.flea_market_detail_pay_amt,amount_type+item.getPay_amt());
                helper.setText(R.id.flea_market_detail_pay_type,item.getPay_key_str());
                break;
        }
    }
}
