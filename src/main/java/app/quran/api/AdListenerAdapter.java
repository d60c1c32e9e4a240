package app.quran.api;

/**
 * Ignores every ad event.
 **/
public class AdListenerAdapter extends d.d.b.a.a.c_2 {
    public AdListenerAdapter(PrayerDialog activity) {
    }

    @Override
    public void a() {

    }

    @Override
    public void b(d.d.b.a.a.j error) {
    }

    @Override
    public void d() {

    }

    @Override
    public void F() {

    }

    @Override
    public void f() {

    }
}
