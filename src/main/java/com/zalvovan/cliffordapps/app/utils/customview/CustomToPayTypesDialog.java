/*
 * A bottom-docked dialog that lists payment types from a TicketPayAdapter, shows an amount row and
 * a pay button, and reports the chosen TicketPayMod.ContentBean to callers. init inflates the
 * layout once, wires the list and both buttons, and docks a dimmed, full-width window with an
 * animation. Tapping a row marks it selected in the adapter and passes that selection to
 * OnClickItemListener. The pay button passes the adapter's current selection to
 * ToPayBtnOnclickListen and closes the dialog. Callers can extend the layout with addHeadView and
 * addFootView and fill the rows with setData.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.TicketPayAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;
import com.zalvovan.cliffordapps.util.XClickTool;

import java.util.ArrayList;

public class CustomToPayTypesDialog extends Dialog implements View.OnClickListener {

    /**
     * Public root of the inflated layout, so callers can inspect it. addFootView inserts directly
     * into it.
     */
    public ViewGroup contentView;


    private ListView payTypesList;
    private TicketPayAdapter ticketPayAdapter;
    private Button toPayBtn;
    public ImageView ivClose;
    /**
     * The initial empty list given to the adapter. setData hands new rows to the adapter and
     * leaves this field untouched.
     */
    private ArrayList types;
    private TextView toPayPrice;
    private View mRLAmt;

    private OnClickItemListener onClickItemListener;
    private ToPayBtnOnclickListen toPayBtnOnclickListen;

    public CustomToPayTypesDialog(Context context) {
        this(context, R.style.my_dialog);

    }

    public CustomToPayTypesDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CustomToPayTypesDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void setToPayBtnOnclickListen(ToPayBtnOnclickListen toPayBtnOnclickListen) {
        this.toPayBtnOnclickListen = toPayBtnOnclickListen;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setPayPrice(String payPrice) {
        // payPrice must not be null. An empty price hides the amount row but keeps its space, and
        // the text is still set: "" gives "元" in a hidden row, while "12.5" gives a visible
        // "12.5元".
        if (payPrice.isEmpty()){
            mRLAmt.setVisibility(View.INVISIBLE);
        }else {
            mRLAmt.setVisibility(View.VISIBLE);
        }
        toPayPrice.setText(payPrice + "元");
    }

    private void init(Context context) {
        types = new ArrayList();
        ticketPayAdapter = new TicketPayAdapter(context, types);
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_custom_topay, null);
        payTypesList = (ListView) contentView.findViewById(R.id.topay_TypesListView);
        payTypesList.setAdapter(ticketPayAdapter);
        payTypesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told the new position first, and the listener then gets whatever
                // getSelectItem returns.
                ticketPayAdapter.selectItem(position);
                if (onClickItemListener != null)
                    onClickItemListener.click(ticketPayAdapter.getSelectItem());
            }
        });
        toPayBtn = (Button) contentView.findViewById(R.id.topay_Btn);
        mRLAmt = contentView.findViewById(R.id.mRLAmt);
        toPayPrice = (TextView) contentView.findViewById(R.id.toPay_price);
        ivClose = (ImageView)  contentView.findViewById(R.id.topay_dialog_close);
        toPayBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        this.setContentView(contentView);

        Window dialogWindow = this.getWindow();//获取Dialog所在的窗体
        // Dims the content behind the dialog window.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗体的属性
        lp.gravity = Gravity.BOTTOM;//设置Dialog从窗体底部弹出
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗体的宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗体的高
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);//设置弹出动效
        this.onWindowAttributesChanged(lp);//将属性设置给窗体
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void setData(final ArrayList data) {
        this.ticketPayAdapter.setDataList(data);

    }


    public TicketPayAdapter getTicketPayAdapter() {
        return ticketPayAdapter;
    }

    public void addHeadView(View view) {
        ViewGroup headLayout;
        // The head container is optional. If the layout lacks it, the view passed in is not added
        // anywhere.
        headLayout = (ViewGroup) contentView.findViewById(R.id.topay_dialog_head_layout);
        if (headLayout != null) {
            headLayout.addView(view);
        }
    }

    public void addFootView(View view) {
        // Inserts before the last child, e.g. with three children the new view goes at index 2,
        // ahead of the final one. A second call places its view after the first one and still
        // before the last child.
        contentView.addView(view, contentView.getChildCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topay_Btn:
                // A tap that XClickTool judges a fast double click is ignored, leaving the dialog
                // open.
                if (XClickTool.isFastDoubleClick())
                    return;
                if (toPayBtnOnclickListen != null)
                    toPayBtnOnclickListen.ToPay(ticketPayAdapter.getSelectItem());
                // The dialog closes after the call whether or not a listener is set.
                dismiss();
                break;
            case R.id.topay_dialog_close:
                dismiss();
                break;

        }
    }

    /**
     * Receives the adapter's selection when the pay button is tapped.
     */
    public interface ToPayBtnOnclickListen {
        public void ToPay(TicketPayMod.ContentBean selectItem);
    }

    /**
     * Receives the selection each time a list row is tapped. The dialog stays open.
     */
    public interface OnClickItemListener {
        public void click(TicketPayMod.ContentBean selectItem);
    }
}
