/*
 * Backs a photo-picker grid in which every photo is a map whose "url" key holds its address, and a
 * trailing entry whose url is "__PLUS__" draws the add-image button. addPlusItem appends that plus
 * entry. addItem inserts new photos just before it and turns it into the last photo once maxNum is
 * reached. delItem removes a photo and restores the plus entry. getPhotoCount and getPhotos skip
 * the plus entry, so callers see only real photos. The adapter and its callers share the public
 * list directly.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片选择的适配器
 */
public class PhotosAdapter extends BaseAdapter {

    /**
     * Upper bound on list entries, counting the plus entry while it is present. When the grid is
     * full it holds maxNum photos and no plus entry.
     */
    private int maxNum = 6;//最大图片数量

    private Context context;

    public PhotosAdapter(Context context) {
        this.context = context;
    }

    public PhotosAdapter(Context context, int maxNum) {
        this.maxNum = maxNum;
        this.context = context;
    }

    /**
     * Public and mutated in place by the add and delete methods, so outside changes must keep the
     * plus entry last.
     */
    public ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_photos_add, parent, false);
            holder.img = view.findViewById(R.id.ivPhotoAdd);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String url = list.get(position).get("url");
        if (isPlus(position)) {//如果是显示‘+’号的一条
            LoadImageUtil.load(holder.img, R.drawable.add_image);
        } else {
            Log.i("==========AA" + position, url);
            LoadImageUtil.load(holder.img, url);
        }
        return view;
    }

    public final class ViewHolder {
        ImageView img;
    }


    /**
     * 添加图片
     */
    public void addItem(HashMap<String, String> hashMap) {
        if (list.size() == maxNum) {//如果等于最大值
            //那么就判断，最后一条是否是显示+的，是 就在这一条时添加
            if (isPlus(list.size() - 1)) {
                list.set(maxNum - 1, hashMap);
            }
        } else if (list.size() < maxNum) {
            //如果小于最大值，就往最后面第二个条（索引值）添加

            list.add(list.size() - 1, hashMap);
        }
        notifyDataSetChanged();
    }

    /**
     * Same insertion rules as addItem, but it skips notifyDataSetChanged, so several photos can be
     * added before one refresh.
     */
    public void addItemNoRefresh(HashMap<String, String> hashMap) {
        if (list.size() == maxNum) {//如果等于最大值
            //那么就判断，最后一条是否是显示+的，是 就在这一条时添加
            if (isPlus(list.size() - 1)) {
                list.set(maxNum - 1, hashMap);
            }
        } else if (list.size() < maxNum) {
            //如果小于最大值，就往最后面第二个条（索引值）添加

            list.add(list.size() - 1, hashMap);
        }
    }

    /**
     * With maxNum 6, deleting one photo from six leaves five, and addPlusItem then appends the
     * plus entry again.
     */
    public void delItem(int index) {
        list.remove(index);
        addPlusItem();
        notifyDataSetChanged();
    }

    /**
     * Because && binds tighter than ||, the plus entry is added when the list is empty, or when
     * the list holds at most maxNum entries and its last entry is not already the plus. On an
     * empty list, isPlus(-1) returns false before indexing, so the first clause is safe to
     * evaluate.
     */
    public void addPlusItem() {
        //如果最后一条不是显示‘+’号，那就添加一条
        if (list.size() <= maxNum && !isPlus(list.size() - 1) || list.size() == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "__PLUS__");
            list.add(map);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取图片数量
     */
    public int getPhotoCount() {
        // With [a,b,+] the plus entry is dropped from the count, giving 2. A full list with no
        // plus entry gives its full size.
        if (list.size() > 0) {//如果有图片
            return isPlus(list.size() - 1) ? list.size() - 1 : list.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取所有图片uri
     */
    public ArrayList<String> getPhotos() {
        ArrayList<String> uriStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!isPlus(i)) {
                uriStr.add(list.get(i).get("url"));
            }
        }
        return uriStr;
    }

    /**
     * The position must be a valid index whenever the list is non-empty. Only the empty list is
     * guarded.
     */
    public boolean isPlus(int position) {
        if (list != null && list.size() > 0) {
            if (list.get(position).get("url").equals("__PLUS__")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Only the limit changes: existing entries are neither trimmed nor padded.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
