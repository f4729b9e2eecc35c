package lib.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of the official-app download flow (OfficialDownloadActivity); it adds nothing to the
 * AppCompat activity its subclass overrides.
 */
public class BaseActivity extends AppCompatActivity {
}
