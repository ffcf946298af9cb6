/*
 * ScrollView that hands scroll changes, touch results and finger-down events to optional
 * listeners. Each ACTION_DOWN seen in onInterceptTouchEvent records the touch Y and the scroll
 * offset at that instant, which callers read back through the two getters, for example to compare
 * a later position with where the drag began.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
  * 自定义ScrollView,添加了滚动变化监听器和触碰的监听器
 */
public class ObservableScrollView extends ScrollView {
	private View contentView;
	
	private Rect contentBounds = new Rect();
	
	private OnCustomScrollChangedListener scrollChangedListener=null;
	private OnCustomTouchListener customTouchListener=null;
	private OnActionDownListener actionDownListener = null;
	
	private float touchDownY = 0;
	private float scrollYWithActionDown = 0;
	
	public interface OnCustomScrollChangedListener {
		boolean onCustomScroll(ObservableScrollView view, int x, int y, int oldx, int oldy);
	}
	
	public interface OnCustomTouchListener {
		boolean onCustomTouch(MotionEvent ev);
	}
	
	public interface OnActionDownListener {
		void onActionDown(MotionEvent ev);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public float getTouchDownY(){
		return touchDownY;
	}
	
	public float getScrollYWithActionDown(){
		return scrollYWithActionDown;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		// Intercept sees every ACTION_DOWN aimed at this view or its children, so the snapshot is
		// taken even when a child goes on to handle the gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = ev.getY();
			scrollYWithActionDown = getScrollY();
			if(actionDownListener != null){
				actionDownListener.onActionDown(ev);
			}
		}
		return  super.onInterceptTouchEvent(ev);
	}
	
	public void setOnCustomScrollChanged(OnCustomScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}
	
	public void setOnCustomTouchEvent(OnCustomTouchListener listener) {
		this.customTouchListener = listener;
	}
	
	public void setOnActionDown(OnActionDownListener listener){
		this.actionDownListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		if(scrollChangedListener != null){
			// A false return only suppresses the superclass callback; the scroll position has
			// already changed by the time this runs.
			if(scrollChangedListener.onCustomScroll(this, x, y, oldx, oldy) ){ //守卫条件
				 super.onScrollChanged(x, y, oldx, oldy);	
			}
		}else {
			  //标准处理
			super.onScrollChanged(x, y, oldx, oldy);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super runs first so ScrollView still scrolls and flings; the listener can only replace
		// the return value, and false on ACTION_DOWN stops later events of that gesture from
		// arriving here.
		boolean rs = super.onTouchEvent(ev);
		if(customTouchListener != null){ // 守卫条件
			return customTouchListener.onCustomTouch(ev);  
		}
		return rs;
	}
	
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
