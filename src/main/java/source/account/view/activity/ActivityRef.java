package source.account.view.activity;

public final class ActivityRef {
    public final LoginActivity loginActivity;

    /**
     * Keeps the given LoginActivity; the reference cannot change after construction.
     */
    public ActivityRef(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
}
