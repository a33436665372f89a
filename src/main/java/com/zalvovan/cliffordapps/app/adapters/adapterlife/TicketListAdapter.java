/*
 * Shows purchasable tickets with their price, image and a selection mark. checkedPos holds the
 * selected index: only that row shows the selection views, and getSelectItem returns that row's
 * bean. Taps on the image and on the QR-code view go to the library's child-click listener, whose
 * handler is expected to move checkedPos and refresh the list.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketListMod;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public class TicketListAdapter<T> extends BaseQuickAdapter<TicketListMod.ContentBean, TicketListAdapter.Holder> {

    private ImageOptions avatarImageOptions;
    /**
     * Starts at 0, so the first ticket is selected by default. Callers must refresh the list after
     * changing it.
     */
    public int checkedPos = 0;

    public TicketListAdapter(@Nullable List<TicketListMod.ContentBean> data) {
        super(R.layout.item_ticket_time_ticket, data);
    }

    public interface OnItemOnclickListen {
        void onClick(TicketListMod.ContentBean bean);
    }

    /**
     * Needs checkedPos to be a valid index into the data.
     */
    public TicketListMod.ContentBean getSelectItem() {

        return getItem(checkedPos);
    }

    @Override
    protected void convert(Holder helper, TicketListMod.ContentBean item) {
        // Reads the bean again from the adapter position instead of using the one passed in.
        item = getItem(helper.getAdapterPosition());
        helper.price.setText(item.getProductsaleprice() + "元票");
        // setGone shows both selection views only on the row whose position equals checkedPos.
        helper.setGone(R.id.mVSelect, checkedPos == helper.getAdapterPosition());
        helper.setGone(R.id.mVSelectBorder, checkedPos == helper.getAdapterPosition());
        LoadImageUtil.load(helper.icon, item.getProductimg());
        helper.addOnClickListener(R.id.tvTicket_icon);
        helper.addOnClickListener(R.id.mVToQrcode);
    }

    public static class Holder extends BaseViewHolder {
        public TextView price;
        public ImageView icon;
        public View tvTicket_viewGroup;
        public View mVToQrcode;
        public View mVSelect;
        public View mVSelectBorder;

        /**
         * Looks up every child view once per holder, so binding reuses these references.
         */
        public Holder(View view) {
            super(view);
            tvTicket_viewGroup = (View) view.findViewById(R.id.tvTicket_viewGroup);
            mVToQrcode = view.findViewById(R.id.mVToQrcode);
            price = (TextView) view.findViewById(R.id.tvTicket_price);
            icon = (ImageView) view.findViewById(R.id.tvTicket_icon);
            mVSelect = view.findViewById(R.id.mVSelect);
            mVSelectBorder = view.findViewById(R.id.mVSelectBorder);
        }
    }
}
