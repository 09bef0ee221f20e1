/*
 * Stand-in for the NFC radio under IsoDep (registered in robolectric.properties): each command
 * goes to the simulated tag in the field that has this Tag's id.
 */
package tagsim;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(IsoDep.class)
public class ShadowIsoDep extends ShadowBasicTagTechnology {
    @RealObject
    private IsoDep realIsoDep;

    @Implementation
    protected byte[] transceive(byte[] data) throws Exception {
        return SimTag.find(realIsoDep.getTag().getId()).transceive(data);
    }
}
