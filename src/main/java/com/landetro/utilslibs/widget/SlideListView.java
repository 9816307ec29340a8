/*
 * A ListView whose rows can be swiped left to show a delete area, and which shows a loading footer
 * once the list is scrolled to its end. Each row must be a ViewGroup whose child 0 is the content
 * and child 1 the button; a swipe moves child 0's left margin between minus the button's width and
 * 0. The touch handlers share the touched row, its content layout params and the state enum. A row
 * goes NORMAL to MOVING on a horizontal drag, then to VISIABLE or back to NORMAL on release, while
 * LOADING lasts from the end-of-list trigger until dismissFootView.
 */
package com.landetro.utilslibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landetro.utilslibs.R;

public class SlideListView extends ListView implements AbsListView.OnScrollListener {

    private View          footerView;
    private int           footerHeight;
    private int           deleteButtonWidth;
    private int           nowX, nowY;
    private int           screenWidth;
    /**
     * The row being swiped or held open; contentParams belong to its child 0.
     */
    private ViewGroup     view;
    private LinearLayout.LayoutParams contentParams;
    private OnLoadingMoreListener     listener;
    private enum State {
        NORMAL, VISIABLE, MOVING, LOADING,
    }
    private State state = State.NORMAL;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The content child is stretched to this width in performActionDown, so the button sits
        // past the right edge until the content slides.
        screenWidth = displayMetrics.widthPixels;
        initFootView();
        setOnScrollListener(this);
    }

    private void initFootView() {
        footerView = View.inflate(getContext(), R.layout.slide_list_footer, null);
        // Measuring with 0 for both specs means unspecified, which gives the footer's natural
        // height. A negative top padding of that height then hides it while it stays in the list.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        this.addFooterView(footerView);
    }

    private boolean isCanDelete = true;
    /**
     * Set when a touch lands while a row is open; then actions other than down, move and up are
     * consumed rather than passed to the list.
     */
    private boolean isDoMyself = false;

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public void setLoadingMoreListener(OnLoadingMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With deleting off, every touch goes straight to the list.
        if (!isCanDelete) {
            return super.onTouchEvent(ev);
        }if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            nowX = (int) ev.getX();
            nowY = (int) ev.getY();
            // pointToPosition returns an adapter position, and subtracting the first visible
            // position converts it into a child index. INVALID_POSITION makes the index negative,
            // so getChildAt returns null. While a row is slid open, view stays that row until
            // performActionDown has compared it with the touched one.
            int position = pointToPosition(nowX, nowY) - getFirstVisiblePosition();
            if (state != State.VISIABLE) view = (ViewGroup) getChildAt(position);
        }
        // No row under the finger, such as a touch on empty space, leaves the touch to the list.
        if (view == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                performActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                return performActionMove(ev);
            case MotionEvent.ACTION_UP:
                return performActionUp(ev);
            default:
                return isDoMyself || super.onTouchEvent(ev);
        }
        // ACTION_DOWN also goes through move handling. Its dx and dy are zero, so it returns true
        // while a swipe or reveal is active, and otherwise the list's own result for a closed row.
        return performActionMove(ev);
    }

    private void performActionDown(MotionEvent ev) {

        nowX = (int) ev.getX();
        nowY = (int) ev.getY();
        // A touch on a different row closes the open one first; a touch on the open row leaves it
        // as it is.
        if (state == State.VISIABLE) {
            isDoMyself = true;
            int position = pointToPosition(nowX, nowY) - getFirstVisiblePosition();
            if (view != getChildAt(position)) {
                turnToNormal();
            }
        }
        int position = pointToPosition(nowX, nowY) - getFirstVisiblePosition();
        view = (ViewGroup) getChildAt(position);
        if (view == null) return; // a touch outside the rows only closes the open one
        // Child 1's layout width is used as a pixel count, so it needs a fixed size in the row
        // layout.
        deleteButtonWidth = view.getChildAt(1).getLayoutParams().width;
        contentParams = (LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams();
        contentParams.width = screenWidth;
        view.getChildAt(0).setLayoutParams(contentParams);
    }

    private boolean performActionMove(MotionEvent ev) {
        int tempX = (int) ev.getX();
        int tempY = (int) ev.getY();
        // dx is positive when the finger moves left.
        int dx = nowX - tempX;
        int dy = nowY - tempY;
        nowX = tempX;
        nowY = tempY;
        // A swipe starts only from NORMAL and only when horizontal movement beats vertical, so
        // vertical drags scroll the list. During LOADING, rows never slide.
        if (state == State.NORMAL && Math.abs(dx) > Math.abs(dy)) {
            state = State.MOVING;
        }
        if (state == State.VISIABLE || state == State.MOVING) {
            // slide the content left, clamped between -deleteButtonWidth and 0
            contentParams.leftMargin = contentParams.leftMargin - dx / 2;
            if (contentParams.leftMargin <= -deleteButtonWidth) {
                contentParams.leftMargin = -deleteButtonWidth;
            }
            if (contentParams.leftMargin >= 0) {
                contentParams.leftMargin = 0;
            }
            view.getChildAt(0).setLayoutParams(contentParams);
            return true;
        }
        // A row that is not shifted lets the list scroll; the list's false is passed on.
        if (contentParams.leftMargin >= 0) {
            if (!super.onTouchEvent(ev)) {
                return false;
            }
        }
        return true;
    }

    private boolean performActionUp(MotionEvent ev) {
        // A tap while more rows load goes to the list too, and keeps the loading state.
        if (state == State.NORMAL || state == State.LOADING) {
            return super.onTouchEvent(ev);
        }
        // Snaps open once at least half the button shows: with a 200px button, a margin of -120
        // opens it and -80 closes it.
        if (-contentParams.leftMargin >= deleteButtonWidth / 2) {

            contentParams.leftMargin = -deleteButtonWidth;
            view.getChildAt(0).setLayoutParams(contentParams);
            state = State.VISIABLE;
        } else {
            turnToNormal();
            view.getChildAt(0).setLayoutParams(contentParams);
            state = State.NORMAL;
        }
        return true;
    }

    /**
     * Does nothing before any row has been touched.
     */
    public void turnToNormal() {
        if (view==null){
            return;
        }
        state = State.NORMAL;
        contentParams.leftMargin = 0;
        view.getChildAt(0).setLayoutParams(contentParams);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (listener == null) {
            return;
        }
        // Idle or fling starts a load, unless one is already running.
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
                scrollState == OnScrollListener.SCROLL_STATE_FLING) &&
                state != State.LOADING) {
            // getCount includes the footer, so this holds when the hidden footer row is the last
            // one visible.
            if (getLastVisiblePosition() == getCount() - 1) {
                state = State.LOADING;
                footerView.setPadding(0, 0, 0, 0);
                // Scrolling to the end brings the now-padded footer into view.
                setSelection(getCount());
                listener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * The listener's owner calls this when loading ends, to hide the footer and allow the next
     * load and swipes again.
     */
    public void dismissFootView() {
        state = State.NORMAL;
        footerView.setPadding(0, -footerHeight, 0, 0);
    }

    public interface OnLoadingMoreListener {

        void onLoadingMore();
    }

}
