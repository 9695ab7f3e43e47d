/*
 * Describes where a loaded ad came from: its bid source, placement type and placement id.
 */
package cn.norvavio.business.ad


interface PlacementInfo {
    val bidResult: AdSource?

    val placementType: Int?

    fun getPlacementId(): String?
}
