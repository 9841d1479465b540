/*
 * Forwards log calls to a replaceable static Logger2, FileLogger.INSTANCE by default, and holds a
 * helper that appends timestamped lines to a per-day file under the storage root. The public
 * static methods only delegate; d, log and printLog map to debug, and e maps to error. The file
 * helper builds the path from the current date, creates missing directories one segment at a time
 * through a recursive helper, then opens the file in append mode so that each call adds one line.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.mobilecommon.helper.ScopedStorageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    /**
     * Public and not final, so assigning another Logger2 redirects every wrapper, since each call
     * reads this field anew.
     */
    public static Logger2 logger = FileLogger.INSTANCE;

    public static void verbose( final String logTag, final String message ) {
        logger.verbose ( logTag, message );
    }

    public static void debug( final String logTag, final String message ) {
        logger.debug ( logTag, message );
    }

    public static void info( final String logTag, final String message ) {
        logger.info ( logTag, message );
    }

    public static void warn( final String logTag, final String message ) {
        logger.warn ( logTag, message );
    }

    public static void errorWithThrowable( final String logTag, final String message, final Throwable error ) {
        logger.error ( logTag, message, error );
    }

    public static void fatalWithThrowable( final String logTag, final String message, final Throwable error ) {
        logger.fatal ( logTag, message, error );
    }

    public static void trace( final String logTag, final String message ) {
        logger.trace ( logTag, message );
    }

    public static void logFormatted( final String logTag, final String format, final Object... args ) {
        logger.logFormatted ( logTag, format, args );
    }

    public static void d( final String logTag, final String message ) {
        logger.debug ( logTag, message );
    }

    public static void log( final String logTag, final String message ) {
        logger.debug ( logTag, message );
    }

    public static void printLog( final String logTag, final String message ) {
        logger.debug ( logTag, message );
    }

    public static void e( final String logTag, final String message, final Throwable error ) {
        logger.error ( logTag, message, error );
    }

    /** Logs the parts joined by the separator. */
    public static void logWithThread( final String logTag, final String separator, final Object... parts ) {
        // With separator ":" and parts ("a", 1) the message is "a:1"; a null part appends "null",
        // and no parts at all still logs an empty message.
        StringBuilder text = new StringBuilder ();
        for ( int i = 0; i < parts.length; i++ ) {
            if ( i > 0 ) {
                text.append ( separator );
            }
            text.append ( parts[i] );
        }
        logger.debug ( logTag, text.toString () );
    }

    public static boolean isLoggable() {
        return logger.isLoggable ();
    }

    public static void setLogEnabled( boolean logEnabled ) {
        logger.setLogEnabled ( logEnabled );
    }

    // Creates each missing directory of the given path, one level per call.
    private static void createDirectories( File parent, String path ) {
        // Trace for "/a/b/f.log": the leading slash is cut, parent becomes "/", "/a" is made, then
        // the recursion on "b/f.log" makes "/a/b"; "f.log" has no slash, so the last segment is
        // never made a directory.
        int index = path.indexOf ( "/" );
        if ( index != -1 ) {
            String directory;
            if ( index == 0 ) {
                path = path.substring ( index + 1 );
                index = path.indexOf ( "/" );
                // An absolute path starts at the root, not in the working directory.
                parent = parent == null ? new File ( "/" ) : parent;
            }
            directory = path.substring ( 0, index );
            File dir;
            // A null parent only occurs for a relative path at its first level, which then
            // resolves against the working directory.
            if ( parent == null ) {
                dir = new File ( directory );
            } else {
                dir = new File ( parent.getPath () + "/" + directory );
            }
            if ( !dir.exists () ) {
                // When mkdir fails, deeper levels are not tried.
                if ( dir.mkdir () ) {
                    // Stops when the slash is the last character; for "a/" index 1 is not below 1,
                    // so only "a" is created.
                    if ( index < path.length () - 1 ) {
                        createDirectories ( dir, path.substring ( index + 1 ) );
                    }
                }
            } else {
                if ( index < path.length () - 1 ) {
                    createDirectories ( dir, path.substring ( index + 1 ) );
                }
            }
        }
    }

    // Appends a timestamped line to the log file of the current day.
    static void writeDebugLogFile ( String logTag, String message ) {
        // Formatters are made per call, so concurrent callers never share a SimpleDateFormat,
        // which is not thread-safe.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        String date = dateFormat1.format(now);
        String time = dateFormat2.format(now);
        // The file name comes from the default-zone date, so lines written on the same day go into
        // the same file.
        String fileName = date + ".log";
        String dirPath = ScopedStorageManager.getRootDir().getAbsolutePath() + File.separator + "Northwind" + File.separator + "DebugLog";
        String path = dirPath + File.separator + fileName;
        // Time, tag and message are separated by four spaces.
        String messageWithTime = time + "    " + logTag + "    " + message;
        // path ends with the file name; createDirectories creates only the segments before the
        // last slash.
        createDirectories ( null, path );
        File file = new File ( path );
        try {
            // Append mode keeps the lines already in the file.
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(messageWithTime);
            bw.newLine ();
            // Closing the BufferedWriter flushes the line and also closes fw.
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
