// Stand-in (stubs/) for the minified Picasso callback name the app implements: b() on success,
// a() on error.
package b.h.b;

public interface e_2 {
    void b();

    void a();
}
