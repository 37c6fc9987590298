package cpp.test;

public final class LayoutIds
{
    /**
     * Layout resource id used by AldaTroActivity. It must match the built resources.
     */
    public static final int mainLayout = 2130903040;
}
