/*
 * Stand-in for Umeng's share platform enum (com.umeng.socialize.bean.SHARE_MEDIA), which no
 * registry serves: the platforms the app offers to share to.
 */
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
