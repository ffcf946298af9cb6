/*
 * Passes a click on the grid's trailing add cell to ModifyPortraitActivity.addPortrait. It reaches
 * the activity by casting the adapter's context, so that context must be a ModifyPortraitActivity.
 */
package com.cf.xinmanhua.user;

import android.view.View;

/**
 * 点击添加按钮事件监听
 * 
 */
class AddPortraitClickListener implements View.OnClickListener
{

    final PortraitGridAdapter adapter;

    AddPortraitClickListener(PortraitGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        ((ModifyPortraitActivity) adapter.context).addPortrait();
    }

}
