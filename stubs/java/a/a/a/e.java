// Stand-in for android-rate's OnClickButtonListener.
package a.a.a;

public interface e {
    void a(int which);
}
