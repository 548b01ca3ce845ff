/*
 * Builds the app's Material 3 theme from named brand colours: a light and a dark colour scheme,
 * plus a typography that swaps every default text style to the Inter font. TorviVioTheme picks the
 * dark or light scheme from its darkTheme flag, which defaults to the system setting, installs the
 * Inter typography, then overrides the ambient text style before running the content. Public
 * Sv-prefixed and sign-in provider colours expose extra values outside the Material roles, several
 * of them aliasing the private dark palette.
 */
package uk.co.torvivio.operator.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import uk.co.torvivio.operator.R

// Brand palette. The light or dark scheme is picked from the system theme
// via isSystemInDarkTheme().
private val Blue        = Color(0xFF2563EB)   // primary (both schemes)
private val Navy        = Color(0xFF0F172A)   // light: primary text
private val Slate       = Color(0xFF475569)   // light: secondary text
private val Paper       = Color(0xFFF5F7FA)   // light: page background
private val CardWhite   = Color(0xFFFFFFFF)   // light: card background
private val Panel       = Color(0xFFEEF2F8)   // light: chip / inset panel
private val Gold        = Color(0xFFC9A24B)   // secondary accent (both schemes)
private val GoldInk     = Color(0xFF23180A)   // text on gold
private val BorderCol   = Color(0xFFE3E8EF)   // light: outline
private val Tinted      = Color(0xFFEFF5FF)   // light: blue tint bg

/**
 * Roles not passed here, such as outlineVariant and tertiary, keep the lightColorScheme defaults.
 */
private val LightColors = lightColorScheme(
    primary = Blue,
    onPrimary = Color.White,
    secondary = Gold,
    onSecondary = GoldInk,
    secondaryContainer = Tinted,
    onSecondaryContainer = Navy,
    background = Paper,
    onBackground = Navy,
    surface = CardWhite,
    onSurface = Navy,
    surfaceVariant = Panel,
    onSurfaceVariant = Slate,
    error = Color(0xFFDC2626),
    onError = Color.White,
    errorContainer = Color(0xFFFDEAEA),
    onErrorContainer = Color(0xFFB42318),
    outline = BorderCol,
)

// Dark navy palette.
private val PageNavy     = Color(0xFF0A1626)  // page background
private val CardNavy     = Color(0xFF16273D)  // card background
private val InkLight     = Color(0xFFE6EDF6)  // primary text
private val InkBody      = Color(0xFFC7D4E3)  // body text
private val InkMuted     = Color(0xFF9FB2C8)  // secondary text
private val Surface1     = Color(0xFF0F1D31)  // chip / inset panel
private val BorderDark   = Color(0xFF1F3147)  // card border
private val BorderStrong = Color(0xFF33486A)  // stronger border

// Extension colours beyond the Material roles.
// — card gradient endpoints (SVCard)
val SvCardGradTop = Color(0xFF1B2E49)
/**
 * The gradient bottom equals the dark card surface, so the gradient ends flush with plain dark
 * cards.
 */
val SvCardGradBottom = CardNavy
// — borders / ink
val SvBorder = BorderDark
/**
 * SvBorderStrong and SvInkBody alias private dark-palette values, so changing BorderStrong or
 * InkBody changes them too.
 */
val SvBorderStrong = BorderStrong
val SvInkBody = InkBody
val SvSky = Color(0xFF38BDF8)
// — success / warn / danger
val SvSuccessInk = Color(0xFF5BD08A)
val SvSuccessBg = Color(0xFF122A1D)
val SvSuccessBorder = Color(0xFF2F6A45)
val SvWarnInk = Color(0xFFF0B760)
val SvWarnBg = Color(0xFF2A2310)
val SvWarnBorder = Color(0xFF6A5520)
val SvDangerInk = Color(0xFFF08A8A)
// — accent and sign-in provider buttons
val SVTeal = Color(0xFF2DD4BF)
val GoogleBtn = Color(0xFFF1F3F4)
val GoogleInk = Color(0xFF1F1F1F)
val FacebookBlue = Color(0xFF1877F2)

/**
 * Unlike the light scheme, this sets outlineVariant, here equal to outline, and reuses one dark
 * red for both onError and errorContainer, with SvDangerInk as both error and onErrorContainer.
 */
private val DarkColors = darkColorScheme(
    primary = Blue,
    onPrimary = Color.White,
    secondary = Gold,
    onSecondary = GoldInk,
    secondaryContainer = Color(0xFF122A44),
    onSecondaryContainer = InkLight,
    background = PageNavy,
    onBackground = InkLight,
    surface = CardNavy,
    onSurface = InkLight,
    surfaceVariant = Surface1,
    onSurfaceVariant = InkMuted,
    error = SvDangerInk,
    onError = Color(0xFF2C1717),
    errorContainer = Color(0xFF2C1717),
    onErrorContainer = SvDangerInk,
    outline = BorderDark,
    outlineVariant = BorderDark,
)

/**
 * All four entries load the same variable font resource and set its weight axis to the number
 * matching the declared FontWeight, so a single file supplies weights 400, 500, 600 and 700.
 */
private val InterFamily = FontFamily(
    Font(R.font.inter, FontWeight.Normal, variationSettings = FontVariation.Settings(FontVariation.weight(400))),
    Font(R.font.inter, FontWeight.Medium, variationSettings = FontVariation.Settings(FontVariation.weight(500))),
    Font(R.font.inter, FontWeight.SemiBold, variationSettings = FontVariation.Settings(FontVariation.weight(600))),
    Font(R.font.inter, FontWeight.Bold, variationSettings = FontVariation.Settings(FontVariation.weight(700))),
)

/**
 * Starts from the default Material 3 Typography and copies each of its fifteen styles with only
 * fontFamily changed, so sizes, weights, line heights and letter spacing stay at the defaults.
 */
private fun interTypography(): Typography {
    val base = Typography()
    fun f(s: TextStyle) = s.copy(fontFamily = InterFamily)
    return Typography(
        displayLarge = f(base.displayLarge), displayMedium = f(base.displayMedium), displaySmall = f(base.displaySmall),
        headlineLarge = f(base.headlineLarge), headlineMedium = f(base.headlineMedium), headlineSmall = f(base.headlineSmall),
        titleLarge = f(base.titleLarge), titleMedium = f(base.titleMedium), titleSmall = f(base.titleSmall),
        bodyLarge = f(base.bodyLarge), bodyMedium = f(base.bodyMedium), bodySmall = f(base.bodySmall),
        labelLarge = f(base.labelLarge), labelMedium = f(base.labelMedium), labelSmall = f(base.labelSmall),
    )
}

@Composable
fun TorviVioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = interTypography(),
    ) {
        // Copies the ambient text style MaterialTheme has just provided, replacing only its font
        // family, so Text without an explicit style renders in Inter while keeping its other
        // attributes.
        CompositionLocalProvider(LocalTextStyle provides LocalTextStyle.current.copy(fontFamily = InterFamily)) {
            content()
        }
    }
}
