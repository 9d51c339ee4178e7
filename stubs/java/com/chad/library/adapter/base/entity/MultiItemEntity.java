// Replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base.entity;

/** A row item that names its view type. */
public interface MultiItemEntity {
    int getItemType();
}
