package uk.co.torvivio.operator.data

import java.net.URLEncoder
import kotlinx.serialization.Serializable

/**
 * Filter set for the marketplace job list.
 *
 * Each field is independently optional (null / empty / false means
 * "not filtering on that dimension").  [toQuery] composes the
 * non-default fields into a URL query string.
 *
 * @property q           Free-text search term.
 * @property cert        Certification filter.  Blank = no filter.
 * @property roles       Job-role names.  Empty = no filter.
 * @property near        Location the operator is searching from.
 *                       Null or blank = no location filter.
 * @property radius      Radius around [near].  Blank = no radius
 *                       filter.
 * @property rateMin     Minimum rate.  Null or blank = no rate
 *                       filter.
 * @property negotiable  When true, sent as `negotiable=1`.
 * @property startFrom   Earliest start date.  Blank = no lower
 *                       bound.
 * @property patterns    Pattern-name filter values.  Empty = no
 *                       filter.
 * @property qualify     When true, sent as `qualify=1`.
 * @property hideTransport When true, sent as `hide_transport=1`.
 * @property sort        Sort hint.  Omitted from the query when
 *                       blank or `best`.
 */
@Serializable
data class JobFilters(
    val q: String? = null,
    val cert: String? = null,
    val roles: List<String> = emptyList(),
    val near: String? = null,
    val radius: String? = null,
    val rateMin: String? = null,
    val negotiable: Boolean = false,
    val startFrom: String? = null,
    val patterns: List<String> = emptyList(),
    val qualify: Boolean = false,
    val hideTransport: Boolean = false,
    val sort: String = "best"
) {
    /**
     * Compose the filter set into a URL query string.  Empty filter
     * set → empty string.
     *
     * Multi-value fields (`roles`, `patterns`) are packed
     * comma-separated.
     */
    fun toQuery(): String {
        val parts = mutableListOf<String>()
        // q, near and rateMin are sent trimmed, while cert, radius and startFrom keep any
        // surrounding spaces; whitespace-only values are omitted either way.
        q?.trim()?.takeIf { it.isNotEmpty() }?.let { parts += "q=" + encode(it) }
        cert?.takeIf { it.isNotBlank() }?.let { parts += "cert=" + encode(it) }
        // The list is joined before encoding, so separators arrive as %2C; for example ["A","B"]
        // gives roles=A%2CB.
        if (roles.isNotEmpty()) parts += "roles=" + encode(roles.joinToString(","))
        near?.trim()?.takeIf { it.isNotEmpty() }?.let { parts += "near=" + encode(it) }
        radius?.takeIf { it.isNotBlank() }?.let { parts += "radius=" + encode(it) }
        rateMin?.trim()?.takeIf { it.isNotEmpty() }?.let { parts += "rate_min=" + encode(it) }
        if (negotiable) parts += "negotiable=1"
        startFrom?.takeIf { it.isNotBlank() }?.let { parts += "start_from=" + encode(it) }
        // The query key is singular "pattern", unlike the field name.
        if (patterns.isNotEmpty()) parts += "pattern=" + encode(patterns.joinToString(","))
        if (qualify) parts += "qualify=1"
        if (hideTransport) parts += "hide_transport=1"
        if (sort.isNotBlank() && sort != "best") parts += "sort=" + encode(sort)
        // The result carries its own leading "?", and an empty set yields "" so no bare "?" is
        // appended.
        return if (parts.isEmpty()) "" else "?" + parts.joinToString("&")
    }

    /**
     * URLEncoder applies form encoding, so a space becomes "+" rather than %20; for example "night
     * shift" is sent as night+shift.
     */
    private fun encode(s: String): String = URLEncoder.encode(s, "UTF-8")
}
