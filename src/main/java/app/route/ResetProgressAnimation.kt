/*
 * Jumps progress straight to 0 with no animation, which stops any running animation.
 */
package app.route

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun resetProgressAnimation(
    progress: Animatable<Float, AnimationVector1D>
) { progress.snapTo(0f) }
