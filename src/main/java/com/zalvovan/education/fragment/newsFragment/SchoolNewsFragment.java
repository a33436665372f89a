/*
 * Shows campus news for one label_id in a pull-to-refresh ListView, fetching 20 items per page
 * from the campus getSchoolNewsList endpoint. When getData runs, it either redraws the rows it
 * already has or starts autoRefresh, which goes through onRefreshBegin to initData(false). A
 * pull-up uses initData(true) to append the next page. Each initData cancels the previous request
 * held in httpHandler before sending a new one, and only a success response changes dataBeanArr
 * and totalPage. A tap marks the item read in memory and opens SchoolNewsDetailActivity with its
 * URL.
 */
package com.zalvovan.education.fragment.newsFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.BaseFragment;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.activity.school_news.SchoolNewsDetailActivity;
import com.zalvovan.education.home.school.bean.SchoolNewsBean;
import com.zalvovan.education.school.adapter.MyCustomAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.GradientDrawableUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 校内新闻
 */
public class SchoolNewsFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores label_id and from which onCreate restores it.
     */
    private static final String ARG_PARAM1 = "label_id";
    private String label_id;
    private int pageNo = 1;                 //第几页
    /**
     * -1 stays until the first successful reply, and while it is -1 a pull-up makes no request.
     */
    private int totalPage = -1;             //总页数
    private PtrClassicFrameLayout mPtrFrame;//刷新控件
    private Context mcontext;               //上下文
    /**
     * Shared with the adapter and changed only in place, so clear and addAll in result show up in
     * the list after notifyDataSetChanged.
     */
    private ArrayList<SchoolNewsBean.DataBean> dataBeanArr;
    private MyCustomAdapter myCustomAdapter;
    private ListView school_news_listview;
    /**
     * Holds the request in flight so the next initData can cancel it.
     */
    private HttpHandler httpHandler;
    private View emptyView;

    public SchoolNewsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mcontext = context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SchoolNewsFragment.
     */
    public static SchoolNewsFragment newInstance(String label_id) {
        SchoolNewsFragment fragment = new SchoolNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, label_id);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            label_id = getArguments().getString(ARG_PARAM1);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview= inflater.inflate(R.layout.fragment_school_news, container, false);
        initView(rootview);
        Log.e("onDestroyView","创建"+label_id);
        return rootview;
    }

    private void initView(View rootview) {
        // The list is created only once, so rows survive when the view is rebuilt, and getData
        // then redraws them without a network call.
        if (dataBeanArr==null)
        dataBeanArr=new ArrayList<>();
        school_news_listview= (ListView) rootview.findViewById(R.id.school_news_listview);
        emptyView=  rootview.findViewById(R.id.tv_isno);
        // Rows are bound from SchoolNewsBean items; every optional element gets a visibility on
        // both branches, because list views are recycled between rows.
        myCustomAdapter = new MyCustomAdapter<SchoolNewsBean.DataBean>(dataBeanArr, R.layout.item_school_news) {
            @Override
            public void bindView(ViewHolder holder, SchoolNewsBean.DataBean dataBean) {
                holder.setText(R.id.tv_title,dataBean.getTitle());
                // Seconds from the server are turned into milliseconds before formatting, for
                // example "1600000000" becomes 1600000000000L; text that is not numeric makes
                // Long.parseLong throw.
                dataBean.setCreate_time2( Utils.getDate3(Long.parseLong(dataBean.getCreate_time()) * 1000L));
                holder.setText(R.id.tv_time, dataBean.getCreate_time2());
                LoadImageUtil.load(dataBean.getCover_path(), (ImageView) holder.getView(R.id.im_icon));
                TextView textView= (TextView) holder.getView(R.id.tv_label);
                TextView textView2= (TextView) holder.getView(R.id.tv_subject1);
                textView2.setText(dataBean.getSummary());
                // A missing short label hides the colored pill while keeping its space; a present
                // one is shown and tinted from label_color.
                if (TextUtils.isEmpty(dataBean.getShort_label())){
                    textView.setVisibility(View.INVISIBLE);
                }else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(dataBean.getShort_label());
                    GradientDrawableUtil.setColorAndBg(textView,dataBean.getLabel_color());
                }

                View v_is_read= holder.getView(R.id.v_is_read);
                // Only an is_read value of "0" shows the unread dot.
                if (dataBean.getIs_read().equals("0"))
                    v_is_read.setVisibility(View.VISIBLE);
                else
                    v_is_read.setVisibility(View.INVISIBLE);
            }
        };

        school_news_listview.setAdapter(myCustomAdapter);

        school_news_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent();
                // Hides the dot in the tapped row at once and sets is_read to "1" on the bean, so
                // the row stays read when it is rebound; no request reports the read.
                View child= view.findViewById(R.id.v_is_read);
                child.setVisibility(View.INVISIBLE);
                SchoolNewsBean.DataBean bean= dataBeanArr.get(position);
                bean.setIs_read("1");
                intent.putExtra("url",bean.getUrl());
                intent.setClass(getContext(), SchoolNewsDetailActivity.class);
                startActivity(intent);
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) rootview.findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down check is made against the ListView instead of the frame's content
                // view.
                return super.checkCanDoRefresh(frame, school_news_listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging is reset before initData, which takes pageNo from the field.
                pageNo = 1;
                totalPage = -1;
                initData(false);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // 更多数据
                if (totalPage != -1 && totalPage != pageNo) {
                    // Moves to the next page before the request; with pageNo 1 and totalPage 4,
                    // this asks for page 2.
                    pageNo++;
                    initData(true);
                } else {
                    // With an unknown total or the last page already loaded, the footer is closed
                    // with no more data.
                    mPtrFrame.loadMoreComplete(false);
                }
            }
        });

    }

    @Override
    public void getData() {
        super.getData();
        // Rows that are already loaded are only redrawn; an empty list starts autoRefresh, which
        // runs onRefreshBegin and fetches page 1.
        if (dataBeanArr!=null&&dataBeanArr.size()>0){
            myCustomAdapter.notifyDataSetChanged();
        }else {
            mPtrFrame.autoRefresh();    //刷新一次数据
        }
    }

    private void initData(final boolean isLoadMore) {
        RequestParams params = new RequestParams();
        // The user id and sid are read from the shared-preferences user store, with null when
        // absent.
        params.addBodyParameter("userId", Utils.getSharePreferenUser(mcontext).getString("uid", null));
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("sid", Utils.getSharePreferenUser(mcontext).getString("sid", null));
        params.addBodyParameter("label_id", label_id);
        // Cancelling the previous request keeps a slow older reply from overwriting or appending
        // to the rows of a newer one.
        if (httpHandler != null)
            if (!httpHandler.isCancelled())
                httpHandler.cancel();
        httpHandler=CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php?s=campus/getSchoolNewsList", params, new Utils.Data<SchoolNewsBean>(SchoolNewsBean.class) {
            @Override
            public void result(SchoolNewsBean response) {
                // A non-success status leaves the rows, totalPage and the frame unchanged.
                if (response.getStatus() == Utils.state_success) {
                    // A refresh clears the old rows first, while a load-more appends to them.
                    if (!isLoadMore) {
                        dataBeanArr.clear();
                    }
                    totalPage = response.getTotalPage();
                    dataBeanArr.addAll(response.getData());
                    mPtrFrame.setTotalPage(totalPage);
                    myCustomAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(HttpException e, String msg) {
                // A failed load-more undoes the increment made in loadMore, so the next pull-up
                // retries the same page.
                if (isLoadMore) {
                    pageNo--;
                }
                super.onFailure(e, msg);
            }
            @Override
            public void Finished() {
                super.Finished();
                // The empty placeholder is attached once, after the first request ends, so it
                // never shows before data has been fetched.
                if (school_news_listview.getEmptyView()==null)
                    school_news_listview.setEmptyView(emptyView);
                if (mPtrFrame != null) {
                    // Both the refresh header and the load-more footer are closed whichever
                    // gesture started the request; the loadMore check decides whether more pages
                    // are fetched.
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView",label_id);
    }
}
