package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for Branch's deep-link SDK. initSession reads the metadata of a link made by
 * BranchUniversalObject.generateShortUrl from the launching intent's data; with no such link the
 * object has no metadata.
 */
public class Branch {
    public static final String LINK_SCHEME = "shaadiswipe";
    public static final String CANONICAL_ID = "$canonical_identifier";
    private static Branch instance;

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance(Context context) {
        return getAutoInstance(context);
    }

    public boolean initSession(BranchUniversalReferralInitListener listener, Uri data, Activity activity) {
        BranchUniversalObject object = new BranchUniversalObject();
        LinkProperties linkProperties = new LinkProperties();
        boolean isLink = data != null && LINK_SCHEME.equals(data.getScheme());
        if (isLink) {
            for (String key : data.getQueryParameterNames()) {
                if (key.equals(CANONICAL_ID)) {
                    object.setCanonicalIdentifier(data.getQueryParameter(key));
                } else if (key.startsWith("$")) {
                    linkProperties.addControlParameter(key, data.getQueryParameter(key));
                } else {
                    object.addContentMetadata(key, data.getQueryParameter(key));
                }
            }
        }
        // Calls back at once with a null error, inside this call, whereas the real SDK answers
        // after a server round trip.
        listener.onInitFinished(object, linkProperties, null);
        return isLink;
    }

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
