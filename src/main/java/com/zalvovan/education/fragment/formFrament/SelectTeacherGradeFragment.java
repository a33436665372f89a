/*
 * Shows a pull-to-refresh list of teacher grades through SelectTeacherGradeAdapter and requests
 * paged data from the campus getPublishInfo endpoint. A pull-down resets pageNo and totalPage and
 * asks for page 1. A pull-up asks for the next page only while totalPage is known and differs from
 * pageNo. getData builds the query and posts it, and its Finished callback tells the pull frame
 * which gesture has ended so the indicator stops. onAttach has to run before onCreateView, because
 * the adapter and the user lookup both read the stored context.
 */
package com.zalvovan.education.fragment.formFrament;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvovan.education.R;
import com.zalvovan.education.school.adapter.SelectTeacherGradeAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * A simple {@link Fragment} subclass.
 * 选择老师年级
 */
public class SelectTeacherGradeFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the argument bundle in onCreate; both stay null when the fragment is created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and used later to build the adapter and to read the stored user id, so it
     * must be set before onCreateView runs.
     */
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;
    private SelectTeacherGradeAdapter selectTeacherGradeAdapter;
    /**
     * 1-based page index sent with every request; a pull-down resets it to 1 and each accepted
     * pull-up adds one before the request is built.
     */
    private int pageNo = 1;
    /**
     * -1 means the total page count is unknown, and while it is -1 the load-more handler refuses
     * to fetch another page.
     */
    private int totalPage = -1;

    public SelectTeacherGradeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static SelectTeacherGradeFragment newInstance(String param1, String param2) {
        SelectTeacherGradeFragment fragment = new SelectTeacherGradeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_teacher_grade, container, false);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
        listView = (ListView) view.findViewById(R.id.select_teachers_grade_listView);
        selectTeacherGradeAdapter = new SelectTeacherGradeAdapter(mContext);
        listView.setAdapter(selectTeacherGradeAdapter);

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {

            }
        });
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging state is reset before getData because getData reads pageNo directly from
                // the field when it builds the query.
                pageNo = 1;
                totalPage = -1;
                getData(false);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // 更多数据
                if (totalPage != -1 && totalPage != pageNo) {
                    // The field is incremented before getData so the query carries the new page;
                    // for example, with pageNo 2 and totalPage 5 this requests page 3.
                    pageNo++;
                    getData(true);
                } else {
                    // Reports that there is nothing more to load when the total is still unknown
                    // or the last page is already shown, so the footer stops without a request.
                    mPtrFrame.loadMoreComplete(false);
                }
            }
        });
        return view;
    }


    private void getData(final boolean isLoadMore) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getPublishInfo");
        // Reads the user id from the shared-preferences user store and falls back to an empty
        // string when none is saved.
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", ""));
        params.addQueryStringParameter("pageNo", "" + pageNo);
        // Fixed page size of 20 rows, with noticeType fixed at 1 for every request.
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("noticeType", "1");
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new Utils.Data<String>(String.class){
            @Override
            public void result(String response) {
            }
            @Override
            public void Finished() {
                super.Finished();
                if (isLoadMore) {
                    // Reports whether more pages remain after a load-more ends; for example,
                    // totalPage 3 and pageNo 3 gives false, and totalPage -1 also gives false.
                    mPtrFrame.loadMoreComplete(totalPage != -1 && totalPage != pageNo);
                } else {
                    // A pull-down only needs the refresh header closed, whatever the response was.
                    mPtrFrame.refreshComplete();
                }
            }

        });
    }
}
