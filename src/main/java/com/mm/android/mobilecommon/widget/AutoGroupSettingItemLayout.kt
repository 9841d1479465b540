/*
 * Provides a vertical settings container that draws a white rounded card behind each run of
 * visible child rows, with dividers between the rows. groupItems splits the children into groups,
 * closing a group after any row whose second child is visible, and sets bottom margins so that
 * only the last row of each group is spaced. onSizeChanged rebuilds the groups and then
 * invalidates, and onDraw paints from the groups it rebuilt.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import com.mm.android.mobilecommon.utils.LogUtils

class AutoGroupSettingItemLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributeSet, defStyleAttr) {
    // 分组，每一组需要展示一个圆角背景
    val groups = mutableListOf<MutableList<View>>()
    // 背景圆角
    val groupRound = dp2px(10)
    // 分组间距
    val groupMargin = dp2px(20)
    // 圆角背景画笔
    val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    init {
        // ViewGroups skip onDraw by default, and without this call no cards or dividers would be
        // drawn.
        setWillNotDraw(false)
    }

    /**
     * Spans the width inside padding and dividerPadding and is one intrinsic height tall. It draws
     * nothing if no divider drawable is set.
     */
    fun drawHorizontalDivider(canvas: Canvas, top: Int) {
        dividerDrawable?.setBounds(paddingLeft + dividerPadding, top,
                width - paddingRight - dividerPadding, top + (dividerDrawable?.intrinsicHeight ?: 0))
        dividerDrawable?.draw(canvas)
    }

    /**
     * 获取展示额外描述区域的顶部坐标，这里是将整个view对应的坐标返回
     */
    fun getExtraDescriptionTop(item: View): Int {
        // Returns the row's top plus the bottom of its first child. For example, top 100 and
        // first-child bottom 48 give 148. If the row has no first child, the result is just
        // item.top.
        return item.top + ((item as? ViewGroup)?.getChildAt(0)?.bottom ?: 0)
    }

    /**
     * 分组，便于对每一组的子view展示一个圆角背景
     */
    fun groupItems() {
        groups.clear()
        // 预备一个list用于存储某一组的所有子view，不断add进去，当遇到有展示额外描述区域的view时
        val group = mutableListOf<View>()
        // ViewStubs and non-visible children are left out. A row with an extra description ends
        // its group, so it is always that group's last row.
        for (index in 0 until this@AutoGroupSettingItemLayout.childCount) {
            val child = this@AutoGroupSettingItemLayout.getChildAt(index)
            if (child is ViewStub || child.visibility != View.VISIBLE) continue
            group.add(child)
            if (hasExtraDescription(child)) {
                // A copy is needed because group is cleared and reused for the next run.
                val list = mutableListOf<View>().apply { addAll(group) }
                groups.add(list)  // 将现有的当作一组添加进去
                group.clear()
            }
        }
        // Trailing rows with no extra description form the final group.
        if (group.isNotEmpty()) {
            groups.add(group)
        }
        // 将每一组最后一个的底部间距设置为groupMargin
        var needRequestLayout = false
        groups.forEach { l ->
            l.forEach {
                // return@forEach skips only this child, not the rest of the group.
                if (it.layoutParams !is MarginLayoutParams) return@forEach
                // For example, in group [A, B, C], A and B get a bottom margin of 0 and C gets
                // groupMargin.
                val margin = if (it == l.last()) groupMargin else 0
                (it.layoutParams as? MarginLayoutParams)?.let { layoutParams ->
                    if (layoutParams.bottomMargin != margin) {
                        (it.layoutParams as? MarginLayoutParams)?.bottomMargin = margin
                        // Setting the params again makes the child pick up the changed margin.
                        it.layoutParams = it.layoutParams
                        needRequestLayout = true
                    }
                }
            }
        }
        if (needRequestLayout) {
            // Posted so that the relayout runs after the current onSizeChanged pass rather than
            // inside it.
            post {
                requestLayout()
            }
        }
    }

    /**
     * True only for a ViewGroup whose child at index 1 exists and is visible.
     */
    fun hasExtraDescription(view: View?): Boolean {
        return view is ViewGroup
                && view.getChildAt(1)?.visibility == View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        // Groups are never empty, so first() and last() are safe. The list stays empty until the
        // first size change.
        for (group in groups) {
            // 绘制圆角背景
            val top = group.first().top
            val left = group.first().left
            val right = group.first().right
            val bottom = group.last().let {
                // For a row with an extra description, the card stops where its first child ends,
                // which leaves the description outside the card.
                if (hasExtraDescription(it)) {
                    getExtraDescriptionTop(it)
                } else {
                    it.bottom
                }
            }
            canvas.drawRoundRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), groupRound.toFloat(), groupRound.toFloat(), paint)
            // 绘制分割线
            group.forEach {
                // A divider is drawn above each row except the first, at the row's top minus its
                // top margin and the divider height.
                if (group.first() != it) {
                    drawHorizontalDivider(canvas, it.top - (it.layoutParams as LayoutParams).topMargin
                            - (dividerDrawable?.intrinsicHeight ?: 0))
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogUtils.debug("238644", "AutoGroupSettingItemLayout onMeasure")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogUtils.debug("238644", "AutoGroupSettingItemLayout onSizeChanged,oldw:$oldw,oldh:$oldh,w:$w,h:$h")
        // Grouping and margins are recomputed only when the size changes.
        groupItems()
        invalidate()
    }

    override fun requestLayout() {
        super.requestLayout()
    }
}
