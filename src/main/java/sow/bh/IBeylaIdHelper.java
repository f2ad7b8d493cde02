package sow.bh;

import android.content.Intent;

/**
 * The child web fragment of a hybrid page (see {@link sow.al.forceInitBeylaId#setConfig}).
 */
public interface IBeylaIdHelper {
    /** onActivityResult forwarded by the page helper. */
    void ICloudConfigListener(int requestCode, int resultCode, Intent data);
}
