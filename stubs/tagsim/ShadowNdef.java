/*
 * Stand-in for the NFC radio under Ndef (registered in robolectric.properties): a written message
 * is stored on the simulated tag that has this Tag's id.
 */
package tagsim;

import android.nfc.NdefMessage;
import android.nfc.tech.Ndef;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(Ndef.class)
public class ShadowNdef extends ShadowBasicTagTechnology {
    @RealObject
    private Ndef realNdef;

    @Implementation
    protected void writeNdefMessage(NdefMessage message) {
        SimTag.find(realNdef.getTag().getId()).ndef = message;
    }
}
