package base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the main screen: a FragmentActivity, so its fragments come from the support fragment
 * manager while the window keeps the framework action bar (getActionBar()) of its theme.
 */
public abstract class BaseActivity extends FragmentActivity {
}
