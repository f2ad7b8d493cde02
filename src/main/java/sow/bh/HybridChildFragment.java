package sow.bh;

import android.content.Intent;

/**
 * The child web fragment of a hybrid page (see {@link sow.al.HybridWebFragmentFactory#create}).
 */
public interface HybridChildFragment {
    /** onActivityResult forwarded by the page helper. */
    void deliverActivityResult(int requestCode, int resultCode, Intent data);
}
