package app.quran.api;

/**
 * Each overridden hook is empty, so ad events are received and ignored here.
 */
public class QuranAdListener extends d.d.b.a.a.c_2 {

    public QuranAdListener(PrayerDialog prayerDialog) {
    }

    @Override
    public void a() {
    }

    @Override
    public void b(d.d.b.a.a.j errorCode) {
    }

    @Override
    public void d() {
    }

    @Override
    public void f() {
    }

    @Override
    public void F() {
    }
}
