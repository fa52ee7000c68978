// Stand-in for the QQ SDK's QQShare: not the real SDK. Only the share param keys and values the
// game uses; the values are this stand-in's own.
package com.tencent.connect.share;

public final class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    public static final String SHARE_TO_QQ_TITLE = "share_title";
    public static final String SHARE_TO_QQ_SUMMARY = "share_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "share_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "share_image_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "share_image_local_url";
    public static final String SHARE_TO_QQ_APP_NAME = "share_app_name";
    public static final String SHARE_TO_QQ_EXT_INT = "share_ext_int";

    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;

    private QQShare() {
    }
}
