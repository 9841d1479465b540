/*
 * Singleton logger that, only while debug is true, prefixes each message with a call-site file and
 * line, splits it into logcat-sized chunks and sends each chunk to android.util.Log at the
 * requested level. While disk writing is on, which it is by default, each chunk is also appended
 * with a timestamp and tag to a per-day .log file under the scoped storage root. Every public d,
 * i, w, e and v method funnels into logInner, and openDiskWriter toggles only the file output.
 */
package com.mm.android.mobilecommon.utils

import android.util.Log
import com.mm.android.mobilecommon.helper.ScopedStorageManager
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Logger3 : ILogger {
   /**
    * Starts false, so nothing reaches logcat or disk until a caller switches it on.
    */
   override var debug: Boolean = false

   // Creates the directories of filePath one level at a time
   private fun createFilePath(file: File?, filePath: String) {
        // Takes the text before the first slash as a directory name, makes it under file when
        // missing, then recurses on the text after that slash, so the final segment, the file
        // name, is never made a directory; a failed mkdir stops the descent.
        val slashIndex: Int = filePath.indexOf("/")
        if (slashIndex != -1) {
            var path: String = filePath
            var index: Int = slashIndex
            if (slashIndex == 0) {
                path = filePath.substring(slashIndex + 1)
                index = path.indexOf("/")
            }

            val dirName: String = path.substring(0, index)
            val dir: File
            if (file == null) {
                dir = File(dirName)
            } else {
                dir = File("${file.path}/$dirName")
            }

            if (dir.exists() || dir.mkdir()) {
                if (index < path.length - 1) {
                    createFilePath(dir, path.substring(index + 1))
                }
            }
        }

    }

   /**
    * Changed only by openDiskWriter.
    */
   private var isLog2FileEnable: Boolean = true

   private fun logInner(level: Int, tag: String?, content: String?, throwable: Throwable?) {
        if (!debug) {
            return
        }

        // A null tag falls back to a fixed tag.
        val tagTemp: String = tag ?: "ExampleApp"
        // Skips the frames belonging to Logger3, then reports the frame one beyond the first
        // outside frame, that is, the caller of whoever called Logger3.
        val stackTraces: Array<StackTraceElement> = Throwable().stackTrace

        var stackTemp: StackTraceElement? = null
        var index: Int = 0

        while (index < stackTraces.size) {
            val element: StackTraceElement = stackTraces[index]
            if (element.className != Logger3::class.java.name) {
                stackTemp = element
                break
            } else {
                ++index
            }
        }

        // If no outside frame is found, index 2 is used; getOrNull yields null past the end, and
        // then no position prefix is added.
        index = if (stackTemp != null) stackTraces.indexOf(stackTemp) else 2
        stackTemp = stackTraces.getOrNull(index + 1)
        val fileName: String? = stackTemp?.fileName
        val lineNum: Int? = stackTemp?.lineNumber

        var stackTrace: String? = null
        if (fileName != null) {
            stackTrace = "(${fileName}:${lineNum})"
        }

        // Room left in each logcat line after the tag and the source position
        val whatSize: Int =
            (2000 + 1) - tagTemp.length - (stackTrace?.length ?: 0)
        // Chunk width example: tag "Net" (3 chars) and prefix "(A.kt:7)" (8 chars) give 2001 - 3 -
        // 8 = 1990; a null result from splitByCount logs no text.
        if (content != null) {
            val lines = content.splitByCount(whatSize)
            if (lines != null) {
                for (textTemp in lines) {
                    var logStr: String = textTemp
                    if (stackTrace != null) {
                        logStr = stackTrace + textTemp
                    }

                    // The file receives each chunk, with the same prefix, before logcat does.
                    if (isLog2FileEnable) {
                        writeLog2File(tagTemp, logStr)
                    }

                    // Values follow the Log constants VERBOSE (2) to ERROR (6); any other level is
                    // dropped silently.
                    when (level) {
                        2 -> Log.v(tagTemp, logStr)
                        3 -> Log.d(tagTemp, logStr)
                        4 -> Log.i(tagTemp, logStr)
                        5 -> Log.w(tagTemp, logStr)
                        6 -> Log.e(tagTemp, logStr)
                        else -> {}
                    }
                }
            }
        }

        // The throwable is logged on its own with an empty message, after all chunks, and is never
        // written to the file.
        if (throwable != null) {
            when (level) {
                2 -> Log.v(tagTemp, "", throwable)
                3 -> Log.d(tagTemp, "", throwable)
                4 -> Log.i(tagTemp, "", throwable)
                5 -> Log.w(tagTemp, "", throwable)
                6 -> Log.e(tagTemp, "", throwable)
                else -> {}
            }
        }

    }

    /**
     * Reads the date once, so the file name and the line timestamp agree; a line is time, four
     * spaces, tag, four spaces, text.
     */
    private fun writeLog2File(tag: String, text: String) {
        val date = Date()
        val logFileName: String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(date) + ".log"
        val logPath: String =
            "${ScopedStorageManager.getRootDir().absolutePath}${File.separator}ExampleApp${File.separator}DebugLog${File.separator}$logFileName"
        val line: String =
            "${SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(date)}    $tag    $text"
        createFilePath(null, logPath)
        val logFile: File = File(logPath)


        try {
            // Append mode adds to the end of the day's file; the file is opened and closed on
            // every chunk.
            val fileWriter: FileWriter = FileWriter(logFile, true)
            val bufferedWriter: BufferedWriter = BufferedWriter(fileWriter)
            bufferedWriter.write(line)
            bufferedWriter.newLine()
            bufferedWriter.close()
            fileWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun d(tag: String, content: String?) {
        logInner(Log.DEBUG, tag, content, null)
    }

    /**
     * Joins args with sep through string templates, so null args print as "null"; for example args
     * (1, null, "x") with sep "," give "1,null,x". A null tag becomes an empty tag, so logInner's
     * fallback tag is not applied.
     */
    override fun d(tag: String?, sep: String?, vararg args: Any?) {
        var splitter: String? = sep
        var tagTemp: String? = tag
        if (splitter == null) splitter = ""
        if (tagTemp == null) tagTemp = ""

        var content = ""
        for ((i, s) in args.withIndex()) {
            if (i == 0) {
                content = content + s
            } else {
                content = content + splitter + s
            }
        }

        d(tagTemp, content)
    }

    override fun i(tag: String, content: String) {
        logInner(Log.INFO, tag, content, null)
    }

    override fun e(tag: String, content: String) {
        logInner(Log.ERROR, tag, content, null)
    }

    override fun w(tag: String, content: String) {
        logInner(Log.WARN, tag, content, null)
    }

    override fun v(tag: String, content: String) {
        logInner(Log.VERBOSE, tag, content, null)
    }

    override fun w(tag: String, content: String, e: Throwable) {
        logInner(Log.WARN, tag, content, e)
    }

    override fun e(tag: String, content: String, throwable: Throwable) {
        logInner(Log.ERROR, tag, content, throwable)
    }

    /**
     * Affects only the file output; logcat output still depends on debug alone.
     */
    override fun openDiskWriter(enable: Boolean) {
        isLog2FileEnable = enable
    }
}
