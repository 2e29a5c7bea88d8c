package bluefay.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * Stand-in for the bluefay framework's activity base, which is not available. It only shows a
 * fragment as the activity's content.
 */
public class k extends Activity {

    public void a(String fragmentClassName, Bundle args, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, Fragment.instantiate(this, fragmentClassName, args));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
