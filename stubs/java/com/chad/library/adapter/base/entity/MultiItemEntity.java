// Stands in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served for android.support).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
