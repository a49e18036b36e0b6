/*
 * Suspends until alpha reaches 1 over a two-second tween, giving a slow fade in.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeInAnimation(
    alpha: Animatable<Float, AnimationVector1D>
) { alpha.animateTo(1f, tween(2000)) }
