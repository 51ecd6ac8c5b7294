// Stand-in for the support library's CollapsibleActionView: the framework's.
package android.support.v7.view;

public interface CollapsibleActionView extends android.view.CollapsibleActionView {
}
