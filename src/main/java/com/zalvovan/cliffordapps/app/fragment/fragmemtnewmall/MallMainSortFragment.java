/*
 * Shows mall categories in two panes: a ListView of top-level types and a three-column
 * RecyclerView grid holding the selected type's child types. columnAdapter_2 keeps the selected
 * index, and every path that changes it (a tap, a network reply or a pending jump) then refills
 * infoAdapter_2 with that type's child list. Data starts from the model returned by $.getModFromSp
 * and is fetched again on each onResume and on pull-to-refresh through loadColumnData, with the
 * accepted reply kept in data. A pending jump is a typeId in the "JumpToMallMain" preferences; it
 * is applied when the page becomes visible or after a load, then cleared so it acts once.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallSearchActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallTypeModel;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallTypesModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.util.ArrayList;

public class MallMainSortFragment extends Fragment {

    private PtrClassicFrameLayout mPtrFrame;
    private Context mcontext;
    private ListView column_listView;
    private columnAdapter columnAdapter_2;
    private infoAdapter   infoAdapter_2;
    private RecyclerView  info_recyclerView;


    /**
     * Last accepted type model; null means no usable data yet, which makes the next reply show the
     * first type's children instead of restoring a selection by id.
     */
    private MallTypesModel data;
    /**
     * Created in onCreateView; pull-to-refresh calls its reload, and each request is given this
     * instance through setAnyLoadState.
     */
    private CAnyLoadState cAnyLoadState;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getActivity();

    }

    public static MallMainSortFragment newInstance() {

        return new MallMainSortFragment();
    }
    /**
     * Pending jump typeId read from the "JumpToMallMain" preferences; set to null once consumed,
     * so later loads keep the user's own selection.
     */
    private String jp_typeId ;
    /**
     * Only a change to visible tries the pending jump; becoming hidden does nothing beyond the
     * print.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println(""+isVisibleToUser);
        if(isVisibleToUser) {
            jumpToTarget();
        }
    }
    /**
     * Selects the top-level type whose typeid, as a string, equals the stored typeId and shows its
     * children. Example: stored "12" and types with ids 5, 12, 30 give index 1, the store is
     * cleared and the grid shows the second type's children. With no match the store is kept and
     * the current index is redrawn; with no data yet nothing happens and the id waits until
     * loadColumnData stores a reply and calls this again.
     */
    public void jumpToTarget(){
        jp_typeId = $.getSP("JumpToMallMain").getString("typeId","");
        if(TextUtils.isEmpty(jp_typeId))return;
        if(data!= null && data.getContent()!=null && data.getContent().getTypeList()!=null){
            for (int i=0;i<data.getContent().getTypeList().size();i++){
                // Concatenating with "" turns the id into its string form so it can be compared
                // with the string from the preferences.
                if((""+data.getContent().getTypeList().get(i).getTypeid()).equals(jp_typeId)){
                    columnAdapter_2.index = i;
                    jp_typeId = null;
                    $.getSP("JumpToMallMain").edit().clear().apply();
                    break;
                }
            }
            // An empty type list clears the grid rather than indexing into the list.
            if(data.getContent().getTypeList().size()>0){
                infoAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>)data.getContent().getTypeList().get(columnAdapter_2.index).getChildList());
            }
            else{
                infoAdapter_2.refresh(new ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>());
            }
            columnAdapter_2.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_main_sort, null);

        column_listView = (ListView) view.findViewById(R.id.mall_main_sort_column_list_view);

        columnAdapter_2 = new columnAdapter(mcontext,new ArrayList<MallTypeModel.ContentBean.TypeListBean>());
        column_listView.setAdapter(columnAdapter_2);
        column_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // onSelectIndex returns false when the tapped row is already selected, so repeated
                // taps on it do not refill the grid.
                if (columnAdapter_2.onSelectIndex(position)){
                    infoAdapter_2.refresh(columnAdapter_2.getChildListBean(position));
                }
            }
        });
        info_recyclerView = (RecyclerView) view.findViewById(R.id.mall_main_sort_info_recyclerView);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mall_main_sort_info_mPullRefreshView);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(false);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View imageView, View view) {
                // A refresh may start only when PtrDefaultHandler reports that the grid can be
                // pulled down, so a drag inside a scrolled grid just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, info_recyclerView, view);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       // Goes through cAnyLoadState rather than calling loadColumnData directly,
                       // so the overridden reload sets its flags before fetching.
                       cAnyLoadState.reload();
                    }
                }, 100);
            }
        });

        infoAdapter_2 = new infoAdapter(mcontext,new ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>());
        info_recyclerView.setAdapter(infoAdapter_2);
        // Three child types per row.
        info_recyclerView.setLayoutManager(new GridLayoutManager(mcontext,3));

        // On every reload the override sets canshow to true and isShowLoading to false, then
        // fetches the types again.
        cAnyLoadState = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                cAnyLoadState.setCanshow(true);
                cAnyLoadState.isShowLoading = false;
                loadColumnData();
            }
        };
        // A model from $.getModFromSp is used only when its type list is non-empty; the first
        // type's children are then shown, matching columnAdapter_2's starting index of 0.
        // Otherwise data is set to null so the first reply is handled as a first load.
        if( $.getModFromSp(MallTypesModel.class) != null )
        {
            data =  $.getModFromSp(MallTypesModel.class);
            if (data!=null&&data.getContent()!=null&&data.getContent().getTypeList().size()>0){
                columnAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean>)data.getContent().getTypeList());
                infoAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>)data.getContent().getTypeList().get(0).getChildList());
            }else {
                data = null;
            }
        }
        return view;
    }

    /**
     * Left-hand list of top-level types; the row at index uses the red text and white background
     * colours, all other rows gray and grad_eb.
     */
    private class columnAdapter extends BaseAdapter
    {
        private LayoutInflater layoutInflater;
        private
           ArrayList<MallTypeModel.ContentBean.TypeListBean>   data;
        /**
         * Selected row; besides onSelectIndex, the outer fragment writes it directly when a reply
         * or a jump picks a type.
         */
        private int index = 0;
        private int red;
        private int gray;
        private int white;
        private int grad_eb;
        /**
         * The raw ArrayList is stored as the typed list without a check, so callers must pass
         * TypeListBean elements or getView fails on the cast.
         */
        public columnAdapter(Context mcontext, ArrayList data ) {
            layoutInflater = LayoutInflater.from(mcontext);
            this.data = data ;
            red = ContextCompat.getColor(mcontext,R.color.red_10000);
            gray = ContextCompat.getColor(mcontext,R.color.gray_2);
            white = ContextCompat.getColor(mcontext,R.color.white);
            grad_eb = ContextCompat.getColor(mcontext,R.color.grad_eb);
        }

        @Override
        public int getCount() {
            return data.size();
        }
        public void refresh(ArrayList data){
            this.data = data;
            notifyDataSetChanged();
        }
        /**
         * Returns true only when the selection actually changed; the click listener uses that to
         * decide whether to refill the grid.
         */
        public boolean onSelectIndex(int index){
            if(index!=this.index) {

                this.index = index;
                notifyDataSetChanged();
                return true;
            }else{
                return false;
            }
        }
        public String getTypeNo(){
            if(data == null)return "";
            if(data.size() == 0 )return "";
            // An index past the end, for example 5 on a 3-item list after a shorter reply, is
            // reset to 0 before reading, so this getter can move the selection.
            if(index > data.size()-1) index = 0;
            return data.get(index).getTypeno();
        }
        /**
         * Returns the selected type's id as a string, or "" for a null or empty list;
         * loadColumnData uses it to keep the same type selected across reloads.
         */
        public String getTypeId(){
            if(data == null)return "";
            if(data.size() == 0 )return "";
            if(index > data.size()-1) index = 0;
            return data.get(index).getTypeid()+"";
        }
        public int getSelectIndex(){
            return index;
        }
        /**
         * data.get throws for a position outside the list; the only caller passes the position of
         * a tapped row.
         */
        public ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean> getChildListBean(int position){
            return (ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>)data.get(position).getChildList();

        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder  = null;
            // New rows are inflated and get a ViewHolder in their tag; recycled rows reuse the
            // holder from the tag.
            if(convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_mall_store_culumn_view, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder =(ViewHolder) convertView.getTag();

            }

            MallTypeModel.ContentBean.TypeListBean bean = data.get(position);

            holder.textView.setText(bean.getTypename());
            // Both colours are set on every row because a recycled row may still carry the
            // selected styling from another position.
            if(position == index){

                holder.textView.setTextColor(red);
                holder.view.setBackgroundColor(white);
            }
            else{
                holder.textView.setTextColor(gray);
                holder.view.setBackgroundColor(grad_eb);
            }
            return convertView;
        }


        public class ViewHolder {
            private View view;
            private TextView textView;
            private ImageView imageView;

            public ViewHolder(View view) {
                this.view = view;
                textView = (TextView)view.findViewById(R.id.mall_type_culumn_text);
                imageView = (ImageView)view.findViewById(R.id.mall_type_culumn_selet);

            }
        }
    }
    /**
     * Grid of child types for the selected top-level type; refresh replaces the whole list and
     * redraws every cell.
     */
    private class infoAdapter extends RecyclerView.Adapter<infoAdapter.MyViewHolder>
    {
        private LayoutInflater layoutInflater;
        private
        ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>   data;
        private Context mcontext;
        public infoAdapter(Context mcontext, ArrayList data ) {
            layoutInflater = LayoutInflater.from(mcontext);
            this.mcontext = mcontext;
            this.data = data ;

        }

        @Override
        public infoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(layoutInflater.inflate(R.layout.item_mall_main_sort, null) );
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MallTypeModel.ContentBean.TypeListBean.ChildListBean bean = data.get(position);
                holder.title.setText(bean.getTypename());

                LoadImageUtil.load(holder.icon,bean.getPictureurl());
                // A tap opens MallSearchActivity with the child type's typeid as a string and its
                // name as extras, started through the enclosing fragment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mcontext, MallSearchActivity.class);
                        intent.putExtra("typeId",bean.getTypeid()+"");
                        intent.putExtra("typeName",bean.getTypename());
                        startActivity(intent);
                    }
                });

        }

        @Override
        public int getItemCount() {
            return  data.size();
        }
        public void refresh(ArrayList data){
            this.data = data;
            notifyDataSetChanged();
        }
        public void clear(){
            this.data = new ArrayList();
            notifyDataSetChanged();
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title;private ImageView icon;
            private Button add;
            private View itemView;

            public MyViewHolder(View itemView) {

                super(itemView);
                this.itemView = itemView;

                icon = (ImageView) itemView.findViewById(R.id.mall_grid_good_icon);
                title = (TextView) itemView.findViewById(R.id.mall_grid_goods_title);
            }
        }
    }
    /**
     * The types are fetched on every resume, so returning to the page refreshes both lists.
     */
    @Override
    public void onResume() {
        super.onResume();
         loadColumnData();
    }


    /**
     * A reply counts only when stat and code are both "0". On a first load (data null) the grid
     * shows the first type's children; on later loads the selection is kept by typeId, a pending
     * jump id taking precedence, with index 0 as fallback. The reply then becomes data, the column
     * list is replaced, and jumpToTarget runs for any jump stored in the meantime.
     */
    private void loadColumnData()
    {


        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/shopping.spring?method=getAllTypeInfo");
        httpParams.addBodyParameter("mallId","");
        httpParams.addBodyParameter("mallTypeKey","B");
        $.get(httpParams, new $.Resp<MallTypesModel>(MallTypesModel.class) {
            @Override
            public void onResult(MallTypesModel model, String message) {
                super.onResult(model, message);
                if(model.getStat().equals("0")&&model.getCode().equals("0")){
                    if(model.getContent()==null && infoAdapter_2 != null && columnAdapter_2 != null)
                    {
                        return ;
                    }
                    if(data == null){
                        if(model.getContent().getTypeList().size()>0) {
                            infoAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>) model.getContent().getTypeList().get(0).getChildList());
                        }
                    }else{
                        // Example: the current type has typeid 12; if the new list holds 12 at
                        // position 2 the index becomes 2, and if 12 is gone it falls back to 0 and
                        // the first type's children are shown.
                        boolean is = false;
                        String typeId = columnAdapter_2.getTypeId();

                        // A pending jump id overrides the current selection and is consumed here,
                        // clearing both the field and the stored preferences.
                        if(!TextUtils.isEmpty(jp_typeId)){
                            typeId = jp_typeId;
                            jp_typeId = null;
                            $.getSP("JumpToMallMain").edit().clear().apply();
                        }
                        for(int i = 0 ; i < model.getContent().getTypeList().size();i++)
                        {
                            if((""+model.getContent().getTypeList().get(i).getTypeid()).equals(typeId))
                            {
                                is = true;
                                columnAdapter_2.index = i ;
                                break;
                            }
                        }
                        if(is == false)
                        {
                            columnAdapter_2.index = 0 ;
                        }

                        if(model.getContent().getTypeList().size()>0) {
                            infoAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>) model.getContent().getTypeList().get(columnAdapter_2.index).getChildList());
                        }else{
                            infoAdapter_2.refresh(new ArrayList<MallTypeModel.ContentBean.TypeListBean.ChildListBean>());
                        }
                    }
                    // Stored before the column list is refreshed and before jumpToTarget, so that
                    // call sees the new type list.
                    data = model;

                    columnAdapter_2.refresh((ArrayList<MallTypeModel.ContentBean.TypeListBean>)model.getContent().getTypeList());
                    jumpToTarget();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull-to-refresh state once the request reports it has finished, whether
                // or not a reply was accepted.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
            // Whatever load-state object is passed in, the fragment's own cAnyLoadState is handed
            // to the base class instead.
            @Override
            public void setAnyLoadState(AnyLoadState anyLoadState) {
                super.setAnyLoadState(cAnyLoadState);
            }
        });

    }
}
