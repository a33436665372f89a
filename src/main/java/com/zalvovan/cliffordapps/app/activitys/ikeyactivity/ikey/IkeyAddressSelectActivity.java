/*
 * Lets the user pick a community, or an area inside one, and returns the choice to the caller. The
 * first column lists groups and the second lists the chosen group's communities. When the
 * "ThreeLevel" extra is true, a third column lists areas, which can be filtered by the "mendtype"
 * extra. Data comes from the "AddressData" extra when present, otherwise from a network request.
 * In both cases init() builds the columns only after arrData is filled. Area lists are fetched per
 * community and cached in threeLevel_data. The result is sent back by back() under the keys
 * "communityid" and "commname".
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service.IkeyUrl;
import com.zalvovan.cliffordapps.app.adapters.adapterikey.IkeyAddressSelectAdapter;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyAddressHeadModel;
import com.zalvovan.cliffordapps.app.models.modlife.PublicRepairDetailMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IkeyAddressSelectActivity extends CommonActivity {
    /**
     * 三级联动时按区域类型过滤第三栏数据
     */
    private String mendtype;
    /**
     * Row selected in the first column; it starts at 0 to match the selectItemId(0) call in init.
     */
    private int captionIndex = 0;  //点击第一层左侧选中索引
    private ListView caption,column,column_child;
    private IkeyAddressSelectAdapter<PublicRepairDetailMod.Content.AreaList> column_childAdapter;
    /**
     * Cache of area lists keyed by community id; a missing key makes refresh start a request.
     */
    private HashMap<String,List> threeLevel_data;
    /**
     * Handle of the in-flight area request, kept so a newer request can cancel it.
     */
    private org.xutils.common.Callback.Cancelable loadThreeLevelDataPost;

    /**
     * Column indexes, passed one per column to each adapter constructor.
     */
    private int CPATION=0,COLUM=1,COLUMN_CHILD=2;

    private ArrayList<IkeyAddressHeadModel.Content.ChildListModel> arrData=new ArrayList<>();
    /**
     * Chosen in the second column's click handler: when true, load the third column; when false,
     * return right away.
     */
    private Boolean isThreeLevel=false;
    /**
     * May be replaced by editActionBarStyle, which runs before init, so the adapters get the
     * replacement color.
     */
    private int selected_color=Color.RED;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikey_address_select);
        setTitle("\u9009\u62e9\u6240\u5c5e\u5c0f\u533a");
        goBackEnable(true);
        isThreeLevel=getIntent().getBooleanExtra("ThreeLevel",false);
        mendtype=getIntent().getStringExtra("mendtype");
        // Must come before init so the adapters receive the color chosen for the screen type.
        editActionBarStyle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the caller supplies the list, the network request is skipped entirely.
            List<IkeyAddressHeadModel.Content.ChildListModel> list = (ArrayList) bundle.getSerializable("AddressData");
            if (list != null) {
                arrData.addAll(list);
                init();
                return;
            }
        }
        loadAddressdata();
    }
    /**
     * Builds all three adapters and click handlers. The first adapter wraps arrData itself, so
     * this must run only after arrData is filled.
     */
    private void init(){
        caption= (ListView) findViewById(R.id.ikey_address_caption);
        column= (ListView) findViewById(R.id.ikey_address_column);
        column_child= (ListView) findViewById(R.id.ikey_address_column_child);
        threeLevel_data=new HashMap<>();
        final IkeyAddressSelectAdapter captionAdapter=new IkeyAddressSelectAdapter<IkeyAddressHeadModel.Content.ChildListModel>(this,arrData,CPATION,selected_color) {
            @Override
            protected void bindView(Holder holder, IkeyAddressHeadModel.Content.ChildListModel data, int position) {
                holder.textView.setText(data.parentname);
            }
        };
        final IkeyAddressSelectAdapter columAdapter=new IkeyAddressSelectAdapter<IkeyAddressHeadModel.Content.ChildListModel.ChildModel>(this,new ArrayList(),COLUM,selected_color) {
            @Override
            protected void bindView(Holder holder, IkeyAddressHeadModel.Content.ChildListModel.ChildModel data, int position) {
                holder.textView.setText(data.commname);
            }
        };
        caption.setAdapter(captionAdapter);
        column.setAdapter(columAdapter);
        // The first group starts selected and its communities are shown; an empty arrData leaves
        // both columns empty.
        captionAdapter.selectItemId(0);
        if(arrData.size()>0){
            columAdapter.reload(arrData.get(0).childList);
        }

        caption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the group that is already selected does nothing, which keeps the second
                // and third columns as they are.
                if(captionIndex==position){
                    return;
                }
                captionIndex=position;
                captionAdapter.selectItemId(position);
                columAdapter.reload(arrData.get(position).childList);
                // The third column held areas of a community from the old group, so it is emptied.
                // column_childAdapter is assigned later in init, but before any click can arrive.
                column_childAdapter.clear();
            }
        });
        column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                columAdapter.selectItemId(position);
                IkeyAddressHeadModel.Content.ChildListModel.ChildModel data= (IkeyAddressHeadModel.Content.ChildListModel.ChildModel) columAdapter.returnSelectData(position);
                if(isThreeLevel){
                    refresh(data.communityid);
                }else{
                    back(data.communityid,data.commname);
                }

            }
        });
        // Built after the click handlers above, which only read it once a tap occurs.
        column_childAdapter=new IkeyAddressSelectAdapter<PublicRepairDetailMod.Content.AreaList>(this,new ArrayList(),COLUMN_CHILD,selected_color) {
            @Override
            protected void bindView(Holder holder, PublicRepairDetailMod.Content.AreaList data, int position) {
                holder.textView.setText(data.areaaddress);
            }
        };
        column_child.setAdapter(column_childAdapter);
        column_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublicRepairDetailMod.Content.AreaList data= (PublicRepairDetailMod.Content.AreaList) column_childAdapter.returnSelectData(position);
                // areaid is joined with an empty string to turn it into the String that back()
                // expects.
                back(data.areaid+"",data.areaaddress);

            }
        });
        // The third column is made visible only here, in three-level mode.
        if(isThreeLevel){
            column_child.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the screen with RESULT_OK. In three-level mode the same keys carry the area id and area
     * address instead of community values.
     */
    private void back(String communityid,String commname){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("communityid",communityid);
        bundle.putString("commname",commname);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     *  获取数据
     */
    private void loadAddressdata(){
        UseCustomProgress.startProgressDialog(this,"");
        UseCustomProgress.progressDialog.setCancelable(false);
        $.HttpParams httpParams=new $.PGHttpParams(IkeyUrl.IKEY_GET_FINDCOMMLIST);
        $.post(httpParams, new $.Resp<IkeyAddressHeadModel>(IkeyAddressHeadModel.class){
            @Override
            public void onResult(IkeyAddressHeadModel entity, String originalText) {
                super.onResult(entity, originalText);
                if (entity.getContent()!=null){
                    if (entity.getContent().getStatus().equals("1")){
                            arrData.addAll(entity.getContent().getData());
                            init();
                        }
                }else{
                    $.toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Serves cached areas when present; otherwise it loads them. After a load stores the list, it
     * calls back here and takes the cached path.
     */
    private void refresh(String communityid) {
        if (threeLevel_data.get(communityid) == null) {
            loadThreeLevelData(communityid);
        } else {
            column_childAdapter.reload((ArrayList<PublicRepairDetailMod.Content.AreaList>) threeLevel_data.get(communityid));
        }

    }
    /**
     * 请求第三栏 数据
     */
    private void loadThreeLevelData(final String communityid) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getPubMendDetail");
        params.addBodyParameter("method", "getPubMendDetail");
        // The area request always sends pubMendId "0" together with the chosen community.
        params.addBodyParameter("pubMendId", "0");
        params.addBodyParameter("communityid", communityid);
        UseCustomProgress.startProgressDialog(IkeyAddressSelectActivity.this, "\u52a0\u8f7d\u4e2d..");
        // Cancels a still-running request for another community, so an older reply cannot
        // overwrite the newer one.
        if (loadThreeLevelDataPost != null && !loadThreeLevelDataPost.isCancelled()) {
            loadThreeLevelDataPost.cancel();
        }
        loadThreeLevelDataPost = $.post(params, new $.Resp<PublicRepairDetailMod>(PublicRepairDetailMod.class) {
            @Override
            public void onResult(PublicRepairDetailMod entity, String originalText) {
                super.onResult(entity, originalText);
                if (entity.content != null) {
                    if (entity.content.areaList != null) {
                        // Removes areas whose type differs from mendtype, which must parse as an
                        // integer. For example, mendtype "2" with types 1, 2, 2 leaves two areas.
                        if (!TextUtils.isEmpty(mendtype)) {
                            Iterator i = entity.content.areaList.iterator();
                            while (i.hasNext()) {
                                PublicRepairDetailMod.Content.AreaList area = (PublicRepairDetailMod.Content.AreaList) i.next();
                                if (area.areatype != Integer.parseInt(mendtype)) {
                                    i.remove();
                                }
                            }
                        }
                        // A single remaining area is returned at once without being cached. Zero
                        // or several areas are cached and shown, so an empty list shows an empty
                        // third column.
                        if (entity.content.areaList.size() == 1) {
                            back(entity.content.areaList.get(0).areaid+"",entity.content.areaList.get(0).areaaddress);
                        } else {
                            threeLevel_data.put(communityid, entity.content.areaList);
                            refresh(communityid);

                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

        });

    }

    /**
     * 根据跳转 ActionbarEnable 和 type 做顶部style设置
     */
private void editActionBarStyle() {
    // Restyles the screen only when the caller set actionbarType; the "type" extra is then
    // expected to be present.
    Boolean actionbarType = getIntent().getBooleanExtra("actionbarType", false);
    if (!actionbarType) {
        return;
    }
    String type = getIntent().getStringExtra("type");
    if (type.equals("busTicket")) {
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        // Sets the highlight color for the bus ticket style; the property payment style below uses
        // green_2 instead.
        selected_color=ContextCompat.getColor(ac_context,R.color.purple);
    } else if (type.equals("propertyPay")) {
        setStatusBackgroundColorRes(this, ContextCompat.getColor(ac_context, R.color.green_2), Color.WHITE, false);
        selected_color=ContextCompat.getColor(ac_context,R.color.green_2);
    }
}
}
