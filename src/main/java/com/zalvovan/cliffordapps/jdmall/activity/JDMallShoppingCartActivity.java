/*
 * Shows the user's cart as fetched from the server, in one of two modes: normal, where items are
 * ticked for checkout and a running total is kept, and edit, where items are ticked for deletion.
 * loadGroupData fetches the cart, then initData and checkData rebuild each row's enabled and
 * selected flags and the id sets. The click handlers then change those sets one row or all rows at
 * a time. selectSet, noEnableSet and deleteSet are keyed by item id and shared by every handler.
 * historyCacheNoSet holds ids the user unticked and is read on every rebuild so those rows stay
 * unticked. onResume switches back to normal mode before each reload.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallShoppingCartAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDCustomEmptyView;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDHistoryCacheNoSetManager;
import com.zalvovan.cliffordapps.jdmall.model.JDAddOrUpdateJdCartItems;
import com.zalvovan.cliffordapps.jdmall.model.JDCartItemsBean;
import com.zalvovan.cliffordapps.jdmall.model.JDSaveOrUpdateUserAddrBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JDMallShoppingCartActivity extends CommonActivity {

    /**
     * Cart rows from the last successful load. Each load replaces this list with a new one, and
     * deletions change it in place. The all-selected checks compare set sizes against this list's
     * size.
     */
    private ArrayList<JDCartItemsBean.ContentBean.ItemListBean> itemListBeans = new ArrayList<>();
    /**
     * Saved addresses returned with the cart. When this list is empty, checkout asks
     * JDGetDefaultLocationManager for an address instead.
     */
    private ArrayList<JDCartItemsBean.ContentBean.AddrListBean> addrListBeans = new ArrayList<>();
    
    private RecyclerView mall_shopping_cart_rv;
    private JDMallShoppingCartAdapter mallShoppingCartAdapter;
    /**
     * The edit bar is hidden whenever the cart is empty, and the delete button shows only in edit
     * mode.
     */
    private View ll_shopping_cart_edit , remove_btn ;

    private TextView all_sell_price ;
    private View all_selected_btn;
    private TextView toPay_btn;
    /**
     * The adapter's empty view. initView hides it and only a successful load shows it, so the
     * empty-cart message appears only after the server has answered.
     */
    private View rvEmptyView;
    
    /**
     * Normal mode ticks items for checkout and keeps a total; edit mode ticks items for deletion
     * in deleteSet. default_type holds the current mode and decides which branch each selection
     * method takes.
     */
    private final int TYPE_NORMAL = 0 ,TYPE_EDIT = 1;
    private int default_type = TYPE_NORMAL;
    
    /**
     * Running total of the ticked rows, kept as a decimal string. It changes only through
     * addPrice, reducePrice or a reset to "0".
     */
    private String all_price = "0";
    
    //準備刪除的數據
    private Set<String> deleteSet = new HashSet<>();
    //合计
    private Set<String> selectSet = new HashSet<>();
    //失效的
    private Set<String> noEnableSet = new HashSet<>();
    //历史没有选中的
    private Set<String> historyCacheNoSet;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_shopping_cart);
        goBackEnable(true);

        setTitle("购物车");
        setActionBarRightBtn(0,"编辑",0);

        mall_shopping_cart_rv = (RecyclerView) findViewById(R.id.mall_shopping_cart_rv);
        remove_btn = findViewById(R.id.mall_shopping_cart_edit_all_remove);
        ll_shopping_cart_edit = findViewById(R.id.ll_mall_shopping_cart_edit);
        all_selected_btn = findViewById(R.id.mall_shopping_cart_edit_all_selected);
        all_sell_price = (TextView)findViewById(R.id.mall_shopping_cart_edit_all_sell_price);
        toPay_btn = (TextView)findViewById(R.id.mall_shopping_cart_normal_toPay);

        // initView must run here, before onResume, because it creates the adapter and fetches
        // historyCacheNoSet, and changeType and checkData use both.
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        //初始化数据
        changeType(TYPE_NORMAL);
        
        // changeType above first returns to normal mode using the old list; this fetch then
        // replaces the list, and initData recomputes the flags, sets and total from the new data.
        loadGroupData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts getJdCartItems. Only a response with code "0" and stat "1" updates the screen; any
     * other response or a network error leaves the current list and UI as they were. Also called
     * after a quantity change succeeds.
     */
    public void loadGroupData(){
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method","getJdCartItems");
        $.post(params, new $.Resp<JDCartItemsBean>(JDCartItemsBean.class) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDCartItemsBean o, String arg1) {
                super.onResult(o, arg1);
                if(o.getCode().equals("0") && o.getStat().equals("1")){

                    //有数据才能显示nodatarv
                    rvEmptyView.setVisibility(View.VISIBLE);
                    //成功
                    itemListBeans = (ArrayList<JDCartItemsBean.ContentBean.ItemListBean>) o.getContent().getItemList();
                    // The casts assume the bean returns ArrayList instances; any other List type
                    // would throw ClassCastException here.
                    addrListBeans = (ArrayList<JDCartItemsBean.ContentBean.AddrListBean>) o.getContent().getAddrList();
                    // initData runs before the adapter refresh so that every row's flags and the
                    // total are set before the rows are drawn.
                    initData(itemListBeans);
                    mallShoppingCartAdapter.setNewData(itemListBeans);
                    mallShoppingCartAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Sends every id in deleteSet to delJdCartItems as one comma-separated string. On success it
     * removes those rows from the local list and does not reload the cart.
     */
    public void delJdCartItems(){
        // An empty set leaves nothing to send, and this guard also keeps the trim below from
        // running on an empty builder.
        if(deleteSet.isEmpty())return;
        StringBuilder stringBuilder = new StringBuilder();
        for (String itemId : deleteSet){
            stringBuilder.append(itemId);
            // The length check is always true right after an append, so each id is followed by a
            // comma. For example {a, b} gives "a,b,", in HashSet iteration order.
            if(stringBuilder.length() > 0){
                stringBuilder.append(",");
            }
        }
        // Drops the final comma, so "a,b," becomes "a,b".
        stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());

        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method","delJdCartItems");
        params.addBodyParameter("itemId",stringBuilder.toString());

        // The dialog opened here is closed in onFinished, which runs after both success and
        // failure.
        UseCustomProgress.startProgressDialog(ac_context,"加载中...");
        $.post(params, new $.Resp<JDSaveOrUpdateUserAddrBean>(JDSaveOrUpdateUserAddrBean.class) {

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JDSaveOrUpdateUserAddrBean o, String arg1) {
                super.onResult(o, arg1);
                if(o.getCode().equals("0") && o.getStat().equals("1")){
                    //成功
                    $.toast(o.getContent());
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list.
                    Iterator<JDCartItemsBean.ContentBean.ItemListBean> iterator = itemListBeans.iterator();
                    while (iterator.hasNext()) {
                        JDCartItemsBean.ContentBean.ItemListBean itemListBean = iterator.next();
                        if (deleteSet.contains(itemListBean.getItem_id())) {
                            iterator.remove();
                        }
                    }

                    /**刪除未選中
                     * 1.全选--》删除历史记录
                     * 2.其他--》删除选中记录
                     */
                    if(itemListBeans.size() == 0){
                        // When the cart is now empty, the whole history of unticked ids is
                        // dropped. Otherwise only the deleted ids are removed, so the remaining
                        // unticked rows stay unticked on the next rebuild.
                        historyCacheNoSet.clear();
                    }else{
                        historyCacheNoSet.removeAll(deleteSet);
                    }
                    // Deleted ids can no longer be checked out.
                    selectSet.removeAll(deleteSet);

                    if(itemListBeans.size() == 0){
                        ll_shopping_cart_edit.setVisibility(View.GONE);
                        tvHeaderRight.setVisibility(View.GONE);
                    }else{
                        ll_shopping_cart_edit.setVisibility(View.VISIBLE);
                        tvHeaderRight.setVisibility(View.VISIBLE);
                    }
                    // deleteSet is emptied only after the filtering and set updates above have
                    // used it.
                    deleteSet.clear();
                    mallShoppingCartAdapter.notifyDataSetChanged();
                }else{
                    $.toast(o.getErrMsg());
                }

            }
        });
    }
    
    /**
     * Resets the total and the selection sets for a freshly loaded list and shows the edit bar and
     * header button only when the cart has items. It rebuilds each row with checkData, then binds
     * the pay and delete buttons. setOnClickListener replaces the previous listener, so repeated
     * loads don't stack handlers.
     */
    private void initData(ArrayList<JDCartItemsBean.ContentBean.ItemListBean> itemListBeans) {
        all_price = "0";
        noEnableSet.clear();
        deleteSet.clear();
        selectSet.clear();
        all_sell_price.setText("合计:¥"+ all_price);
        if(itemListBeans.size() == 0){
            ll_shopping_cart_edit.setVisibility(View.GONE);
            tvHeaderRight.setVisibility(View.GONE);
        }else{
            ll_shopping_cart_edit.setVisibility(View.VISIBLE);
            tvHeaderRight.setVisibility(View.VISIBLE);
        }
        checkData(itemListBeans,true);
        
        toPay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectSet.size() == 0){
                    $.toast("您还没有选择商品哦");
                }else{
                    //addrList 为空 要去拿地址
                    if(addrListBeans.size() == 0){
                        // With no saved address, checkout waits for the location manager's
                        // callback. The bean built there gets only the four level ids and no
                        // addr_id.
                        JDGetDefaultLocationManager instance = JDGetDefaultLocationManager.getInstance();
                        instance.setOnGetSuccessOnListener(new JDGetDefaultLocationManager.OnGetSuccessOnListener() {
                            @Override
                            public void success(JDUserAddressBean.ContentBean contentBean) {
                                JDCartItemsBean.ContentBean.AddrListBean addrListBean = new JDCartItemsBean.ContentBean.AddrListBean();
                                addrListBean.setAddr_id_1(contentBean.getAddr_id_1());
                                addrListBean.setAddr_id_2(contentBean.getAddr_id_2());
                                addrListBean.setAddr_id_3(contentBean.getAddr_id_3());
                                addrListBean.setAddr_id_4(contentBean.getAddr_id_4());
                                toSubOrderAc(addrListBean);
                            }

                        });
                        // The return skips the saved-address path below, so the order screen opens
                        // only if the callback fires.
                        instance.getLocationStart(null);
                        return;
                    }

                    JDCartItemsBean.ContentBean.AddrListBean addrList = null;
                    // The loop does not break, so when several addresses are flagged default the
                    // last one wins. When none is flagged, the first address is used.
                    for(int i = 0 ; i < addrListBeans.size() ; i++){
                        //有默认地址就优先使用
                        if(addrListBeans.get(i).getIs_default() == 1){
                            addrList = addrListBeans.get(i);
                        }
                    }
                    if(addrList == null){
                        addrList = addrListBeans.get(0);
                    }

                    toSubOrderAc(addrList);
                }
            }
        });

        remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteSet.size() == 0){
                    $.toast("您还没有选择商品哦");
                }else{
                    delJdCartItems();
                }
            }
        });
    }

    /**
     * Opens the order screen with the ticked ids joined by commas, trimmed the same way as in
     * delJdCartItems, plus the chosen address ids. selectSet must be non-empty, because on an
     * empty builder delete(-1, 0) throws StringIndexOutOfBoundsException. The pay button checks
     * this before either checkout path calls this method.
     */
    public void toSubOrderAc(JDCartItemsBean.ContentBean.AddrListBean addrList){
        StringBuilder stringBuilder = new StringBuilder();
        for (String itemId : selectSet){
            stringBuilder.append(itemId);
            if(stringBuilder.length() > 0){
                stringBuilder.append(",");
            }

        }
        stringBuilder.delete(stringBuilder.length()-1,stringBuilder.length());

        Intent intent = new Intent();
        intent.putExtra("itemIds",stringBuilder.toString());
        intent.putExtra("addrId",addrList.getAddr_id());
        intent.putExtra("addrId1",addrList.getAddr_id_1());
        intent.putExtra("addrId2",addrList.getAddr_id_2());
        intent.putExtra("addrId3",addrList.getAddr_id_3());
        intent.putExtra("addrId4",addrList.getAddr_id_4());

        intent.setClass(ac_context,JDMallOrderSubActivity.class);
        startActivity(intent);
    }

    /**
     *
     * @param reset
     * true:重新加载购物车 需要重新计算价格
     * false：只是重置值
     */
    public void checkData(ArrayList<JDCartItemsBean.ContentBean.ItemListBean> itemListBeans , boolean reset){
        // In normal mode every row is rebuilt from product_state and historyCacheNoSet. selectSet
        // and noEnableSet are only added to here; initData clears them first, and since they are
        // sets, re-adding an id has no effect.
        if(default_type == TYPE_NORMAL){
            //重置选中的item和price
            if(reset){
                all_price = "0";
                all_sell_price.setText("合计:¥"+ all_price);
            }
            if(selectSet.isEmpty()){
                
            }
            for (int i = 0 ; i < itemListBeans.size() ; i++){
                JDCartItemsBean.ContentBean.ItemListBean data = itemListBeans.get(i);
                //失效的時候
                if(data.getProduct_state().equals("0")){
                    //失效的都是未选中的
                    data.setEnable(false);
                    data.setSelected(false);
                    // Expired rows (product_state "0") can't be ticked, and they count toward the
                    // all-selected check.
                    noEnableSet.add(data.getItem_id());
                }else{
                    //有效
                    data.setEnable(true);
                    //历史没选的里面存在 为true
                    boolean remove = false;
                    // An id found in historyCacheNoSet was unticked by the user earlier, so it
                    // stays unticked. Every other valid row is ticked by default.
                    if(!historyCacheNoSet.isEmpty())remove = historyCacheNoSet.contains(data.getItem_id());
                    //加载时判断历史记录用
                    if(remove){
                        data.setSelected(false);
                    }else{
                        data.setSelected(true);
                        selectSet.add(data.getItem_id());

                        if(reset){
                            // Prices are added only on reset, which first zeroed the total.
                            // Without reset the total is left as it is, so no row is counted
                            // twice.
                            addPrice(data.getSell_price(),data.getNum());
                        }
                    }
                }
            }

            // Example: 5 rows with 1 expired and 4 ticked gives 4 + 1 == 5, so the all-selected
            // button lights. The comparison uses the field list, not the parameter.
            if(selectSet.size() + noEnableSet.size() == this.itemListBeans.size()){
                all_selected_btn.setSelected(true);
            }else{
                all_selected_btn.setSelected(false);
            }
        }else{
            // Edit mode starts with nothing marked for deletion and every row clickable, expired
            // ones included.
            for (int i = 0 ; i < itemListBeans.size() ; i++){
                JDCartItemsBean.ContentBean.ItemListBean data = itemListBeans.get(i);
                data.setEnable(true);
                data.setSelected(false);
            }
        }
    }

    /**
     * Ticks or unticks every row. In normal mode it rebuilds selectSet, noEnableSet and the total
     * from scratch. Unticking all puts each valid id into historyCacheNoSet so a later reload
     * keeps them unticked, and ticking all leaves that history empty. In edit mode it fills or
     * empties deleteSet.
     */
    private void toAllSelected(boolean flag){
        if(default_type == TYPE_NORMAL){
            noEnableSet.clear();
            selectSet.clear();
            historyCacheNoSet.clear();
            all_price = "0";
            all_sell_price.setText("合计:¥"+ all_price);

            for (int i = 0 ; i < itemListBeans.size() ; i++){
                JDCartItemsBean.ContentBean.ItemListBean data = itemListBeans.get(i);
                //判断是否失效 失效的不能点击
                if(data.getProduct_state().equals("0")){
                    //非选中
                    data.setEnable(false);
                    data.setSelected(false);
                    noEnableSet.add(data.getItem_id());
                }else{
                    //全选开
                    data.setSelected(flag);
                    if(flag){
                        selectSet.add(data.getItem_id());
                        addPrice(data.getSell_price(),data.getNum());
                    }else{
                        historyCacheNoSet.add(data.getItem_id());
                    }
                }
            }
        }else{
            // Edit mode marks every row, expired ones included, since any row can be deleted.
            deleteSet.clear();
            for (int i = 0 ; i < itemListBeans.size() ; i++){
                JDCartItemsBean.ContentBean.ItemListBean data = itemListBeans.get(i);
                data.setEnable(true);
                data.setSelected(flag);
                if(flag){
                    deleteSet.add(data.getItem_id());
                }
            }
        }
        
        all_selected_btn.setSelected(flag);
    }

    /**
     * Toggles one row and keeps the sets, the history and the total in step. Example in normal
     * mode: unticking a row priced 12.5 with quantity 2 removes it from selectSet, records it in
     * historyCacheNoSet, lowers the total by 25 and turns the all-selected button off.
     */
    private void isAllSelected(JDCartItemsBean.ContentBean.ItemListBean data){
        if(default_type == TYPE_NORMAL){
            if(!data.getEnable()){
                return;
            }
            if(data.getSelected()){
                data.setSelected(false);
                selectSet.remove(data.getItem_id());

                historyCacheNoSet.add(data.getItem_id());

                all_selected_btn.setSelected(false);
                reducePrice(data.getSell_price(),data.getNum());
            }else{
                data.setSelected(true);
                selectSet.add(data.getItem_id());

                historyCacheNoSet.remove(data.getItem_id());

                addPrice(data.getSell_price(),data.getNum());
                // Ticking may complete the selection, so the all-selected state is recomputed only
                // on this branch.
                if(selectSet.size() + noEnableSet.size() == this.itemListBeans.size()){
                    all_selected_btn.setSelected(true);
                }else{
                    all_selected_btn.setSelected(false);
                }
            }
        }else{
            if(data.getSelected()){
                data.setSelected(false);
                deleteSet.remove(data.getItem_id());
                all_selected_btn.setSelected(false);
                // Unticking can only break a full selection, so the recount below is skipped.
                return;
            }else{
                data.setSelected(true);
                deleteSet.add(data.getItem_id());
            }
            
            // In edit mode every row counts, since expired rows can be deleted too.
            if(deleteSet.size() == this.itemListBeans.size()){
                all_selected_btn.setSelected(true);
            }else{
                all_selected_btn.setSelected(false);
            }
        }
    }

    /**
     * Switches mode: it sets the header label and shows the buttons for that mode. It then runs
     * checkData with reset, which rebuilds the row flags and, in normal mode, rebuilds the total
     * from zero. Entering edit mode clears deleteSet.
     */
    private void changeType(int type){
        if(type == TYPE_NORMAL){
            tvHeaderRight.setText("编辑");
            toPay_btn.setVisibility(View.VISIBLE);
            all_sell_price.setVisibility(View.VISIBLE);
            remove_btn.setVisibility(View.GONE);
            
            default_type = TYPE_NORMAL;
            
            
            if(selectSet.size() + noEnableSet.size() == this.itemListBeans.size()){
                all_selected_btn.setSelected(true);
            }else{
                all_selected_btn.setSelected(false);
            }
        }else{
            tvHeaderRight.setText("完成");
            toPay_btn.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the price's space in the layout while editing.
            all_sell_price.setVisibility(View.INVISIBLE);
            remove_btn.setVisibility(View.VISIBLE);
            
            default_type = TYPE_EDIT;
            
            deleteSet.clear();
            all_selected_btn.setSelected(false);
        }
        // Runs after default_type is set, so checkData takes the branch for the new mode.
        checkData(itemListBeans,true);
        
        mallShoppingCartAdapter.notifyDataSetChanged();
    }
    
    public void initView(){
        // The edit bar and the header button stay hidden until initData finds items.
        ll_shopping_cart_edit.setVisibility(View.GONE);
        tvHeaderRight.setVisibility(View.GONE);
        tvHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeType(default_type == TYPE_NORMAL ? TYPE_EDIT : TYPE_NORMAL);
            }
        });
        mall_shopping_cart_rv.setLayoutManager(new LinearLayoutManager(ac_context));
        mallShoppingCartAdapter = new JDMallShoppingCartAdapter(R.layout.item_jd_mall_shopping_cart,itemListBeans);
        mallShoppingCartAdapter.setOnClickAddListener(new JDMallShoppingCartAdapter.OnClickAddListener() {
            @Override
            public void add(String itemId, String skuId, String num) {
                // A quantity change is sent to the server, then the whole cart reloads, which
                // resets the total and the selection from the new data.
                addShoppingCar(itemId,skuId,num);
            }
        });
        //空布局
        JDCustomEmptyView customEmptyView = new JDCustomEmptyView(ac_context);
        customEmptyView.setText("购物车是空的");
        customEmptyView.setImageResource(R.drawable.jd_shopping_carts_nodata);
        customEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mallShoppingCartAdapter.setEmptyView(customEmptyView);
        rvEmptyView = mallShoppingCartAdapter.getEmptyView();
        rvEmptyView.setVisibility(View.GONE);
        
        mallShoppingCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(itemListBeans == null) return;
                // The row is looked up by adapter position in itemListBeans, the list last passed
                // to the adapter.
                JDCartItemsBean.ContentBean.ItemListBean data = itemListBeans.get(position);
                int id = view.getId();
                
                switch (id) {
                    case R.id.jd_shopping_cart_select:
                        // Taps on the checkbox of an expired row are ignored.
                        if(!data.getEnable()){
                            return;
                        }
                        isAllSelected(data);
                        adapter.notifyDataSetChanged();

                        break;
                    // Tapping the row body opens the goods page for its jd_skuid.
                    case R.id.ll_jd_shopping_cart_item:
                        Intent intent = new Intent();
                        intent.putExtra("skuId",data.getJd_skuid());
                        intent.setClass(ac_context,JDMallGoodsDetailActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        mall_shopping_cart_rv.setAdapter(mallShoppingCartAdapter);

        all_selected_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current selected state decides the action: a lit button unticks all
                // rows, an unlit one ticks all.
                toAllSelected(!all_selected_btn.isSelected());
                mallShoppingCartAdapter.notifyDataSetChanged();
            }
        });
        
        // Fetched last, but still before onResume's first checkData, which reads it. Unticked ids
        // are kept in the set JDHistoryCacheNoSetManager returns rather than in a field created by
        // this activity.
        historyCacheNoSet = JDHistoryCacheNoSetManager.instance().getHistoryCacheNoSet();
    }
    
    /**
     * Adds price × quantity to the total using DecimalTool string arithmetic and shows the result.
     * For example, 12.5 × 2 = 25 added to 10 gives 35.
     */
    private void addPrice(String sellPrice,String num){
        String add = DecimalTool.multiply(sellPrice, num);
        all_price = DecimalTool.add(add,all_price);
        all_sell_price.setText("合计:¥"+ all_price);
    }
    /**
     * Subtracts price × quantity from the total, the reverse of addPrice.
     */
    private void reducePrice(String sellPrice,String num){
        String reduce = DecimalTool.multiply(sellPrice, num);
        all_price = DecimalTool.subtract(all_price,reduce);
        all_sell_price.setText("合计:¥"+ all_price);
    }

    /**
     * Posts addOrUpdateJdCartItems for one row. Success reloads the cart; failure shows the
     * server's message.
     */
    private void addShoppingCar(String jdItemId,String jdSkuId, String jdNum){
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method","addOrUpdateJdCartItems");
        params.addBodyParameter("itemId",jdItemId);//itemId
        params.addBodyParameter("skuId",jdSkuId);//skuId
        params.addBodyParameter("num",jdNum);//num

        $.post(params, new $.Resp<JDAddOrUpdateJdCartItems>(JDAddOrUpdateJdCartItems.class) {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDAddOrUpdateJdCartItems o, String arg1) {
                super.onResult(o, arg1);
                if(o.getCode().equals("0") && o.getStat().equals("1")){
                    //成功
                    loadGroupData();
                }else{
                    $.toast(o.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay handler gave the location-manager singleton a listener that captures this
        // activity, and here the singleton is asked to drop it.
        JDGetDefaultLocationManager.getInstance().clearOnListener();
    }
}
