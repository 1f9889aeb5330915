package io.branch.referral.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for Branch's link properties: tags, feature, stage and control parameters. */
public class LinkProperties {
    private final List<String> tags = new ArrayList<>();
    private final HashMap<String, String> controlParams = new HashMap<>();
    private String feature = "";
    private String stage = "";

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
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
