/*
 * Singleton key-value store for handing objects between components; values are held only weakly
 * and can be collected once nothing else references them, making getData return null, while an
 * unknown key throws NullPointerException.
 */
package com.welvirix.kamubomu.common;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {

    private static final DataHolder holder = new DataHolder();
    public static DataHolder getInstance() {return holder;}


    private Map<String, WeakReference<Object>> data = new HashMap<String, WeakReference<Object>>();

    public void putData(String key, Object value) {
        data.put(key, new WeakReference<Object>(value));
    }

    public Object getData(String key) {
        return data.get(key).get();
    }
}
