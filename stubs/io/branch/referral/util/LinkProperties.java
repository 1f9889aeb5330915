package io.branch.referral.util;

import java.util.HashMap;

/**
 * Stand-in for Branch's link properties. Only the control parameters go into a link made here;
 * tags, feature and stage are for Branch's analytics, which can't be had.
 */
public class LinkProperties {
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties addTag(String tag) {
        return this;
    }

    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties setStage(String stage) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
