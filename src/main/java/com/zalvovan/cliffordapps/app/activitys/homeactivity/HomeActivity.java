/*
 * Hosts the home tab inside a parent activity. The page holds a banner carousel, a dynamic
 * template area, special goods, an air-quality strip and a menu grid, all inside a pull-to-refresh
 * scroll view whose header fades in as the page scrolls. At startup it first draws a cached
 * HomeMainMod whose status is "1" and any cached HomeUserMenuMod, then fetches both from the
 * server; pull-to-refresh and REFRESH_ON_RESUME repeat those fetches. homeBody is the state shared
 * by loadView and the banner and special-goods clicks, while the menus list backs MenuAdapter and
 * the grid handlers. Screens started through getParent() report back in onTabActivityResult.
 */
package com.zalvovan.cliffordapps.app.activitys.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterhome.HomeRecommendAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterhome.HomeSpecialGoodsAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterhome.ScreeningPopupwindowAdapter;
import com.zalvovan.cliffordapps.app.fragment.fragmenthome.HomeDynamicTpl;
import com.zalvovan.cliffordapps.app.interfaces.HomeInterface;
import com.zalvovan.cliffordapps.app.models.modhome.HomeMainMod;
import com.zalvovan.cliffordapps.app.models.modhome.HomeUserMenuMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CheckAppUpdate;
import com.zalvovan.cliffordapps.app.utils.FeyonScrollView;
import com.zalvovan.cliffordapps.app.utils.HorizontalListView;
import com.zalvovan.cliffordapps.app.utils.OnTabActivityResultListener;
import com.zalvovan.cliffordapps.app.utils.airQuality.AirQualityView;
import com.zalvovan.cliffordapps.app.utils.customview.ImageCycleView;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.zxing.activity.CaptureActivity;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class HomeActivity extends CommonActivity implements View.OnClickListener, PopupWindow.OnDismissListener,OnTabActivityResultListener {
    /**
     * 改变社区请求码
     */
    public final static int ACTIVITY_REQUEST_SELECT_COMUNITY = 100;
    /**
     * Request code whose tab result scrolls the page back to the top; see onTabActivityResult.
     */
    public final static int ACTIVITY_REQUEST_RESCROLL = 120;
    /**
     * Request code for CustomMenuActivity; its result goes through onTabActivityResult into
     * onActivityResult, where RESULT_OK reloads the menu.
     */
    public final static int ACTIVITY_RESULT_CUSTOM_MENU = 1;

    /**
     * Read and cleared by onResume: when true, the next resume fetches home data and the menu
     * again instead of redrawing from homeBody.
     */
    public static boolean REFRESH_ON_RESUME = false;
    private LinearLayout dynamicTplLayout;
    private ListView lv1;
    private LinearLayout lv1_layout;
    private List<String> popList = new ArrayList<String>();
    private ScreeningPopupwindowAdapter ScreeningAdapter;
    private ImageCycleView mAdView;
    private int w;
    private HomeRecommendAdapter recommendAdapter;
    private GridView gvOptionHomefragment;
    private GridView gvRecommendHomefragment;
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private ArrayList<String> mImageName = new ArrayList<>();
    /**
     * Body of the latest home model with status "1", taken from the cache or from loadData; it
     * stays null until one arrives, and loadView must not run before it is set.
     */
    protected HomeMainMod.Body homeBody;
    protected HomeMainMod homeModel;
    private HomeDynamicTpl dynnamicTpl;
    private Toolbar toobar;
    private PtrClassicFrameLayout mPtrFrame;
    private Handler handler;
    private FeyonScrollView scView;

    private int logoClickNum = 0;
    /**
     * Entries the menu grid shows, rebuilt by updateMenu and capped at ten; MenuAdapter and the
     * grid click handlers index into it by position.
     */
    protected ArrayList<HomeUserMenuMod.Body.Menu> menus = new ArrayList<>();
    private MenuAdapter menuAdapter;

    private AirQualityView airQualityView;

    private HomeInterface factory;
    private LinearLayout llFadeBg;
    private CardView cvHeaderTitle;
    private CardView cvHeaderRight;
    private NestedScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_fragment);
        getSupportActionBar().hide();
        toobar = (Toolbar) findViewById(R.id.tbHome);
        initActionBar(toobar);
        // 去掉toolbar阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toobar.setElevation(0f);
        }
        llFadeBg = (LinearLayout) findViewById(R.id.llFadeBg);
        // The header's parent is resized to the toolbar height plus the pixels from
        // $.getFixStatusHeightPx(this), so the header area covers both.
        ViewGroup headerParent = (ViewGroup) toobar.getParent();
        RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                toobar.getLayoutParams().height
                        + $.getFixStatusHeightPx(this));
        headerParent.setLayoutParams(headerLp);
        headerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toobar.getLayoutParams().height);

        RecyclerView rvAirQuality = (RecyclerView) findViewById(R.id.mRvAirQuality);
        // While a finger is down on the air-quality list, the parent is told not to intercept and
        // pull-to-refresh is turned off, so drags there neither move the page nor start a refresh;
        // lifting the finger restores both. Returning false still lets the RecyclerView handle the
        // event.
        rvAirQuality.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    mPtrFrame.setEnabled(false);
                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    mPtrFrame.setEnabled(true);
                }
                return false;
            }
        });
        airQualityView = new AirQualityView(rvAirQuality);
        cvHeaderTitle = (CardView) findViewById(R.id.cvHeaderTitle);
        cvHeaderRight = (CardView) findViewById(R.id.cvHeaderRight);

        //掩埋toolbar 阴影线
        getSupportActionBar().setElevation(0);
        setTitle("和园社区");
        vHeaderLine.setVisibility(View.GONE);
        Drawable arrow = getResources().getDrawable(R.drawable.icon_arrow_right_full);
        // The title arrow is bounded to 70% of its minimum size, e.g. a 40 by 40 drawable becomes
        // 28 by 28; setCompoundDrawables needs these bounds set beforehand.
        arrow.setBounds(0, 0, (int) (arrow.getMinimumWidth() * 0.7), (int) (arrow.getMinimumHeight() * 0.7));
        tvHeaderTitle.setCompoundDrawables(null, null, arrow, null);
        mScrollView = (NestedScrollView) findViewById(R.id.home_scroll_view);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.scrollView1);
        mAdView = (ImageCycleView) findViewById(R.id.ad_view);
        dynamicTplLayout = (LinearLayout) findViewById(R.id.dynamicTplLayout);

        CheckAppUpdate.init(getParent()).setFirstEnter(true).checkUpdate();
        // Banner height is half the screen width, giving a 2:1 box; on a 1080 px wide screen it is
        // 540 px tall.
        mAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DensityUtil.getScreenWidth() / 2)));
        // Every scroll recomputes the header fade from the new offset.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setHeaderFade(scrollY);
            }
        });
       mPtrFrame.disableWhenHorizontalMove(true);
        //关联时间
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Pulling is judged against mScrollView through
        // PtrDefaultHandler.checkContentCanBePulledDown, not against the frame's own content view.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 100 ms after the pull begins. loadData's callbacks end the
                // refresh with refreshComplete, while loadMenu and airQualityView reload on their
                // own.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        loadMenu();
                        airQualityView.reload();
                    }
                }, 100);

            }

        });
        mPtrFrame.setResistance(3.7F);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2F);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Posted with zero delay so it runs after onCreate returns: updateMenu uses menuAdapter
        // and gvOptionHomefragment, which are assigned further down this method.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeMainMod cached = $.getModFromSp(HomeMainMod.class);
                // A cached model is drawn only if its status is "1". loadData runs on both
                // branches, so a fresh request always follows the cached page.
                if(cached != null && "1".equals(cached.getHead().getStatus())) {
                    homeModel = cached;
                    homeBody = homeModel.getBody();
                    loadView();
                    loadData();
                } else {
                    loadData();
                }
                // A cached menu is drawn first and the network response replaces it later;
                // loadMenu runs on both branches.
                if($.getModFromSp(HomeUserMenuMod.class) != null) {
                    HomeUserMenuMod homeUserMenuMod = $.getModFromSp(HomeUserMenuMod.class);
                    if(homeUserMenuMod != null && homeUserMenuMod.getBody() != null) {
                        updateMenu(homeUserMenuMod.getBody().getStaticMenu(), homeUserMenuMod.getBody().getUserMenu());
                    }
                    loadMenu();
                } else {
                    loadMenu();
                }
                airQualityView.reload();
            }

        }, 0);


        gvOptionHomefragment = (GridView) findViewById(R.id.gvOptionHomefragment);

        menuAdapter = new MenuAdapter(this);
        gvOptionHomefragment.setAdapter(menuAdapter);
        llHeaderRight.setOnClickListener(HomeActivity.this);
        tvHeaderTitle.setOnClickListener(HomeActivity.this);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before each touch event is dispatched, the fade is re-applied for the current offset, so
        // the header matches the position even when no scroll-change callback fired.
        if(mScrollView != null) {
            setHeaderFade(mScrollView.getScrollY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fades llFadeBg in over the first fadeBottom pixels of scroll and fades the dark backgrounds
     * of both header cards out. fadeBottom is llFadeBg's height, or the scroll range when that
     * range is positive and smaller, so short pages still reach full opacity at their bottom.
     */
    private void setHeaderFade(int scrollY) {
        float endBottom = mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight();
        float startBottom = llFadeBg.getHeight();
        float fadeBottom = startBottom;
        if(startBottom > endBottom && endBottom > 0) {
            fadeBottom = endBottom;
        }
        // Example: llFadeBg is 300 px tall and the scroll range is 1000 px, so fadeBottom is 300;
        // scrollY 150 gives percent 0.5 and llFadeBg alpha 0.5. Offsets past fadeBottom clamp to
        // 1.
        float percent = scrollY / fadeBottom;
        if(percent > 1) {
            percent = 1.0f;
        }
        llFadeBg.setAlpha(percent);
        // Card alpha is (1 - percent) * 255 capped at 100, and 0 once fully faded in. With percent
        // 0.5 this gives 127, which is capped to 100; the value only drops below 100 once percent
        // passes about 0.61.
        int a = (int) (percent != 1 ? (1-percent) * 255 : 0);
        if(a > 100) {
            a = 100;
        }
        cvHeaderTitle.setCardBackgroundColor(Color.argb(a, 0, 0, 0));
        cvHeaderRight.setCardBackgroundColor(Color.argb(a, 0, 0, 0));
    }


    /**
     * Rebuilds every section driven by homeBody: banner URLs, the dynamic template area and the
     * special goods row. homeBody must be non-null; this runs from the cached startup path, after
     * each successful loadData, and from onResume.
     */
    private void loadView() {
        // Cleared first because loadView runs repeatedly and would otherwise append duplicate
        // URLs.
        mImageUrl.clear();
        for (int i = 0; i < homeBody.getBanner().size(); i++) {
            mImageUrl.add(homeBody.getBanner().get(i).getImgSrc());
        }
        mAdView.setImageResources(mImageUrl, mAdCycleViewListener);

        // A new HomeDynamicTpl is built on each call, with the parent activity as context, and
        // loads the template list from homeBody.
        dynnamicTpl = new HomeDynamicTpl(getParent(), dynamicTplLayout);
        dynnamicTpl.loadAll(homeBody.getDymTemplate());
        dynnamicTpl.TCTitle = "首页动态模板";

        String[] from = new String[]{"productImg", "productName"};
        int[] to = new int[]{R.id.special_goods_image, R.id.special_goods_name};
        HorizontalListView listView = (HorizontalListView) findViewById(R.id.homeSpecialGoods);
        HomeSpecialGoodsAdapter mAdapter = new HomeSpecialGoodsAdapter(getApplicationContext(), homeBody.getSpecialSell());
        LinearLayout specialGoodsLayout = (LinearLayout) findViewById(R.id.homeSpecialGoodsLayout);


        // 特卖商品不足4个时隐藏
        if (homeBody.getSpecialSell().size() >= 4) {
            // With fewer than four special-sale items the whole row is hidden and no adapter is
            // attached. With four or more the row shows, and a tap opens that item's
            // productDetailSrc.
            specialGoodsLayout.setVisibility(View.VISIBLE);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Repeat taps that come too fast are dropped through
                    // XClickTool.isFastDoubleClick.
                    if (XClickTool.isFastDoubleClick()) {
                        return;
                    }
                    //1.推荐商品
                    openPGUrl(homeBody.getSpecialSell().get(position).productDetailSrc);
                }
            });
        } else {
            specialGoodsLayout.setVisibility(View.GONE);
        }


    }

    /**
     * no is the index into homeBody's banner list, in the same order as the URLs built in
     * loadView.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int no, View imageView) {
            if (XClickTool.isFastDoubleClick()) {
                return;
            }

            String eventName = homeBody.getBanner().get(no).getTitle();
            // The analytics event uses the banner title, falling back to its URL when the title is
            // empty.
            eventName = TextUtils.isEmpty(eventName) ? homeBody.getBanner().get(no).getUrl() : eventName;
            TCAgent.onEvent(HomeActivity.this,"点击首页BannerV1" , eventName,new HashMap<String, Object>());

            HomeMainMod.Body.Banner banner = homeBody.getBanner().get(no);
            // contentType "0" opens the banner URL; any other value routes jump_flag through
            // $.jumpActivityOrHtml with mode 0.
            if (banner.contentType.equals("0")) {
                openPGUrl(homeBody.getBanner().get(no).getUrl());
            } else {
                $.jumpActivityOrHtml(context, 0, banner.jump_flag, "");
            }
        }
    };

    /**
     * 数据拉取展示方法！
     */
    private void loadData() {


        $.HttpParams params = new $.HttpParams("outer/homePageInterFace.spring?method=getAllHomePageData");
        params.addBodyParameter("isNew", "2");
        // The refresh is ended in both onResult and onFinished, so the header closes whether the
        // request succeeds or fails. A null response or a status other than "1" keeps the previous
        // homeModel and page.
        $.get(params, new $.Resp<HomeMainMod>(HomeMainMod.class) {
            @Override
            public void onResult(HomeMainMod data, String message) {
                mPtrFrame.refreshComplete();
                if (data == null || data.getHead().getStatus() == null || !data.getHead().getStatus().equals("1")) {
                    return;
                }
                homeModel = data;

                homeBody = homeModel.getBody();
                loadView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPtrFrame.refreshComplete();
            }
        });

        // popList, which feeds showPopupWindow, is reset to the single default community entry on
        // every call, whatever the response.
        popList.clear();
        popList.add("和园社区");
    }

    /**
     * Asks for 11 static and 2 user menu entries. The response replaces the grid through
     * updateMenu.
     */
    private void loadMenu() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getUserMenu");
        params.addBodyParameter("sNum", "11");
        params.addBodyParameter("uNum", "2");
        $.post(params, new $.Resp<HomeUserMenuMod>(HomeUserMenuMod.class) {
            @Override
            public void onResult(HomeUserMenuMod data, String message) {
                super.onResult(data, message);
                // Only a response with a body updates the grid; that result replaces whatever the
                // cached menu had shown.
                if(data.getBody() != null) {
                    updateMenu(data.getBody().getStaticMenu(), data.getBody().getUserMenu());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 菜单更新
     */
    private void updateMenu(ArrayList<HomeUserMenuMod.Body.Menu> menus, ArrayList<HomeUserMenuMod.Body.Menu> userMenus) {
        // User entries go first, then static ones. More than ten entries are cut to nine plus a
        // "更多" entry. Example: 11 static and 2 user entries make 13, so the grid shows both user
        // entries, the first seven static ones and "更多". With exactly ten entries, all ten are
        // shown.
        this.menus.clear();
        // Both ID lists are taken before merging and kept by the long-click listener, so
        // CustomMenuActivity gets the static and user IDs separately.
        final ArrayList<String> fixedMenuId = new ArrayList<>(), userMenuId = new ArrayList<>();
        for (HomeUserMenuMod.Body.Menu m : menus) fixedMenuId.add(m.menuid);
        for (HomeUserMenuMod.Body.Menu m : userMenus) userMenuId.add(m.menuid);
        // The user entries are inserted into the passed-in static list itself.
        menus.addAll(0, userMenus); // 用户自定义的菜单排在前面
        if (menus.size() > 10) {
            for (int i = 0; i < 9; i++) {
                this.menus.add(menus.get(i));
            }
            // The "更多" entry has an empty url and empty dictkeys, which the click handler treats
            // as a switch to the life tab. Its iconURL is digits only, so getView passes it to
            // setImageResource.
            HomeUserMenuMod.Body.Menu menu = new HomeUserMenuMod.Body.Menu();
            menu.menuname = "更多";
            menu.url = "";
            menu.dictkeys = "";
            menu.skip_type = "";
            menu.iconURL = "2131231701";
            this.menus.add(menu);
        } else {
            this.menus.addAll(menus);
        }
        menuAdapter.notifyDataSetChanged();
        // Clicks read HomeActivity.this.menus by position, the same list the adapter draws.
        gvOptionHomefragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止点击太快
                if (XClickTool.isFastDoubleClick()) {
                    return;
                }
                HomeUserMenuMod.Body.Menu menu = HomeActivity.this.menus.get(position);

                // An entry with neither url nor dictkeys, such as "更多", switches the host tab to
                // rbLifeHometabs.
                if(TextUtils.isEmpty(menu.url) && TextUtils.isEmpty(menu.dictkeys)) {
                    TCAgent.onEvent(HomeActivity.this,"点击首页菜单" , "跳转生活页面",new HashMap<String, Object>());
                    HomeTabActivity.check(R.id.rbLifeHometabs);
                } else {
                    TCAgent.onEvent(HomeActivity.this,"点击首页菜单" , menu.menuname,new HashMap<String, Object>());
                    // skip_type picks the jump: "0" passes dictkeys with mode 0, "2" passes url
                    // with mode 2, and any other value, including null, passes url with mode 1.
                    if ("0".equals(menu.skip_type)) {
                        $.jumpActivityOrHtml(getParent(), 0, menu.dictkeys, menu.menucode);
                    } else if ("2".equals(menu.skip_type)) {
                        $.jumpActivityOrHtml(getParent(), 2, menu.url, menu.menucode);
                    } else {
                        $.jumpActivityOrHtml(getParent(), 1, menu.url, menu.menucode);
                    }
                }
            }

        });
        // 长按菜单：自定义首页菜单，结果由onTabActivityResult处理
        gvOptionHomefragment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Started from the parent activity with ACTIVITY_RESULT_CUSTOM_MENU, so the result
                // returns through onTabActivityResult. Returning true keeps the long press from
                // also counting as a click.
                Intent intent = new Intent(getParent(), CustomMenuActivity.class);
                intent.putStringArrayListExtra("fixedMenuId", fixedMenuId);
                intent.putStringArrayListExtra("userMenuId", userMenuId);
                getParent().startActivityForResult(intent, ACTIVITY_RESULT_CUSTOM_MENU);
                return true;
            }
        });
    }

    /**
     * 首页菜单GridView的Adapter
     */
    class MenuAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private RequestOptions requestOptions;

        public MenuAdapter(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
            this.context = mContext;
            // Remote and asset icons show icon_menu_default while they load.
            requestOptions = new LoadImageUtil.LoadImageRequestOptions()
                    .placeholder(R.drawable.icon_menu_default);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        /**
         * getItem and getItemId return fixed placeholders; the grid handlers look entries up in
         * menus by position instead.
         */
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
            ViewHolder holder;
            // Rows are recycled: a new view and ViewHolder are made only when convertView is null,
            // otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_home_option, null);
                holder.ivItemhomeoption = (ImageView) convertView.findViewById(R.id.ivItemhomeoption);
                holder.tvItemhomeoption = (TextView) convertView.findViewById(R.id.tvItemhomeoption);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomeUserMenuMod.Body.Menu vo = menus.get(position);
            String imgUrl = vo.iconURL;
            // A digits-only iconURL is parsed as a drawable resource id; any other value is loaded
            // as an image address.
            if(TextUtils.isDigitsOnly(imgUrl)) {
                holder.ivItemhomeoption.setImageResource(Integer.parseInt(imgUrl));
            } else {
                if(imgUrl.indexOf("http://") == -1 && imgUrl.indexOf("https://") == -1) {
                    // 本地图标从assets/www目录加载
                    imgUrl = "file:///android_asset/www/" + imgUrl;
                }
                LoadImageUtil.load(holder.ivItemhomeoption, imgUrl, requestOptions);
            }
            holder.tvItemhomeoption.setText(vo.menuname);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks that come too fast are dropped before the switch.
        if (XClickTool.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {

            // The right header button opens CaptureActivity directly.
            case R.id.llHeaderRight:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.tvHeaderTitle://选择小区
                // Community selection is started through the parent activity, so its result
                // arrives in onTabActivityResult under ACTIVITY_REQUEST_SELECT_COMUNITY.
                Intent aSelectCommunity = new Intent(getParent(), IkeyAddressSelectActivity.class);
                getParent().startActivityForResult(aSelectCommunity,ACTIVITY_REQUEST_SELECT_COMUNITY);

                break;
            default:
                break;
        }

    }


    /**
     * Shows popList as a dropdown under the action bar's custom view. Picking an entry writes it
     * into tvHeaderLeft and closes the popup.
     */
    public void showPopupWindow() {
        View contentView = LayoutInflater.from(HomeActivity.this).inflate(
                R.layout.screening_popupwindow_list, null);
        //设置弹出框显示数据的listView
        lv1 = (ListView) contentView.findViewById(R.id.lv1);
        lv1_layout = (LinearLayout) contentView.findViewById(R.id.lv_layout);
        //设置弹出框的宽和高
        final PopupWindow popupWindow = new PopupWindow(lv1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScreeningAdapter = new ScreeningPopupwindowAdapter(HomeActivity.this, popList);
        lv1.setAdapter(ScreeningAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lv1_layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                String text = (String) parent.getAdapter().getItem(position);
                tvHeaderLeft.setText(text);
                popupWindow.dismiss();
            }

        });
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        popupWindow.setOnDismissListener(this);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(getSupportActionBar().getCustomView());
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBackPressed() {

        // Back presses go to the parent activity that hosts this tab.
        getParent().onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        View headerView = actionBar.getCustomView();
        // With the flag clear, an existing homeBody is redrawn without a request. With the flag
        // set, it is cleared first and both home data and the menu are fetched again.
        if (homeBody != null && !REFRESH_ON_RESUME) {
            loadView();
        }
        if (REFRESH_ON_RESUME) {
            REFRESH_ON_RESUME = false;
            loadData();
            loadMenu();
        }
        // The banner cycle and air-quality updates run only while the screen is resumed; onPause
        // stops them.
        mAdView.startImageCycle();
        airQualityView.start();
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case ACTIVITY_RESULT_CUSTOM_MENU://自定义菜单操作结果
                // Custom-menu results are passed on to onActivityResult, which reloads the menu on
                // RESULT_OK.
                onActivityResult(requestCode,resultCode,data);
                break;
            case ACTIVITY_REQUEST_SELECT_COMUNITY://改变社区的逻辑
                // A null result is ignored. An empty commname falls back to the default title
                // before it is stored in the globals and shown.
                if(data!=null) {
                    String cname = data.getStringExtra("commname");
                    cname = TextUtils.isEmpty(cname) ? "和园社区" : cname;
                    $.getGlobals().setCommunityName(cname);
                    setTitle(cname);
                }
                break;
            case ACTIVITY_REQUEST_RESCROLL:
                // Jumps back to the top; the scroll listener then resets the header fade for
                // offset 0.
                mScrollView.scrollTo(0, 0);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from CustomMenuActivity shows the success toast and fetches the menu
        // again; any other result changes nothing.
        if (requestCode == ACTIVITY_RESULT_CUSTOM_MENU) {
            if (resultCode == RESULT_OK) {
                $.toast("设置成功");
                loadMenu();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner cycle and air-quality updates that onResume started.
        mAdView.pushImageCycle();
        airQualityView.stop();
    }

    /**
     * 获得某个view所包含的viewGroup
     */
    public ViewGroup getViewGroup(View view) {
        // Casts the direct parent; a detached view gives null, because casting null succeeds.
        return (ViewGroup) view.getParent();
    }

    /**
     * Holds a menu row's icon and label, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tvItemhomeoption;
        public ImageView ivItemhomeoption;
    }

}
