package logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one logger: each line goes to Logcat and is appended to logFile, once ZalratiaApp has
 * set it.
 */
public final class AppLog {
    private static final String TAG = "ZalratiaPet";

    public static File logFile;

    public static void info(String msg) {
        Log.i(TAG, msg);
        writeToFile("[INFO] " + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
        writeToFile("[DEBUG] " + msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
        writeToFile("[WARN] " + msg);
    }

    public static void e(String msg, Throwable error) {
        Log.e(TAG, msg, error);
        writeToFile("[ERROR] " + msg + ": " + error);
    }

    /**
     * Appends one time-stamped line; without a log file, or when the write fails, the line is
     * only lost.
     */
    public static synchronized void writeToFile(String line) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "Failed to write log file", e);
        }
    }
}
