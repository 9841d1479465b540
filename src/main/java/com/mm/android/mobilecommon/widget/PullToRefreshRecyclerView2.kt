/*
 * Adds pull-to-refresh to a vertical RecyclerView, and can show the loading indicator as a row
 * inside the list. createRefreshableView builds a RecyclerViewWithHeadAndFoot.
 * handleStyledAttributes creates header and footer loading layouts and registers their frames on
 * that list. The list hands those frames to an AdapterWithHeaderAndFooter when setAdapter is
 * called, which shows them as the first and last rows. isReadyForPullStart and isReadyForPullEnd
 * decide from the visible children whether a pull may begin. onRefreshing swaps the base loading
 * layout for the in-list one, and onReset swaps it back, so the two are called as a pair.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.LoadingLayoutProxy
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.internal.LoadingLayout

class PullToRefreshRecyclerView2 : PullToRefreshBase<RecyclerView> {

    /**
     * 获取在上下拉刷新 RecyclerView 时的位置
     */
    fun RecyclerView.firstVisiblePosition(): Int {
        // Returns the adapter position of the first visible item, which can be -1 when nothing is
        // laid out. Any layout manager that is not a LinearLayoutManager yields 0. onReset uses
        // this to judge whether the header row is near view.
        when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> return layoutManager.findFirstVisibleItemPosition()
            else -> return 0
        }
    }

    /**
     * Mirrors firstVisiblePosition for the last visible item and also returns 0 for other layout
     * managers.
     */
    fun RecyclerView.lastVisiblePosition(): Int {
        when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> return layoutManager.findLastVisibleItemPosition()
            else -> return 0
        }
    }

    /**
     * 获取列表的第一个Item
     */
    val fristVisiblePosition: Int get() {
        // Child 0 is the first laid-out child, and getChildPosition maps it to its adapter
        // position. With a header-wrapping adapter, the header row counts as position 0. An empty
        // list has no child, so the result is -1.
        val firstView = refreshableView.getChildAt(0)
        if (firstView != null) {
            return refreshableView.getChildPosition(firstView)
        } else {
            return -1
        }
    }

    /**
     * 获取列表的最后一个Item
     */
    val lastVisiblePosition: Int get() {
        // When childCount is 0 the index is -1, getChildAt returns null, and the result is -1.
        val lastView = refreshableView.getChildAt(refreshableView.childCount - 1)
        if (lastView != null) {
            return refreshableView.getChildPosition(lastView)
        } else {
            return -1
        }
    }

    /**
     * All three constructors enable scrolling while refreshing, so the list stays scrollable
     * during a refresh.
     */
    constructor(context: Context?) : super(context) {
        setScrollingWhileRefreshingEnabled(true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setScrollingWhileRefreshingEnabled(true)
    }

    constructor(context: Context?, mode: Mode?) : super(context, mode) {
        setScrollingWhileRefreshingEnabled(true)
    }

    override fun getPullToRefreshScrollDirection(): Orientation {
        return Orientation.VERTICAL
    }

    @SuppressWarnings("deprecation")
    override fun createLoadingLayoutProxy(includeStart: Boolean, includeEnd: Boolean): LoadingLayoutProxy? {
        // Adds the in-list loading layouts to the base proxy, so label changes reach both copies.
        // A side is added only when it is requested and the mode shows that side.
        val proxy = super.createLoadingLayoutProxy(includeStart, includeEnd)
        if (includeStart && mode.showHeaderLoadingLayout())
        proxy.addLayout(mHeaderLoadingView)
        if (includeEnd && mode.showFooterLoadingLayout())
        proxy.addLayout(mFooterLoadingView)
        return proxy
    }

    /**
     * attrs is not used here; the list is always the inner header/footer-aware type.
     */
    override fun createRefreshableView(context: Context, attrs: AttributeSet): RecyclerView {
        return RecyclerViewWithHeadAndFoot(context)
    }

    override fun handleStyledAttributes(a: TypedArray) {
        super.handleStyledAttributes(a)
        // The same params object is used for both the header and footer loading views.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
        // Create Loading Views ready for use later
        var frame = FrameLayout(context)
        // The header loading view stays GONE until onRefreshing makes it visible.
        mHeaderLoadingView = createLoadingLayout(context, Mode.PULL_FROM_START, a)
        mHeaderLoadingView.visibility = GONE
        frame.addView(mHeaderLoadingView, lp)

        // Gives the header frame a bottom margin of dp2px(1).
        var params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = dp2px(1)
        frame.setLayoutParams(params)
        (refreshableView as RecyclerViewWithHeadAndFoot).addHeaderView(frame)

        // The footer frame is kept in a field, unlike the header frame, which is only a local.
        mLvFooterLoadingFrame = FrameLayout(context)

        mFooterLoadingView = createLoadingLayout(context, Mode.PULL_FROM_END, a)
        mFooterLoadingView.visibility = GONE
        mLvFooterLoadingFrame.addView(mFooterLoadingView, lp)
        mLvFooterLoadingFrame.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        (refreshableView as RecyclerViewWithHeadAndFoot).addFooterView(mLvFooterLoadingFrame)
    }

    /**
     * Reading these before handleStyledAttributes has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHeaderLoadingView: LoadingLayout
    lateinit var mFooterLoadingView: LoadingLayout
    lateinit var mLvFooterLoadingFrame: FrameLayout

    /**
     * 是否列表滚动到最底部
     */
    val isLastItemVisible: Boolean get() {
        // An empty or missing adapter counts as scrolled to the bottom, so a pull from the end is
        // allowed. Otherwise the last child must hold position itemCount-1 (the footer row, when
        // one is wrapped) and must not extend below refreshableView.bottom. For example, with
        // itemCount 12, the last child must be position 11.
        val adapter = refreshableView.adapter
        if (null == adapter || adapter.itemCount == 0) {
            return true
        } else if (lastVisiblePosition == adapter.itemCount - 1) {
            return refreshableView.getChildAt(refreshableView.childCount - 1).bottom <= refreshableView.bottom
        } else {
            return false
        }
    }

    /**
     * 是否列表滚动到最顶部
     */
    val isFirstItemVisible: Boolean get() {
        // Mirrors isLastItemVisible for the top: position 0 must be laid out and its top must be
        // at or below refreshableView.top.
        val adapter = refreshableView.adapter
        if (null == adapter || adapter.itemCount == 0) {
            return true
        } else if (fristVisiblePosition == 0) {
            return refreshableView.getChildAt(0).top >= refreshableView.top
        } else {
            return false
        }
    }

    override fun isReadyForPullStart(): Boolean {
        return isFirstItemVisible
    }

    override fun isReadyForPullEnd(): Boolean {
        return isLastItemVisible
    }

    override fun onRefreshing(doScroll: Boolean) {
        val adapter = refreshableView.adapter
        if (showViewWhileRefreshing && adapter != null && adapter.itemCount > 0) {
            super.onRefreshing(false)
            val footer: Boolean
            // MANUAL_REFRESH_ONLY and PULL_FROM_END use the footer side; every other mode uses the
            // header side. onReset repeats this choice so both methods act on the same side.
            when (currentMode) {
                Mode.MANUAL_REFRESH_ONLY, Mode.PULL_FROM_END -> footer = true
                else -> footer = false
            }
            val originalLoadingLayout: LoadingLayout
            val listViewLoadingLayout: LoadingLayout
            val otherLoadingLayout: LoadingLayout
            val selection: Int
            val scrollToY: Int
            if (!footer) {
                originalLoadingLayout = headerLayout
                listViewLoadingLayout = mHeaderLoadingView
                otherLoadingLayout = mFooterLoadingView
                // Reduces the current offset by one header height. For example, a scrollY of -150
                // with a headerSize of 100 gives -50.
                scrollToY = scrollY + headerSize
                selection = 0
            } else {
                originalLoadingLayout = footerLayout
                listViewLoadingLayout = mFooterLoadingView
                otherLoadingLayout = mHeaderLoadingView
                // Targets the last adapter position, which is the footer row for a wrapping
                // adapter. The ?: 1 fallback yields 0 when there is no adapter.
                selection = ((refreshableView as RecyclerViewWithHeadAndFoot).adapter?.itemCount ?: 1) - 1
                // For example, a scrollY of 150 with a footerSize of 100 gives 50.
                scrollToY = scrollY - footerSize
            }

            // Hides the base layout so that only the in-list copy shows the refreshing state.
            originalLoadingLayout.reset()
            originalLoadingLayout.hideAllViews()

            // Now show the list's Loading Layout and hide the opposite one
            otherLoadingLayout.setVisibility(View.GONE)
            listViewLoadingLayout.visibility = View.VISIBLE
            listViewLoadingLayout.refreshing()

            // Finally set the List to scroll to the correct position so that
            // the
            // SHOWN Loading View can be seen
            if (doScroll) {
                // The offset is applied at once. scrollToPosition is deferred to the next frame
                // and then posted again to the calling thread's looper, so it runs after the
                // current layout pass. smoothScrollTo(0) animates the widget offset back to zero.
                disableLoadingLayoutVisibilityChanges()
                setHeaderScroll(scrollToY)
                Choreographer.getInstance().postFrameCallback {
                    Handler().post {
                        (refreshableView as RecyclerViewWithHeadAndFoot).scrollToPosition(selection)
                    }
                }
                smoothScrollTo(0)
            }
        } else {
            super.onRefreshing(doScroll)
        }
    }

    /**
     * Undoes what onRefreshing did for the side chosen by currentMode. It runs before
     * super.onReset.
     */
    override fun onReset() {
        val listViewLoadingLayout: LoadingLayout
        val listViewLoadingLayout2: LoadingLayout
        val scrollToY: Int
        val footerVisible: Boolean
        val footer: Boolean
        when (currentMode) {
            Mode.MANUAL_REFRESH_ONLY, Mode.PULL_FROM_END -> footer = true
            else -> footer = false
        }
        if (!footer) {
            listViewLoadingLayout = headerLayout
            listViewLoadingLayout2 = mHeaderLoadingView
            // Header and footer use opposite-signed offsets, each of one loading-layout size.
            scrollToY = -headerSize
            // This is true when the first visible position is -1, 0 or 1. For example, position 1
            // gives true and position 2 gives false.
            footerVisible = Math.abs(refreshableView.firstVisiblePosition()) <= 1
        } else {
            listViewLoadingLayout = footerLayout
            listViewLoadingLayout2 = mFooterLoadingView
            val lm = refreshableView.layoutManager
            val adapter = refreshableView.adapter
            // With no adapter the count is -1. For example, a count of 21 and a last visible
            // position of 20 give a difference of 1, which counts as visible.
            val count = adapter?.itemCount ?: -1
            scrollToY = footerSize
            footerVisible = Math.abs(refreshableView.lastVisiblePosition() - count) <= 1
        }
        // Acts only if the in-list layout is showing, which means onRefreshing took the in-list
        // path.
        if (listViewLoadingLayout2.visibility == View.VISIBLE) {
            listViewLoadingLayout.showInvisibleViews()
            listViewLoadingLayout2.visibility = View.GONE
            // The offset is skipped while the state is MANUAL_REFRESHING.
            if (footerVisible && state != State.MANUAL_REFRESHING) {
                setHeaderScroll(scrollToY)
            }
        }
        super.onReset()
    }


    /**
     * Stores the loading frames and passes them on only when setAdapter is called. A view added
     * after the adapter is set does not reach that adapter.
     */
    inner class RecyclerViewWithHeadAndFoot @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

        lateinit var mHeaderView: View
        lateinit var mFooterView: View

        fun addFooterView(view: View) {
            mFooterView = view
        }

        fun addHeaderView(view: View) {
            mHeaderView = view
        }

        /**
         * The header and footer views are read here, so addHeaderView and addFooterView must have
         * been called first. Adapters of any other type are set without those rows.
         */
        override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
            if (adapter is AdapterWithHeaderAndFooter<*>) {
                val headerFooterAdapter = adapter as AdapterWithHeaderAndFooter<*>
                headerFooterAdapter.headerView = mHeaderView
                headerFooterAdapter.footerView = mFooterView
            }

            super.setAdapter(adapter)
        }
    }


    /**
     * Wraps a subclass's data so that adapter position 0 is the header and the last position is
     * the footer, each present only when its view is set. Data indices are shifted by one when a
     * header exists.
     */
    abstract class AdapterWithHeaderAndFooter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * These two view types are reserved, so getViewType must not return -1 or -2.
         */
        private val itemTypeHeader = -1
        private val itemTypeFooter = -2

        var headerView: View? = null
        var footerView: View? = null

        /**
         * Converts a data index to an adapter position; for example, with a header, 3 becomes 4.
         * getRealItemPosition does the reverse.
         */
        fun getItemPos(posFromChild: Int): Int {
            return if (headerView == null) posFromChild else posFromChild + 1
        }

        private fun getRealItemPosition(position: Int): Int {
            return if (headerView == null) position else position - 1
        }

        /**
         * For example, with getCount 5 and both views set, itemCount is 7. Position 0 is the
         * header, 6 is the footer, and positions 1 to 5 map to data indices 0 to 4.
         */
        override fun getItemViewType(position: Int): Int {
            // 判断是否属于头部、尾部和ITEM以外
            if (headerView != null && position == 0) {
                return itemTypeHeader
            } else if (footerView != null && position == itemCount - 1) {
                return itemTypeFooter
            }
            return getViewType(getRealItemPosition(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 初始化头部、尾部和ITEM以外
            val holder: RecyclerView.ViewHolder
            if (viewType == itemTypeHeader) {
                // The !! relies on the reserved type being returned only when that view is set.
                holder = InternalViewHolder(headerView!!)
            } else if (viewType == itemTypeFooter) {
                holder = InternalViewHolder(footerView!!)
            } else {
                holder = onCreate(parent, viewType)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // 头部和尾部不绑定数据
            if (headerView != null && position == 0) {
                return
            } else if (footerView != null && position == itemCount - 1) {
                return
            } else {
                // This is an unchecked cast, so onCreate must return a T for every non-reserved
                // view type.
                onBind(holder as T, getRealItemPosition(position))
            }
        }

        /**
         * Adds one to the subclass count for each header or footer view that is set.
         */
        override fun getItemCount(): Int {
            var itemCount = getCount()
            itemCount = if (headerView == null) itemCount else itemCount + 1
            itemCount = if (footerView == null) itemCount else itemCount + 1
            return itemCount
        }


        abstract fun getViewType(position: Int): Int

        abstract fun getCount(): Int

        abstract fun onCreate(parent: ViewGroup, viewType: Int): T

        abstract fun onBind(holder: T, position: Int)

        /**
         * A plain holder for the header and footer rows, which are never bound to data.
         */
        internal inner class InternalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
