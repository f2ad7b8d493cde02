package sow.bk;

import java.util.ArrayList;
import java.util.List;

/**
 * Action param of an ad (sow.bp.IBeylaIdHelper#onStart()): the CPI action-tracker urls to fire when the offer is
 * downloaded, the user agent to fire them with, and the ad itself ("gift cfg").
 */
public class ICloudConfigListener {
    /** user agent used for the tracker requests */
    public String hasConfig;
    /** the ad this action belongs to */
    public sow.bp.OfferAdData getBeylaId;
    /** action-tracker urls (action_tracker: adshonor_tracker, advertiser_tracker) */
    public final List<String> trackerUrls = new ArrayList<>();

    public ICloudConfigListener(sow.bp.OfferAdData ad, List<String> trackerUrls) {
        this.getBeylaId = ad;
        if (trackerUrls != null) {
            this.trackerUrls.addAll(trackerUrls);
        }
    }
}
