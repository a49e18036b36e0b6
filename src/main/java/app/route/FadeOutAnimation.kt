/*
 * Suspends until alpha reaches 0 over a 250 ms tween, giving a quick fade out.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeOutAnimation(
    alpha: Animatable<Float, AnimationVector1D>
) { alpha.animateTo(0f, tween(250)) }
