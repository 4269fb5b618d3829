// Stand-in for Adjust's SDK (ad attribution): the listener told when this install's attribution arrives or changes.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
