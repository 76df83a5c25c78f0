// Stand-in for the Android support library's v4 FragmentTransaction: records each operation on a
// framework android.app.FragmentTransaction with the fragments' framework hosts. Names as the
// callers write them: a(...) = add, b(int, ...) = replace, a(Fragment) = remove, b(Fragment) = hide,
// c(Fragment) = show, b() = commit(), c() = commitAllowingStateLoss().
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction a(Fragment fragment) {
        transaction.remove(fragment.host);
        return this;
    }

    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment.host);
        return this;
    }

    public FragmentTransaction c(Fragment fragment) {
        transaction.show(fragment.host);
        return this;
    }

    FragmentTransaction attach(Fragment fragment) {
        transaction.attach(fragment.host);
        return this;
    }

    FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment.host);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public int b() {
        return transaction.commit();
    }

    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
