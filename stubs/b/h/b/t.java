// Stand-in (stubs/) for the minified Picasso name the app calls; hands on to Picasso 2.5.2:
// a(Context) is Picasso.with, a(String) load, a(ImageView, e_2) into.
package b.h.b;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {
    private final Picasso picasso;
    private RequestCreator request;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public t a(String path) {
        request = picasso.load(path);
        return this;
    }

    public void a(ImageView target, final e_2 callback) {
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.b();
            }

            @Override
            public void onError() {
                callback.a();
            }
        });
    }
}
