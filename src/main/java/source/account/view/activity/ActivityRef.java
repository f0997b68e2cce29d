package source.account.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ActivityRef implements FragmentManager.OnBackStackChangedListener {
    public final LoginActivity loginActivity;

    /**
     * Keeps the given LoginActivity; the reference cannot change after construction.
     */
    public ActivityRef(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * When the back stack changes, the toolbar is set up again for the fragment now on top of the
     * container.
     */
    @Override
    public void onBackStackChanged() {
        Fragment current = loginActivity.getSupportFragmentManager().findFragmentById(2131296909);
        if (current != null) {
            loginActivity.configureForFragment(current);
        }
    }
}
