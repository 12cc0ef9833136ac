// Stand-in (stubs/) for the minified Gson name the app calls; hands on to com.google.gson.Gson.
package b.d.e;

import com.google.gson.Gson;

public class e_2 {
    private final Gson gson = new Gson();

    public String a(Object object) {
        return gson.toJson(object);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
