package cn.org.welmevan.network.v2

/**
 * One page of a list: its number, the total count and the items.
 */
class ListResponse<T> {
    var page: Int? = null
    var total: Int = 0
    var list: List<T>? = null
}
