package app.delegate;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the app locales that AppCompat stores in its record file (read only).
 */
public final class LocaleStorage {

    public static final String FILE_NAME = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    /**
     * The stored language tags, comma-separated; empty when there is no readable record, null
     * when the record holds no tags.
     */
    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput(FILE_NAME)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "application_locales");
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // No record, or an unreadable one: nothing is stored.
        }
        return "";
    }
}
