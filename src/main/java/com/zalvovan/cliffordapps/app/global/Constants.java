/*
 * Holds app-wide constants and two static flags, NETSTATE and IS_FIRST_START, that other classes
 * write. They are plain static fields, so their values last only for the process and start as true
 * again whenever the process starts.
 */
package com.zalvovan.cliffordapps.app.global;

/**
 * Global values of the app: the server addresses, the paging size, the network state and the
 * SharedPreferences keys of the start screens.
 */
public class Constants {

    /**
     * Server base, ending in "/" like util.Constant.YWX_HOSTADDRESS: relative paths are appended
     * to it in both forms, "cfapp/..." and "/cfapp/..." (the second gives "//cfapp/...", which
     * the server path resolves the same).
     */
    public static final String HOST_NAME = "http://www.app-host.example/";
    /** Base of uploaded files (avatars, photos), like util.Constant.YWX_HOSTADDRESS_ATACH. */
    public static final String HOST_NAME_ATACH = HOST_NAME + "b2cupload/";

    /** Rows asked for per page by the paged lists. */
    public static final int PAGE_SIZE = 10;

    /** Network state, kept up to date by ConnectionState. */
    public static boolean NETSTATE = true;

    /** This version, as the manifest's versionName; a new one shows the guide pages once. */
    public static final String VERSION_NAME = "1.0";
    /** Version date sent with each logged-in request. */
    public static final String VERSION_DATE = "20190101";

    /** SharedPreferences key: the privacy terms were agreed. */
    public static final String TO_GRANT = "toGrant";
    /** SharedPreferences key: the version name whose guide pages were seen. */
    public static final String IS_SAME_VERSION_NAME = "isSameVersionName";
    /** SharedPreferences key: first start not yet done. */
    public static final String IS_FIRST_START_NAME = "isFirstStart";
    /**
     * Starts true on every process start; IS_FIRST_START_NAME names a stored preference, but this
     * field itself is not persisted.
     */
    public static boolean IS_FIRST_START = true;

    /** NetworkBench (tingyun) licence key. */
    public static final String NBSAppKey = "YOUR_NBS_APP_KEY";
}
