/*
 * Binds repair project types to checkbox rows in a RecyclerView, showing each type's name and its
 * is_checked flag. The list is static, so every instance and every caller shares the same data.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.PublicRepairDetailMod;
import com.zalvovan.cliffordapps.app.utils.RecyclerViewHelper;

import java.util.ArrayList;

    /**
     * 项目类型Adapter
     */

public class ProjectTypeAdapter extends RecyclerViewHelper.Adapter<ProjectTypeAdapter.ProjectTypeViewHolder> {

    private final Context context;

    /**
     * Static: the data outlives any one adapter and is shared by all instances.
     */
    public static ArrayList<PublicRepairDetailMod.Content.TypeList> list = new ArrayList<>();

    public ProjectTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProjectTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the row's own layout params are not resolved against the
        // RecyclerView.
        return new ProjectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_public_repair_type, null));
    }

    @Override
    public void onBindViewHolder(ProjectTypeViewHolder holder, int position) {
        PublicRepairDetailMod.Content.TypeList typeList = list.get(position);
        holder.cbPropertyRepairType.setText(typeList.typename);
        holder.cbPropertyRepairType.setChecked(typeList.is_checked);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ProjectTypeViewHolder extends RecyclerViewHelper.Holder {

        public CheckBox cbPropertyRepairType;

        public ProjectTypeViewHolder(View v) {
            super(v);
        }
    }
}
