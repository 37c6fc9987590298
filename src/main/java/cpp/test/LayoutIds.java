package cpp.test;

import brivinix.android.activity.R;

public final class LayoutIds
{
    /**
     * Layout resource id used by AldaTroActivity: res/layout/main.xml.
     */
    public static final int mainLayout = R.layout.main;
}
