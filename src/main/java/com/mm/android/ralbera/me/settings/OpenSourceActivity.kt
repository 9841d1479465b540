/*
 * Shows the open_source.txt asset from the openss folder as scrollable text, and closes the screen
 * when the title bar is tapped. onCreate must set the layout before loadContent runs, because
 * loadContent looks up the content view.
 */
package com.mm.android.ralbera.me.settings

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.mm.android.common.title.CommonTitle
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.base.SlideBackActivity
import java.io.File

class OpenSourceActivity : SlideBackActivity() {

    private fun finishOnTitleClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_opensource)
        findViewById<CommonTitle>(R.id.opensource_title).setOnTitleClickListener {
            finishOnTitleClick(it)
        }
        loadContent()
    }

    private fun loadContent() {
        // On Android File.separator is "/", so this opens openss/open_source.txt from the app
        // assets.
        val assetInputStream = assets.open("openss${File.separator}open_source.txt")
        val content = StringBuilder()
        // useLines closes the reader once the lines are read. Each line gets a "\n" appended, so
        // the text always ends with a newline.
        assetInputStream.bufferedReader().useLines { lines ->
            lines.forEach {
                content.append(it).append("\n")
            }
        }
        val contentView = findViewById<TextView>(R.id.content)
        // Without a movement method the TextView would not scroll long text on its own.
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        contentView.text = content.toString()
    }
}
