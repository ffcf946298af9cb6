/*
 * PortraitGridAdapter builds one of these for each portrait cell. It holds that cell's Portrait,
 * and on a click it passes the portrait's url and id to ModifyPortraitActivity.selectPortrait,
 * which it reaches by casting the adapter's context.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.cf.xinmanhua.data.PortraitData.Portrait;

/**
 * 点击头像事件监听
 * 
 */
class PortraitClickListener implements View.OnClickListener
{

    final PortraitGridAdapter adapter;

    private final Portrait portrait;

    PortraitClickListener(PortraitGridAdapter adapter, Portrait portrait)
    {
        this.adapter = adapter;
        this.portrait = portrait;
    }

    @Override
    public void onClick(View v)
    {
        ((ModifyPortraitActivity) adapter.context).selectPortrait(portrait.url,
                portrait.id);
    }

}
