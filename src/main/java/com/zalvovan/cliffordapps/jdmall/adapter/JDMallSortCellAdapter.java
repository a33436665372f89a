/*
 * Renders a category page as a mix of section headers and tappable category cells, choosing each
 * layout from the JDProductTypeSection item type registered in the constructor. convert switches
 * on that type and casts getData to match it: a String array whose first element is the header
 * title, or a CTypeListBean that supplies the cell's name and icon.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypeSection;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypesBean;

import java.util.List;

public class JDMallSortCellAdapter extends BaseMultiItemQuickAdapter<JDProductTypeSection, BaseViewHolder> {

    private int cell_h=0;
    private int cell_W=0;

    public JDMallSortCellAdapter(List<JDProductTypeSection> data) {
        super(data);
        // 0: section header, 2: category cell
        addItemType(0, R.layout.item_jd_mall_sort_cell_head);
        addItemType(2, R.layout.item_jd_mall_sort_cell);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JDProductTypeSection item) {
        int itemViewType = helper.getItemViewType();
        // Types other than 0 and 2 bind nothing. Data whose class does not match its type throws
        // ClassCastException at the cast.
        switch (itemViewType) {
            case 0:
                String s = ((String[]) item.getData())[0];
                helper.setText(R.id.tv_main_sort_cell_head, s);
                break;
            case 2: {
                // Cell taps reach the host through the adapter's child click listener on
                // ll_main_sort.
                helper.addOnClickListener(R.id.ll_main_sort);
                JDProductTypesBean.ContentBean.CTypeListBean typeListBean = (JDProductTypesBean.ContentBean.CTypeListBean) item.getData();
                helper.setText(R.id.tv_main_sort_name, typeListBean.getJd_cat_name());
                LoadImageUtil.load((ImageView) helper.getView(R.id.iv_main_sort_icon), typeListBean.getType_img());
            }
            break;
        }
    }
}
