/*
 * Builds a category screen with two lists: a vertical list of top-level groups on the left and a
 * three-column grid of the selected group's sub-categories on the right. Picking a group records
 * its jd_cat_id, empties the grid and requests that group's children. Picking a child opens
 * JDMallSearchActivity with the child's id. jumpTarget stores a pending group id and section
 * title; the next OnViewPageFragmentResume loads the groups, selects that group and scrolls the
 * grid to that section. The group and cell requests each keep their latest Cancelable in their own
 * field.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallSortCellAdapter;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallSortGroupAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypeSection;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypesBean;
import com.zalvovan.cliffordapps.jdmall.util.JDDataServer;
import com.zalvovan.cliffordapps.jdmall.widget.JDAfterSaleSearchBar;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class JDMallSortFragment extends BaseFragment {

    public static String TAG = "JDMallSortFragment";

    private RecyclerView groupRv;
    /**
     * Backs the group adapter; each successful group reply replaces this list with the reply's
     * content and passes the new list to the adapter through setNewData.
     */
    private ArrayList<JDProductTypesBean.ContentBean> groupArr = new ArrayList<>();
    private JDMallSortGroupAdapter mallSortGroupAdapter;
    private RecyclerView cellRv;
    private JDMallSortCellAdapter mallSortCellAdapter;
    /**
     * Flat list of grid sections, heads and items mixed, in display order; the span lookup and the
     * click handlers index into whatever list this field holds at that moment.
     */
    private ArrayList<JDProductTypeSection> cellArr = new ArrayList<>();
    /**
     * Handles of the latest group-level and cell-level requests, kept so a later request of the
     * same kind can cancel the earlier one.
     */
    private Callback.Cancelable getProductTypesCallGround;
    private Callback.Cancelable getProductTypesCallCell;

    /**
     * jd_cat_id of the selected group; it stays empty until a group is picked or the first group
     * is auto-selected.
     */
    private String cellParentid = "";

    public static JDMallSortFragment newInstance() {
        JDMallSortFragment fragment = new JDMallSortFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_jd_mall_sort, container, false);
        initHeadView(view);

        ImageView tv_jd_head_top_left_icon = (ImageView) view.findViewById(R.id.tv_jd_head_top_left_icon);
        TextView tv_jd_head_left_title = (TextView) view.findViewById(R.id.tv_jd_head_left_title);
        tv_jd_head_left_title.setText("返回");
        View ll_tv_jd_head_left = view.findViewById(R.id.ll_tv_jd_head_left);
        tv_jd_head_top_left_icon.setImageResource(R.drawable.icon_back_white);
        // Finishes the host activity, so mContext must be an Activity.
        ll_tv_jd_head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        tv_title.setText("分类");

        JDAfterSaleSearchBar jd_search_bar = (JDAfterSaleSearchBar) view.findViewById(R.id.jd_search_bar);
        // The bar is put in its disabled state, and its click listener below opens the search
        // screen with no extras instead.
        jd_search_bar.setAllEnable(false);
        jd_search_bar.getEt_input().setHint("商品名称");

        jd_search_bar.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动搜索界面
                Intent intent = new Intent();
                intent.setClass(mContext, JDMallSearchActivity.class);
                startActivity(intent);
            }
        });
        groupRv = (RecyclerView) view.findViewById(R.id.mall_main_group);
        cellRv = (RecyclerView) view.findViewById(R.id.mall_main_cell);
        // Must run after both RecyclerViews are found, because it sets their layout managers and
        // adapters.
        initGroupView();
        return view;
    }

    @Override
    public void OnViewPageFragmentResume() {
        super.OnViewPageFragmentResume();
        // A jump at the activity's first onResume comes before the ViewPager has made this page:
        // it stays pending until getData (onResume of this fragment) runs it.
        if (mallSortGroupAdapter == null) {
            return;
        }
        // A pending jump takes priority and is cleared once started, so it runs only once;
        // otherwise groups are fetched only while the list is empty, so returning to the page does
        // not refetch.
        if (appointTypeId != null && appointTitle != null) {
            // 跳转查询
            appointLoadGroupData(appointTypeId, appointTitle);
            appointTypeId = null;
            appointTitle = null;
        } else if (groupArr == null || groupArr.size() == 0) {
            loadGroupData();
        }

    }

    @Override
    public void getData() {
        if (appointTypeId != null) {
            OnViewPageFragmentResume();
        }
    }

    public void initGroupView() {
        groupRv.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示 类似于listview

        mallSortGroupAdapter = new JDMallSortGroupAdapter(R.layout.item_jd_mall_sort_group, groupArr);

        mallSortGroupAdapter.bindToRecyclerView(groupRv);

        mallSortGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is emptied before the new request so the previous group's children are
                // not shown while the new ones load.
                mallSortGroupAdapter.setSelect_index(position);
                JDProductTypesBean.ContentBean contentBean = groupArr.get(position);
                cellParentid = contentBean.getJd_cat_id();

                // 清空cell界面
                cellArr.clear();
                mallSortCellAdapter.setNewData(cellArr);

                // cell加载数据
                loadCellData(cellParentid);
            }
        });

        // cell
        cellRv.setLayoutManager(new GridLayoutManager(mContext, 3));

        // The grid has three columns; each section supplies its own span, so one returning 3 fills
        // a whole row and one returning 1 takes a third.
        mallSortCellAdapter = new JDMallSortCellAdapter(cellArr);

        mallSortCellAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads the field at call time, so it follows the list that a later reply puts in
                // its place.
                return cellArr.get(position).getSpanSize();
            }
        });

        cellRv.setAdapter(mallSortCellAdapter);

        mallSortCellAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mallSortCellAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JDProductTypeSection typeSection = cellArr.get(position);
                // Assumes the clicked section is an item, whose data is a CTypeListBean; head
                // sections carry a String[] instead.
                JDProductTypesBean.ContentBean.CTypeListBean item = (JDProductTypesBean.ContentBean.CTypeListBean) typeSection.getData();

                // 传递数据
                Intent intent = new Intent();
                intent.putExtra("classId", item.getJd_cat_id());
                // 启动搜索界面
                intent.setClass(mContext, JDMallSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * parentId "0" requests the top-level groups.
     */
    public void loadGroupData() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getProductTypes");
        params.addBodyParameter("parentId", "0");

        // 串行取消
        if (getProductTypesCallCell != null && getProductTypesCallCell.isCancelled()) {
            getProductTypesCallGround.cancel();
            getProductTypesCallGround = null;
        }

        getProductTypesCallGround = $.post(params, new $.Resp<JDProductTypesBean>(JDProductTypesBean.class) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onResult(JDProductTypesBean jdProductTypesBean, String originStr) {
                super.onResult(jdProductTypesBean, originStr);
                // A reply counts only when code is "0" and stat is "1"; any other reply leaves
                // both lists unchanged.
                if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {
                    // The cast requires getContent to return an ArrayList.
                    groupArr = (ArrayList<JDProductTypesBean.ContentBean>) jdProductTypesBean.getContent();
                    mallSortGroupAdapter.setNewData(groupArr);

                    // After a successful load, the first group drives the grid: its id becomes
                    // cellParentid and its children are requested.
                    if (groupArr != null && groupArr.size() > 0) {
                        JDProductTypesBean.ContentBean contentBean = groupArr.get(0);
                        cellParentid = contentBean.getJd_cat_id();

                        // cell加载数据
                        cellArr.clear();
                        mallSortCellAdapter.notifyDataSetChanged();

                        loadCellData(cellParentid);
                    }
                }
            }
        });
    }

    /**
     * Requests the children of parentId and replaces the grid with them; a still-running earlier
     * cell request is cancelled first, so a late reply for an older group cannot fill the grid.
     */
    public void loadCellData(String parentId) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getProductTypes");
        params.addBodyParameter("parentId", parentId);

        // 串行取消
        if (getProductTypesCallCell != null && !getProductTypesCallCell.isCancelled()) {
            getProductTypesCallCell.cancel();
            getProductTypesCallCell = null;
        }
        getProductTypesCallCell = $.post(params, new $.Resp<JDProductTypesBean>(JDProductTypesBean.class) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onResult(JDProductTypesBean jdProductTypesBean, String originStr) {
                super.onResult(jdProductTypesBean, originStr);
                if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {

                    if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {
                        // JDDataServer.getSampleData turns the reply into a new section list,
                        // which replaces cellArr rather than filling the old one.
                        cellArr = JDDataServer.getSampleData(jdProductTypesBean);
                        mallSortCellAdapter.setNewData(cellArr);
                    }
                }
            }
        });
    }

    /**
     * Pending jump target; both are null when no jump is waiting.
     */
    private String appointTypeId;
    private String appointTitle;

    /**
     * Only stores the target; the loading happens on the next OnViewPageFragmentResume.
     */
    public void jumpTarget(String typeId, String cellTitle) {
        appointTitle = cellTitle;
        appointTypeId = typeId;
    }

    /**
     * The parameters shadow the fields of the same name, so the callback captures these values and
     * is unaffected when the caller clears the fields right after this call.
     */
    public void appointLoadGroupData(String appointTypeId, String appointTitle) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getProductTypes");
        params.addBodyParameter("parentId", "0");

        // 串行取消
        if (getProductTypesCallCell != null && getProductTypesCallCell.isCancelled()) {
            getProductTypesCallGround.cancel();
            getProductTypesCallGround = null;
        }

        getProductTypesCallGround = $.post(params, new $.Resp<JDProductTypesBean>(JDProductTypesBean.class) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onResult(JDProductTypesBean jdProductTypesBean, String originStr) {
                super.onResult(jdProductTypesBean, originStr);
                if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {
                    groupArr = (ArrayList<JDProductTypesBean.ContentBean>) jdProductTypesBean.getContent();
                    mallSortGroupAdapter.setNewData(groupArr);

                    if (groupArr != null && groupArr.size() > 0) {

                        // Selects the first group whose jd_cat_id equals appointTypeId; if none
                        // matches, the selection is left as it was.
                        for (int i = 0; i < groupArr.size(); i++) {
                            JDProductTypesBean.ContentBean contentBean = groupArr.get(i);
                            String typeId = contentBean.getJd_cat_id();
                            if (typeId.equals(appointTypeId)) {
                                mallSortGroupAdapter.setSelect_index(i);
                                break;
                            }
                        }

                        // cell加载数据
                        cellArr.clear();
                        mallSortCellAdapter.notifyDataSetChanged();

                        // Loads the children of appointTypeId itself, not of the selected group,
                        // and leaves cellParentid unchanged.
                        appointLoadCellData(appointTypeId, appointTitle);
                    }

                }
            }
        });
    }

    public void appointLoadCellData(String parentId, String cellTitle) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getProductTypes");
        params.addBodyParameter("parentId", parentId);

        // 串行取消
        if (getProductTypesCallCell != null && getProductTypesCallCell.isCancelled()) {
            getProductTypesCallCell.cancel();
            getProductTypesCallCell = null;
        }
        getProductTypesCallCell = $.post(params, new $.Resp<JDProductTypesBean>(JDProductTypesBean.class) {

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }

            @Override
            public void onResult(JDProductTypesBean jdProductTypesBean, String originStr) {
                super.onResult(jdProductTypesBean, originStr);
                if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {

                    if (jdProductTypesBean.getCode().equals("0") && jdProductTypesBean.getStat().equals("1")) {
                        cellArr = JDDataServer.getSampleData(jdProductTypesBean);
                        mallSortCellAdapter.setNewData(cellArr);

                        // 滚动到指定标题所在的分组
                        for (int i = 0; i < cellArr.size(); i++) {
                            JDProductTypeSection section = cellArr.get(i);
                            if (section.getItemType() == JDProductTypeSection.HEAD) {
                                // A head's data is a String[] whose title is at index 1.
                                String[] secTitles = (String[]) section.getData();
                                if (secTitles[1].equals(cellTitle)) {
                                    ((GridLayoutManager) cellRv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
