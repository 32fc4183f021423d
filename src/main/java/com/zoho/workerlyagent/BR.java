/*
 * Integer ids for bindable properties; InnerBrLookup maps each id back to its name.
 */
package com.zoho.workerlyagent;

public class BR {
    public static final int _all = 0;

    public static final int tempListData = 1;

    public static final int whosworkingdata = 2;
}
