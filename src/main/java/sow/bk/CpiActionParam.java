package sow.bk;

import java.util.ArrayList;
import java.util.List;

/**
 * Action param of an ad (sow.bp.OfferAdData#buildActionParam()): the CPI action-tracker urls to fire when the offer is
 * downloaded, the user agent to fire them with, and the ad itself ("gift cfg").
 */
public class CpiActionParam {
    /** user agent used for the tracker requests */
    public String userAgent;
    /** the ad this action belongs to */
    public sow.bp.OfferAdData ad;
    /** action-tracker urls (action_tracker: adshonor_tracker, advertiser_tracker) */
    public final List<String> trackerUrls = new ArrayList<>();

    /**
     * The urls are copied into this param's own list, and a null list leaves it empty. The user
     * agent is not set here and stays null until assigned.
     */
    public CpiActionParam(sow.bp.OfferAdData ad, List<String> trackerUrls) {
        this.ad = ad;
        if (trackerUrls != null) {
            this.trackerUrls.addAll(trackerUrls);
        }
    }
}
