package cn.org.welmevan.network.v2

import cn.org.welmevan.network.v2.user.NewsApi

/**
 * The remote-api-v3 service.
 */
val msApiV3: NewsApi
    get() = ApiFactory.getRemoteApiV3()
