package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Branch's content object. Branch's link service can't be had here: the short link
 * is made here, a shaadiswipe:// URI that carries the metadata, the deep-link path and the
 * canonical id as its query, which Branch.initSession reads back.
 */
public class BranchUniversalObject {
    private final HashMap<String, String> metadata = new HashMap<>();
    private String canonicalIdentifier = "";

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    /**
     * Ignored here.
     */
    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /** The preview image is for Branch's link page, which can't be had. */
    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener listener) {
        Uri.Builder link = new Uri.Builder().scheme(Branch.LINK_SCHEME).authority("open")
                .appendQueryParameter(Branch.CANONICAL_ID, canonicalIdentifier);
        String path = linkProperties.getControlParams().get("$deeplink_path");
        if (path != null) {
            link.appendQueryParameter("$deeplink_path", path);
        }
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            link.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The listener is called at once, inside this call, whereas the real SDK answers after a
        // request to Branch's servers.
        listener.onLinkCreate(link.build().toString(), null);
    }

    public enum CONTENT_INDEX_MODE {
        PUBLIC, PRIVATE
    }
}
