/*
 * Stand-in for the Android host around MainActivity: a device with NFC present and on, the
 * activity started and resumed, and a simulated tag presented in the intent that foreground
 * dispatch delivers to onNewIntent.
 */
package tagsim;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.demo.readnfc.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Host {

    public static ActivityController<MainActivity> start() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** ACTION_NDEF_DISCOVERED with the tag's message where it has one, else ACTION_TAG_DISCOVERED. */
    public static Intent intent(SimTag tag) {
        Intent intent = new Intent(tag.ndef == null ? NfcAdapter.ACTION_TAG_DISCOVERED : NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag.tag())
                .putExtra(NfcAdapter.EXTRA_ID, tag.id);
        if (tag.ndef != null) intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new android.os.Parcelable[]{tag.ndef});
        return intent;
    }

    public static void tap(ActivityController<MainActivity> activity, SimTag tag) {
        activity.newIntent(intent(tag));
    }
}
