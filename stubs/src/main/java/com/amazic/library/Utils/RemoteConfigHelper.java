/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.Utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

/** Answers from the app's own defaults, res/xml/remote_config_defaults.xml (entry/key/value). */
public class RemoteConfigHelper {
    private static RemoteConfigHelper instance;
    private Map<String, String> values;

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    public synchronized String get_config(Context context, String key) {
        if (values == null) {
            values = read(context);
        }
        return values.get(key);
    }

    public long get_config_long(Context context, String key) {
        String value = get_config(context, key);
        return value == null ? 0L : Long.parseLong(value.trim());
    }

    public boolean get_config_boolean(Context context, String key) {
        return Boolean.parseBoolean(get_config(context, key));
    }

    private static Map<String, String> read(Context context) {
        Map<String, String> map = new HashMap<>();
        int id = context.getResources().getIdentifier("remote_config_defaults", "xml", context.getPackageName());
        if (id == 0) {
            return map;
        }
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
                    map.put(key, parser.getText().trim());
                    key = null;
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote_config_defaults.xml cannot be read", e);
        }
        return map;
    }
}
