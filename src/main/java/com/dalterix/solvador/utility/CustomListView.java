package com.dalterix.solvador.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps its parent from intercepting touches until the last item is on screen; scrolling toward
 * the top also lets the parent intercept again.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private int lastVisibleItem;

    private boolean allowParentIntercept = true;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

    }

    private void init() {
        setOnScrollListener(this);
    }


    /**
     * The flag is passed straight through, so true stops the parent from intercepting. The list's
     * own interception is kept so drags can start on its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // tells the parent whether it may intercept touches meant for this list
        getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t < oldt) {

            //it is used in above method(onInterceptTouchEvent)
            allowParentIntercept = false;

        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {

        // This is one past the last visible position. For example, first 5 and count 4 give 9,
        // which equals a total of 9 when the last item shows.
        final int currentLastVisibleItem = firstVisibleItem + visibleItemCount;

        if(currentLastVisibleItem == totalItemCount){
            if(lastVisibleItem != currentLastVisibleItem){
                lastVisibleItem = currentLastVisibleItem;
            }

            allowParentIntercept = false;

        }else{
            allowParentIntercept = true;
        }


    }


}
