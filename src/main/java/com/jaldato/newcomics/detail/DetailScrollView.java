/*
 * ScrollView that, on every touch event it receives, reports its current vertical offset to an
 * optional listener. On finger lift it posts a message to a ScrollSnapper handler 5 ms later, so
 * that work runs after the current event has been processed. The event is always passed on to the
 * normal ScrollView handling.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.jaldato.newcomics.common.ActivityHelper;

/**
 * 详情页数据加载滚动容器
 * 
 *
 */
public class DetailScrollView extends ScrollView {

	/**
	 * Created with this view. Only ACTION_UP posts to it, sending an empty message.
	 */
	ActivityHelper gestureHelper = new ScrollSnapper(this);

	/** 当前Y坐标量 */
	int scrollY;

	/** 滚动监听器 */
	OnScrollListener scrollListener;

	public interface OnScrollListener {

		/**
		 * 触摸时回调当前滚动位置
		 * @param scrollY Y坐标
		 */
		void onScroll(int scrollY);
	}

	public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置滚动监听
	 * 
	 * @param listener
	 *            <li>{@link OnScrollListener}
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/*
	 * 拖动事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			// Read before super.onTouchEvent processes the event, so the listener sees the offset
			// left by the previous event.
			scrollY = getScrollY();
			scrollListener.onScroll(scrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Delays the message by 5 ms, so it is handled after this touch event finishes.
			gestureHelper.sendMessageDelayed(gestureHelper.obtainMessage(), 5L);
			break;
		}
		// Neither the listener nor the delayed message consumes the event; scrolling still comes
		// from the superclass.
		return super.onTouchEvent(ev);
	}

}
