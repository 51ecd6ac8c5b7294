// Stand-in for android-rate's OnClickButtonListener (mangled a.a.a.e).
package a.a.a;

public interface e {
    void a(int which);
}
