// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper),
// entity.MultiItemEntity: an item that tells BaseMultiItemQuickAdapter which layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type, registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
