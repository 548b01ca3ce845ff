package uk.co.torvivio.operator.ui

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import uk.co.torvivio.operator.data.JobDto

private val DAY_FMT = DateTimeFormatter.ofPattern("d MMM yyyy")

/** A job's rate as one clean line. */
fun rateLabel(job: JobDto): String {
    // Negotiable takes precedence over any stored rate.
    if (job.dayRateNegotiable) return "Negotiable"
    val p = job.dayRatePennies ?: return "Rate on application"
    // Integer division drops pennies, so 12550 shows £125, and %,d groups thousands, so 150000
    // shows £1,500.
    val pounds = p / 100
    // Any unit but "hour", including null, is shown per day.
    val unit = if (job.rateUnit == "hour") "hour" else "day"
    return "£${"%,d".format(pounds)}/$unit"
}

/** The contract pattern as a short label, or null if unknown. */
fun patternLabel(pattern: String?): String? = when (pattern) {
    "ongoing" -> "Ongoing"
    "short_term" -> "Short term"
    "one_off" -> "One off"
    else -> null
}

fun startLabel(date: String?): String? {
    val d = parseDay(date) ?: return null
    return "Starts ${d.format(DAY_FMT)}"
}

/** A calendar day ("2026-06-08") as "8 Jun 2026", or null. */
fun dayLabel(date: String?): String? {
    val d = parseDay(date) ?: return null
    return d.format(DAY_FMT)
}

private fun parseDay(iso: String?): LocalDate? {
    if (iso.isNullOrBlank()) return null
    // take(10) keeps the leading yyyy-MM-dd of a full timestamp; unparseable text gives null.
    return runCatching { LocalDate.parse(iso.take(10)) }.getOrNull()
}

/** An ISO instant as "Just now" / "42m" / "3h" / "2d" / "8 Jun 2026" / "". */
fun relativeTime(iso: String?): String {
    if (iso.isNullOrBlank()) return ""
    val at = runCatching { Instant.parse(iso) }.getOrNull() ?: return ""
    val now = Instant.now()
    // A future instant gives negative minutes and so reads "Just now".
    val mins = ChronoUnit.MINUTES.between(at, now)
    return when {
        mins < 1 -> "Just now"
        mins < 60 -> "${mins}m"
        mins < 60 * 24 -> "${mins / 60}h"
        mins < 60 * 24 * 7 -> "${mins / (60 * 24)}d"
        else -> at.atZone(ZoneId.systemDefault()).toLocalDate().format(DAY_FMT)
    }
}

/**
 * A trade string ("below_ground", "main_contractors") as a label
 * ("Below ground", "Main contractors"), or null if blank.
 */
fun tradeLabel(t: String?): String? {
    if (t.isNullOrBlank()) return null
    val s = t.replace('_', ' ')
    return s.replaceFirstChar { it.uppercase() }
}
