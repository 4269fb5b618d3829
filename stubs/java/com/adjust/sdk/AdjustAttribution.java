// Stand-in for Adjust's SDK (ad attribution): the attribution of this install.
package com.adjust.sdk;

public class AdjustAttribution {
    /** The install's Adjust device id. */
    public String adid;
}
