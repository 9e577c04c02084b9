/*
 * Binds one list whose rows may hold either SceneItem or AdSceneBean.ContentDTO objects, showing a
 * scene's title or a content entry's ad type name in the shared text view.
 */
package com.elravo.sdk.mediation.adapter;

import com.elravo.sdk.dg.adapter.base.AdItem;
import com.elravo.sdk.dg.adapter.base.SupperListHolder;
import com.elravo.sdk.dg.bean.AdSceneBean;
import com.elravo.sdk.dg.bean.SceneItem;

public class SceneContentAdapter extends AdItem {
    protected void bindContent(int position, Object data, ItemHolder itemHolder) {
        if (data instanceof SceneItem) {
            SceneItem scene = (SceneItem) data;
            itemHolder.getTextView().setText(scene.getTitle());
        } else if (data instanceof AdSceneBean.ContentDTO) {
            AdSceneBean.ContentDTO childItem = (AdSceneBean.ContentDTO) data;
            itemHolder.getTextView().setText(childItem.getAdTypeName());
        }
    }

    @Override
    protected void onBindViewHolder(int position, Object data, SupperListHolder holder) {
        bindContent(position, data, (ItemHolder) holder);
    }
}
