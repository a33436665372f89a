/*
 * Compound view showing one delivery address: receiver name, phone number, detail text and an
 * optional remark, or an empty hint when no address is set. The constructor inflates the layout
 * into itself, looks up the child views and then applies XML attributes for the texts, the top
 * padding and a display style. Afterwards callers either pass a whole address model to
 * setContentBean, which toggles between the address block and the empty hint and fills the fields,
 * or set individual texts with the plain setters. The last non-null model passed in is kept and
 * returned by getContentBean.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallAddressModel;

/**
 * 地址view
 */
public class CAddressView extends LinearLayout {

    /**
     * 姓名
     */
    private TextView name;

    /**
     * 详细地址
     */
    private TextView detail;

    /**
     * 电话号码
     */
    private TextView number;

    /**
     * 备注
     */
    private TextView remark;

    /**
     * 地址整块控件
     */
    private LinearLayout addressBar;

    /**
     * 底部的线条
     */
    private ImageView line;

    /**
     * 没有地址提示
     */
    private LinearLayout Text_null;

    /**
     * 地址数据结构
     */
    private MallAddressModel.ContentBean contentBean;



    /**
     * Delegates to the three-argument constructor, which inflates the layout that every setter
     * relies on.
     */
    public CAddressView(Context context) {
        this(context, null);
    }

    public CAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this makes the inflated tree a child of this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.item_mall_select_address, this, true);

        //名字
        name = findViewById(R.id.item_mall_select_address_name);
        //详细地址
        detail = findViewById(R.id.item_mall_select_address_detail);
        //电话号码
        number = findViewById(R.id.item_mall_select_address_number);
        //备注
        remark = findViewById(R.id.item_mall_select_address_remark);
        // 线
        line = findViewById(R.id.item_mall_select_address_line);

        //没有地址提示
        Text_null = findViewById(R.id.item_mall_select_address_null);

        addressBar = findViewById(R.id.item_mall_select_address_choice_bg2);

        line.setVisibility(VISIBLE);

        // Starts with no top padding; a header-height attribute processed below replaces it.
        headHeight(0);

        //属性集
        TypedArray array =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.CAddressView, defStyleAttr, 0);


        // getIndexCount counts only attributes that were actually set, so unset ones keep the
        // defaults applied above.
        int indexCount = array.getIndexCount();


        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);

            // The styleable indices are compared with the literal values 0 to 4; any other index
            // is ignored.
            switch (index) {
                case 0:
                    // 详细地址
                    detail.setText(array.getString(index));
                    break;

                // The dimension arrives already converted to pixels and becomes the top padding,
                // for example 10dp on a 3x density screen gives 30 pixels.
                case 1:

                    //头高度
                    headHeight(array.getDimensionPixelSize(index, 0));
                    break;

                case 2:
                    //名字
                    name.setText(array.getString(index));
                    break;

                case 3:
                    //号码
                    number.setText(array.getString(index));
                    break;

                // Selects a style through type(); values other than 0 or 1 change nothing.
                case 4:
                    // 类型
                    type(array.getInt(index, 0));
                    break;

                default:
                    break;
            }

        }

        // The TypedArray must not be read after this call, since recycling returns it for reuse.
        array.recycle();
    }

    /**
     * 设置控件类型
     *
     * @param type
     */
    private void type(int type) {

        // Style 0 shows the icon and hides the edit and choice controls, the remark and the bottom
        // line; style 1 shows the next arrow and the empty hint and hides the address block until
        // setContentBean supplies an address.
        if (type == 0) {//默认样式
            findViewById(R.id.item_mall_select_address_icon).setVisibility(VISIBLE);

            findViewById(R.id.item_mall_select_address_edit_bg).setVisibility(GONE);
            findViewById(R.id.item_mall_select_address_choice).setVisibility(GONE);

            //备注 需要结合地址设置的东西设置
            remark.setVisibility(GONE);

            //底部线
            line.setVisibility(GONE);

        } else if (type == 1) {//选择地址样式
            findViewById(R.id.item_mall_select_address_next_bg).setVisibility(VISIBLE);

            findViewById(R.id.item_mall_select_address_edit_bg).setVisibility(GONE);
            findViewById(R.id.item_mall_select_address_choice_bg).setVisibility(GONE);
            addressBar.setVisibility(GONE);
            Text_null.setVisibility(VISIBLE);
        }


    }

    /**
     * 头高度
     *
     * @param height
     */
    private void headHeight(int height) {
        // Only the top padding is kept; left, right and bottom are set to 0 on every call.
        this.setPadding(0, height, 0, 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //名字
        name.setText(contentBean.getReceiveusername());

        //电话号码
        number.setText(contentBean.getReceivemobiel());

        //详细地址
        detail.setText(contentBean.getToString());

        // 不在配送范围内时显示备注
        if (contentBean.getIsDistributionScope() == 1) {
            // A scope value of exactly 1 hides the remark; any other value, such as 0, shows it.
            remark.setVisibility(GONE);
        } else {
            remark.setVisibility(VISIBLE);
        }


    }

    /**
     * 设置地址
     */
    public void setContentBean(MallAddressModel.ContentBean contentBean) {

        // A null address shows the empty hint and returns early, leaving the stored model and the
        // field texts untouched, so getContentBean still returns the previous address.
        if (contentBean == null) {
            addressBar.setVisibility(GONE);
            Text_null.setVisibility(VISIBLE);
            return;
        } else {
            addressBar.setVisibility(VISIBLE);
            Text_null.setVisibility(GONE);
        }

        // Stored before initData, which reads every field from this member.
        this.contentBean = contentBean;
        initData();
    }

    /**
     * 获取地址
     *
     * @return
     */
    public MallAddressModel.ContentBean getContentBean() {
        return contentBean;
    }

    /**
     * 设置姓名
     *
     * @param text
     */
    public void setName(String text) {
        // Changes only the displayed text; the stored address model is not updated, so
        // getContentBean does not reflect it.
        name.setText(text);
    }

    /**
     * 设置number
     *
     * @param text
     */
    public void setNumber(String text) {
        number.setText(text);
    }

    /**
     * 设置详细信息
     *
     * @param text
     */
    public void setDetail(String text) {
        detail.setText(text);
    }

}
